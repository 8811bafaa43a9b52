/*
 * Shows a KuaiXunFragment inside the layout's container under the "7*24快讯" toolbar title.
 */
package com.pelnevik.pelnevik.feature.interaction;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;

public class KuaiXunActivity extends BaseActivity implements IBackable {

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_god;
  }

  @Override
  protected String getToolbarTitle() {
    return "7*24快讯";
  }

  @Override
  protected void initData() {
  }

  @Override
  protected void initView() {

    KuaiXunFragment fragment = new KuaiXunFragment();
    // commitNow runs the transaction at once, so the fragment is attached before initView returns.
    getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
  }

}
