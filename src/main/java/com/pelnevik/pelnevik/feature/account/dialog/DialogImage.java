/*
 * Shows a short-lived image-and-text dialog that closes itself. Builder inflates the toast layout,
 * fills in an optional drawable and text, and returns the dialog. Its show() queues a delayed
 * handler message that calls dismiss(). A manual dismiss() removes that pending message, so a
 * dialog already closed is not dismissed again by the timer.
 */
package com.pelnevik.pelnevik.feature.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelnevik.pelnevik.R;

public class DialogImage extends Dialog {

    /**
     * Private, so instances come only from Builder.createDialog, which supplies the theme.
     */
    private DialogImage(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        super.show();
        // Message 1001 after 1000 ms drives the auto-close; handleMessage ignores the message
        // code, so any message on this handler dismisses.
        handler.sendEmptyMessageDelayed(1001,1000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Drops a still-pending close message, for example when the user taps outside before the
        // second elapses.
        handler.removeMessages(1001);
    }

    public static class Builder {
        public DialogImage dialog;
        public Context context;
        private String toasttext;
        private int img;
        private View contentView;
        public Builder(Context context) {
            this.context = context;
        }
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }
        public Builder setToasttext(String toasttext) {
            this.toasttext = toasttext;
            return this;
        }
        public Builder setToastImg(int img) {
            this.img = img;
            return this;
        }
        /**
         * Builds a new dialog on each call and also keeps it in the public dialog field, so a
         * second call replaces that reference.
         */
        public DialogImage createDialog() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new DialogImage(context, R.style.DialogImageStyle);
             View view = inflater.inflate(R.layout.view_toast_image, null);
            // The no-title request has to come before any content is added, because Android
            // rejects window features requested after that.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            // 0 is img's unset default, so the layout's own picture stays when no resource was
            // given.
            if (img!=0){
                ImageView imageView = view.findViewById(R.id.toastpic);
                imageView.setImageDrawable(ContextCompat.getDrawable(context, img));
            }
            // Null text leaves the layout's default text in place.
            if (toasttext!=null){
                TextView textView = view.findViewById(R.id.toasttext);
                textView.setText(toasttext);
            }
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return dialog;
        }
    }


    // Closes the dialog automatically one second after it is shown
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler uses the looper of the thread that built the dialog, so this
            // dismiss runs on that thread.
            dismiss();
        }
    };



}
