/*
 * Binds each teaching-material row: its title, a download-requirement text chosen by its range
 * code, and an icon showing whether the current user may download it, judged against
 * SPManager.getIsReal(). It then builds the local file name from the title and the extension in
 * the file URL. If that file exists under FilePath.fileMeans, the icon is hidden and an open
 * button is shown instead. parseName's result is written back into itemsBean.localFileName, so
 * each bound item carries that name afterwards.
 */
package com.pelnevik.pelnevik.feature.interaction.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.TeachingMeansBean;
import com.pelnevik.pelnevik.constant.FilePath;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.utils.sp.SPManager;

import java.io.File;
import java.util.List;

public class TeachingMeansAdapter extends BaseQuickAdapter<TeachingMeansBean.TeachingMeansInfo.ItemsBean, MyViewHolder> implements LoadMoreModule {
    private Context mContext;

    public TeachingMeansAdapter(Context mContext, List<TeachingMeansBean.TeachingMeansInfo.ItemsBean> itemsBeans){
        super(R.layout.item_teaching_means, itemsBeans);
        this.mContext = mContext;
    }

    @Override
    protected void convert(MyViewHolder myViewHolder, TeachingMeansBean.TeachingMeansInfo.ItemsBean itemsBean) {
        TextView tv_means_title = myViewHolder.getView(R.id.tv_means_title);    // item 标题
        TextView tv_means_isActive_content = myViewHolder.getView(R.id.tv_means_isActive_content);  // 下载要求
        ImageView iv_means_isActive_status = myViewHolder.getView(R.id.iv_means_isActive_status);   // 可否下载

        // 标题
        tv_means_title.setText(itemsBean.title);

        // 下载要求
        if (TextUtils.isEmpty(String.valueOf(itemsBean.range))) {
            tv_means_isActive_content.setVisibility(View.GONE);
        } else {
            tv_means_isActive_content.setVisibility(View.VISIBLE);
        }

        // 下载要求与可否下载要求判断
        switch (itemsBean.range){
            case 0:
                tv_means_isActive_content.setText("下载要求：所有用户");
                iv_means_isActive_status.setImageResource(R.drawable.icon_can_download);
                break;
            case 1:
                tv_means_isActive_content.setText("下载要求：真实用户");
                if (SPManager.getIsReal()){
                    iv_means_isActive_status.setImageResource(R.drawable.icon_can_download);
                } else {
                    iv_means_isActive_status.setImageResource(R.drawable.icon_no_download);
                }
                break;
            case 2:
                tv_means_isActive_content.setText("下载要求：模拟用户");
                if (!SPManager.getIsReal()){
                    iv_means_isActive_status.setImageResource(R.drawable.icon_can_download);
                } else {
                    iv_means_isActive_status.setImageResource(R.drawable.icon_no_download);
                }
                break;
            case 3:
                tv_means_isActive_content.setText("下载要求：已激活用户");
                if (SPManager.getIsReal()){
                    iv_means_isActive_status.setImageResource(R.drawable.icon_can_download);
                } else {
                    iv_means_isActive_status.setImageResource(R.drawable.icon_no_download);
                }
                break;
        }

        // 获取下载点击更新的布局
        TextView tv_means_open = myViewHolder.getView(R.id.tv_means_open);      // 打开
        // The derived name is stored on the item itself, so the same name is used wherever this
        // item's local file is looked up.
        itemsBean.localFileName = parseName(itemsBean.title, itemsBean.fileUrl);
        boolean localExit = isLocalExist(itemsBean.localFileName);
        // A downloaded file replaces the permission icon with the open button.
        if(localExit){
            iv_means_isActive_status.setVisibility(View.GONE);
            tv_means_open.setVisibility(View.VISIBLE);
        }else{
            iv_means_isActive_status.setVisibility(View.VISIBLE);
            tv_means_open.setVisibility(View.GONE);
        }
    }

    /**
     * Checks only whether the file exists under FilePath.fileMeans, not its size or whether it is
     * complete.
     */
    private boolean isLocalExist(String name){
        File localFile = getLocalFile(name);
        if(localFile.exists()){
            return true;
        }
        return false;
    }

    private File getLocalFile(String name) {
        return new File(FilePath.fileMeans, name);
    }

    /**
     * Takes everything after the link's last dot as the extension, drops any query after '?', and
     * appends it to the title. Example: title "Notes", link "files/b.pdf?t=1" gives "pdf?t=1",
     * then "pdf", then "Notes.pdf". A link without a dot gives lastIndexOf -1 and substring(0), so
     * the whole link becomes the extension.
     */
    private String parseName(String title, String link){
        String result = null;
        try {

            result = link.substring(link.lastIndexOf(".")+1);
            if(result.contains("?")){
                String[] split = result.split("\\?");
                String lastname = split[0];
                result = title.concat(".").concat(lastname);
            }else {
                result = title.concat(".").concat(result);
            }


        }catch (Throwable e){
            if (TextUtils.isEmpty(result)){
                result = String.valueOf(System.currentTimeMillis());
            }
            throw e;
        }
        // An empty result falls back to the current time in milliseconds as the name.
        if (TextUtils.isEmpty(result)){
            result = String.valueOf(System.currentTimeMillis());
        }
        return result;
    }
}
