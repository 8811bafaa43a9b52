/*
 * Backs a list of payment methods with one row per PaymentBean.ResultBean and tracks a single
 * selected index. setItems and setSelected replace that state and trigger a redraw. getView reuses
 * rows through a ViewHolder kept in the view's tag and fills in name, title and tips, hiding any
 * text that is empty. It draws the selected row with a check mark, colored text and a full-color
 * icon, and every other row with gray text and a desaturated icon. getSelectedData returns the
 * entry at the selected index.
 */
package com.welmelor.mvp.model;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmelor.R;
import com.welmelor.network.API;

import java.util.List;

public class ListAdapter extends BaseAdapter {

    private Context context;
    private List<PaymentBean.ResultBean> items;
    /**
     * Index of the highlighted row. It starts at 0, so the first row counts as selected before
     * setSelected is ever called.
     */
    private int selected;
    private String picPath;

    public ListAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setItems(List<PaymentBean.ResultBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The range is not checked. An index past the end leaves no row highlighted, and
     * getSelectedData then throws.
     */
    public void setSelected(int selceted) {
        this.selected = selceted;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Throws while items is still null, that is, before setItems has supplied a list.
     */
    public PaymentBean.ResultBean getSelectedData() {
        return items.get(selected);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public PaymentBean.ResultBean getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // The row is inflated without a parent, so layout params declared on the root of the
            // row layout are not applied.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ant_item_pay_type, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        PaymentBean.ResultBean item = items.get(i);
        holder.text.setText(item.name);
        holder.tvremark.setText(item.title);
        holder.tvcomment.setText(item.tips);

        // tips and title are read with isEmpty, so each entry needs both to be non-null. An empty
        // string sets its TextView to GONE, which collapses that part of the row.
        if (item.tips.isEmpty()) {
            holder.tvcomment.setVisibility(View.GONE);
        } else {
            holder.tvcomment.setVisibility(View.VISIBLE);
        }
        if (item.title.isEmpty()) {
            holder.tvremark.setVisibility(View.GONE);
        } else {
            holder.tvremark.setVisibility(View.VISIBLE);
        }

        // Both branches set the check icon, colors, enabled state and icon filter explicitly. A
        // recycled row may still carry the styling of the row it showed before.
        if (selected == i) {
            holder.ivIsCheck.setImageResource(R.drawable.ant_payway_check);
            holder.text.setTextColor(context.getResources().getColor(R.color.ant_black));
            holder.tvremark.setTextColor(context.getResources().getColor(R.color.ant_sel_gray_white));
            holder.tvcomment.setEnabled(true);
            holder.tvcomment.setTextColor(context.getResources().getColor(R.color.ant_green));
            // false keeps the icon in color; the other branch passes true to gray it.
            changeHeader(holder, item, false);
        } else {
            holder.ivIsCheck.setImageResource(R.drawable.ant_payway_normal);
            holder.text.setTextColor(context.getResources().getColor(R.color.ant_sel_gray_white));
            holder.tvremark.setTextColor(context.getResources().getColor(R.color.ant_text_gray));
            holder.tvcomment.setEnabled(false);
            holder.tvcomment.setTextColor(context.getResources().getColor(R.color.ant_text_gray));
            changeHeader(holder, item, true);
        }

        return view;
    }

    private void changeHeader(ViewHolder holder, PaymentBean.ResultBean item, boolean black) {
        // The icon path is joined to API.getIconBase() by plain string concatenation, so any
        // separator must come from one of the two parts.
        Glide.with(context).load(API.getIconBase() + item.icon).into(holder.ivHeader);
        if (black) {
            //设置灰度处理
            ColorMatrix mSatMatrix = new ColorMatrix();
            // Saturation 0 turns every pixel gray and keeps its brightness.
            mSatMatrix.setSaturation(0);
            ColorMatrixColorFilter mSatFilter = new ColorMatrixColorFilter(mSatMatrix);
            holder.ivHeader.setColorFilter(mSatFilter);
        } else {
            //去除灰度处理
            ColorMatrix mSatMatrix2 = new ColorMatrix();
            mSatMatrix2.setSaturation(20);
            ColorMatrixColorFilter mSatFilter2 = new ColorMatrixColorFilter(mSatMatrix2);
            // Clearing the filter shows the icon in its own colors and resets a recycled view that
            // was grayed.
            holder.ivHeader.setColorFilter(null);
        }
    }

    public class ViewHolder {
        TextView text;
        ImageView ivHeader, ivIsCheck;
        TextView tvremark, tvcomment;

        ViewHolder(View view) {
            text = (TextView) view.findViewById(R.id.tv_text);
            ivHeader = (ImageView) view.findViewById(R.id.iv_header);
            ivIsCheck = (ImageView) view.findViewById(R.id.iv_is_check);
            tvremark = (TextView) view.findViewById(R.id.tv_remark);
            tvcomment = (TextView) view.findViewById(R.id.tv_comment);

        }
    }
}
