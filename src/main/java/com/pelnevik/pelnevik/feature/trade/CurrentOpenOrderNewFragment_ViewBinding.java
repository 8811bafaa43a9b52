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
 * Binds target.recyclerView from the inflated view. unbind() nulls it and the target, so a second
 * unbind() fails.
 */
public class CurrentOpenOrderNewFragment_ViewBinding implements Unbinder {
  private CurrentOpenOrderNewFragment target;

  @UiThread
  public CurrentOpenOrderNewFragment_ViewBinding(CurrentOpenOrderNewFragment target, View source) {
    this.target = target;

    // Fails fast if R.id.recyclerview is absent or has another type; the quoted field name is
    // reported in the error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrentOpenOrderNewFragment target = this.target;
    // Clearing twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
