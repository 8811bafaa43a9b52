/*
 * Binds each economic calendar entry (CalendarBean) into the item_finance_one row, showing its
 * title, time, status badge, previous, forecast and published values, country flag and star
 * rating. BaseQuickAdapter calls convert once for every visible row, and convert passes the work
 * to setAnalysisData.
 */
package com.pelnevik.pelnevik.feature.home.adapter;

import android.content.res.Resources;
import android.text.TextUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.CalenderBean;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.widget.RatingBarView;
import com.pelnevik.pelnevik.widget.dialog.ImageHelper;
import com.pelnevik.pelnevik.widget.textview.RoundButton;

import java.util.List;

public class FinanceOneAdapter extends BaseQuickAdapter<CalenderBean.Result.CalendarBean, MyViewHolder> implements LoadMoreModule {
    public FinanceOneAdapter(List<CalenderBean.Result.CalendarBean> list) {
        super(R.layout.item_finance_one,list);
    }


    @Override
    protected void convert(MyViewHolder myViewHolder, CalenderBean.Result.CalendarBean result) {
        setAnalysisData(myViewHolder,result);
    }

    /**
     * A null item returns at once and leaves the row's views untouched.
     */
    private void setAnalysisData(MyViewHolder myViewHolder, final CalenderBean.Result.CalendarBean result) {
        if(result == null){
            return ;
        }
        // Only Resources.NotFoundException is caught here, which covers a country image id that
        // Resources cannot find. Any other exception thrown inside the block still propagates out
        // of convert.
        try {
            myViewHolder.setText(R.id.tv_content,result.title);
            myViewHolder.setText(R.id.tv_time,result.time_show);
            RoundButton btnRedType = (RoundButton) myViewHolder.getView(R.id.type_red);
            RoundButton btnGreenType = (RoundButton) myViewHolder.getView(R.id.type_green);
            // A status equal to 未公布 shows that text and hides both badges. Any other status shows
            // 已公布, and then the branches below choose at most one badge.
            if (result.status_name.equals("未公布")) {
                myViewHolder.setText(R.id.is_send,result.status_name);
                myViewHolder.setVisible(R.id.type_red,false);
                myViewHolder.setVisible(R.id.type_green,false);
            } else {
                myViewHolder.setText(R.id.is_send,"已公布");
                // The order of these checks matters. A status that contains both 利多 and 利空 ends up
                // as a red badge, because 利多 is tested first.
                if (result.status_name.contains("利多")) {
                    myViewHolder.setVisible(R.id.type_green,false);
                    myViewHolder.setVisible(R.id.type_red,true);
                    myViewHolder.setText(R.id.type_red,result.status_name);
                } else if (result.status_name.contains("利空")) {
                    myViewHolder.setVisible(R.id.type_red,false);
                    myViewHolder.setVisible(R.id.type_green,true);
                    myViewHolder.setText(R.id.type_green,result.status_name);
                } else if (TextUtils.isEmpty(result.status_name)) {
                    myViewHolder.setVisible(R.id.type_green,false);
                    myViewHolder.setVisible(R.id.type_red,false);
                }else{
                    myViewHolder.setVisible(R.id.type_green,false);
                    myViewHolder.setVisible(R.id.type_red,true);
                    myViewHolder.setText(R.id.type_red,result.status_name);
                }
            }
            // Each value is joined to its label by string concatenation, so a null field is shown
            // as the text "null" after the label.
            myViewHolder.setText(R.id.tv_first,"前值：" + result.previous);
            myViewHolder.setText(R.id.tv_second,"预测值：" + result.consensus);
            myViewHolder.setText(R.id.tv_thrid,"公布值：" + result.actual);
            // ImageHelper.getCourtryImage turns the country into a drawable id, and the app-wide
            // Resources loads it. If that id cannot be found, the NotFoundException is caught
            // below.
            myViewHolder.setImageDrawable(R.id.iv_header,JFApp.
                    getInstance().getResources().getDrawable(ImageHelper.getCourtryImage(result.country)));

            ((RatingBarView)myViewHolder.getView(R.id.ratingBar)).setStar(Integer.parseInt(result.star));
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.bg_default)
                    .error(R.drawable.bg_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
