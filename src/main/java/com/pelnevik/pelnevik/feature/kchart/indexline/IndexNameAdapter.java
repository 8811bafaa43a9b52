/*
 * List adapter for the index names with single selection. The checked row gets a white background
 * and every other row a transparent one, so the user can see which index's parameters are shown.
 */
package com.pelnevik.pelnevik.feature.kchart.indexline;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.utils.SysUtil;

import java.util.List;

public class IndexNameAdapter extends BaseAdapter {

    private List<String> names;
    /**
     * Starts at 0, so the first name counts as selected before any click.
     */
    private int checkedPosition=0;

    public void check(int position){
        // Clicking the already selected row skips the redraw.
        if(position==checkedPosition){
            return;
        }
        this.checkedPosition=position;
        notifyDataSetChanged();
    }
    public void setNames(List<String> list) {
        names = list;
        notifyDataSetChanged();
    }
    public int getCheckedPosition(){
        return checkedPosition;
    }
    @Override
    public int getCount() {
        return names == null ? 0 : names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // Rows are recycled through convertView, so the background is set on both branches
            // below; otherwise a reused row would keep the old highlight.
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indexname,null);
        }
        TextView tvText= convertView.findViewById(R.id.tv_text);
        tvText.setText(names.get(position));
        if(position==checkedPosition){
            tvText.setTextColor(SysUtil.getColor(R.color.black));
            convertView.setBackgroundColor(Color.WHITE);
        }else{
            tvText.setTextColor(SysUtil.getColor(R.color.black));
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }
}
