/*
 * Vertical list of CommonRowView rows, built from a list of row entities, with a 1-pixel divider
 * between neighbouring rows. setData must be called before notifyDataChanged, which throws away
 * and rebuilds every child. A click on a row is reported to the listener together with the entity
 * at that row's index.
 */
package com.pelnevik.pelnevik.widget.rowview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnevik.pelnevik.R;

import java.util.List;

public class CommonRowViewGroup extends LinearLayout{
    private OnRowViewClickListener listener;
    private List<BaseRowViewEntity> listData;

    public CommonRowViewGroup(Context context) {
        super(context);
        init();

    }

    public CommonRowViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    private void init() {
        setOrientation(VERTICAL);
    }
    public void setData(List<BaseRowViewEntity> data){
        this.listData = data;
    }
    public void setListener(OnRowViewClickListener listener) {
        this.listener = listener;
    }
    public void notifyDataChanged(){
        removeAllViews();
        for(int i = 0;i < listData.size();i++){
            CommonRowView rowView = new CommonRowView(getContext());
            rowView.notifyDataChanged(listData.get(i));
            // The row index is stored as the tag, and both the click handler and getRowViewWithTag
            // rely on it.
            rowView.setTag(i);
            rowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // The entity is looked up in listData when the click happens. If setData
                        // swaps the list without a rebuild, the same index points into the new
                        // list.
                        listener.onRowViewClick(listData.get((int)v.getTag()));
                    }
                }
            });
            addView(rowView);
            // Dividers go only between rows, so 3 rows give 2 lines.
            if(i < listData.size()-1){
                View line = new View(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
                line.setLayoutParams(layoutParams);
                line.setBackgroundColor(getResources().getColor(R.color.line));
                addView(line);
            }

        }

    }
    /**
     * findViewWithTag compares tags with equals, so the boxed index matches a row. Dividers have
     * no tag, and an index with no row gives null.
     */
    public CommonRowView getRowViewWithTag(int tag){
        return (CommonRowView) findViewWithTag(tag);
    }
    public interface OnRowViewClickListener{
        public void onRowViewClick(BaseRowViewEntity base);
    }
}
