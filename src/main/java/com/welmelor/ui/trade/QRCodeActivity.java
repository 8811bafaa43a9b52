package com.welmelor.ui.trade;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welmelor.R;
import com.welmelor.base.BaseActivity;

/**
 * 收款二维码大图，url 由 intent 传入
 */
public class QRCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ant_activity_qrcode);
    }

    @Override
    protected void initViews() {
        tvTitle.setText("收款二维码");
        ImageView ivQrcode = findViewById(R.id.iv_qrcode);
        // The URL comes from the "url" extra. Glide ties the load to this activity's lifecycle.
        Glide.with(this).load(getIntent().getStringExtra("url")).into(ivQrcode);
    }
}
