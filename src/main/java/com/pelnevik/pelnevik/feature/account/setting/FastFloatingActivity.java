/*
 * Lets the user switch a floating quote window on or off and choose which symbol it shows.
 * initData builds the symbol list through refreshQuotationData, which turns stored symbol data and
 * current quotes into rows off the main thread and orders them before handing them to the adapter.
 * Tapping a row saves the chosen symbol with SPManager. The on/off state lives in SPManager's
 * saved flag; onResume, startFloatingButtonService and onActivityResult keep that flag, the
 * overlay permission, the running FloatingButtonService and the switch icon in step.
 */
package com.pelnevik.pelnevik.feature.account.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.account.setting.adapter.FloatingSelectListAdapter;
import com.pelnevik.pelnevik.feature.home.adapter.mulititem.QuotationResult;
import com.pelnevik.pelnevik.feature.service.FloatingButtonService;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.SymbolEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.SymbolManager;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.OneDisposable;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.pelnevik.pelnevik.widget.rowview.CommonRowView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FastFloatingActivity extends BaseActivity implements IBackable {

    @BindView(R.id.crv_fast_floating_button)
    CommonRowView crvFastFloatingButton;

    @BindView(R.id.rv_optional)
    RecyclerView rvOptional;

    private List<String> scribeResults = new ArrayList<>();
    private Context mContext;
    /**
     * Shared with the adapter and with the item click listener, which reads names by position. It
     * is cleared and refilled on every refresh, so positions are only valid for the latest list.
     */
    private List<QuotationResult> listData = new ArrayList<>();
    OneDisposable lifecycle = new OneDisposable();
    private FloatingSelectListAdapter selectListAdapter;
    /**
     * Buckets used only while sorting a refresh. GOLD, SILVER and US0il go first in that order, in
     * mList1 to mList3, and every other symbol keeps its stream order in mList.
     */
    private List<QuotationResult> mList = new ArrayList<QuotationResult>();
    private List<QuotationResult> mList1 = new ArrayList<QuotationResult>();
    private List<QuotationResult> mList2 = new ArrayList<QuotationResult>();
    private List<QuotationResult> mList3 = new ArrayList<QuotationResult>();

    @Override
    protected void initView() {
        mContext = this;
    }

    @Override
    protected void initData() {
        // Picks the symbol names by SymbolConst.isShowTitle. refreshQuotationData makes the same
        // choice again on its own when it filters.
        scribeResults.addAll(SymbolConst.isShowTitle() ? SymbolConst.listDefault() : SymbolConst.listGoods());

        rvOptional.setLayoutManager(new LinearLayoutManager(this));
        selectListAdapter = new FloatingSelectListAdapter(listData);
        rvOptional.setAdapter(selectListAdapter);

        // The adapter must exist before this call, because the result is delivered to
        // selectListAdapter on the main thread.
        refreshQuotationData();

        selectListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Marks the row and saves the choice at once, so the selection survives leaving
                // the screen and is restored by refreshQuotationData.
                selectListAdapter.setIndex(listData.get(position).getName());
                SPManager.putFloatingSymbol(listData.get(position).getName());
                // If the service is running, its current window is removed and it gets a new start
                // command, so it can pick up the symbol just saved. When the service is not
                // running, nothing else happens.
                if (FloatingButtonService.isStarted) {
                    FloatingButtonService.removeView();
                    Intent intent = new Intent(FastFloatingActivity.this, FloatingButtonService.class);
                    startService(intent);
                }
            }
        });
    }

    @Override
    protected String getToolbarTitle() {
        return "行情悬浮窗";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_fast_floating;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The overlay permission can be withdrawn in system settings while this screen is in the
        // background, so on Android 6.0 and later each resume checks it. Without the permission,
        // the switch is shown off, the saved flag is cleared and a running service is stopped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                crvFastFloatingButton.arrow_icon.setImageResource(R.drawable.icon_kaiguan_guan);
                SPManager.putIsOpenFloatingButton(false);
                if (FloatingButtonService.isStarted) {
                    FloatingButtonService.removeView();
                    stopService(new Intent(this, FloatingButtonService.class));
                }
            } else {
                crvFastFloatingButton.arrow_icon.setImageResource(SPManager.getIsOpenFloatingButton() ? R.drawable.icon_kaiguan_kai : R.drawable.icon_kaiguan_guan);
            }
        } else {
            // Before Android 6.0 there is no runtime overlay check here, so the icon simply
            // follows the saved flag.
            crvFastFloatingButton.arrow_icon.setImageResource(SPManager.getIsOpenFloatingButton() ? R.drawable.icon_kaiguan_kai : R.drawable.icon_kaiguan_guan);
        }
    }

    @OnClick(R.id.crv_fast_floating_button)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.crv_fast_floating_button:
                startFloatingButtonService();
                break;
        }
    }

    /**
     * Toggles by the saved flag, not by the icon. When turning on, the service starts at once if
     * drawing over other apps is allowed; otherwise a dialog asks for the permission, and the flag
     * stays off until onActivityResult sees it granted. If the flag is off but the service still
     * reports itself started, the method returns without changing anything, including the icon.
     */
    public void startFloatingButtonService() {
        if (!SPManager.getIsOpenFloatingButton()) {
            if (FloatingButtonService.isStarted) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    new JFBaseDialog.Builder(this)
                            .setTitle("开启浮窗功能")
                            .setMessage("使用浮窗功能，需要您授权悬浮窗权限。")
                            .setRightBtnLabel("立即开启")
                            .setLeftBtnLabel("暂时不要")
                            .setIsCanceledOnTouchOutside(true)
                            .setOnDialogCallback(new OnDialogCallback() {
                                @Override
                                public void onLeftButton(JFBaseDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightButton(JFBaseDialog dialog) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                                    // Request code 17 must match the check in onActivityResult.
                                    startActivityForResult(intent, 17);
                                }
                            })
                            .create()
                            .show();
                } else {
                    SPManager.putIsOpenFloatingButton(true);
                    Intent intent = new Intent(this, FloatingButtonService.class);
                    startService(intent);
                }
            } else {
                SPManager.putIsOpenFloatingButton(true);
                Intent intent = new Intent(this, FloatingButtonService.class);
                startService(intent);
            }
        } else {
            // Turning off stops the service when it is running and always clears the saved flag.
            if (FloatingButtonService.isStarted) {
                FloatingButtonService.removeView();
                stopService(new Intent(this, FloatingButtonService.class));
            }
            SPManager.putIsOpenFloatingButton(false);
        }
        // Redraws the switch from the flag just saved; after the permission dialog it still shows
        // off.
        crvFastFloatingButton.arrow_icon.setImageResource(SPManager.getIsOpenFloatingButton() ? R.drawable.icon_kaiguan_kai : R.drawable.icon_kaiguan_guan);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the overlay request is handled. On grant the service is started and the flag set;
        // on refusal the switch is forced off. Nothing happens below Android 6.0, where this
        // request is never sent.
        if (requestCode == 17) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                    crvFastFloatingButton.arrow_icon.setImageResource(R.drawable.icon_kaiguan_guan);
                    SPManager.putIsOpenFloatingButton(false);
                } else {
                    Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, FloatingButtonService.class);
                    startService(intent);
                    crvFastFloatingButton.arrow_icon.setImageResource(R.drawable.icon_kaiguan_kai);
                    SPManager.putIsOpenFloatingButton(true);
                }
            }
        }
    }


    /**
     * Builds one QuotationResult per listed symbol from SymbolManager's symbol data and
     * QuoteManager's latest quote, working on an io thread. toList collects them so the adapter is
     * updated once on the main thread.
     */
    public void refreshQuotationData() {
        Observable.fromIterable(SymbolManager.getInstance().getCurrentSymbolHelper().getAllSymbolList())
                .filter(new Predicate<SymbolEntity>() {
                    @Override
                    public boolean test(SymbolEntity entity) throws Exception {
                        // Recomputed for every symbol. A symbol is kept only if its name is in the
                        // default or goods list chosen by SymbolConst.isShowTitle.
                        List<String> scribeResult = SymbolConst.isShowTitle() ? SymbolConst.listDefault() : SymbolConst.listGoods();
                        return scribeResult.contains(entity.getName());
                    }
                })
                .map(new Function<SymbolEntity, QuotationResult>() {
                    @Override
                    public QuotationResult apply(SymbolEntity entity) throws Exception {
                        QuoteEntity quote = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(entity.getName());
                        DecimalFormat decimalFormat = TradeUtil.getDecimalFormat(entity.getName());
                        double point;
                        double percent;
                        // A zero close would divide by zero, so both the change and its percent
                        // are reported as 0. Otherwise, for example, close 2000.00 and bid 2010.00
                        // give point 10.00 and percent 0.5.
                        if (entity.getClose() == 0) {
                            point = 0;
                            percent = 0;
                        } else {
                            point = quote.getBid() - entity.getClose();
                            percent = point / entity.getClose() * 100;
                        }
                        QuotationResult bean = new QuotationResult();
                        // The bid is first rounded with the symbol's DecimalFormat and parsed
                        // back. If it lies outside the day's range, the high or low on the shared
                        // SymbolEntity itself is widened; for example, high 2005.00 with bid
                        // 2010.00 becomes 2010.00.
                        if (entity.getHigh() < Double.parseDouble(decimalFormat.format(quote.getBid())))
                            entity.setHigh(Double.parseDouble(decimalFormat.format(quote.getBid())));
                        if (entity.getLow() > Double.parseDouble(decimalFormat.format(quote.getBid())))
                            entity.setLow(Double.parseDouble(decimalFormat.format(quote.getBid())));

                        bean.setTime(quote.getTickTime());
                        bean.setHigh(entity.getHigh());
                        bean.setLow(entity.getLow());
                        bean.setName(quote.getSymbol());
                        // Every price is rounded through a formatter and parsed back to double, so
                        // the rows hold the displayed precision; NumUtil formats the percent.
                        bean.setPercent(Double.parseDouble(NumUtil.format(percent)));
                        bean.setPoint(Double.parseDouble(decimalFormat.format(point)));
                        bean.setBid(Double.parseDouble(decimalFormat.format(quote.getBid())));
                        bean.setAsk(Double.parseDouble(decimalFormat.format(quote.getAsk())));
                        bean.setOpen(entity.getOpen());
                        bean.setClose(entity.getClose());
                        bean.setDefault(false);
                        return bean;
                    }
                }).toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<QuotationResult>>() {
                    @Override
                    public void accept(List<QuotationResult> list) throws Exception {
                        // Sorts by exact, case-sensitive name: GOLD, then SILVER, then US0il, then
                        // all others in stream order.
                        listData.clear();
                        mList1.clear();
                        mList2.clear();
                        mList3.clear();
                        mList.clear();
                        for (QuotationResult result : list) {
                            if ("GOLD".equals(result.getName())) {
                                mList1.add(result);
                            } else if ("SILVER".equals(result.getName())) {
                                mList2.add(result);
                            } else if ("US0il".equals(result.getName())) {
                                mList3.add(result);
                            } else {
                                mList.add(result);
                            }
                        }
                        listData.addAll(mList1);
                        listData.addAll(mList2);
                        listData.addAll(mList3);
                        listData.addAll(mList);
                        selectListAdapter.setList(listData);
                        // Re-applies the saved symbol as the highlighted row after the list is
                        // replaced.
                        selectListAdapter.setIndex(SPManager.getFloatingSymbol());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

}
