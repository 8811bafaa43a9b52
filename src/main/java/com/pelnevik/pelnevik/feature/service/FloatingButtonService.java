/*
 * Runs a draggable overlay window that shows the bid price of the symbol stored as the floating
 * symbol in SPManager, refreshing it from socket events. Each start command calls
 * showFloatingWindow. On the first call it fetches the WindowManager, builds and attaches the
 * view, and subscribes to SocketManager's processor on the main thread. Later calls only rebuild
 * the view if removeView detached it. The WindowManager, view and started/removed flags are
 * static, so other code can check isStarted or call removeView without a service reference, and
 * onDestroy resets them so the next start sets everything up again.
 */
package com.pelnevik.pelnevik.feature.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.core.AppHelper;
import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.model.mt4trade.bean.QuoteBean;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SymbolStore;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.OneDisposable;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketEvent;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.TradeUtilNew;
import com.pelnevik.pelnevik.utils.PxDpUtils;
import com.pelnevik.pelnevik.utils.SystemUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;

public class FloatingButtonService extends Service {
    /**
     * Kept after initView so the drag listener can shift x and y and push them back through
     * updateViewLayout.
     */
    private WindowManager.LayoutParams layoutParams;
    public static View fastView;
    public static boolean isStarted;
    /**
     * Set by removeView and cleared by initView; showFloatingWindow reads it to decide whether an
     * existing WindowManager needs a fresh view.
     */
    static boolean isRemove;
    TextView tvSymbol;
    TextView tvPrice;
    public static WindowManager windowManager;
    OneDisposable lifecycle = new OneDisposable();
    /**
     * Created once per WindowManager setup and disposed only in onDestroy.
     */
    private Disposable quoteDisposable;

    @Override
    public void onCreate() {
        super.onCreate();
        isStarted = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showFloatingWindow();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Detaches the overlay only when it currently has a parent, so calling this twice or before
     * the view was added does not make WindowManager throw; isRemove is set whenever a view
     * exists, attached or not.
     */
    public static void removeView() {
        if (null != windowManager) {
            if (null != fastView) {
                if (fastView.getParent() != null) {
                    windowManager.removeView(fastView);
                }

                isRemove = true;
            }
        }
    }

    public void showFloatingWindow() {
        // windowManager doubles as the "already set up" flag, so the quote subscription is
        // attached only once per service instance.
        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            initView();

            quoteDisposable = SocketManager.getProcessor().observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(lifecycle::update)
                    .subscribe(this::onPriceChanged);
        } else {
            // After removeView, a new start rebuilds and re-adds the view but keeps the existing
            // subscription, which still works because updateBidAsk reads the new tvSymbol and
            // tvPrice fields.
            if (FloatingButtonService.isRemove) {
                initView();
            }
        }
    }

    private void initView() {
        isRemove = false;
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is the overlay type apps must use from API 26 on; older
        // releases take TYPE_PHONE.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // NOT_FOCUSABLE leaves key input with the app underneath, and NOT_TOUCH_MODAL lets touches
        // outside this small window pass through to it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // A Chinese name longer than four characters widens the window: a five-character name
        // gives 73 dp, a four-character one 63 dp.
        layoutParams.width = PxDpUtils.dip2px(getApplicationContext(), getSymbolCN().length() > 4 ? 73 : 63);
        layoutParams.height = PxDpUtils.dip2px(getApplicationContext(), 30);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // With LEFT|TOP gravity these are offsets from the top-left corner, so on a 1080x2340
        // screen the window starts at x=1080, y=1170, the right edge at half height.
        layoutParams.x = dm.widthPixels;
        layoutParams.y = dm.heightPixels / 2;

        fastView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_fast_floating, null, false);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fastView.setLayoutParams(rl);

