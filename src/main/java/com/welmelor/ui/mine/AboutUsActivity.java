package com.welmelor.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.welmelor.R;
import com.welmelor.base.BaseActivity;
import com.welmelor.utils.UpgradeUtil;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ant_activity_about_us);
    }

    @Override
    protected void initViews() {
        tvTitle.setText("关于我们");
        TextView tvVersion = findViewById(R.id.tv_version);
        // The text is the fixed prefix 版本号V followed by whatever UpgradeUtil.getVersion returns.
        tvVersion.setText("版本号V" + UpgradeUtil.getVersion(this));
    }
}
