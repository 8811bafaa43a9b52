/*
 * Attaches FastFloatingActivity to its layout. The constructor finds the switch row and the list
 * by id, stores them in the activity's fields and sends taps on the row to onViewClicked; unbind
 * clears the fields and the listener. Each lookup is required, so a layout missing either id
 * throws during binding.
 */
package com.pelnevik.pelnevik.feature.account.setting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.rowview.CommonRowView;

public class FastFloatingActivity_ViewBinding implements Unbinder {
  private FastFloatingActivity target;

  private View crvFastFloatingButtonClickView;

  public FastFloatingActivity_ViewBinding(FastFloatingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FastFloatingActivity_ViewBinding(final FastFloatingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.crv_fast_floating_button, "field 'crvFastFloatingButton' and method 'onViewClicked'");
    target.crvFastFloatingButton = Utils.castView(view, R.id.crv_fast_floating_button, "field 'crvFastFloatingButton'", CommonRowView.class);
    crvFastFloatingButtonClickView = view;
    // The debouncing listener drops a second tap arriving straight after the first, so a quick
    // double tap does not toggle the service twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvOptional = Utils.findRequiredViewAsType(source, R.id.rv_optional, "field 'rvOptional'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FastFloatingActivity target = this.target;
    // Unbinding twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.crvFastFloatingButton = null;
    target.rvOptional = null;

    crvFastFloatingButtonClickView.setOnClickListener(null);
    crvFastFloatingButtonClickView = null;
  }
}
