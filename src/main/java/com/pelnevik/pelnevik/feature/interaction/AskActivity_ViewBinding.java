/*
 * Butter Knife binder for AskActivity: the constructor looks up the edit text, the two text views
 * and the grid by id and assigns them to the activity's fields, and unbind sets those fields back
 * to null.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class AskActivity_ViewBinding implements Unbinder {
  private AskActivity target;

  public AskActivity_ViewBinding(AskActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public AskActivity_ViewBinding(AskActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has the wrong type, and the quoted
    // field name goes into the message.
    target.editText = Utils.findRequiredViewAsType(source, R.id.fragment_ask_edt, "field 'editText'", EditText.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    target.tvCustomer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tvCustomer'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    AskActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.tvCommit = null;
    target.tvCustomer = null;
    target.gridView = null;
  }
}
