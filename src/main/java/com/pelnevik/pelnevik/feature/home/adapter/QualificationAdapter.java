/*
 * Shows one page of honour and qualification entries, each with a name and an image, taken from a
 * full list. curIndex and pageSize choose the page. getItemCount, getItem and getItemId turn an
 * adapter position into an index in that full list, so the adapter only ever shows that slice.
 */
package com.pelnevik.pelnevik.feature.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.http.result.QualificationResult;

import java.util.List;

/**
 * 荣誉资质 适配器
 */
public class QualificationAdapter extends BaseQuickAdapter<QualificationResult, MyViewHolder> implements LoadMoreModule {
    private List<QualificationResult> mDatas;
    private int curIndex;
    private int pageSize;

    public QualificationAdapter(List<QualificationResult> list, int currentIndex, int pageSize) {
        super(R.layout.recycle_item_qualification,list);
        this.mDatas = list;
        this.curIndex = currentIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected void convert(MyViewHolder myViewHolder, QualificationResult result) {
        // The item given here comes from getItem, so it is already the entry at the position
        // shifted by the page offset.
        ImageView imageview = myViewHolder.getImageView(R.id.image);
        TextView tvName = myViewHolder.getView(R.id.tv_name);
        tvName.setText(result.getName());
        // getImageId is used directly as a drawable resource id.
        imageview.setImageDrawable(getContext().getResources().getDrawable(result.getImageId()));
    }

    @Override
    public int getItemCount() {
        int size = mDatas.size();
        // With 23 items and a page size of 10, page 0 gives 10 because 23 > 10, and page 2 gives
        // 23 - 20 = 3. A list whose size exactly fills the page gives pageSize through either
        // branch.
        return size > (curIndex + 1) * pageSize ? pageSize :
                mDatas.size() - curIndex * pageSize;
    }

    @Override
    public QualificationResult getItem(int i) {
        // A position is shifted by the page offset, so position 0 on page 2 with a page size of 10
        // reads list index 20.
        return mDatas.get(i + curIndex * pageSize);
    }

    @Override
    public long getItemId(int i) {
        // The id is the entry's index in the full list, so it stays unique from one page to the
        // next.
        return i + curIndex * pageSize;
    }
}
