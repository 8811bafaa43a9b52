/*
 * A controller that wires up a filter panel in an existing content view: two grids of
 * single-choice options, one for a list of regions and one for importance, plus reset and confirm
 * buttons. Tapping a cell only moves that adapter's highlighted index. Confirm copies each
 * adapter's selected value into its MutableLiveData and passes the two values to the sure
 * listener. Reset only calls the cancel listener. The two inner adapters are identical: each keeps
 * a list of labels, a parallel list of values and a selected index that decides which cell is
 * drawn highlighted.
 */
package com.pelnevik.pelnevik.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.feature.news.CancleOnListner;
import com.pelnevik.pelnevik.feature.news.SureOnListner;
import com.pelnevik.pelnevik.utils.DisplayUtil;

import java.util.Arrays;
import java.util.List;

public class FilterController {
    /**
     * Both listeners must be set before the buttons are clicked; the click handlers call them
     * without a null check.
     */
    private CancleOnListner listner;
    private SureOnListner sureListner;
    public Activity activity;

    public GridView gridView;
    public EditText etNumber;
    public TextView tvReset;
    public TextView tvCommit;
    public SortAdapter adapter;
    public SortTwoAdapter adapterTwo;
    public View contentView;

    /**
     * Each holds a one-element array with the current value of its grid. Both are set in init and
     * on confirm; nothing in this class observes them.
     */
    MutableLiveData<String[]> liveData=new MutableLiveData<>();
    MutableLiveData<String[]> liveDataTwo=new MutableLiveData<>();

    public GridView gvIsImportant;
    /**
     * init runs right away, so contentView must already contain every id looked up there.
     */
    public FilterController(Activity activity,View contentView){
        this.activity=activity;
        this.contentView=contentView;

        init();
    }
    /**
     * The return type is inferred from the assignment, so a wrong view type surfaces as a
     * ClassCastException at the caller.
     */
    private <T extends View> T findViewById(int id){
        return contentView.findViewById(id);
    }

    public void setListner(CancleOnListner listner){
        this.listner=listner;
    }

    public void setSureListner(SureOnListner sureListner){
        this.sureListner=sureListner;
    }

    private void init() {
        gridView = findViewById(R.id.gridView_local);
        gvIsImportant = findViewById(R.id.gv_is_important);

        // Reset is bound to tv_cancle and confirm to tv_ok; etNumber is not assigned here and
        // stays null.
        tvReset = findViewById(R.id.tv_cancle);
        tvCommit = findViewById(R.id.tv_ok);

        // Both arrays hold the same eight strings in the same order, so the value sent for a cell
        // equals its shown label.
        String[] mValue = new String[]{"全部", "中国", "美国", "日本","英国", "加拿大", "瑞士", "澳大利亚"};
        String[] mEngValue = new String[]{"全部", "中国", "美国", "日本", "英国", "加拿大", "瑞士","澳大利亚"};
        SortAdapter adapter=new SortAdapter(Arrays.asList(mValue),Arrays.asList(mEngValue));
        this.adapter=adapter;
        gridView.setAdapter(adapter);


        // Labels map to values by position: the first label gives "2", the second "1".
        String[] mImportantValue = new String[]{"重要","不重要"};
        String[] mImportantEngValue = new String[]{"2","1"};
        SortTwoAdapter adapterTwo=new SortTwoAdapter(Arrays.asList(mImportantValue),Arrays.asList(mImportantEngValue));
        this.adapterTwo=adapterTwo;
        gvIsImportant.setAdapter(adapterTwo);


        // selected starts at the int default 0, so both LiveData objects begin with the first
        // value of their list.
        String value2 = adapter.getValue();
        liveData.setValue(new String[]{value2});

        String value3 = adapterTwo.getValue();
        liveDataTwo.setValue(new String[]{value3});


        // A tap only changes the highlighted cell; nothing is published until confirm.
        gridView.setOnItemClickListener((parent, view, position, id) -> this.adapter.setCurrentItem(position));
        gvIsImportant.setOnItemClickListener((parent, view, position, id) -> this.adapterTwo.setCurrentItem(position));


        // Reset does not change either adapter's selection itself.
        tvReset.setOnClickListener(v -> {
            listner.cancleclick();
        });
        tvCommit.setOnClickListener(v -> {

            String value = this.adapter.getValue();
            liveData.setValue(new String[]{value});

            String value1 = this.adapterTwo.getValue();
            liveDataTwo.setValue(new String[]{value1});


            // Reads the adapters' private fields directly, which Java allows within the same outer
            // class, and passes the same values just stored in the LiveData objects.
            sureListner.sureclick(this.adapter.values.get(this.adapter.selected),this.adapterTwo.values.get(this.adapterTwo.selected));

        });
    }



