package com.pelnevik.pelnevik.feature.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;

/**
 * 版本更新提示：显示新版本号和更新说明；立即更新交给DownloadDialog下载安装，强制更新时不能稍后更新
 */
public class UpdateVersionDialog extends Dialog {
    private Context mContext;

    @BindView(R.id.tv_update_info)
    TextView updateInfoText;
    @BindView(R.id.btn_update)
    Button updateBtn;
    @BindView(R.id.tv_app_version)
    TextView versionText;
    @BindView(R.id.tv_nextTime)
    TextView tvNextTime;

    private String updateUrl;

    public UpdateVersionDialog(Context context) {
        super(context, R.style.Dialog_normal);
        mContext = context;
        initView(mContext);
    }

    private void initView(Context context) {
        // The view is inflated and bound here in the constructor, so the setters and isForce work
        // as soon as the dialog is built.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_version, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Touching outside never closes the dialog, even when the update is optional. isForce only
        // controls the back key and the 稍后更新 entry.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 80% of the screen width. For example, a 1080px-wide screen gives 864px.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * When forced, 稍后更新 is hidden and back is disabled, so the update button is the only way to
     * close the dialog.
     */
    public void isForce(boolean isForce) {
        if (isForce) {
            tvNextTime.setVisibility(View.GONE);
            setCancelable(false);
        } else {
            tvNextTime.setVisibility(View.VISIBLE);
            setCancelable(true);
        }
    }

    public void setNewVersion(String versionNo) {
        versionText.setText(versionNo);
    }

    public void setUpdateInfo(String description) {
        updateInfoText.setText(description);
    }

    public void setUpdateUrl(String url) {
        this.updateUrl = url;
    }

    @OnClick(R.id.btn_update)
    public void gotoUpdate() {
        // The URL comes from setUpdateUrl. If that was never called, null is passed to
        // DownloadDialog.
        dismiss();
        new DownloadDialog(mContext).download(updateUrl);
    }

    @OnClick(R.id.tv_nextTime)
    public void nextTimeUpdate() {
        dismiss();
    }
}
