/*
 * Shows a centered, cancelable dialog with one remote image. Tapping the image opens a web page in
 * WebViewActivity and closes the dialog. Callers go through start(), which sets the image and link
 * before show(); showing the dialog runs onCreate, and onCreate builds the content from those two
 * fields.
 */
package com.pelnevik.pelnevik.feature.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.utils.SysUtil;

public class ShadeDialog extends Dialog {
    private String imageUrl;
    private String url;

    /**
     * Private so that instances come only from start(), which fills imageUrl and url before the
     * dialog is shown.
     */
    private ShadeDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building happens in onCreate rather than in the constructor because it needs the window
        // and the fields that start() assigns after construction.
        initDialog();
    }

    protected void initDialog() {
        setContentView(R.layout.activity_spread);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // Width is the larger of 80% of the display width and SysUtil.dpTopx(350); for example, a
        // 1080-pixel-wide display gives 864, and that value is used unless dpTopx(350) is larger.
        attributes.width = Math.max((int) (point.x * 0.8f), SysUtil.dpTopx(350));
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        ImageView imageView = findViewById(R.id.iv_image);
        final ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(view -> dismiss());
        // The close button is made visible only once loading ends, whether it succeeds or fails;
        // both callbacks return false so that Glide still puts the image or the failure result
        // into the view.
        Glide.with(getContext()).load(imageUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                ivClose.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {
                ivClose.setVisibility(View.VISIBLE);
                return false;
            }
        }).into(imageView);
        imageView.setOnClickListener(view -> {
            // Only an exact empty string skips opening the page; the dialog is dismissed in every
            // case.
            if (!"".equals(url)) {
                WebViewActivity.startActivity(getContext(), url);
            }
            dismiss();
        });
    }

    /**
     * The fields must be assigned before show(), since show() is what leads to onCreate and
     * initDialog reading them.
     */
    public static void start(Context context, String imageUrl, String url) {
        ShadeDialog dialog = new ShadeDialog(context);
        dialog.imageUrl = imageUrl;
        dialog.url = url;
        dialog.show();
    }
}
