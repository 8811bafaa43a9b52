/*
 * Connects the annotated fields of SecretaryActivity to the views in its layout and routes clicks
 * on four of those views to onViewClicked. The constructor looks up every view under one root view
 * and stores the four clickable ones so their listeners can be removed later. unbind reverses all
 * of this. Construction must happen after the content view is set, and unbind may run only once.
 */
package com.pelnevik.pelnevik.feature.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.NiceImageView;
import com.pelnevik.pelnevik.widget.edittext.EditTextWithScrollView;

public class SecretaryActivity_ViewBinding implements Unbinder {
  /**
   * The target is non-null from construction until unbind, which uses a null here to detect a
   * second call.
   */
  private SecretaryActivity target;

  /**
   * These four views are kept only so that unbind can detach their click listeners.
   */
  private View ivCustomerView;
  private View tvWeichatNumberView;
  private View tvSaveQrCodeView;
  private View tvOnlineServiceView;

  /**
   * The window's decor view is used as the root, so the activity's content must already be set or
   * the lookups fail.
   */
  public SecretaryActivity_ViewBinding(SecretaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws when the id is absent from source and puts the quoted
   * description in its message, so a layout missing any of these ids fails at bind time instead of
   * leaving a null field.
   */
  public SecretaryActivity_ViewBinding(final SecretaryActivity target, View source) {
    this.target = target;

    View view;
    target.llSaveView = Utils.findRequiredViewAsType(source, R.id.ll_save_view, "field 'llSaveView'", LinearLayout.class);
    target.ll_biography_view = Utils.findRequiredViewAsType(source, R.id.ll_biography_view, "field 'll_biography_view'", LinearLayout.class);
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    // A clickable view is first found as a plain View, stored and given a listener, and only then
    // cast to the field's type; castView fails if the view has a different class.
    view = Utils.findRequiredView(source, R.id.iv_customer, "field 'ivCustomer' and method 'onViewClicked'");
    target.ivCustomer = Utils.castView(view, R.id.iv_customer, "field 'ivCustomer'", ImageView.class);
    ivCustomerView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after the one before it, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTypeWeichat = Utils.findRequiredViewAsType(source, R.id.tv_type_weichat, "field 'tvTypeWeichat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_weichat_number, "field 'tvWeichatNumber' and method 'onViewClicked'");
    target.tvWeichatNumber = Utils.castView(view, R.id.tv_weichat_number, "field 'tvWeichatNumber'", TextView.class);
    tvWeichatNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_save_qr_code, "field 'tvSaveQrCode' and method 'onViewClicked'");
    target.tvSaveQrCode = Utils.castView(view, R.id.tv_save_qr_code, "field 'tvSaveQrCode'", TextView.class);
    tvSaveQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'tvGift'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", NiceImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSlogan = Utils.findRequiredViewAsType(source, R.id.tv_slogan, "field 'tvSlogan'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.llHaveData = Utils.findRequiredViewAsType(source, R.id.ll_have_data, "field 'llHaveData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_online_service, "field 'tvOnlineService' and method 'onViewClicked'");
    target.tvOnlineService = Utils.castView(view, R.id.tv_online_service, "field 'tvOnlineService'", TextView.class);
    tvOnlineServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.tvAddView = Utils.findRequiredViewAsType(source, R.id.tv_add_view, "field 'tvAddView'", TextView.class);
    target.etBiography = Utils.findRequiredViewAsType(source, R.id.et_biography, "field 'etBiography'", EditTextWithScrollView.class);
  }

  @Override
  public void unbind() {
    SecretaryActivity target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the activity no longer references its views after unbind.
    target.llSaveView = null;
    target.ll_biography_view = null;
    target.iv_header = null;
    target.ivCustomer = null;
    target.tvTypeWeichat = null;
    target.tvWeichatNumber = null;
    target.ivQrCode = null;
    target.tvSaveQrCode = null;
    target.tvGift = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvSlogan = null;
    target.tvType = null;
    target.llHaveData = null;
    target.tvOnlineService = null;
    target.llNoData = null;
    target.tvAddView = null;
    target.etBiography = null;

    // Each anonymous listener captures the target, so removing the listeners also drops every
    // reference from these views back to the activity.
    ivCustomerView.setOnClickListener(null);
    ivCustomerView = null;
    tvWeichatNumberView.setOnClickListener(null);
    tvWeichatNumberView = null;
    tvSaveQrCodeView.setOnClickListener(null);
    tvSaveQrCodeView = null;
    tvOnlineServiceView.setOnClickListener(null);
    tvOnlineServiceView = null;
  }
}
