/*
 * Hosts a two-page pager of finance fragments under a tab group and a strip of three
 * consecutive-day radio buttons. Each change of page, day or filter is forwarded to the fragment
 * that is showing. The shared Calendar cale and the index dayType decide which day is requested:
 * updateWeekDate labels and tags the three buttons from cale, and getData passes a button's tag,
 * or a date picked in the dialog, to the current fragment. The filter dialog sends its currency
 * and importance codes to that fragment the same way.
 */
package com.pelnevik.pelnevik.feature.news;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.utils.DateUtil;
import com.pelnevik.pelnevik.widget.dialog.MessageDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarFragemnt extends BaseViewPagerFragment {
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.rbtn_one)
    RadioButton rbtnOne;
    @BindView(R.id.rbtn_two)
    RadioButton rbtnTwo;
    @BindView(R.id.rbtn_three)
    RadioButton rbtnThree;
    @BindView(R.id.radiogroup_date)
    RadioGroup radioGroup;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.clender_chice)
    ImageView clenderChice;
    @BindView(R.id.local_chice)
    ImageView localChice;
    private int chooseYear;
    private int chooseMonth;
    private int chooseDay;

    private Activity mContext;
    private PagerAdapter pagerAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_calendar;
    }

    /**
     * Maps dayType 0, 1 and 2 to the three day buttons, so updateWeekDate can recheck the same
     * position after relabeling.
     */
    int[] ids = new int[]{R.id.rbtn_one, R.id.rbtn_two, R.id.rbtn_three};
    /**
     * updateWeekDate moves cale forward one day per button, so after each call it sits three days
     * past the first labeled day.
     */
    Calendar cale = Calendar.getInstance();
    /**
     * Position of the checked day button, 0 to 2; it is kept across relabeling, so the same
     * position stays checked.
     */
    int dayType = 0;

    private String mTime;

    @Override
    protected void initView(View view) {
        mContext = getActivity();
        // With two pages and an offscreen limit of 2, both finance fragments stay attached, so
        // instantiateItem can reach either one.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), arrayFragment);
        viewPager.setAdapter(pagerAdapter);
        // Starts on the first tab; swtichFragment casts the tab group's child at that index to
        // RadioButton, so each page index needs a RadioButton there.
        swtichFragment(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int pos) {
                // A swipe syncs the tab and then reloads the new page with the tag of the checked
                // day button.
                swtichFragment(pos);
                getData((String) radioGroup.getChildAt(dayType).getTag());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void fetchData(boolean isRefresh) {

    }

    @Override
    protected void initData() {
        // Labels the day strip from cale, which was created from the current time.
        updateWeekDate(cale);
    }

    @Override
    protected String getScreenName() {
        return null;
    }


    /**
     * Checks the tab at position and moves the pager there; callers pass 0 or 1, one for each
     * page.
     */
    public void swtichFragment(int position) {
        ((RadioButton) radiogroup.getChildAt(position)).setChecked(true);
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }

    }


    @OnClick({R.id.clender_chice, R.id.local_chice,
            R.id.tv_message, R.id.tv_notice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clender_chice:
                showDatePickerDialog();
                break;
            case R.id.local_chice:
                showLocalDialog();
                break;
            case R.id.tv_message:
                // Each tab click reloads the chosen page with the checked day's tag, even when
                // that page was already showing.
                swtichFragment(0);
                getData((String) radioGroup.getChildAt(dayType).getTag());

                break;
            case R.id.tv_notice:
                swtichFragment(1);
                getData((String) radioGroup.getChildAt(dayType).getTag());

                break;
        }
    }

    private void showDatePickerDialog() {
        // The picker opens on the first labeled day: cale sits three days past it after
        // updateWeekDate, hence the minus 3 on the day argument.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                chooseYear = year;
                chooseMonth = month;
                chooseDay = dayOfMonth;
                // The picked date becomes the first day of the strip, and updateWeekDate relabels
                // all three buttons from it.
                cale.set(chooseYear, chooseMonth, chooseDay);//以所选日期为起点刷新日期按钮
                updateWeekDate(cale);
                String shangshi;
                String xiashi;
                // The picker's month is zero-based, so one is added before zero-padding: month 2
                // and day 5 give "03" and "05".
                if (month + 1 < 10) {
                    shangshi = "0" + (month + 1);
                } else {
                    shangshi = "" + (month + 1);
                }
                if (dayOfMonth < 10) {
                    xiashi = "0" + dayOfMonth;
                } else {
                    xiashi = "" + dayOfMonth;
                }
                // Requests the picked day directly in yyyy-MM-dd form, for example year Y, month
                // 2, day 5 becomes "Y-03-05", rather than from a button tag.
                getData(chooseYear + "-" + shangshi + "-" + xiashi);
            }
        }, cale.get(Calendar.YEAR), cale.get(Calendar.MONTH), cale.get(Calendar.DAY_OF_MONTH) - 3);
        datePickerDialog.show();
    }

    private void showLocalDialog() {
        final MessageDialog dialogs = new MessageDialog(getActivity());
        dialogs.controller.setListner(new CancleOnListner() {
            @Override
            public void cancleclick() {
                dialogs.dismiss();
                // Cancelling still reloads the current page with the checked day.
                getData((String) radioGroup.getChildAt(dayType).getTag());

            }
        });
        dialogs.controller.setSureListner(new SureOnListner() {
            @Override
            public void sureclick(String currencyCode, String importanceCode) {
                dialogs.dismiss();
                // instantiateItem returns the fragment the pager has attached, so the filter
                // reaches the fragment that is showing.
                Fragment itemFragemnt = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (itemFragemnt instanceof FinanceOneFragment)
                    ((FinanceOneFragment) itemFragemnt).choiceData(currencyCode, importanceCode);
                if (itemFragemnt instanceof FinanceTwoFragment)
                    ((FinanceTwoFragment) itemFragemnt).choiceData(currencyCode, importanceCode);
            }
        });
        // Preselects the dialog's two lists from localName and importanceName.
        dialogs.controller.adapter.setCurrentCheck(localName);
        dialogs.controller.adapterTwo.setCurrentCheck(importanceName);
        dialogs.show();
    }

    public String localName = "";
    public String importanceName = "";

    private final String[] tabs = {"财经数据", "财经事件"};
    /**
     * getItem hands out these instances, but when the fragment manager restores pages it reuses
     * its own fragments, so callers find the showing page through instantiateItem.
     */
    Fragment[] arrayFragment = {new FinanceOneFragment(), new FinanceTwoFragment()};

    /**
     * Serves the fixed fragment array, with titles taken from tabs; the page count comes from
     * tabs, so the two arrays must have the same length.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        private Fragment[] fragments;

        public PagerAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments[i];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }

        @Override
        public int getCount() {
            return tabs.length;
        }
    }


    //日历 点击切换时间
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps the checked button id to dayType; any other id falls back to 0.
            switch (checkedId) {
                case R.id.rbtn_two:
                    dayType = 1;
                    break;
                case R.id.rbtn_three:
                    dayType = 2;
                    break;
                case R.id.rbtn_one:
                default:
                    dayType = 0;
                    break;
            }
            // Requests data for the newly checked day, using the tag updateWeekDate stored on that
            // button.
            getData((String) radioGroup.getChildAt(dayType).getTag());
        }
    };

    /**
     * Writes three consecutive days, starting at cale, into the buttons' text and tags, advancing
     * cale one day per button; mTime records the first day before the loop moves cale.
     */
    private void updateWeekDate(Calendar cale) {
        mTime = DateUtil.getDateStr(cale);
        for (int i = 0; i <= 2; i++) {//3日
            ((RadioButton) radioGroup.getChildAt(i)).setText(DateUtil.getDateWeekMonthStr(cale));
            radioGroup.getChildAt(i).setTag(DateUtil.getDateWeekMonthTag(cale));
            cale.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The listener is detached while the check is reset, so relabeling does not fire a data
        // request; it is attached again afterward.
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.clearCheck();
        radioGroup.check(ids[dayType]);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }


    /**
     * Sends a day string to whichever of the two finance fragments is on the current page; any
     * other fragment type is ignored.
     */
    private void getData(String time) {
        Fragment itemFragemnt = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        if (itemFragemnt instanceof FinanceOneFragment)
            ((FinanceOneFragment) itemFragemnt).getData(time);
        if (itemFragemnt instanceof FinanceTwoFragment)
            ((FinanceTwoFragment) itemFragemnt).getData(time);
    }

    /**
     * Reparses mTime from yyyyMMdd into yyyy-MM-dd form; a parse failure is printed and leaves
     * currentDateForNet at its initial value.
     */
    private void requestData() {
        String currentDateForNet = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat formatterTime = new SimpleDateFormat("yyyy-MM-dd");
            currentDateForNet = formatterTime.format(formatter.parse(mTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    private void loadUserStatus() {

    }

}
