/*
 * Adapter over a list of strings that builds a fresh TextView for each row inside a vertical
 * LinearLayout and never reuses convertView. The row at mCurrentItem is drawn enabled in green,
 * and the others disabled in black. Drawing the current row also passes its text to the listener's
 * toChangeNum, so setOnChangeNumListener must be called before a current row renders.
 * setCurrentItem only stores the index, so callers must trigger a redraw themselves.
 */
package com.welmelor.mvp.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmelor.R;
import com.welmelor.tools.ColorUtil;

import java.util.Arrays;
import java.util.List;

public class SortAdapter extends BaseAdapter {

    private List<String> list;
    private Context mContext;
    /**
     * Defaults to 0, so the first string is the current one until setCurrentItem changes it.
     */
    private int mCurrentItem = 0;
    private changeNumListner listner;

    public SortAdapter(Context context) {
        this.mContext = context;
    }

    public void clear() {
        list = null;
        notifyDataSetChanged();
    }

    public void setList(List<String> list) {
        // An empty list is ignored and the previous list stays shown. A null list throws here,
        // unlike the array overload.
        if (list.size() == 0) {
            return;
        }
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    /**
     * A negative index means no selection and yields null. Otherwise the index is used as is, so a
     * null list or an index past the end throws.
     */
    public String getcheckDate() {
        if (mCurrentItem < 0) {
            return null;
        }
        return list.get(mCurrentItem);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new layout is built on every call, so scrolling allocates views instead of recycling
        // them.
        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(LinearLayout.VERTICAL);
        if (mCurrentItem == position) {
            View view = addFocusView(position);
            item.addView(view);
        } else {
            View view = addNormalView(position);
            item.addView(view);
        }
        return item;
    }

    private View addNormalView(int position) {
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(12);
        // Padding values are raw pixels, not dp, so the row height varies with screen density.
        view.setPadding(0, 30, 0, 30);
        view.setText(getItem(position));
        view.setTextColor(ColorUtil.getColor(mContext, R.color.ant_text_black));
        view.setSingleLine();
        view.setEnabled(false);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setBackgroundResource(R.drawable.ant_buy_select_num);
        return view;
    }

    private View addFocusView(int position) {
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(12);
        view.setPadding(0, 30, 0, 30);
        view.setText(getItem(position));
        view.setSingleLine();
        view.setEnabled(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextColor(ColorUtil.getColor(mContext, R.color.ant_green));
        view.setBackgroundResource(R.drawable.ant_buy_select_num);
        // Fires each time the current row is drawn, which can be several times for one selection.
        // With no listener set, this throws NullPointerException.
        listner.toChangeNum(getItem(position));
        return view;
    }

    public void setCurrentItem(int currentItem) {
        this.mCurrentItem = currentItem;
    }

    public int getmCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Unlike the List overload, an empty array is accepted and clears the visible rows.
     * Arrays.asList gives a fixed-size list backed by the array, so later writes to the array show
     * in the rows.
     */
    public void setList(String[] list) {
        if (list == null) {
            return;
        }
        this.list = Arrays.asList(list);
        notifyDataSetChanged();
    }

    public void setOnChangeNumListener(changeNumListner listener) {
        listner = listener;
    }

    public interface changeNumListner {
        void toChangeNum(String str);
    }
}
