/*
 * Connects CalendarFragemnt's annotated fields and click handler to the views of its layout. The
 * constructor looks up each required view by id, stores it in the fragment, and routes clicks on
 * the two icons and the two tab labels to onViewClicked. unbind reverses this by clearing the
 * fragment's fields and the four listeners, and it may be called only once.
 */
package com.pelnevik.pelnevik.feature.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class CalendarFragemnt_ViewBinding implements Unbinder {
  private CalendarFragemnt target;

  private View clenderChiceView;

  private View localChiceView;

  private View messageView;

  private View noticeView;

  public CalendarFragemnt_ViewBinding(final CalendarFragemnt target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing or has another type,
    // so the layout must hold every one of these views.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.rbtnOne = Utils.findRequiredViewAsType(source, R.id.rbtn_one, "field 'rbtnOne'", RadioButton.class);
    target.rbtnTwo = Utils.findRequiredViewAsType(source, R.id.rbtn_two, "field 'rbtnTwo'", RadioButton.class);
    target.rbtnThree = Utils.findRequiredViewAsType(source, R.id.rbtn_three, "field 'rbtnThree'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup_date, "field 'radioGroup'", RadioGroup.class);
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.clender_chice, "field 'clenderChice' and method 'onViewClicked'");
    target.clenderChice = Utils.castView(view, R.id.clender_chice, "field 'clenderChice'", ImageView.class);
    // Each clickable view is kept so unbind can remove its listener; the two tab labels below are
    // kept for the same reason, although no fragment field receives them.
    clenderChiceView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // dispatched, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.local_chice, "field 'localChice' and method 'onViewClicked'");
    target.localChice = Utils.castView(view, R.id.local_chice, "field 'localChice'", ImageView.class);
    localChiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_message, "method 'onViewClicked'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_notice, "method 'onViewClicked'");
    noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CalendarFragemnt target = this.target;
    // The first call clears target, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.rbtnOne = null;
    target.rbtnTwo = null;
    target.rbtnThree = null;
    target.radioGroup = null;
    target.radiogroup = null;
    target.clenderChice = null;
    target.localChice = null;

    // Listeners are removed as well, so clicks cannot reach the fragment after its fields are
    // nulled.
    clenderChiceView.setOnClickListener(null);
    clenderChiceView = null;
    localChiceView.setOnClickListener(null);
    localChiceView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    noticeView.setOnClickListener(null);
    noticeView = null;
  }
}
