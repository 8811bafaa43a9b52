/*
 * Shows the calendar response's eventLst rows in a pull-to-refresh list and lets them be narrowed
 * by country and star level. A refresh, the load-more footer and the page becoming visible each
 * read the selected day's tag from the parent CalendarFragemnt and call getData. getData requests
 * the calendar, rejects responses without a success flag, and refills listData (all rows) and
 * choiceData (the rows the adapter shows). choiceData(country, impotant) derives choiceData from
 * listData, so it has no effect before a successful load.
 */
package com.pelnevik.pelnevik.feature.news;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.CalenderBean;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.home.adapter.FinanceTwoAdapter;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.widget.MyLoadingMoreView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FinanceTwoFragment extends BaseViewPagerFragment {

    /**
     * Bundle key used by newInstance for the type string.
     */
    private static final String IS_REALACCOUNT = "type";
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    /**
     * Built in initView on top of choiceData, so it is null until the view has been created, and
     * getData and choiceData both use it.
     */
    FinanceTwoAdapter adapter;
    private Activity mContext;
    /**
     * Unfiltered rows from the last successful response, the source that each filter pass reads.
     */
    private List<CalenderBean.Result.EventBean> listData = new ArrayList<>();
    /**
     * Intermediate list holding the rows whose country matched, before the star test in
     * choiceData.
     */
    private List<CalenderBean.Result.EventBean> choiceCountryData = new ArrayList<>();
    /**
     * List given to the adapter; the code only clears and refills it and never reassigns the
     * field.
     */
    private List<CalenderBean.Result.EventBean> choiceData = new ArrayList<>();
    /**
     * Refresh and visibility set it to 1 and load-more increments it; the request in getData
     * carries only the day tag.
     */
    private int pageIndex = 1;

    /**
     * Puts type into the arguments Bundle, which Android keeps when it re-creates the fragment.
     */
    public static FinanceTwoFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(IS_REALACCOUNT, type);
        FinanceTwoFragment f = new FinanceTwoFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_calendar_two;
    }

    /**
     * Works on recyclerView and refreshlayout directly, so it relies on ButterKnife having bound
     * them first.
     */
    @Override
    protected void initView(View view) {
        mContext = getActivity();
        adapter = new FinanceTwoAdapter(choiceData);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        recyclerView.setAdapter(adapter);

        refreshlayout.autoRefresh();

        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                CalendarFragemnt parentFragment = (CalendarFragemnt) getParentFragment();
                // Reads the tag of the parent radioGroup child at position dayType; with dayType
                // 0, the first button's tag string becomes the time argument. The cast requires a
                // CalendarFragemnt parent.
                String type = (String) parentFragment.radioGroup.getChildAt(parentFragment.dayType).getTag();
                getData(type);
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Sends the same request as refresh, and the result overwrites the rows instead of
                // adding to them.
                pageIndex++;
                CalendarFragemnt parentFragment = (CalendarFragemnt) getParentFragment();
                String type = (String) parentFragment.radioGroup.getChildAt(parentFragment.dayType).getTag();
                getData(type);
            }
        });


        // Keeps the load-more footer from firing while the list is shorter than the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setLoadMoreView(new MyLoadingMoreView());

        // Requires the adapter created above; the empty view shows whenever choiceData is empty,
        // such as after a filter with no matches.
        setEmptyView();

    }

    private void setEmptyView() {
        TextView textView = new TextView(getActivity());
        textView.setText("当前还没有数据噢~");
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_interaction_empty);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        // Gap in pixels between the drawable on top and the text.
        textView.setCompoundDrawablePadding(30);
        textView.setPadding(0, (int) getResources().getDimension(R.dimen.margin_most), 0, 0);
        textView.setTextColor(getResources().getColor(R.color.text_tab));
        // The dimension is already in pixels, so the size is set in PX units rather than scaled
        // again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_small));
        adapter.setEmptyView(textView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads whenever the page becomes visible in the pager. Because this can happen before
        // initView runs or before a parent exists, any exception is caught and only logged.
        if (isVisibleToUser) {
            try {
                pageIndex = 1;
                CalendarFragemnt parentFragment = (CalendarFragemnt) getParentFragment();
                String type = (String) parentFragment.radioGroup.getChildAt(parentFragment.dayType).getTag();
                getData(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void fetchData(boolean isAvailable) {

    }

    @Override
    protected String getScreenName() {
        return null;
    }


    /**
     * Requests the calendar for the given day tag and swaps the shown rows for the response's
     * eventLst.
     */
    public void getData(String time) {
        // The subscription is disposed on the fragment's DESTROY event, so neither callback runs
        // after that.
        HttpManage.getCalendarList(time)
                .toObservable()
                .compose(FinanceTwoFragment.this.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String strRes) throws Exception {
                        // The view binding's unbind sets refreshlayout to null, so it is checked
                        // before use.
                        if (refreshlayout != null) {
                            refreshlayout.finishRefresh();
                        }
                        boolean isSuccess = new JSONObject(strRes).optBoolean("success");
                        // A false or absent success flag is turned into an exception; RxJava
                        // routes an exception thrown in this consumer to the error consumer below,
                        // skipping the parse.
                        if (!isSuccess) {
                            String errorMsg = new JSONObject(strRes).optString("msg");
                            throw new Exception(errorMsg);
                        }

                        CalenderBean result = JsonUtil.fromJson(strRes, CalenderBean.class);

                        // Clearing both lists makes a reload replace the page; afterwards listData
                        // and choiceData hold the same rows, so no filter is applied.
                        listData.clear();
                        choiceData.clear();

                        List<CalenderBean.Result.EventBean> strip_space = new ArrayList<CalenderBean.Result.EventBean>();
                        for (CalenderBean.Result.EventBean item : result.result.eventLst) {
                            strip_space.add(item);
                        }
                        listData.addAll(strip_space);
                        choiceData.addAll(strip_space);
                        // Every load leaves the footer in its no-more-data state.
                        FinanceTwoFragment.this.adapter.getLoadMoreModule().loadMoreEnd();
                        FinanceTwoFragment.this.adapter.notifyDataSetChanged();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Empties the cached rows so that choiceData returns early until the next
                        // successful load, then stops the spinner; choiceData keeps its rows.
                        listData.clear();
                        FinanceTwoFragment.this.adapter.notifyDataSetChanged();
                        if (refreshlayout != null) {
                            refreshlayout.finishRefresh();
                        }
                    }
                });
    }


    /**
     * Derives the shown rows from listData by country first and then by star band. impotant "2"
     * accepts stars "3", "4" and "5", "1" accepts "0", "1" and "2", and any other value yields no
     * rows. Example: a row with star "1" is kept under "1" and excluded under "2".
     */
    public void choiceData(String country, String impotant) {
        // Before any successful load, the call returns without changing the shown rows.
        if (listData == null || listData.size() == 0) {
            return;
        }
        choiceCountryData.clear();
        // The literal 全部 disables the country test and copies every row; otherwise the row's
        // country must be an exact match.
        if (country.equals("全部")) {
            choiceCountryData.addAll(listData);
        } else {
            for (int i = 0; i < listData.size(); i++) {
                if (country.equals(listData.get(i).country)) {
                    choiceCountryData.add(listData.get(i));
                }
            }
        }
        choiceData.clear();
        for (int i = 0; i < choiceCountryData.size(); i++) {
            if (impotant.equals("2")) {
                // The string comparison drops rows whose star is null or outside "0" to "5" from
                // both bands.
                if ("3".equals(choiceCountryData.get(i).star) || "4".equals(choiceCountryData.get(i).star) || "5".equals(choiceCountryData.get(i).star)) {
                    choiceData.add(choiceCountryData.get(i));
                }
            } else if (impotant.equals("1")) {
                if ("1".equals(choiceCountryData.get(i).star) || "2".equals(choiceCountryData.get(i).star) || "0".equals(choiceCountryData.get(i).star)) {
                    choiceData.add(choiceCountryData.get(i));
                }
            }
        }
        // A single full notification redraws the rebuilt list.
        adapter.notifyDataSetChanged();
    }
}
