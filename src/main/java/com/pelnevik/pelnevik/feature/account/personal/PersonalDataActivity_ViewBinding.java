/*
 * Connects PersonalDataActivity's annotated fields to views in its layout and routes clicks on the
 * three status rows to onViewClicked; unbind undoes all of it. The constructors look up every
 * view, failing if an id is missing or has the wrong type, and keep the clickable views so unbind
 * can clear their listeners. unbind may run only once, and a second call throws.
 */
package com.pelnevik.pelnevik.feature.account.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.rowview.CommonRowView;

public class PersonalDataActivity_ViewBinding implements Unbinder {
  private PersonalDataActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View personDataView;

  private View walletView;

  private View emailView;

  public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
    // With no explicit root, lookups search the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.person_data, "field 'crvPersonData' and method 'onViewClicked'");
    target.crvPersonData = Utils.castView(view, R.id.person_data, "field 'crvPersonData'", CommonRowView.class);
    personDataView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.crv_wallet, "field 'crvWallet' and method 'onViewClicked'");
    target.crvWallet = Utils.castView(view, R.id.crv_wallet, "field 'crvWallet'", CommonRowView.class);
    walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.crv_email, "field 'crvEmail' and method 'onViewClicked'");
    target.crvEmail = Utils.castView(view, R.id.crv_email, "field 'crvEmail'", CommonRowView.class);
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlPersonImg = Utils.findRequiredViewAsType(source, R.id.rl_person_img, "field 'rlPersonImg'", RelativeLayout.class);
    target.llPersonName = Utils.findRequiredViewAsType(source, R.id.ll_person_name, "field 'llPersonName'", LinearLayout.class);
    target.ivImgIcon = Utils.findRequiredViewAsType(source, R.id.iv_img_icon, "field 'ivImgIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalDataActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.crvPersonData = null;
    target.crvWallet = null;
    target.crvEmail = null;
    target.rlPersonImg = null;
    target.llPersonName = null;
    target.ivImgIcon = null;
    target.tvName = null;

    // Clearing the listeners drops their references to the activity held through target.
    personDataView.setOnClickListener(null);
    personDataView = null;
    walletView.setOnClickListener(null);
    walletView = null;
    emailView.setOnClickListener(null);
    emailView = null;
  }
}
