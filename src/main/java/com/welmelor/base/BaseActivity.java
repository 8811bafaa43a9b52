package com.welmelor.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.welmelor.R;
import com.welmelor.tools.ActivityUtil;
import com.welmelor.ui.dialog.LoadingDialog;
import com.welmelor.utils.ToastUtil;

/**
 * 钱包页面基类
 * <p>
 * setContentView wraps the layout under the wallet title bar (unless setHasTitlebar(false) was
 * called first) and then runs initViews and loadData, so subclasses only call setContentView in
 * onCreate.
 */
public class BaseActivity extends AppCompatActivity {

    protected FragmentManager fragmentManager;
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected TextView tvRight;
    /**
     * True by default; read only inside setContentView.
     */
    private boolean hasTitlebar = true;
    private LoadingDialog waitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Must be called before setContentView.
     */
    public void setHasTitlebar(boolean hasTitlebar) {
        this.hasTitlebar = hasTitlebar;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (hasTitlebar) {
            // Inflated without a parent because it becomes the window content itself.
            View root = getLayoutInflater().inflate(R.layout.ant_activity_base, null);
            FrameLayout content = root.findViewById(R.id.fl_base_content);
            // attachToRoot true adds the layout into the content frame, so it takes that frame's
            // layout params.
            getLayoutInflater().inflate(layoutResID, content, true);
            super.setContentView(root);
            // Looked up only in the title-bar branch; ivBack, tvTitle and tvRight stay null
            // without a title bar.
            ivBack = root.findViewById(R.id.iv_base_back);
            tvTitle = root.findViewById(R.id.tv_base_title);
            tvRight = root.findViewById(R.id.tv_base_right);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            super.setContentView(layoutResID);
        }
        // Runs in both branches, so every call to setContentView runs initViews and loadData
        // again.
        initViews();
        loadData();
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
    }

    /**
     * 加载数据，在initViews之后调用
     */
    protected void loadData() {
    }

    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    public void showWaitingDialog(String msg) {
        // One dialog per activity, reused with a new message on each call.
        if (waitingDialog == null) {
            waitingDialog = new LoadingDialog(this);
            // The back key can cancel it, but a tap outside cannot.
            waitingDialog.setCancelable(true);
            waitingDialog.setCanceledOnTouchOutside(false);
        }
        waitingDialog.setMessage(msg);
        waitingDialog.show();
    }

    public void hideWaitingDialog() {
        // Does nothing if the dialog was never created or is already gone.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    /**
     * Clicking view opens cls.
     */
    public void start(View view, final Context context, final Class<?> cls) {
        // context and cls are captured when this is called; each click starts a new activity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(context, cls);
            }
        });
    }

    /**
     * 设置状态栏深色文字
     */
    protected void setDarkStatus(boolean dark) {
        // >=6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light-status-bar flag only applies when the window draws the bar background
            // itself and is not translucent.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = getWindow().getDecorView();
            // Other visibility flags are kept; only the light-status-bar bit changes.
            int vis = decorView.getSystemUiVisibility();
            if (dark) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes, so the dialog does not outlive the activity.
        hideWaitingDialog();
        super.onDestroy();
    }
}
