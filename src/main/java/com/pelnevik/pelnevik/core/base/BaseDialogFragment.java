/*
 * Base dialog fragment that inflates the subclass layout, binds it with ButterKnife, runs initView
 * and then initData, and styles the dialog window according to isBottomDialog. The bottom style
 * removes the title in onCreateView, and in onStart it docks the window to the bottom at full
 * width. Otherwise the window is centred at content width. Both styles use a transparent window
 * background, and lifecycle steps are logged under TAG.
 */
package com.pelnevik.pelnevik.core.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelnevik.pelnevik.core.base.rx.RxDialogFragment;
import com.pelnevik.pelnevik.utils.L;

public abstract class BaseDialogFragment extends RxDialogFragment {


    private Unbinder unbind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isBottomDialog()) {
            // The title feature has to be requested before the dialog's content is added, which is
            // why it happens here rather than in onStart.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        View inflate = inflater.inflate(getContentLayoutId(), container, false);
        unbind = ButterKnife.bind(this, inflate);
        initView(inflate);
        initData();
        L.e(TAG, "onCreateView");
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied in onStart, after the dialog window exists, and are set
        // again on every start.
        if (isBottomDialog()) {

            Window win = getDialog().getWindow();
            WindowManager.LayoutParams params = win.getAttributes();
            //这是显示在底部（如果不加，则显示在中间）
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(params);
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // shows.
            win.setBackgroundDrawable(new ColorDrawable(0));
        } else {
            Window window = getDialog().getWindow();

            WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
            p.gravity = Gravity.CENTER;
            window.getWindowManager().getDefaultDisplay();
            p.width = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(p);     //设置生效
            window.setBackgroundDrawable(new ColorDrawable(0));

        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here releases the bound fields along with the destroyed view.
        if (unbind != null) {
            unbind.unbind();
        }
        L.e(TAG, "onDestroyView");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.e(TAG, "onActivityCreated");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e(TAG, "onDestroy");

    }


    protected abstract boolean isBottomDialog();

    protected abstract int getContentLayoutId();

    protected abstract void initView(View inflate);

    protected abstract void initData();

    protected abstract String getScreenName();


}
