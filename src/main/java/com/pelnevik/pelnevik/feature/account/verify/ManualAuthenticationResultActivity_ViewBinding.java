/*
 * Binds ManualAuthenticationResultActivity's view fields and its click handler for ButterKnife.
 * The constructor looks up each required view by ID inside source, stores it in the matching
 * activity field, and routes clicks on tv_submit to onViewClicked. unbind reverses this by nulling
 * the fields and removing the listener, and it may run only once.
 */
package com.pelnevik.pelnevik.feature.account.verify;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class ManualAuthenticationResultActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses null here to detect a second call.
   */
  private ManualAuthenticationResultActivity target;

  /**
   * Keeps the submit view so unbind can remove the listener even after target's fields are nulled.
   */
  private View view7f0906bb;

  public ManualAuthenticationResultActivity_ViewBinding(ManualAuthenticationResultActivity target) {
    // The one-argument form searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ManualAuthenticationResultActivity_ViewBinding(final ManualAuthenticationResultActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the ID is missing or the view has another
    // type; the quoted string names the field in that message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'tvIdCard'", TextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.ivFront = Utils.findRequiredViewAsType(source, R.id.iv_front, "field 'ivFront'", ImageView.class);
    target.ivReverse = Utils.findRequiredViewAsType(source, R.id.iv_reverse, "field 'ivReverse'", ImageView.class);
    target.rlFront = Utils.findRequiredViewAsType(source, R.id.rl_front, "field 'rlFront'", RelativeLayout.class);
    target.rlReverse = Utils.findRequiredViewAsType(source, R.id.rl_reverse, "field 'rlReverse'", RelativeLayout.class);
    // The submit view is found once and used for both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view7f0906bb = view;
    // DebouncingOnClickListener ignores repeat taps that arrive in quick succession, so
    // onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
    target.tvFalseReason = Utils.findRequiredViewAsType(source, R.id.tv_false_reason, "field 'tvFalseReason'", TextView.class);
  }

  @Override
  public void unbind() {
    ManualAuthenticationResultActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPhone = null;
    target.tvIdCard = null;
    target.tvResult = null;
    target.ivFront = null;
    target.ivReverse = null;
    target.rlFront = null;
    target.rlReverse = null;
    target.tvSubmit = null;
    target.llNotice = null;
    target.tvFalseReason = null;

    // Removing the listener drops the reference from the view back to the activity.
    view7f0906bb.setOnClickListener(null);
    view7f0906bb = null;
  }
}
