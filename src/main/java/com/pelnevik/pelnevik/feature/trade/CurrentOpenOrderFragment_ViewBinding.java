// Generated code from Butter Knife. Do not modify!
package com.pelnevik.pelnevik.feature.trade;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.pelnevik.pelnevik.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds target.recyclerView from the inflated view; unbind() clears it and can run only once per
 * binding.
 */
public class CurrentOpenOrderFragment_ViewBinding implements Unbinder {
  private CurrentOpenOrderFragment target;

  @UiThread
  public CurrentOpenOrderFragment_ViewBinding(CurrentOpenOrderFragment target, View source) {
    this.target = target;

    // Throws if R.id.recyclerview is missing or is not a RecyclerView; the quoted field name
    // appears in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrentOpenOrderFragment target = this.target;
    // A second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