        fastView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // app在后台时，点击跳转首页
                if (SystemUtil.isBackground(getApplicationContext()) && AppHelper.havaMainActivity()) {
                    SystemUtil.isRunningForegroundToApp(getApplicationContext(), MainActivity.class);
                }
            }
        });

        tvSymbol = fastView.findViewById(R.id.tv_symbol);
        tvPrice = fastView.findViewById(R.id.tv_price);

        // Without overlay permission the view is inflated but never added, so no price is drawn
        // and no drag listener is set, while isRemove stays false.
        if (canDrawOverlays(this)) {
            windowManager.addView(fastView, layoutParams);

            updateBidAsk();

            fastView.setOnTouchListener(new FloatingOnTouchListener());
        }
    }

    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //低于6.0，默认拥有悬浮窗权限
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            return Settings.canDrawOverlays(context);
        } else {
            //6.0-8.0
            if (Settings.canDrawOverlays(context)) {
                return true;
            }
            //尝试添加一个空视图来检测是否拥有权限
            try {
                WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (manager == null) return false;

                View view = new View(context);
                WindowManager.LayoutParams params;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    params = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
                } else {
                    params = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
                }
                view.setLayoutParams(params);
                // If the system refuses, addView throws and the catch reports false; on success
                // the probe view is removed at once so nothing stays on screen.
                manager.addView(view, params);
                manager.removeView(view);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Type 0 events refresh only when their names list contains the current floating symbol; type
     * 5 events refresh without checking names.
     */
    public void onPriceChanged(SocketEvent event) {
        // 报价更新
        if (event.type == 0) {
            if (event.names.contains(getSymbol())) {
                updateBidAsk();
            }
        }

        if (event.type == 5) {
            updateBidAsk();
        }
    }

    /**
     * The symbol is re-read on every call, so a newly stored floating symbol shows on the next
     * event; with no cached quote the previous text is kept.
     */
    private void updateBidAsk() {
        String symbol = getSymbol();
        DecimalFormat format = TradeUtilNew.getFormat(symbol);
        QuoteBean.DataBean quote = SymbolStore.get().getQuote(symbol);
        if (quote == null) {
            return;
        }

        tvSymbol.setText(getSymbolCN());
        tvPrice.setText(format.format(quote.Bid));

        // BidTrend 1 uses text_red with icon_xf_hz, -1 uses price_down with icon_xf_ld, and 0 uses
        // white with no icon; any other value leaves the last color and icon in place.
        if (quote.BidTrend == 0) {
            tvPrice.setTextColor(getResources().getColor(R.color.white));
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        } else if (quote.BidTrend == 1) {
            tvPrice.setTextColor(getResources().getColor(R.color.text_red));
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_xf_hz), null);
        } else if (quote.BidTrend == -1) {
            tvPrice.setTextColor(getResources().getColor(R.color.price_down));
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_xf_ld), null);
        }
    }

    private String getSymbol() {
        return SPManager.getFloatingSymbol();
    }

    /**
     * initView also sizes the window from this name, so the width is fixed when the view is built
     * and does not follow later name changes.
     */
    private String getSymbolCN() {
        return SymbolConst.getCnName(SPManager.getFloatingSymbol());
    }

    /**
     * Clearing the static windowManager makes the next onStartCommand take the first-time branch
     * again, including a new quote subscription.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isStarted = false;
        if (quoteDisposable != null) {
            quoteDisposable.dispose();
        }
        removeView();
        fastView = null;
        windowManager = null;
    }

    /**
     * Moves the window by the raw finger delta since the previous event. For example, a down at
     * (100, 200) followed by a move to (130, 190) adds 30 to x and subtracts 10 from y.
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {
        /**
         * Last raw screen position seen; reset on each ACTION_DOWN and advanced on each move so
         * the deltas do not accumulate.
         */
        private int x;
        private int y;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;
                    //更新悬浮球控件位置
                    windowManager.updateViewLayout(v, layoutParams);
                    break;
                default:
                    break;
            }
            // The event is left unconsumed so the click listener on the same view still fires on a
            // tap.
            return false;
        }
    }

}
