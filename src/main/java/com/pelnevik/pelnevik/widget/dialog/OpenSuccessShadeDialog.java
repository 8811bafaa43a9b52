/*
 * Shows a centered, cancelable dialog holding an image loaded from a URL with Glide; the close
 * icon is made visible once the load finishes, whether it succeeds or fails. The constructor sets
 * the content and starts the load right away. The window width is the larger of 80% of the display
 * width and SysUtil.dpTopx(350), and its height wraps the content. ivClose is public so the caller
 * can attach the close action.
 */
package com.pelnevik.pelnevik.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.utils.SysUtil;

/**
 * 开户成功遮罩层
 */
public class OpenSuccessShadeDialog extends Dialog {

    public ImageView ivImage;
    public ImageView ivClose;
    private String imageUrl;


    /**
     * imageUrl is stored before initDialog(), because the Glide load started there reads it.
     */
    public OpenSuccessShadeDialog(@NonNull Context context, String imageUrl) {
        super(context, R.style.dialog);
        this.imageUrl = imageUrl;
        initDialog();
    }
    /**
     * initDialog runs here only if the constructor has not already set the content and started
     * the image load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
        if (ivImage == null) {
            initDialog();
        }
    }

    protected void initDialog() {
        setContentView(R.layout.activity_spread);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManager wm = window.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // The width is the larger of the two values: on a 1080-wide display, 80% gives 864, so if
        // dpTopx(350) returns 1050, the width is 1050.
        layoutParams.width = Math.max((int) (point.x * 0.8f), SysUtil.dpTopx(350));
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // The views are looked up after setContentView, since findViewById searches only the
        // content that has been set.
        ivImage = (ImageView) findViewById(R.id.iv_image);
        ivClose = (ImageView) findViewById(R.id.iv_close);

        // Both listener methods return false, so Glide still does its normal handling: it sets the
        // image on success and applies its failure handling on error.
        Glide.with(getContext()).load(imageUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                ivClose.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                ivClose.setVisibility(View.VISIBLE);
                return false;
            }
        }).into(ivImage);

    }

}
