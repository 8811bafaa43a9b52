/*
 * Shows a centered dialog with fixed message text, exposing its two text buttons, message view and
 * close icon as public fields so the caller can attach click handlers. The constructor inflates
 * the layout, makes the dialog cancelable by the back key and by touching outside, and sizes the
 * window. The window is 75% of the display width, and its height wraps the content.
 */
package com.pelnevik.pelnevik.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelnevik.pelnevik.R;

public class MoneyDialog extends Dialog {

    private Context context;
    /**
     * No listeners are set in this class, so these views do nothing when tapped until the caller
     * wires them.
     */
    public TextView tvTop;
    public TextView tvDown;
    public TextView tvMessage;
    public ImageView ivClose;

    public MoneyDialog(@NonNull Context context) {
        super(context, R.style.Dialog_normal);
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        View view = View.inflate(context, R.layout.dialog_money, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManager wm = window.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Width is 75% of the display width, for example 1080 gives 810.
        layoutParams.width =   (int) (point.x * 0.75f);

        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // Runs inside the constructor, so the public view fields are set by the time new
        // MoneyDialog(...) returns.
        initView(view);
    }

    private void initView(View view) {
        tvTop = view.findViewById(R.id.tv_top_btn);
        tvDown = view.findViewById(R.id.tv_down_btn);
        tvMessage = view.findViewById(R.id.tv_message);
        ivClose = (ImageView)view.findViewById(R.id.iv_close);
        // Overwrites any message text in the layout with this fixed text.
        tvMessage.setText("体验账户每日可领取＄10000体验金用于模拟交易，行情报价和交易规则均与真实交易一致，盈亏则为虚拟金额，多加体验可以提升交易技巧。");

    }

    @Override
    public void show() {
        super.show();
    }

}
