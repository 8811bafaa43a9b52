// Generated code from Butter Knife. Do not modify!
package com.pelnevik.pelnevik.feature.account.verify;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * This binds the activity's views into its fields. findRequiredView throws if any listed id is
 * missing from the layout.
 */
public class OverseasPersonalIDCardInfoActivity_ViewBinding implements Unbinder {
  private OverseasPersonalIDCardInfoActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View view7f090734;

  private View view7f090735;

  private View view7f09076a;

  private View view7f0906bb;

  @UiThread
  public OverseasPersonalIDCardInfoActivity_ViewBinding(OverseasPersonalIDCardInfoActivity target) {
    // The activity form uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OverseasPersonalIDCardInfoActivity_ViewBinding(
      final OverseasPersonalIDCardInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_front, "field 'ivFront' and method 'onViewClicked'");
    target.ivFront = Utils.castView(view, R.id.iv_front, "field 'ivFront'", ImageView.class);
    view7f090734 = view;
    // All four clickable views go to the same onViewClicked, which must tell them apart by id. The
    // debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reverse, "field 'ivReverse' and method 'onViewClicked'");
    target.ivReverse = Utils.castView(view, R.id.iv_reverse, "field 'ivReverse'", ImageView.class);
    view7f090735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hold, "field 'ivHold' and method 'onViewClicked'");
    target.ivHold = Utils.castView(view, R.id.iv_hold, "field 'ivHold'", ImageView.class);
    view7f09076a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'tvIdCard'", TextView.class);
    target.tvIdCardType = Utils.findRequiredViewAsType(source, R.id.tv_id_card_type, "field 'tvIdCardType'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view7f0906bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVerifyTips = Utils.findRequiredViewAsType(source, R.id.tv_verify_tips, "field 'tvVerifyTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverseasPersonalIDCardInfoActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners means the activity no longer holds these views, and the
    // views no longer call back into the activity.
    target.ivFront = null;
    target.ivReverse = null;
    target.ivHold = null;
    target.tvIdCard = null;
    target.tvIdCardType = null;
    target.tvName = null;
    target.llNotice = null;
    target.tvNotice = null;
    target.tvSubmit = null;
    target.tvVerifyTips = null;

    view7f090734.setOnClickListener(null);
    view7f090734 = null;
    view7f090735.setOnClickListener(null);
    view7f090735 = null;
    view7f09076a.setOnClickListener(null);
    view7f09076a = null;
    view7f0906bb.setOnClickListener(null);
    view7f0906bb = null;
  }
}
