package com.pelnevik.pelnevik.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.FilePath;
import com.pelnevik.pelnevik.utils.DownloadUtil;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.HashMap;

/**
 * Progress dialog for downloading a teaching material into FilePath.fileMeans, on the same layout
 * as the app update download. When the file is saved the list is refreshed so its row shows the
 * open button, and the file is opened.
 */
public class FileDownloadDialog extends Dialog {
    private Context mContext;
    private ProgressBar progressBar;
    private TextView tx_progress_info;
    private TextView tv_download_status;
    private ImageView ivClose;
    /**
     * Id of the latest download, which the close button cancels.
     */
    private long id;

    public FileDownloadDialog(Context context) {
        super(context, R.style.Dialog_normal);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_download, null);
        setContentView(view);
        progressBar = view.findViewById(R.id.progressbar);
        tx_progress_info = view.findViewById(R.id.tx_progress_info);
        tv_download_status = view.findViewById(R.id.tv_download_status);
        ivClose = view.findViewById(R.id.iv_close);
        // 文件下载不需要安装/客服按钮
        view.findViewById(R.id.btn_download).setVisibility(View.GONE);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        d.getSize(point);
        // The dialog is 70% of the display width, e.g. 756 px on a 1080 px display.
        lp.width = (int) (point.x * 0.7f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        ivClose.setOnClickListener(v -> {
            DownloadUtil.getInstance().cancleDownload(id);
            dismiss();
        });
    }

    /**
     * A forced download hides the close button and cannot be cancelled with back.
     */
    public void isForce(boolean isForce) {
        // false only shows the button; it does not undo an earlier setCancelable(false).
        if (isForce) {
            ivClose.setVisibility(View.GONE);
            setCancelable(false);
        } else {
            ivClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the dialog and downloads fileUrl as fileName.
     */
    public void downloadMeans(String fileUrl, String fileName, RecyclerView.Adapter adapter) {
        // Shown before the download starts so progress has a visible dialog to update.
        show();
        File folder = new File(FilePath.fileMeans);
        // The folder and any missing parents are created.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        id = DownloadUtil.getInstance().download(fileUrl,
                folder.getAbsolutePath(),
                fileName,
                new DownloadUtil.DownloadCallBack() {
                    @Override
                    public void complete(String result) {
                        tv_download_status.setText(mContext.getResources().getString(R.string.download_success));
                        dismiss();
                        // The list refreshes before the file opens so its row already shows the
                        // open button.
                        adapter.notifyDataSetChanged();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("local", "false");
                        // result is handed to the file reader as the local path.
                        QbSdk.openFileReader(mContext, result, params, null);
                    }

                    @Override
                    public void downloadProgress(int progress, String totle, String curr) {
                        tv_download_status.setText(mContext.getResources().getString(R.string.downloading));
                        progressBar.setProgress(progress);
                        // Shown as current/total exactly as the strings arrive.
                        tx_progress_info.setText(curr + "/" + totle);
                    }

                    @Override
                    public void failure() {
                        tv_download_status.setText(mContext.getResources().getString(R.string.download_failure));
                        // After a failure even a forced download can be closed, by the button or
                        // with back.
                        ivClose.setVisibility(View.VISIBLE);
                        setCancelable(true);
                    }
                });
    }
}
