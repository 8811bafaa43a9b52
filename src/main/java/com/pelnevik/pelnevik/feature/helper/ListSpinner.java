/*
 * Shows a list of strings in a popup below an anchor view and reports the tapped row to a
 * listener, with an optional tag object that goes with each row. Callers set the data with one of
 * the setListData overloads and set the listener, then call show. A tap calls the listener with
 * the position, the string and the tag, then dismisses the popup. The inner adapter holds the
 * strings and the outer class holds the tags, so the two lists are matched by index.
 */
package com.pelnevik.pelnevik.feature.helper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnevik.pelnevik.R;

import java.util.Arrays;
import java.util.List;

public class ListSpinner {

    private Context context;
    private PopupWindow popupWindow;
    private ListView listView;
    private WindowAdapter adapter;

    private OnSelectedListener listener;
    private List<?> tags;

    public ListSpinner(Context context){
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.popwindow_list, null);
        // The popup is focusable and sized to its content. The empty ColorDrawable background
        // together with outside-touchable lets a touch outside the list dismiss it.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        listView = root.findViewById(R.id.listview);
        adapter = new WindowAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if(null != listener){
                // Tags are read at the clicked position, so the tags list must have at least as
                // many entries as the strings. Tag is null when the data was set with a
                // single-list overload.
                Object tag = null != tags ? tags.get(position) : null;
                listener.onSelect(position, adapter.getItem(position), tag);
            }
            // The popup closes on every tap, whether or not a listener is set.
            dismiss();
        });
    }

    public void setListData(String[] listData) {
        // Arrays.asList wraps the array without copying it, so the adapter reads straight from the
        // caller's array.
        setListData(Arrays.asList(listData));
    }

    public void setListData(String[] listData, Object[] tags) {
        setListData(Arrays.asList(listData), Arrays.asList(tags));
    }

    public void setListData(List<String> list) {
        adapter.setList(list);
        // Clears earlier tags so an old tag list is never paired with the new strings.
        this.tags = null;
    }

    public void setListData(List<String> listData, List<?> tags) {
        adapter.setList(listData);
        this.tags = tags;
    }

    /**
     * Returns at once if the popup is already showing. Otherwise it measures the content at its
     * natural size and drops the popup at the parent's lower-left corner with no offset.
     */
    public void show(View parent) {
        if(popupWindow.isShowing()){
            return;
        }
        int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popupWindow.getContentView().measure(w, h);
        int dx = (parent.getWidth() - popupWindow.getContentView().getMeasuredWidth()) / 2;
        popupWindow.showAsDropDown(parent, 0, 0);
    }

    /**
     * Fixes the popup width to w and centres it under parent. The content is measured exactly at
     * w, and dx is half the difference: a 600 px parent and w = 400 give dx = 100.
     */
    public void show(View parent, int w) {
        if(popupWindow.isShowing()){
            return;
        }
        popupWindow.setWidth(w);
        int width = View.MeasureSpec.makeMeasureSpec(w,View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View root = popupWindow.getContentView();
        root.measure(width, height);
        int dx = (parent.getMeasuredWidth() - root.getMeasuredWidth()) / 2;
        popupWindow.showAsDropDown(parent, dx, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * getCount treats a null list as empty, so the popup can be shown before any data is set.
     */
    private class WindowAdapter extends BaseAdapter {

        private List<String> list;
        private int selected;

        public void setList(List<String> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is offered. Each row's tv_title is then
            // rebound to the string at its position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_popwindow, parent, false);
            }

            TextView tv_title = convertView.findViewById(R.id.tv_title);
            tv_title.setText(getItem(position));
            return convertView;
        }
    }

    /**
     * Receives the row index, its string and the matching tag, or null when no tags were given.
     */
    public interface OnSelectedListener{
        void onSelect(int position, String item, Object tag);
    }
}
