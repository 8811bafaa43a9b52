/*
 * Binds the views of a QueryCapitalFlowFragment from its inflated layout. The constructor finds
 * each view by id and stores it on the fragment. It then sends clicks on the start-time, end-time
 * and query buttons to the fragment's single onClick handler, which must tell them apart by view.
 * The clickable views are also kept here so that unbind can detach their listeners and clear every
 * reference. Unbind works once; a second call throws.
 */
package com.pelnevik.pelnevik.feature.trade.query;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.textview.RoundButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class QueryCapitalFlowFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings were cleared.
   */
  private QueryCapitalFlowFragment target;

  /**
   * Holds the start-time button so unbind can remove its listener; the next field does the same
   * for the end-time button.
   */
  private View view2131297408;

  private View view2131297410;

  private View view2131296437;

  public QueryCapitalFlowFragment_ViewBinding(final QueryCapitalFlowFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.tv_totalIncome = Utils.findRequiredViewAsType(source, R.id.tv_totalIncome, "field 'tv_totalIncome'", TextView.class);
    target.tv_totalPay = Utils.findRequiredViewAsType(source, R.id.tv_totalPay, "field 'tv_totalPay'", TextView.class);
    target.ll_custom = Utils.findRequiredViewAsType(source, R.id.ll_custom, "field 'll_custom'", LinearLayout.class);
    // This button needs both a field and a listener, so the view is fetched once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.btn_startTime, "field 'btnStartTime' and method 'onClick'");
    target.btnStartTime = Utils.castView(view, R.id.btn_startTime, "field 'btnStartTime'", RoundButton.class);
    view2131297408 = view;
    // A debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_endTime, "field 'btnEndTime' and method 'onClick'");
    target.btnEndTime = Utils.castView(view, R.id.btn_endTime, "field 'btnEndTime'", RoundButton.class);
    view2131297410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The query button gets only a listener and no fragment field, so this binding is the only
    // place it is kept.
    view = Utils.findRequiredView(source, R.id.btn_query, "method 'onClick'");
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QueryCapitalFlowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes any later call fail the guard above instead of nulling
    // fields twice.
    this.target = null;

    target.refreshlayout = null;
    target.recyclerView = null;
    target.tv_totalIncome = null;
    target.tv_totalPay = null;
    target.ll_custom = null;
    target.btnStartTime = null;
    target.btnEndTime = null;

    // Removing the listeners drops the anonymous listeners' hold on the fragment, which would
    // otherwise outlive unbind through the views.
    view2131297408.setOnClickListener(null);
    view2131297408 = null;
    view2131297410.setOnClickListener(null);
    view2131297410 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
  }
}
