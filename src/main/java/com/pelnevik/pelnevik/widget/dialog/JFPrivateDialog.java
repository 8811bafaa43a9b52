/*
 * Builds a centered, non-cancelable dialog showing an HTML-formatted message, an optional title
 * and two buttons. Builder collects the settings, and create() passes them to the constructor,
 * which copies them and builds the whole view in one pass; changing the Builder afterwards does
 * not alter a dialog already created. Each button hands the dialog to the callback when one is set
 * and otherwise dismisses it, so with a callback, closing the dialog is up to the callback.
 */
package com.pelnevik.pelnevik.widget.dialog;

import android.content.Context;
import android.graphics.Point;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.widget.dialog.callback.JFPrivateOnDialogCallback;

public class JFPrivateDialog extends AppCompatDialog {

    private String title;
    private String message;
    private boolean isCanceledOnTouchOutside;
    private JFPrivateOnDialogCallback callback;

    /**
     * Reached through Builder.create(); the fields are copied before initDialog() because
     * initDialog() reads them to fill and size the view.
     */
    protected JFPrivateDialog(final Context context, final Builder builder) {
        super(context, R.style.Dialog_normal);


        title = builder.title;
        message = builder.message;
        isCanceledOnTouchOutside = builder.isCanceledOnTouchOutside;
        callback = builder.callback;
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_private_jf, null);
        ((TextView) view.findViewById(R.id.tv_message)).setText(Html.fromHtml(message));
        // An empty title removes the title view with GONE so it leaves no blank space above the
        // message.
        if (StringUtil.isEmpty(title)){
            view.findViewById(R.id.tv_title).setVisibility(View.GONE);
        }else {
            view.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        }

        view.findViewById(R.id.tv_leftbnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a callback is present the button does not dismiss by itself; the callback
                // receives this dialog and decides.
                if (callback != null) {
                    callback.onLeftButton(JFPrivateDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_rightbnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRightButton( JFPrivateDialog.this);
                } else {
                    dismiss();
                }
            }
        });

        // Order matters: on a platform Dialog, setCanceledOnTouchOutside(true) also turns
        // cancelable back on, so when the builder flag is true the back key cancels too.
        setCancelable(false);
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManager wm = window.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Width is 90% of the shorter display side, so it stays the same across rotation:
        // 1080x2340 portrait gives 972, and 2340x1080 landscape also gives 972.
        if(point.x<point.y){
            layoutParams.width =  (int) (point.x * 0.9f);
        }else {
            layoutParams.width =  (int) (point.y * 0.9f);
        }
        // Height is always 70% of the display height, not the shorter side: 2340 portrait gives
        // 1638, but 1080 landscape gives 756.
        layoutParams.height = (int)( point.y*0.7f);
        window.setAttributes(layoutParams);
    }




    public static final class Builder {
        private Context context;
        private String title;
        private String message;
        private boolean isCanceledOnTouchOutside;
        private JFPrivateOnDialogCallback callback;

        public Builder(final Context context) {
            this.context = context;
        }

        public Builder setTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(final String message) {
            this.message = message;
            return this;
        }

        public Builder setIsCanceledOnTouchOutside(final boolean cancel) {
            this.isCanceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setOnDialogCallback(final JFPrivateOnDialogCallback callback) {
            this.callback = callback;
            return this;
        }

        public JFPrivateDialog create() {
            return new JFPrivateDialog(context, this);
        }
    }
}
