// Generated code from Butter Knife. Do not modify!
package com.pelnevik.pelnevik.feature.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.pelnevik.pelnevik.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds MyFragment's views and sends every click to the single onViewClicked, which must tell
 * sources apart by view id. Every lookup is required: if the layout lacks any of these ids,
 * building the binding throws.
 */
public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * Only views with a click binding are kept here, so that unbind can detach their listeners.
   */
  private View view7f090901;

  private View view7f090902;

  private View view7f090903;

  private View view7f090904;

  private View view7f090908;

  private View view7f09090b;

  private View view7f09090c;

  private View view7f09090d;

  private View view7f09090e;

  private View view7f090828;

  private View view7f090911;

  private View view7f09091e;

  private View view7f090922;

  private View view7f090927;

  private View view7f090928;

  private View view7f090929;

  private View view7f09092a;

  private View view7f09092b;

  private View view7f09092c;

  private View view7f09092d;

  private View view7f09092e;

  private View view7f09092f;

  private View view7f090930;

  private View view7f090931;

  private View view7f090932;

  private View view7f090933;

  private View view7f090934;

  private View view7f0905d7;

  /**
   * Must run on the UI thread after inflation. Source is the root whose descendants are searched.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not of the given type. The string names the field
    // in that error.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    // Lookup and cast are split because this view is both stored in a field and given a listener.
    // The message names both uses so a missing id reports each.
    view = Utils.findRequiredView(source, R.id.ll_my_down_notice, "field 'llDownNotice' and method 'onViewClicked'");
    target.llDownNotice = Utils.castView(view, R.id.ll_my_down_notice, "field 'llDownNotice'", LinearLayout.class);
    view7f090901 = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, and onViewClicked branches on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_integral, "field 'llMyIntegral' and method 'onViewClicked'");
    target.llMyIntegral = Utils.castView(view, R.id.ll_my_integral, "field 'llMyIntegral'", LinearLayout.class);
    view7f090902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_notice, "field 'llNotice' and method 'onViewClicked'");
    target.llNotice = Utils.castView(view, R.id.ll_my_notice, "field 'llNotice'", LinearLayout.class);
    view7f090903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_account, "field 'tvAccount' and method 'onViewClicked'");
    target.tvAccount = Utils.castView(view, R.id.tv_my_account, "field 'tvAccount'", TextView.class);
    view7f090904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only stored, not clickable. Taps on the account row reach the handler through tvAccount and
    // ivAccount.
    target.tvAccountTag = Utils.findRequiredViewAsType(source, R.id.tv_account_tag, "field 'tvAccountTag'", TextView.class);
    target.tvMessageNum = Utils.findRequiredViewAsType(source, R.id.tv_my_message_num, "field 'tvMessageNum'", TextView.class);
    target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
    // Only the image is clickable; its container rlPlay is just stored.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    view7f090908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_my_money, "field 'tvMoney'", TextView.class);
    target.tvGiveMoney = Utils.findRequiredViewAsType(source, R.id.tv_give_money, "field 'tvGiveMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_my_save_money, "field 'tvSaveMoney' and method 'onViewClicked'");
    target.tvSaveMoney = Utils.castView(view, R.id.tv_my_save_money, "field 'tvSaveMoney'", TextView.class);
    view7f09090b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_draw_money, "field 'tvDrawMoney' and method 'onViewClicked'");
    target.tvDrawMoney = Utils.castView(view, R.id.tv_my_draw_money, "field 'tvDrawMoney'", TextView.class);
    view7f09090c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_study, "field 'tvMyStudy' and method 'onViewClicked'");
    target.tvMyStudy = Utils.castView(view, R.id.tv_my_study, "field 'tvMyStudy'", TextView.class);
    view7f09090d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a TextView. The layout element with this id must be a TextView, or the cast throws.
    view = Utils.findRequiredView(source, R.id.tv_my_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.tv_my_setting, "field 'ivSetting'", TextView.class);
    view7f09090e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickName' and method 'onViewClicked'");
    target.tvNickName = Utils.castView(view, R.id.tv_nickname, "field 'tvNickName'", TextView.class);
    view7f090828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMyVipNum = Utils.findRequiredViewAsType(source, R.id.tv_my_vip_num, "field 'tvMyVipNum'", TextView.class);
    target.tvMyVip = Utils.findRequiredViewAsType(source, R.id.tv_my_vip, "field 'tvMyVip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_my_account, "field 'ivAccount' and method 'onViewClicked'");
    target.ivAccount = Utils.castView(view, R.id.iv_my_account, "field 'ivAccount'", ImageView.class);
    view7f090911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivActionTips = Utils.findRequiredViewAsType(source, R.id.iv_action_tips, "field 'ivActionTips'", ImageView.class);
    target.ivLvTips = Utils.findRequiredViewAsType(source, R.id.iv_lv_tips, "field 'ivLvTips'", ImageView.class);
    target.ivIntegralTips = Utils.findRequiredViewAsType(source, R.id.iv_integral_tips, "field 'ivIntegralTips'", ImageView.class);
    target.ivCustomerTips = Utils.findRequiredViewAsType(source, R.id.iv_customer_tips, "field 'ivCustomerTips'", ImageView.class);
    target.ivGiveMoneyTips = Utils.findRequiredViewAsType(source, R.id.iv_give_money_tips, "field 'ivGiveMoneyTips'", ImageView.class);
    target.ivWelcomeFriendTips = Utils.findRequiredViewAsType(source, R.id.iv_welcome_friend_tips, "field 'ivWelcomeFriendTips'", ImageView.class);
    target.ivEmailTips = Utils.findRequiredViewAsType(source, R.id.iv_email_tips, "field 'ivEmailTips'", ImageView.class);
    // Stored as plain View, so any widget type in the layout is accepted.
    target.viewLeft = Utils.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
    target.viewRight = Utils.findRequiredView(source, R.id.view_right, "field 'viewRight'");
    target.rlGuest = Utils.findRequiredViewAsType(source, R.id.rl_guest, "field 'rlGuest'", RelativeLayout.class);
    target.llLogged = Utils.findRequiredViewAsType(source, R.id.ll_logged, "field 'llLogged'", LinearLayout.class);
    target.llMyVip = Utils.findRequiredViewAsType(source, R.id.ll_my_vip, "field 'llMyVip'", LinearLayout.class);
    // This image is stored only. Its clickable area, rl_my_eye, is bound separately below.
    target.ivRye = Utils.findRequiredViewAsType(source, R.id.iv_my_eye, "field 'ivRye'", ImageView.class);
    target.ivRealShow = Utils.findRequiredViewAsType(source, R.id.iv_real_show, "field 'ivRealShow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_upgrade, "field 'tvUpgrade' and method 'onViewClicked'");
    target.tvUpgrade = Utils.castView(view, R.id.tv_upgrade, "field 'tvUpgrade'", TextView.class);
    view7f09091e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_my_notice_title, "field 'tvNoticeTitle'", TextView.class);
    target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_my_notice_content, "field 'tvNoticeContent'", TextView.class);
    target.tvNoticeButton = Utils.findRequiredViewAsType(source, R.id.tv_my_notice_button, "field 'tvNoticeButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_more_money, "field 'tvGetMoreMoney' and method 'onViewClicked'");
    target.tvGetMoreMoney = Utils.castView(view, R.id.tv_get_more_money, "field 'tvGetMoreMoney'", TextView.class);
    view7f090922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlBar = Utils.findRequiredViewAsType(source, R.id.rl_bar, "field 'rlBar'", RelativeLayout.class);
    target.llLoginOrRegister = Utils.findRequiredViewAsType(source, R.id.ll_login_or_register, "field 'llLoginOrRegister'", LinearLayout.class);
    target.tvMyMoneyTips = Utils.findRequiredViewAsType(source, R.id.tv_my_money_tips, "field 'tvMyMoneyTips'", TextView.class);
    target.tvCustomerTopTips = Utils.findRequiredViewAsType(source, R.id.tv_customer_top_tips, "field 'tvCustomerTopTips'", TextView.class);
    // From here on, views get a listener but no field. The fragment never references them
    // directly, so the error message names only the method.
    view = Utils.findRequiredView(source, R.id.ll_give_money, "method 'onViewClicked'");
    view7f090927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_give_money, "method 'onViewClicked'");
    view7f090928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch, "method 'onViewClicked'");
    view7f090929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_action, "method 'onViewClicked'");
    view7f09092a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_vip_grade, "method 'onViewClicked'");
    view7f09092b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kefu, "method 'onViewClicked'");
    view7f09092c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_message, "method 'onViewClicked'");
    view7f09092d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_customer, "method 'onViewClicked'");
    view7f09092e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_lv, "method 'onViewClicked'");
    view7f09092f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_welcome_friend, "method 'onViewClicked'");
    view7f090930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_email, "method 'onViewClicked'");
    view7f090931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_eye, "method 'onViewClicked'");
    view7f090932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_today_rate, "method 'onViewClicked'");
    view7f090933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_money_details, "method 'onViewClicked'");
    view7f090934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    view7f0905d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * May run only once. Subclasses that override it must call this.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind throws instead of running again.
    this.target = null;

    // After this the fragment holds no view references, so using any bound field afterwards gives
    // a NullPointerException.
    target.ll = null;
    target.llDownNotice = null;
    target.llMyIntegral = null;
    target.llNotice = null;
    target.tvAccount = null;
    target.tvAccountTag = null;
    target.tvMessageNum = null;
    target.rlPlay = null;
    target.ivPlay = null;
    target.tvMoney = null;
    target.tvGiveMoney = null;
    target.tvSaveMoney = null;
    target.tvDrawMoney = null;
    target.tvMyStudy = null;
    target.ivSetting = null;
    target.tvNickName = null;
    target.tvMyVipNum = null;
    target.tvMyVip = null;
    target.ivAccount = null;
    target.ivActionTips = null;
    target.ivLvTips = null;
    target.ivIntegralTips = null;
    target.ivCustomerTips = null;
    target.ivGiveMoneyTips = null;
    target.ivWelcomeFriendTips = null;
    target.ivEmailTips = null;
    target.viewLeft = null;
    target.viewRight = null;
    target.rlGuest = null;
    target.llLogged = null;
    target.llMyVip = null;
    target.ivRye = null;
    target.ivRealShow = null;
    target.tvUpgrade = null;
    target.tvNoticeTitle = null;
    target.tvNoticeContent = null;
    target.tvNoticeButton = null;
    target.tvGetMoreMoney = null;
    target.rlBar = null;
    target.llLoginOrRegister = null;
    target.tvMyMoneyTips = null;
    target.tvCustomerTopTips = null;

    // Each anonymous listener captures target. Detaching them keeps the view tree from holding the
    // fragment after unbind.
    view7f090901.setOnClickListener(null);
    view7f090901 = null;
    view7f090902.setOnClickListener(null);
    view7f090902 = null;
    view7f090903.setOnClickListener(null);
    view7f090903 = null;
    view7f090904.setOnClickListener(null);
    view7f090904 = null;
    view7f090908.setOnClickListener(null);
    view7f090908 = null;
    view7f09090b.setOnClickListener(null);
    view7f09090b = null;
    view7f09090c.setOnClickListener(null);
    view7f09090c = null;
    view7f09090d.setOnClickListener(null);
    view7f09090d = null;
    view7f09090e.setOnClickListener(null);
    view7f09090e = null;
    view7f090828.setOnClickListener(null);
    view7f090828 = null;
    view7f090911.setOnClickListener(null);
    view7f090911 = null;
    view7f09091e.setOnClickListener(null);
    view7f09091e = null;
    view7f090922.setOnClickListener(null);
    view7f090922 = null;
    view7f090927.setOnClickListener(null);
    view7f090927 = null;
    view7f090928.setOnClickListener(null);
    view7f090928 = null;
    view7f090929.setOnClickListener(null);
    view7f090929 = null;
    view7f09092a.setOnClickListener(null);
    view7f09092a = null;
    view7f09092b.setOnClickListener(null);
    view7f09092b = null;
    view7f09092c.setOnClickListener(null);
    view7f09092c = null;
    view7f09092d.setOnClickListener(null);
    view7f09092d = null;
    view7f09092e.setOnClickListener(null);
    view7f09092e = null;
    view7f09092f.setOnClickListener(null);
    view7f09092f = null;
    view7f090930.setOnClickListener(null);
    view7f090930 = null;
    view7f090931.setOnClickListener(null);
    view7f090931 = null;
    view7f090932.setOnClickListener(null);
    view7f090932 = null;
    view7f090933.setOnClickListener(null);
    view7f090933 = null;
    view7f090934.setOnClickListener(null);
    view7f090934 = null;
    view7f0905d7.setOnClickListener(null);
    view7f0905d7 = null;
  }
}
