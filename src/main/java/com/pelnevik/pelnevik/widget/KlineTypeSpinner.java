/*
 * Shows a popup list of strings under an anchor view and reports the tapped row's index through
 * OnSelectedListener. The constructor inflates the popup layout, binds MyAdapter to a RecyclerView
 * and attaches the click handler. The `strings` field is shared between notifydataChanged, which
 * replaces it, setSelected, which searches it, and MyAdapter.convert, which uses its length. The
 * caller displays the popup with show or showAtRight and hides it with dismiss.
 */
package com.pelnevik.pelnevik.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;

import java.util.Arrays;
import java.util.List;

public class KlineTypeSpinner {
    private PopupWindow window;
    private Context context;
    private RecyclerView recyclerView;
    public MyAdapter myAdapter;
    private String[] strings;
    private int itemLayoutId;
    private OnSelectedListener listener;
    private View contentView;

    /**
     * The first row starts out selected, and orientation is handed to the LinearLayoutManager.
     */
    public KlineTypeSpinner(Context context, String[] strings, int itemLayoutId,int orientation) {
        this.context = context;
        this.strings = strings;
        this.itemLayoutId = itemLayoutId;

        window = new PopupWindow(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_chart_popwindow, null);
        recyclerView = contentView.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, orientation, false));
        myAdapter = new MyAdapter(Arrays.asList(strings));
        myAdapter.setSelected(0);
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                myAdapter.setSelected(position);
                // All rows are redrawn so that the previously highlighted row loses its colour.
                myAdapter.notifyDataSetChanged();
                if (listener != null) {
                    // Only the index is passed on, so the caller must map it back to its own
                    // array.
                    listener.onSelect(position);
                }
            }
        });

        init();
    }

    /**
     * Replaces the array and the adapter data together. Without this, convert's last-row check
     * would use a stale length. The selected index is kept as it was.
     */
    public void notifydataChanged(String[] newdatas){
        strings = newdatas;
        myAdapter.setNewData(Arrays.asList(strings));
        myAdapter.notifyDataSetChanged();
    }
    /**
     * Selects the first entry equal to type, or row 0 if none matches. For example, "B" in
     * {"A","B"} gives row 1. An empty array returns early, and type must be non-null.
     */
    public void setSelected(String type) {
        if (strings.length == 0)
            return;
        int position = 0;
        for (int i = 0; i < strings.length; i++) {
            if (type.equals(strings[i])) {
                position = i;
                break;
            }
        }
        myAdapter.setSelected(position);
        myAdapter.notifyDataSetChanged();
    }

    /**
     * The popup is rebuilt with contentView at wrap-content size. The background drawable plus
     * outside-touchable lets an outside tap close it.
     */
    private void init() {
        window.setFocusable(true);
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
    }

    public void show(View target) {
        if (!window.isShowing()) {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            contentView.measure(widthMeasureSpec, heightMeasureSpec);
            // The content is centred under the target after an unbounded measure. For example, a
            // 240 px target and 100 px content give x = 70.
            int x = (target.getWidth() - contentView.getMeasuredWidth()) / 2;
            window.showAsDropDown(target, x, 0);
        }
    }

    public void showAtRight(View target) {
        if (!window.isShowing()) {
            // Depends on a measured width from an earlier show(); otherwise it is 0 and the popup
            // starts at the target's right edge.
            int xoff = target.getWidth() - contentView.getMeasuredWidth();
            window.showAsDropDown(target, xoff, 0);
        }
    }

    public void dismiss() {
        if (window.isShowing())
            window.dismiss();
    }

    public class MyAdapter extends BaseQuickAdapter<String, MyViewHolder> implements LoadMoreModule {
        private int selected = 0;

        public MyAdapter(List<String> data) {
            super(itemLayoutId, data);
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        @Override
        protected void convert(MyViewHolder holder, String datas) {
            if (holder.getAdapterPosition() == selected)
                holder.setTextColor(R.id.tv, ContextCompat.getColor(context,R.color.spinner_text_selected));
            else
                holder.setTextColor(R.id.tv,ContextCompat.getColor(context,R.color.spinner_text_normal));
            // The divider line is hidden only on the final row.
            if (holder.getAdapterPosition() == strings.length - 1) {
                holder.setVisible(R.id.line, false);
            }else {
                holder.setVisible(R.id.line, true);
            }
            holder.setText(R.id.tv,datas);
        }


    }

    /*选中监听器*/
    public interface OnSelectedListener {
        void onSelect(int index);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }
}
