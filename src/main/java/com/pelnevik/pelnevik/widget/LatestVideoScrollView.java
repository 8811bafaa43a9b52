/*
 * Displays a horizontal, scrolling row of video entries inside a LinearLayout, using
 * LatestVideoAdapter. setDataSource and clearDataSource change mDatas in place (the list given to
 * the adapter at construction) and then notify the adapter. When a row scrolls off screen while
 * its player holds the URL now playing, playback is released unless it is fullscreen. An empty
 * view with a text message is registered with the adapter.
 */
package com.pelnevik.pelnevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.SchoolVedioBean;
import com.pelnevik.pelnevik.feature.interaction.adapter.LatestVideoAdapter;

import java.util.ArrayList;
import java.util.List;

public class LatestVideoScrollView extends LinearLayout {
    private LatestVideoAdapter adapter;
    Context mContext;
    private List<SchoolVedioBean.ResultBean> mDatas = new ArrayList<>();
    RecyclerView rvLatestVideo;


    public LatestVideoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * The delegated constructor has already set mContext and run initView.
     */
    public LatestVideoScrollView(Context context) {
        this(context, null);
        this.mContext = context;
    }


    private void initView() {
        // Inflating with attachToRoot true makes this view the parent, so the lookup searches this
        // view's own children.
        rvLatestVideo = (RecyclerView) LayoutInflater.from(mContext).inflate(R.layout.view_video, this, true).findViewById(R.id.rv_latest_video);
        adapter = new LatestVideoAdapter(mDatas, mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvLatestVideo.setLayoutManager(linearLayoutManager);
        rvLatestVideo.setAdapter(adapter);
        rvLatestVideo.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = view.findViewById(R.id.jz_video_player);
                // The inner check repeats the null test on CURRENT_JZVD. Release happens only when
                // the detached row's source contains the playing URL and the player is not
                // fullscreen, so a fullscreen video keeps playing after its row scrolls away.
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        //释放所有
                        Jzvd.releaseAllVideos();
                    }
                }

            }
        });
        setEmptyView();
    }


    /**
     * Copies the caller's items into the existing list rather than keeping the caller's list.
     */
    public void setDataSource(List<SchoolVedioBean.ResultBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        adapter.notifyDataSetChanged();
    }


    public void clearDataSource() {
        mDatas.clear();
        adapter.notifyDataSetChanged();
    }

    private void setEmptyView() {
            TextView emptyView = new TextView(mContext);
            emptyView.setText("当前还没有数据噢~");
            emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
            // getDimension returns pixels, which is why the text size below is set in
            // COMPLEX_UNIT_PX.
            emptyView.setPadding(0, (int) getResources().getDimension(R.dimen.padding_most), 0, 0);
            emptyView.setTextColor(getResources().getColor(R.color.text_tab));
            emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_small));
            adapter.setEmptyView(emptyView);
    }

    public interface OnButtonClick {
        public void onClick(int pos);
    }
}
