/*
 * Binds each calendar event (EventBean) into the item_finance_two row, showing its title,
 * location, time, star rating and country flag. convert passes the work to setAnalysisData, which
 * has no try/catch, so a failure while loading the flag drawable or parsing the star count
 * propagates to the adapter.
 */
package com.pelnevik.pelnevik.feature.home.adapter;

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

import java.util.List;

public class FinanceTwoAdapter extends BaseQuickAdapter<CalenderBean.Result.EventBean, MyViewHolder> implements LoadMoreModule {
    public FinanceTwoAdapter(List<CalenderBean.Result.EventBean> list) {
        super(R.layout.item_finance_two,list);
    }


    @Override
    protected void convert(MyViewHolder myViewHolder, CalenderBean.Result.EventBean result) {
        setAnalysisData(myViewHolder,result);
    }

    private void setAnalysisData(MyViewHolder myViewHolder, CalenderBean.Result.EventBean result) {
        // A null item leaves the row exactly as it was.
        if(result == null){
            return ;
        }
        myViewHolder.setText(R.id.tv_content,result.title);
        // Country "A" with city "B" is shown as "A/B". When the city is null or empty, only "A" is
        // shown.
        myViewHolder.setText(R.id.tv_local,(result.city != null && !"".equals(result.city)) ? result.country + "/"+result.city :result.country );
        myViewHolder.setText(R.id.tv_time,result.time);
        ((RatingBarView)myViewHolder.getView(R.id.ratingBar)).setStar(Integer.parseInt(result.star));
        // The country is mapped to a drawable id through ImageHelper and loaded from the
        // application's Resources.
        myViewHolder.setImageDrawable(R.id.iv_header, JFApp.getInstance().getResources().getDrawable(ImageHelper.getCourtryImage(result.country)));

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_default)
                .error(R.drawable.bg_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}
