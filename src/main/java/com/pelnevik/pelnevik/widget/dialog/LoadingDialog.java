/*
 * Creates a loading dialog whose image runs a load animation beside a tip text. The dialog cannot
 * be dismissed with the back key, so the caller must show it and later dismiss it. Each call
 * inflates and returns a new Dialog.
 */
package com.pelnevik.pelnevik.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevik.pelnevik.R;

public class LoadingDialog {
    /**
     * The animation starts on the image before the dialog is shown, so it is already running when
     * the dialog appears.
     */
    public static Dialog createLoadingDialog(Context context,String tips) {
        View view = LayoutInflater.from(context).inflate(R.layout.jverification_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);// 加载布局
        //图片
        ImageView imgLoad = (ImageView) view.findViewById(R.id.img);
        //文字
        TextView tvTips = (TextView) view.findViewById(R.id.tv_tips);
        //加载动画
        Animation loadAnimation = AnimationUtils.loadAnimation(context,R.anim.dialog_load_animation);
        //使用imageView进行显示
        imgLoad.startAnimation(loadAnimation);
        //设置文字
        tvTips.setText(tips);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式的Dialog
        // Back key does nothing, so only code can close it.
        loadingDialog.setCancelable(false);//设置是否可以返回
        // The dialog_view container becomes the content, stretched to MATCH_PARENT in both
        // directions.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;
    }
}
