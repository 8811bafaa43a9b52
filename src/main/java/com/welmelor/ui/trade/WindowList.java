/*
 * A full-width drop-down list popup. show fills the private ListAdapter with items and a selected
 * index and anchors the popup below a view. Tapping a row marks it selected, reports its index and
 * a value to the OnSelectedListener, and closes the popup. The value comes from the array given to
 * setValues when one is set, otherwise it is the shown item, so labels and reported values can
 * differ. Tapping the layout's second child only closes the popup.
 */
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

public class WindowList {
    protected PopupWindow window;
    private OnSelectedListener selectedListener;

    protected ListAdapter adapter;
    /**
     * Optional values matched to the shown items by index; when set, the array needs an entry for
     * each shown row, or tapping a later row indexes past its end.
     */
    protected String[] values;
    protected ListView listView;

    public WindowList(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.ant_window_list, null, false);

        window = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));

        initView();
    }

    private void initView() {
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        ViewGroup viewGroup = (ViewGroup) window.getContentView();
        View viewHint = viewGroup.getChildAt(1);
        viewHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView = (ListView) window.getContentView().findViewById(R.id.listview);
        adapter = new ListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelected(position);
                if (selectedListener != null) {
                    // Example: items {"All","Buy","Sell"} with values {"0","1","2"}. Tapping
                    // "Sell" reports (2, "2"); without values it reports (2, "Sell").
                    if (values != null) {
                        selectedListener.onSelected(position, values[position]);
                    } else {
                        selectedListener.onSelected(position, adapter.getItem(position));
                    }
                }
                dismiss();
            }
        });
    }

    public void setValues(String[] values) {
        this.values = values;
    }

    public void setListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void setSelectedListener(OnSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * Items and selection are replaced only when the popup is not already showing, so calls while
     * it is open change nothing.
     */
    public void show(View view, String[] items, int selected) {
        if (!window.isShowing()) {
            adapter.setItems(items);
            adapter.setSelected(selected);
            //设置弹窗宽度
            window.getContentView().setMinimumWidth(view.getWidth());
            window.showAsDropDown(view,0,0);
        }
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    public interface OnSelectedListener {
        void onSelected(int index, String value);
    }

    private class ListAdapter extends BaseAdapter {

        private String[] items;
        /**
         * Index of the highlighted row. It starts at 0, and an index outside the items highlights
         * no row.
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
            // A null item array shows an empty list.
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
            // Rows are recycled, so both branches below set the colour and drawable; otherwise a
            // reused row could keep another row's check mark.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ant_item_windowlist, null, false);
            }
            TextView textView = convertView.findViewById(R.id.tv_text);
            textView.setText(items[position]);
            // The selected row is green with a check mark on the right; every other row gets the
            // normal colour and no drawable.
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
