package com.pelnevik.pelnevik.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with three columns: country, province and city. Picking a country or province
 * refills the columns to its right from its own lists; picking a city reports all three.
 */
public class BottomDialog extends Dialog {
    private Context context;
    private OnSelectedListener selectedListener;
    private List<AddressBean.DataBean> countryList = new ArrayList<>();
    private List<AddressBean.DataBean.Province> provinceList = new ArrayList<>();
    private List<AddressBean.DataBean.Province.City> cityList = new ArrayList<>();
    private AddressBean.DataBean countryData;
    private AddressBean.DataBean.Province proData;
    private ColumnAdapter countryAdapter;
    private ColumnAdapter provinceAdapter;
    private ColumnAdapter cityAdapter;

    public interface OnSelectedListener {
        void onSelected(AddressBean.DataBean countryData, AddressBean.DataBean.Province proData, AddressBean.DataBean.Province.City cityData);
    }

    public BottomDialog(Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setBackgroundColor(Color.WHITE);
        countryAdapter = new ColumnAdapter();
        provinceAdapter = new ColumnAdapter();
        cityAdapter = new ColumnAdapter();
        ListView countryView = addColumn(contentView, countryAdapter);
        ListView provinceView = addColumn(contentView, provinceAdapter);
        ListView cityView = addColumn(contentView, cityAdapter);
        // The sheet is two fifths of the screen height, e.g. 800 px on a 2000 px screen.
        int height = context.getResources().getDisplayMetrics().heightPixels * 2 / 5;
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        countryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                countryAdapter.setSelected(position);
                // Adapter rows match countryList by position, since the names were built from it
                // in order.
                countryData = countryList.get(position);
                // Replaces the provinces, selects the first one and refills the cities from it.
                setProvinceList(countryData.jfSysProvince);
            }
        });
        provinceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceAdapter.setSelected(position);
                proData = provinceList.get(position);
                // The city column is refilled with no row selected.
                setCityList(proData.jfSysCity);
            }
        });
        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityAdapter.setSelected(position);
                if (selectedListener != null) {
                    // proData is the province picked last, or the first of the current list.
                    selectedListener.onSelected(countryData, proData, cityList.get(position));
                }
            }
        });
    }

    /**
     * Each column gets weight 1, so the three share the width equally.
     */
    private ListView addColumn(LinearLayout parent, ColumnAdapter adapter) {
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        parent.addView(listView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return listView;
    }

    /**
     * Shows the sheet starting on the first country and that country's first province.
     */
    public void show(List<AddressBean.DataBean> countryList, List<AddressBean.DataBean.Province> provinceList, List<AddressBean.DataBean.Province.City> cityList) {
        this.countryList = countryList;
        List<String> names = new ArrayList<>();
        for (AddressBean.DataBean data : countryList) {
            names.add(data.name);
        }
        countryAdapter.setNames(names);
        countryAdapter.setSelected(0);
        countryData = countryList.get(0);
        // Cities derived from the first province are replaced right after by the cityList
        // argument, which is set last.
        setProvinceList(provinceList);
        setCityList(cityList);
        show();
    }

    private void setProvinceList(List<AddressBean.DataBean.Province> list) {
        // A null list shows an empty column and leaves proData null.
        provinceList = list == null ? new ArrayList<AddressBean.DataBean.Province>() : list;
        List<String> names = new ArrayList<>();
        for (AddressBean.DataBean.Province province : provinceList) {
            names.add(province.name);
        }
        provinceAdapter.setNames(names);
        provinceAdapter.setSelected(0);
        proData = provinceList.isEmpty() ? null : provinceList.get(0);
        setCityList(proData == null ? null : proData.jfSysCity);
    }

    private void setCityList(List<AddressBean.DataBean.Province.City> list) {
        cityList = list == null ? new ArrayList<AddressBean.DataBean.Province.City>() : list;
        List<String> names = new ArrayList<>();
        for (AddressBean.DataBean.Province.City city : cityList) {
            names.add(city.name);
        }
        cityAdapter.setNames(names);
        // -1 highlights no row, so a city must be tapped before anything is reported.
        cityAdapter.setSelected(-1);
    }

    public void setSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * One column of names; the selected row is drawn in the main colour.
     */
    private class ColumnAdapter extends ArrayAdapter<String> {
        private int selected = -1;

        ColumnAdapter() {
            super(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        }

        void setNames(List<String> names) {
            clear();
            // clear and addAll each refresh the list.
            addAll(names);
        }

        void setSelected(int selected) {
            this.selected = selected;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Colour is set on every call, so recycled rows do not keep an old highlight.
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setTextSize(14);
            view.setTextColor(ContextCompat.getColor(context, position == selected ? R.color.main_color : R.color.text));
            return view;
        }
    }
}
