/*
 * Downloads an APK update into the app's OBB directory and walks the user through it. download()
 * shows the dialog, clears the target file and starts DownloadUtil, whose callbacks update the
 * status text, progress bar and buttons, and on completion launch the package installer. The id
 * returned by DownloadUtil is shared state: the close icon and the cancel and dismiss listener
 * overrides use it to cancel the transfer. isForce() decides whether the user may close the
 * dialog.
 */
package com.pelnevik.pelnevik.feature.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.FilePath;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.DownloadUtil;

import java.io.File;
import java.io.IOException;

public class DownloadDialog extends Dialog {
    private Context mContext;


    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.tx_progress_info)
    TextView tx_progress_info;
    @BindView(R.id.btn_install)
    TextView btn_install;
    @BindView(R.id.btn_service)
    TextView btn_service;
    @BindView(R.id.btn_download)
    LinearLayout btn_download;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_download_status)
    TextView tv_download_status;
    /**
     * Download id from DownloadUtil; it stays 0 until download() runs, and every cancel call
     * passes it.
     */
    private long id;
    /**
     * Path of the finished file, set only by the complete callback and read by gotoInstall.
     */
    private String mFileUrl;
    private String updateUrl;

    public DownloadDialog(Context context) {
        super(context, R.style.Dialog_normal);
        mContext = context;
        initView(mContext);
    }

    public DownloadDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView(mContext);
    }

    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_download, null);
        setContentView(view);
        // Binding must follow setContentView of the same view, so the @BindView fields are filled
        // before ivClose is used below.
        ButterKnife.bind(this,view);
        setCanceledOnTouchOutside(false);
        //设置弹窗大小
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        d.getSize(point);
        // Width is 70% of the display width, e.g. 1080 px gives 756 px; height follows the
        // content.
        lp.width = (int) (point.x * 0.7f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadUtil.getInstance().cancleDownload(id);
                dismiss();
            }
        });
    }

    private boolean isForce;


    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // Besides registering the listener, this cancels the current download and dismisses the
        // dialog at once.
        super.setOnCancelListener(listener);
        DownloadUtil.getInstance().cancleDownload(id);
        dismiss();
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {

        // Cancels the current download and dismisses the dialog before the listener is stored.
        DownloadUtil.getInstance().cancleDownload(id);
        dismiss();
        super.setOnDismissListener(listener);
    }

    /**
     * Forced mode hides the close icon and blocks cancelling; the other branch only shows the icon
     * and leaves cancelability as it was.
     */
    public void isForce(boolean isForce){
        this.isForce = isForce;
        if (isForce){
            ivClose.setVisibility(View.GONE);
            setCancelable(false);
        }else {
            ivClose.setVisibility(View.VISIBLE);
        }
    }
    @OnClick(R.id.btn_service)
    public void gotoService() {
        WebViewActivity.startActivity(getContext(),javaUrl.JF_LIVE800);
    }
    @OnClick(R.id.btn_problem)
    public void gotoWebDownload() {
        // Opens updateUrl in a browser instead; a null URL or no app to handle it ends in the
        // catch, which only prints the stack trace.
        dismiss();
        try {
            Intent action = new Intent(Intent.ACTION_VIEW);
            action.addCategory(Intent.CATEGORY_BROWSABLE);
            action.setData(Uri.parse(updateUrl));
            mContext.startActivity(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @OnClick(R.id.btn_install)
    public void gotoInstall() {
        //安装
        Intent install = new Intent(Intent.ACTION_VIEW);
        // From Android N a file URI cannot be handed to another app, so the APK is shared through
        // a FileProvider content URI with read permission granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces all flags, so NEW_TASK is added afterwards with addFlags.
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // mFileUrl must already hold the finished path; before complete() it is null and new
            // File throws.
            Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName()+".fileProvider", new File(mFileUrl));
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(new File(mFileUrl)), "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(install);
    }

    public void download(String updateUrl) {
        this.updateUrl = updateUrl;
        show();
        //开始下载
        File outFile = new File(getContext().getObbDir(), "apk");
        // A plain file named apk would block mkdirs, so it is removed first.
        if (outFile.exists() && outFile.isFile()) {
            outFile.delete();
        }
        outFile.mkdirs();
        // An older download with the same name is deleted and an empty file created; an
        // IOException here is only logged and the download still starts.
        File file = new File(outFile, FilePath.appName);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // DownloadUtil writes into outFile under FilePath.appName and reports back through these
        // callbacks.
        id = DownloadUtil.getInstance().download(updateUrl,
                outFile.getAbsolutePath(),
                FilePath.appName,
                new DownloadUtil.DownloadCallBack() {
                    @Override
                    public void complete(String result) {
                        tv_download_status.setText(mContext.getResources().getString(R.string.download_success));
                        // result becomes the path gotoInstall opens; install then starts without
                        // waiting for a tap.
                        mFileUrl = result;
                        btn_download.setVisibility(View.VISIBLE);
                        btn_install.setVisibility(View.VISIBLE);
                        btn_service.setVisibility(View.GONE);
                        gotoInstall();
                    }

                    @Override
                    public void downloadProgress(int progress, String totle, String curr) {
                        tv_download_status.setText(mContext.getResources().getString(R.string.downloading));
                        btn_download.setVisibility(View.GONE);
                        progressBar.setProgress(progress);
                        // Shown as current/total, using the strings exactly as DownloadUtil
                        // supplies them.
                        tx_progress_info.setText(curr + "/" + totle);
                    }

                    @Override
                    public void failure() {
                        tv_download_status.setText(mContext.getResources().getString(R.string.download_failure));
                        btn_download.setVisibility(View.VISIBLE);
                        btn_install.setVisibility(View.GONE);
                        btn_service.setVisibility(View.VISIBLE);
                        // After a failure the dialog becomes closable by back press and outside
                        // taps, even in forced mode.
                        setCancelable(true);
                        setCanceledOnTouchOutside(true);
                    }
                });
    }

}
