/*
 * Connects DownloadDialog's views and click methods for ButterKnife. The constructor looks up each
 * view in the source layout, stores it in the dialog's fields and attaches debouncing click
 * listeners that call gotoInstall, gotoService and gotoWebDownload. unbind() reverses that once,
 * clearing the fields and listeners.
 */
package com.pelnevik.pelnevik.feature.account.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class DownloadDialog_ViewBinding implements Unbinder {
  private DownloadDialog target;

  /**
   * Kept only so unbind can detach the listeners set here.
   */
  private View btnInstallView;
  private View btnServiceView;

  private View btnProblemView;

  public DownloadDialog_ViewBinding(DownloadDialog target) {
    // Searches from the dialog window's decor view; DownloadDialog itself binds against its
    // inflated content view instead.
    this(target, target.getWindow().getDecorView());
  }

  public DownloadDialog_ViewBinding(final DownloadDialog target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or has another type, with the quoted text
    // naming the field or method in the message.
    target.tx_progress_info = Utils.findRequiredViewAsType(source, R.id.tx_progress_info, "field 'tx_progress_info'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.btn_download = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btn_download'", LinearLayout.class);
    target.tv_download_status = Utils.findRequiredViewAsType(source, R.id.tv_download_status, "field 'tv_download_status'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_install, "field 'btn_install' and method 'gotoInstall'");
    target.btn_install = Utils.castView(view, R.id.btn_install, "field 'btn_install'", TextView.class);
    btnInstallView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not launch the
    // installer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoInstall();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_service, "field 'btn_service' and method 'gotoService'");
    target.btn_service = Utils.castView(view, R.id.btn_service, "field 'btn_service'", TextView.class);
    btnServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoService();
      }
    });
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    // btn_problem has no field in the dialog; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.btn_problem, "method 'gotoWebDownload'");
    btnProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoWebDownload();
      }
    });
  }

  @Override
  public void unbind() {
    DownloadDialog target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_progress_info = null;
    target.progressBar = null;
    target.btn_download = null;
    target.tv_download_status = null;
    target.btn_install = null;
    target.btn_service = null;
    target.ivClose = null;

    btnInstallView.setOnClickListener(null);
    btnInstallView = null;
    btnServiceView.setOnClickListener(null);
    btnServiceView = null;
    btnProblemView.setOnClickListener(null);
    btnProblemView = null;
  }
}
