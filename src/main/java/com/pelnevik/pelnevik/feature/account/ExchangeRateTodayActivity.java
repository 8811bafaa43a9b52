/*
 * Shows today's exchange rates. When initData runs, it requests the rate data over HTTP and, on
 * success, writes the first entry's US dollar/RMB, US dollar/HK dollar and HK dollar/RMB rates
 * into three text views. It supplies the toolbar title and layout through BaseActivity hooks.
 */
package com.pelnevik.pelnevik.feature.account;

import android.widget.TextView;

import butterknife.BindView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.RateBeanNew;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.net.HttpListener;
import com.pelnevik.pelnevik.net.ResultData;

public class ExchangeRateTodayActivity extends BaseActivity {

    @Override
    protected String getToolbarTitle() {
        return "今日汇率";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_exchange_rate_today;
    }


    /**
     * These fields are filled by ExchangeRateTodayActivity_ViewBinding and must be bound before
     * the HTTP callback writes to them.
     */
    @BindView(R.id.tv_us_rmb)
    TextView tvUsRmb;
    @BindView(R.id.tv_us_hk)
    TextView tvUsHk;
    @BindView(R.id.tv_hk_rmb)
    TextView tvHkRmb;


    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        getRate();
    }

    private void getRate() {
        // Only the success callback is overridden. On any other outcome, the three views keep the
        // text from their layout.
        HttpManage.getRateNew(new HttpListener<RateBeanNew>() {
            @Override
            public void onSuccess(ResultData<RateBeanNew> bean) {
                super.onSuccess(bean);
                // A null or empty Data list leaves the views unchanged. Only index 0 is read, and
                // any later entries are ignored.
                if (bean.bean.Data != null && !bean.bean.Data.isEmpty()) {
                    tvUsRmb.setText(bean.bean.Data.get(0).dollerRmbRate);
                    tvUsHk.setText(bean.bean.Data.get(0).dollerHongkongRate);
                    tvHkRmb.setText(bean.bean.Data.get(0).hongkongRmbRate);
                }
            }
        });
    }

}
