package com.pelnevik.pelnevik.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevik.pelnevik.R;

/**
 * Non-cancelable progress dialog with a spinning image and a message, on the same layout as
 * LoadingDialog.
 */
public class ProcessDialog extends Dialog {
    private TextView tvTips;
    private ImageView imgLoad;

    public ProcessDialog(Context context) {
        super(context, R.style.loading_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.jverification_loading, null);
        // Only the dialog_view layout becomes the content, stretched to match the window in both
        // directions.
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        imgLoad = (ImageView) view.findViewById(R.id.img);
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
        // The back key and outside taps never close it, so the caller must dismiss it.
        setCancelable(false);
        setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 显示进度框
     */
    public void show(String message) {
        tvTips.setText(message);
        // The spin restarts on every show, so a dialog that was hidden and shown again spins
        // again.
        imgLoad.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_load_animation));
        show();
    }
}
