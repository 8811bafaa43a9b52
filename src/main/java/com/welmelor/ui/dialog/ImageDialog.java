/*
 * Shows a centered dialog that loads one image from a URL and closes when the image is tapped. The
 * constructor builds the whole view, so callers only need to call show().
 */
package com.welmelor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.welmelor.R;

public class ImageDialog extends Dialog {

    private Context context;
    private ImageView ivImage;
    private String ivUrl;

    public ImageDialog(Context context,String ivUrl) {
        super(context, R.style.antDialog);
        this.context = context;
        this.ivUrl=ivUrl;
        initDialog();
    }

    private void initDialog() {
        View vRoot = View.inflate(context, R.layout.ant_dialog_image, null);
        setContentView(vRoot);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕尺寸
        Point size = new Point();
        d.getSize(size);
        // Width is half the screen width in pixels, so a 1080-pixel-wide display gives a 540-pixel
        // dialog; the int cast drops any fraction.
        lp.width = (int) (size.x * 0.5f); // 根据屏幕宽度设置弹窗宽度，这里宽度设置为屏幕的0.5

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度设置为内容适应
        window.setAttributes(lp);

        // Runs after setContentView, because initView looks the image view up in the dialog's
        // content.
        initView(vRoot);


    }

    private void initView(View vRoot) {
        ivImage=findViewById(R.id.iv_image);
        // Glide is bound to the context passed to the constructor, and the image fades in once it
        // has loaded.
        Glide.with(context)
                .load(ivUrl)
                .transition(DrawableTransitionOptions.withCrossFade()) //过渡动画
                .into(ivImage);
        // Tapping the image itself dismisses the dialog, as well as touching outside it.
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageDialog.this.dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
