package com.pelnevik.pelnevik.widget.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.SchoolVedioBean;
import com.pelnevik.pelnevik.widget.LatestVideoScrollView;

import java.util.List;

/**
 * Latest videos section: a title above the horizontal video strip.
 */
public class NewVideoView extends LatestVideoScrollView {
    TextView tvTitle;

    public NewVideoView(Context context) {
        this(context, null);
    }

    public NewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so the title stacks above the strip rather than beside it.
        setOrientation(VERTICAL);
        // Inflated with attachToRoot false so addView can place it by index; index 0 keeps the
        // title above any child already added.
        tvTitle = (TextView) LayoutInflater.from(context).inflate(R.layout.view_selected_title, this, false);
        addView(tvTitle, 0);
    }

    public void setTitle(String titleMsg) {
        tvTitle.setText(titleMsg);
    }

    public void setData(List<SchoolVedioBean.ResultBean> datas) {
        setDataSource(datas);
    }
}
