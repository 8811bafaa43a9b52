package com.welmelor.ui.trade;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmelor.R;
import com.welmelor.tools.ViewUtil;

/**
 * 入金平台(交易账号)选择下拉框，宽度与锚点控件一致。
 */
public class PayList {
    protected PopupWindow window;
    private OnSelectedListener selectedListener;

    protected ListAdapter adapter;
    protected ListView listView;

    public PayList(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.ant_pay_list, null, false);

        // Focusable, so the popup takes the touches and back closes it. Width is set per show.
        window = new PopupWindow(contentView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        // 0xffffff has alpha 0, so this background is fully transparent. Nothing is drawn behind
        // the list.
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));

        initView();
    }

    private void initView() {
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        listView = window.getContentView().findViewById(R.id.listview);
        adapter = new ListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is marked before the listener runs. The listener gets the tapped row's
                // text.
                adapter.setSelected(position);
                if (selectedListener != null) {
                    selectedListener.onSelected(position, adapter.getItem(position));
                }
                dismiss();
            }
        });
    }

    public void setSelectedListener(OnSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * The listener is read at tap time, so it may be set after show.
     */
    public void show(View view, String[] items, int selected) {
        // A show while already open is ignored, leaving the items, selection and width unchanged.
        if (!window.isShowing()) {
            adapter.setItems(items);
            // A selected index outside the items, e.g. -1, marks no row.
            adapter.setSelected(selected);
            // The popup width follows the anchor's current width. Before the anchor is laid out,
            // that width is 0.
            window.setWidth(view.getWidth());
            window.showAsDropDown(view, 0, 0);
        }
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    public interface OnSelectedListener {
        void onSelected(int position, String text);
    }

    private class ListAdapter extends BaseAdapter {

        private String[] items;
        /**
         * Starts at 0, so the first row is marked until setSelected is called.
         */
        private int selected;

        private void setItems(String[] items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setSelected(int selected) {
            this.selected = selected;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Shows no rows until setItems has run.
            return items == null ? 0 : items.length;
        }

        @Override
        public String getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ant_item_windowlist, null, false);
            }
            TextView textView = convertView.findViewById(R.id.tv_text);
            textView.setText(items[position]);
            // Recycled rows are reused, so both branches reset the color and the check mark.
            if (selected == position) {
                textView.setTextColor(parent.getResources().getColor(R.color.ant_green));
                ViewUtil.rightDraw(textView, R.drawable.ant_ic_duihao);
            } else {
                textView.setTextColor(parent.getResources().getColor(R.color.ant_text_normal));
                ViewUtil.clearDraw(textView);
            }
            return convertView;
        }
    }
}
