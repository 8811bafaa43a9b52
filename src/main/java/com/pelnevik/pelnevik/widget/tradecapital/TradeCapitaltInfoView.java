/*
 * Shows the user's trading capital: profit, account, free margin, used margin, balance, net value
 * and margin ratio. It sits in a panel that can fold open, with shortcuts to deposit, to create an
 * order and to the trading rules. The constructor reads the real/demo flag first. init() then
 * builds a ComputeCapitalHelper for that mode, inflates the layout, wires the clicks and changes
 * the titles for demo mode. Callers call computerMoney() to refresh. It returns at once when the
 * user is not logged in. Otherwise it subscribes to the helper's capital source and writes
 * formatted values on the main thread.
 */
package com.pelnevik.pelnevik.widget.tradecapital;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.feature.order.CreateOrderActivity;
import com.pelnevik.pelnevik.feature.trade.TradeRuleActivity;
import com.pelnevik.pelnevik.model.mt4trade.entity.UserCapitalEntity;
import com.pelnevik.pelnevik.model.mt4trade.util.ComputeCapitalHelper;
import com.pelnevik.pelnevik.utils.GetJFDepositType;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class TradeCapitaltInfoView extends LinearLayout{

    private ImageView img_openmore;
    private TextView tv_profit;
    private TextView tv_account;
    private TextView tv_canuse;
    private TextView tv_netvalue;
    private TextView tv_bondpercent;
    private TextView tv_balance;
    private LinearLayout ll_more_data;
    private LinearLayout btn_deposit;
    private LinearLayout btn_order;
    private TextView tv_ailuse;

    /**
     * Built in init() from isRealMode, so it always matches the mode the view was created in.
     */
    private ComputeCapitalHelper computeCapitalHelper;
    private ImageView iv_trade_demo_tips;
    /**
     * The one-argument constructor never changes this, so views built from code always run in real
     * mode.
     */
    private boolean isRealMode=true;

    public TradeCapitaltInfoView(Context context) {
        super(context);
        init();
    }

    public TradeCapitaltInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before init(), because init() builds the helper and picks the layout text from
        // isRealMode. The default is real mode.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TradeCapitaltInfoView);
        isRealMode = ta.getBoolean(R.styleable.TradeCapitaltInfoView_isRealMode, true);
        ta.recycle();
        init();
    }

    private void init(){
        computeCapitalHelper=new ComputeCapitalHelper(isRealMode);
        // Inflated with attachToRoot false. The root view is passed only so the layout gets layout
        // params, and the view is attached by addView at the end of init().
        View rootView= LayoutInflater.from(getContext()).inflate(R.layout.layout_trade_capitaltinfo, (ViewGroup) getRootView(),false);
        ll_more_data= (LinearLayout) rootView.findViewById(R.id.ll_more_data);
        tv_ailuse= (TextView) rootView.findViewById(R.id.tv_ailuse);
        img_openmore= (ImageView) rootView.findViewById(R.id.img_openmore);
        tv_profit= (TextView) rootView.findViewById(R.id.tv_profit);
        tv_account= (TextView) rootView.findViewById(R.id.tv_account);
        tv_canuse= (TextView) rootView.findViewById(R.id.tv_canuse);
        tv_netvalue= (TextView) rootView.findViewById(R.id.tv_netvalue);
        tv_bondpercent= (TextView) rootView.findViewById(R.id.tv_bondpercent);
        tv_balance= (TextView) rootView.findViewById(R.id.tv_balance);
        btn_deposit= (LinearLayout) rootView.findViewById(R.id.btn_deposit);
        btn_order= (LinearLayout) rootView.findViewById(R.id.btn_order);
        iv_trade_demo_tips= (ImageView) rootView.findViewById(R.id.iv_trade_demo_tips);
        View crv_trade_rule= rootView.findViewById(R.id.crv_trade_rule);
        crv_trade_rule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TradeRuleActivity.startActivity(getContext());
            }
        });
        img_openmore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the extra-data block and rotates the arrow to match. Visible
                // becomes gone and the arrow turns back from 180 to 0; gone becomes visible and
                // the arrow turns from 0 to 180.
                if(ll_more_data.getVisibility()==View.VISIBLE){
                    ll_more_data.setVisibility(View.GONE);
                    hideAnima();
                }else {
                    ll_more_data.setVisibility(View.VISIBLE);
                    showAnima();
                }
            }
        });
        btn_deposit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that SysUtil.isDoubleClick() reports as repeated is dropped, so a quick
                // double tap does not start the action twice.
                if (SysUtil.isDoubleClick()){
                    return;
                }
               GetJFDepositType.getType(getContext());
            }
        });

        btn_order.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SysUtil.isDoubleClick()){
                    return;
                }
                CreateOrderActivity.startActivity(getContext(),"",false);
            }
        });

        // Demo mode swaps both titles for demo wording, hides the deposit button and shows the
        // demo tips icon. Real mode only hides that icon.
        if (!isRealMode){
            ((TextView)rootView.findViewById(R.id.tv_account_title)).setText("账户(体验）");
            ((TextView)rootView.findViewById(R.id.tv_balance_title)).setText("余额（体验金）");
            btn_deposit.setVisibility(GONE);
            iv_trade_demo_tips.setVisibility(View.VISIBLE);
        }else{
            iv_trade_demo_tips.setVisibility(GONE);
        }
        // Added last, after every listener and every mode-specific change is in place.
        addView(rootView);
    }

    /**
     * Both start and end angles are given. A tap during a running rotation therefore jumps the
     * arrow to the start angle before it turns.
     */
    private void showAnima(){
        ObjectAnimator
                .ofFloat(img_openmore, "rotation", 0, 180)
                .start();
    }

    private void hideAnima(){
        ObjectAnimator
                .ofFloat(img_openmore, "rotation", 180, 0)
                .start();
    }


    /**
     * Asks for the latest capital figures and fills the text fields. It can be called again to
     * refresh. Each call makes a new subscription.
     */
    public void computerMoney(){
        // Without a login there is nothing to compute, so the fields keep their current text.
        if(!SPManager.getisLogin()){
            return;
        }
       // init() sets the helper in both constructors, so this check passes once construction has
       // finished.
       if(computeCapitalHelper!=null){
           computeCapitalHelper.computeUserCapitalInfo()
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new Consumer<UserCapitalEntity>() {
                       @Override
                       public void accept(UserCapitalEntity userCapitalEntity) {
                           // The account number is read from SPManager, not from the capital
                           // entity.
                           tv_account.setText(""+SPManager.getLoginAccount());
                           if (userCapitalEntity.getProfit()<0){
                               tv_profit.setTextColor(getResources().getColor(R.color.white));
                           }else {
                               tv_profit.setTextColor(getResources().getColor(R.color.white));
                           }
                           tv_profit.setText(NumUtil.format(userCapitalEntity.getProfit()));

                           tv_canuse.setText(NumUtil.format(userCapitalEntity.getFreemargin()));
                           tv_ailuse.setText(NumUtil.format(userCapitalEntity.getMargin()));

                           tv_balance.setText(NumUtil.format(userCapitalEntity.getBalance()));
                           tv_netvalue.setText(NumUtil.format(userCapitalEntity.getNetvalue()));

                           // A margin ratio of exactly 0 shows "--". Any other value, negative
                           // ones included, goes through NumUtil.formatPercent.
                           if (userCapitalEntity.getMarginPercent() == 0) {
                               tv_bondpercent.setText("--");
                           } else {
                               tv_bondpercent.setText(NumUtil.formatPercent(userCapitalEntity.getMarginPercent()));
                           }
                       }
                   }, new Consumer<Throwable>() {
                       // Errors are consumed here, so a failed computation leaves the fields as
                       // they were. In RxJava 2 a subscription with no error handler would raise
                       // OnErrorNotImplementedException instead.
                       @Override
                       public void accept(Throwable throwable) {

                       }
                   });
       }

    }

}
