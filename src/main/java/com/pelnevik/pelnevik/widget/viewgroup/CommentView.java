/*
 * Builds a quote panel with two pages that can be swiped. Page one holds the left quote card and
 * page two the right card, each with a symbol name, a bid price, a point change and a percent
 * change. initView() inflates both page views up front, keeps them in a list and gives the pager
 * an adapter that hands out those same instances. Each set...Quotation method takes a
 * QuotationResult and formats the bid with a DecimalFormat chosen by symbol name. It puts "+"
 * before positive changes and switches the change views between up and down styling by comparing
 * the previous close with the bid.
 */
package com.pelnevik.pelnevik.widget.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.feature.home.adapter.mulititem.QuotationResult;
import com.pelnevik.pelnevik.feature.kchart.KchartActivity;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.widget.realtime.SimpleRealTimeTextView;
import com.pelnevik.pelnevik.widget.viewpager.ViewPagerForScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CommentView extends LinearLayout {

	/**
	 * Kept so notifyDataSetChanged can be called on the adapter given to the pager.
	 */
	PagerAdapter            adapter;
	ViewPagerForScrollView  viewpager;

	View                    newOrderView;
	View                    realOrderView;
	TextView				tvRealQuoRateLeft;
	TextView				tvRealQuoRateRight;
	SimpleRealTimeTextView  tvQuoRealTimeLeft;
	SimpleRealTimeTextView  tvQuoRealTimeRight;
	SimpleRealTimeTextView	tvQuoCreAndDecLeft;
	SimpleRealTimeTextView	tvQuoCreAndDecRight;
	SimpleRealTimeTextView	tvQuoRateLeft;
	SimpleRealTimeTextView	tvQuoRateRight;
	LinearLayout 			llSimpleRealTimeTextViewLeft;
	LinearLayout 			llSimpleRealTimeTextViewRight;

	/**
	 * Holds the pages in order: the left card view at index 0 and the right card view at index 1.
	 * The adapter reads its count and its pages from this list.
	 */
	List<View> list = new ArrayList<>();

    SimpleRealTimeTextView tvDemoQuoRealTimeLeft;
    SimpleRealTimeTextView tvDemoQuoRealTimeRight;
    SimpleRealTimeTextView tvDemoQuoCreAndDecLeft;
    SimpleRealTimeTextView tvDemoQuoCreAndDecRight;
    SimpleRealTimeTextView tvDemoQuoRateLeft;
    SimpleRealTimeTextView tvDemoQuoRateRight;
    TextView               tvDemoQuoNameLeft;
    TextView               tvDemoQuoNameRight;
    LinearLayout  		   llDemoSimpleRealTimeTextViewLeft;
    LinearLayout  		   llDemoSimpleRealTimeTextViewRight;

	Context mContext;

	/**
	 * The delegated two-argument constructor already sets mContext and builds the views, so the
	 * assignment below repeats it.
	 */
	public CommentView(Context context) {
		this(context, null);
		mContext = context;
	}

	public CommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {

		// Inflated with attachToRoot true, so the layout is already a child of this view and the
		// returned view is this view.
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_comment, this, true);

		viewpager = (ViewPagerForScrollView) view.findViewById(R.id.viewpager);
		// Both page views are inflated with no parent. They join the pager only when
		// instantiateItem adds them, and layout params on their XML root are not applied.
		realOrderView = LayoutInflater.from(mContext).inflate(R.layout.include_comment, null);
		newOrderView = LayoutInflater.from(mContext).inflate(R.layout.include_comment_two, null);

		/*realOrderView*/
		{
			tvQuoRealTimeLeft = (SimpleRealTimeTextView) realOrderView.findViewById(R.id.tvQuoRealTimeLeft);
			tvQuoCreAndDecLeft = (SimpleRealTimeTextView) realOrderView.findViewById(R.id.tvQuoCreAndDecLeft);
			tvQuoRateLeft = (SimpleRealTimeTextView) realOrderView.findViewById(R.id.tvQuoRateLeft);
			// Despite its name, this field holds the card's name label; setGoldQuotation writes
			// the symbol name into it.
			tvRealQuoRateLeft = (TextView) realOrderView.findViewById(R.id.tvQuoNameLeft);
			llSimpleRealTimeTextViewLeft = (LinearLayout) realOrderView.findViewById(R.id.llSimpleRealTimeTextViewLeft);
		}
		/*newOrderView*/
		{
			tvQuoRealTimeRight = (SimpleRealTimeTextView) newOrderView.findViewById(R.id.tvQuoRealTime);
			tvQuoCreAndDecRight = (SimpleRealTimeTextView) newOrderView.findViewById(R.id.tvQuoCreAndDec);
			tvQuoRateRight = (SimpleRealTimeTextView) newOrderView.findViewById(R.id.tvQuoRate);
			tvRealQuoRateRight = (TextView) newOrderView.findViewById(R.id.tvQuoName);
			llSimpleRealTimeTextViewRight = (LinearLayout) newOrderView.findViewById(R.id.llSimpleRealTimeTextView);
		}



		list.add(realOrderView);
		list.add(newOrderView);

		// The adapter never builds views. It returns the same two views from the list each time.
		viewpager.setAdapter(adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same instance is added every time, which works only because destroyItem
				// removes it from the container before it is needed again.
				container.addView(list.get(position));
				return list.get(position);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the
				// pager destroy and add each page again.
				return POSITION_NONE;
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// A page object is its own view, so the match is by identity.
				return arg0 == arg1;
			}
		});

		adapter.notifyDataSetChanged();

	}

	/**
	 * 左item 黄金（实时变化）
	 */
	public void setGoldQuotation(QuotationResult result){
        tvRealQuoRateLeft.setText(SymbolConst.getCnName(result.getName()));
		// The format is chosen by symbol name, so each instrument shows the bid with its own
		// number of digits.
		DecimalFormat df = TradeUtil.getDecimalFormat(result.getName());

        tvQuoRealTimeLeft.setPriceText(df.format(result.getBid()));
		// Only positive values get a "+". For example, 1.25 becomes "+1.25%", while -0.5 becomes
		// "-0.5%" because the minus comes from the number itself. Zero gets no sign.
		tvQuoRateLeft.setText((result.getPercent() > 0 ? "+" : "") + result.getPercent() + "%");
		tvQuoCreAndDecLeft.setText((result.getPoint() > 0 ? "+" : "") + result.getPoint() + "");
		// 昨收大于bid 跌，否则涨
		if (result.getClose() > result.getBid()){
			tvQuoRateLeft.setDownView();
			tvQuoCreAndDecLeft.setDownView();
		}else {
			tvQuoRateLeft.setUpView();
			tvQuoCreAndDecLeft.setUpView();
		}
	}

	/**
	 * 右item 白银（实时变化）
	 */
	public void setSiliverQuotation(QuotationResult result){
		// Same steps as setGoldQuotation, applied to the card on the second page.
		tvRealQuoRateRight.setText(SymbolConst.getCnName(result.getName()));
		DecimalFormat df = TradeUtil.getDecimalFormat(result.getName());
		tvQuoRealTimeRight.setPriceText(df.format(result.getBid()));
		tvQuoRateRight.setText((result.getPercent() > 0 ? "+" : "") + result.getPercent() + "%");
		tvQuoCreAndDecRight.setText((result.getPoint() > 0 ? "+" : "") + result.getPoint() + "");
		// 昨收大于bid 跌，否则涨
		if (result.getClose() > result.getBid()){
			tvQuoRateRight.setDownView();
			tvQuoCreAndDecRight.setDownView();
		}else {
			tvQuoRateRight.setUpView();
			tvQuoCreAndDecRight.setUpView();
		}
	}

	/**
	 * 右item 美元
	 */
	public void setDollarIndexQuotation(QuotationResult result){
        tvDemoQuoNameRight.setText(SymbolConst.getCnName(result.getName()));
		DecimalFormat df = TradeUtil.getDecimalFormat(result.getName());

		tvDemoQuoRealTimeRight.setPriceText(df.format(result.getBid()));

		tvDemoQuoRateRight.setText((result.getPercent() > 0 ? "+" : "") + result.getPercent() + "%");
		tvDemoQuoCreAndDecRight.setText((result.getPoint() > 0 ? "+" : "") + result.getPoint() + "");
		// 昨收大于bid 跌，否则涨
		if (result.getClose() > result.getBid()){
			tvDemoQuoRateRight.setDownView();
			tvDemoQuoCreAndDecRight.setDownView();
		}else {
			tvDemoQuoRateRight.setUpView();
			tvDemoQuoCreAndDecRight.setUpView();
		}
	}

	/**
	 * 左item 石油
	 */
	public void setOilQuotation(final QuotationResult result){
		tvDemoQuoNameLeft.setText(SymbolConst.getCnName(result.getName()));
		DecimalFormat df = TradeUtil.getDecimalFormat(result.getName());
		tvDemoQuoRealTimeLeft.setPriceText(df.format(result.getBid()));
		tvDemoQuoRateLeft.setText((result.getPercent() > 0 ? "+" : "") + result.getPercent() + "%");
		tvDemoQuoCreAndDecLeft.setText((result.getPoint() > 0 ? "+" : "") + result.getPoint() + "");
		// 昨收大于bid 跌，否则涨
		if (result.getClose() > result.getBid()){
			tvDemoQuoRateLeft.setDownView();
			tvDemoQuoCreAndDecLeft.setDownView();
		}else {
			tvDemoQuoRateLeft.setUpView();
			tvDemoQuoCreAndDecLeft.setUpView();
		}

		// A new listener replaces the old one on each call, so a tap uses the most recent result
		// passed in.
		llDemoSimpleRealTimeTextViewLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that AppUtil.isFastDoubleClick() reports as too quick are ignored, so the
				// chart is not opened twice.
				if (AppUtil.isFastDoubleClick()){
					return;
				}
				// The comparison is exact and case-sensitive. Any name other than exactly "US0il"
				// opens the "DollarIndex" chart.
				if (result.getName().equals("US0il")) {
					KchartActivity.startActivityGotoJfBBi(mContext, "US0il");
				} else {
					KchartActivity.startActivityGotoJfBBi(mContext, "DollarIndex");
				}
			}
		});

	}

	public interface OnButtonClick{

		void onClick(int position);

	}
}
