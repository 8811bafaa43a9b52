package com.pelnevik.pelnevik.feature.interaction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnevik.pelnevik.R;

import java.util.List;

/**
 * 提问页的图片格子：已选图片（本地路径），不满3张时最后多一个添加格；满3张时最后一格就是第3张图
 */
public class GridViewAdapter extends BaseAdapter {

    private static final int MAX_COUNT = 3;

    private Context mContext;
    private List<String> list;

    public GridViewAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Fewer than 3 pictures show one more cell for adding, e.g. 2 pictures give 3 cells; 3 or
        // more give exactly 3 cells with no add cell.
        return list.size() < MAX_COUNT ? list.size() + 1 : MAX_COUNT;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so this returns null for it.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_img, parent, false);
        }
        ImageView ivImg = convertView.findViewById(R.id.iv_img);
        TextView tvAdd = convertView.findViewById(R.id.tv_add);
        // A recycled view may have been either kind of cell, so both views' visibility is set on
        // every call.
        if (position < list.size()) {
            ivImg.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.GONE);
            Glide.with(mContext).load(list.get(position)).centerCrop().into(ivImg);
        } else {
            ivImg.setVisibility(View.GONE);
            tvAdd.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
