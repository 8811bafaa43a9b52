/*
 * Shows a list of selectable labels where at most one is checked at a time. Checked labels get the
 * red background drawable and a different text color from unchecked ones. The backing list is
 * handed in through one of three setters. A click stops any inline video, updates the checked
 * flags, redraws every row and reports the label name and its new checked state to the registered
 * listener.
 */
package com.pelnevik.pelnevik.feature.interaction.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.TeachingLabelBean;

import java.util.List;

//标签适配器
public class TeachingLabelAdapter extends RecyclerView.Adapter<TeachingLabelAdapter.TeachingLabelHolder> {
    private Context context;

    /**
     * isSelect is false when the user tapped the label that was already checked, which leaves
     * every label unchecked.
     */
    public interface OnClickListener {
        void OnClickLabel(String label, boolean isSelect);
    }

    private OnClickListener listener;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null until a set*List method runs, and getItemCount reports 0 until then. The adapter shares
     * the caller's list rather than a copy.
     */
    private List<TeachingLabelBean> list;

    public TeachingLabelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public TeachingLabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_teaching_label, parent, false);
        return new TeachingLabelHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeachingLabelHolder holder, final int position) {
        final String name = list.get(position).getName();
        holder.tv.setText(name);
        if (list.get(position).isChecked()) {
            holder.tv.setBackgroundResource(R.drawable.shape_bg_label_red);
            holder.tv.setTextColor(Color.parseColor("#e55f49"));
        } else {
            holder.tv.setBackgroundResource(R.drawable.shape_bg_label_white);
            holder.tv.setTextColor(Color.parseColor("#777777"));
        }
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases any playing video player before the selection changes, unless that
                // player is fullscreen.
                if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                    Jzvd.releaseAllVideos();
                }
                // Tapping the checked label unchecks all. Tapping another one unchecks all and
                // then checks only that label. For example, with A checked: tap B and A becomes
                // false, B true; tap B again and both are false.
                if (list.get(position).isChecked()) {
                    list.get(position).setChecked(!list.get(position).isChecked());
                    //假如当前所点的标签为选中状态的 则放弃所有选择状况 要求为全部
                    cancelChecked();
                } else {
                    //假如当前所点击的标签为非选中状况 则只有该标签为选中状态
                    cancelChecked();
                    list.get(position).setChecked(!list.get(position).isChecked());
                }
                // Refreshes the whole list, since up to two rows change look.
                notifyDataSetChanged();
                // Reports the state after the toggle.
                listener.OnClickLabel(name, list.get(position).isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * setHideList, setOpenList and setRealList all do the same thing: they store the given list
     * reference and redraw.
     */
    public void setHideList(List<TeachingLabelBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOpenList(List<TeachingLabelBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setRealList(List<TeachingLabelBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the caller's own list in place, because the adapter holds that same reference.
     */
    public void clearData() {
        if(list!=null){
            list.clear();
            notifyDataSetChanged();
        }

    }

    class TeachingLabelHolder extends RecyclerView.ViewHolder {
        TextView tv;

        TeachingLabelHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tvName);
        }
    }

    //取消所有选择状态
    private void cancelChecked() {
        // Resets every label's checked flag.
        if (list.size() > 0) {
            for (TeachingLabelBean teachingLabelBean : list) {
                teachingLabelBean.setChecked(false);
            }
        }
    }

}