    /**
     * list holds the shown labels and values the matching values by index; both must be the same
     * length for getValue to match the cell.
     */
    public class SortAdapter extends BaseAdapter {

        private List<String> list;
        private List<String> values;
        private int selected;

        public SortAdapter(List<String> list, List<String> values) {
            this.list = list;
            this.values = values;
        }

        /**
         * Only the labels are cleared: getCount becomes 0, while values and selected stay as they
         * were.
         */
        public void clear() {
            this.list = null;
            notifyDataSetChanged();
        }

        public void setList(List<String> list) {
            this.list = list;
            notifyDataSetChanged();
        }
        public void setCurrentItem(int i) {
            this.selected = i;
            notifyDataSetChanged();
        }

        /**
         * A linear scan where the last match wins if values repeat; with no match, selected is
         * unchanged. A null argument throws.
         */
        public void setCurrentCheck(String currentCatId) {

            for (int i = 0; i < values.size(); i++) {
                if (currentCatId.equals(values.get(i)))
                    selected = i;
            }

            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            if (list == null) return 0;
            return list.size();
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        /**
         * Returns "" for a negative index and throws if selected is past the end of values.
         */
        public String getValue(){
            if(selected<0){
                return"";
            }
            return values.get(selected);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * convertView is ignored, so each call builds a new TextView; the selected cell gets the
         * highlighted style.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return selected == position ? addFocusView(position) : addNormalView(position);
        }

        /**
         * The normal cell uses black text on the cancel background; the highlighted cell below
         * uses white on green. Both use 14sp text, 7dp vertical padding and a single line ending
         * in an ellipsis.
         */
        private View addNormalView(int position) {
            TextView text = new TextView(activity);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(14);
            int size = DisplayUtil.dip2px(activity, 7);
            text.setPadding(0, size,0, size);
            text.setText(getItem(position));
            text.setTextColor(activity.getResources().getColor(R.color.black));
            text.setSingleLine();
            text.setEllipsize(TextUtils.TruncateAt.END);

            text.setBackgroundResource(R.drawable.ant_corners_cancel);

            return text;
        }

        private View addFocusView(int position) {
            TextView text = new TextView(activity);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(14);
            int size = DisplayUtil.dip2px(activity, 7);
            text.setPadding(0, size,0, size);
            text.setText(getItem(position));
            text.setSingleLine();
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setTextColor(activity.getResources().getColor(R.color.white));
            text.setBackgroundResource(R.drawable.ant_corners_green);

            return text;
        }

    }



    /**
     * The same code as SortAdapter, used for the importance grid so its selection is tracked
     * separately.
     */
    public class SortTwoAdapter extends BaseAdapter {

        private List<String> list;
        private List<String> values;
        private int selected;

        public SortTwoAdapter(List<String> list, List<String> values) {
            this.list = list;
            this.values = values;
        }

        public void clear() {
            this.list = null;
            notifyDataSetChanged();
        }

        public void setList(List<String> list) {
            this.list = list;
            notifyDataSetChanged();
        }
        public void setCurrentItem(int i) {
            this.selected = i;
            notifyDataSetChanged();
        }

        /**
         * Example: setCurrentCheck("1") on the importance values matches index 1 and highlights
         * the second cell.
         */
        public void setCurrentCheck(String currentCatId) {

            for (int i = 0; i < values.size(); i++) {
                if (currentCatId.equals(values.get(i)))
                    selected = i;
            }

            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            if (list == null) return 0;
            return list.size();
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        /**
         * Same guard as SortAdapter.getValue: "" only for a negative index.
         */
        public String getValue(){
            if(selected<0){
                return"";
            }
            return values.get(selected);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // As in SortAdapter, a new view is built on each call and the selected position gets
            // the highlighted style.
            return selected == position ? addFocusView(position) : addNormalView(position);
        }

        private View addNormalView(int position) {
            TextView text = new TextView(activity);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(14);
            int size = DisplayUtil.dip2px(activity, 7);
            text.setPadding(0, size,0, size);
            text.setText(getItem(position));
            text.setTextColor(activity.getResources().getColor(R.color.black));
            text.setSingleLine();
            text.setEllipsize(TextUtils.TruncateAt.END);

            text.setBackgroundResource(R.drawable.ant_corners_cancel);

            return text;
        }

        /**
         * White text on the green background marks the selected cell, against black on the cancel
         * background above.
         */
        private View addFocusView(int position) {
            TextView text = new TextView(activity);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(14);
            int size = DisplayUtil.dip2px(activity, 7);
            text.setPadding(0, size,0, size);
            text.setText(getItem(position));
            text.setSingleLine();
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setTextColor(activity.getResources().getColor(R.color.white));
            text.setBackgroundResource(R.drawable.ant_corners_green);

            return text;
        }

    }

}
