/*
 * Shows TradeFragment as a whole screen with no title bar. The fragment is placed in the container
 * immediately with commitNowAllowingStateLoss.
 */
package com.welmelor.ui.expose;

import android.os.Bundle;

import com.welmelor.R;
import com.welmelor.base.BaseActivity;
import com.welmelor.ui.main.TradeFragment;

public class TradeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasTitlebar(false);
        setContentView(R.layout.ant_activity_container);
        fragmentManager.beginTransaction().replace(R.id.container,new TradeFragment()).commitNowAllowingStateLoss();
    }
}
