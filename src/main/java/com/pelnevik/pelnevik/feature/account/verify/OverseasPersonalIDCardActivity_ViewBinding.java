/*
 * Binds OverseasPersonalIDCardActivity's two selector text views, three input fields and Next
 * button for ButterKnife, and routes taps on Next to its onViewClicked handler. The constructor
 * finds each required view by ID in source and fails if one is missing or has the wrong type.
 * unbind nulls every bound field, detaches the Next listener, and throws if it is called a second
 * time.
 */
package com.pelnevik.pelnevik.feature.account.verify;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;

public class OverseasPersonalIDCardActivity_ViewBinding implements Unbinder {
  private OverseasPersonalIDCardActivity target;

  /**
   * Holds the Next view so unbind can detach its listener after the field on target has been
   * nulled.
   */
  private View view7f090619;

  public OverseasPersonalIDCardActivity_ViewBinding(OverseasPersonalIDCardActivity target) {
    // Searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public OverseasPersonalIDCardActivity_ViewBinding(final OverseasPersonalIDCardActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvSelectAddress = Utils.findRequiredViewAsType(source, R.id.tv_select_address, "field 'tvSelectAddress'", TextView.class);
    target.tvSelectIdType = Utils.findRequiredViewAsType(source, R.id.tv_select_id_type, "field 'tvSelectIdType'", TextView.class);
    // The two name and ID fields are cast to ClearEditText, so the layout must declare that type
    // under these IDs or binding fails.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClearEditText.class);
    target.etIdentity = Utils.findRequiredViewAsType(source, R.id.et_identity, "field 'etIdentity'", ClearEditText.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    // Next is looked up once and serves as both the tvNext field and the click source.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    view7f090619 = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps starts the next screen
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OverseasPersonalIDCardActivity target = this.target;
    // Clearing target first turns any later call into this exception rather than a second cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectAddress = null;
    target.tvSelectIdType = null;
    target.etName = null;
    target.etIdentity = null;
    target.etInput = null;
    target.tvNext = null;

    // Detaching the listener releases the view's reference back to the activity.
    view7f090619.setOnClickListener(null);
    view7f090619 = null;
  }
}
