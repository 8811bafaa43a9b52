/*
 * Shows a contact card with an avatar and two greeting lines. Construction inflates the card into
 * this layout and then binds its three views. setData fills those views from the entries of a
 * SecretaryInfoBean.DataBean, choosing the wording by each entry's type.
 */
package com.pelnevik.pelnevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.SecretaryInfoBean;

/**
 * 首页秘书视图
 */

public class HomeSecretaryView extends LinearLayout {

    Context mContext;
    @BindView(R.id.iv_icon)
    NiceImageView ivIcon;
    @BindView(R.id.tv_say_hello)
    TextView tvSayHello;
    @BindView(R.id.tv_function)
    TextView tvFunction;

    public HomeSecretaryView(Context context) {
        this(context, null);
        mContext = context;
    }

    public HomeSecretaryView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        mContext = context;
        // Inflation has to come first, because ButterKnife.bind(this) searches this view's
        // children for the bound ids and throws if they are not there yet.
        initView();
        ButterKnife.bind(this);
    }


    private void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.view_secretary, this, true);
    }

    /**
     * Does nothing when data or its list is null or empty. Every entry overwrites the same avatar
     * and texts, so only the last entry stays visible; e.g. a cc-type entry followed by another
     * type ends with the advisor greeting.
     */
    public void setData(SecretaryInfoBean.DataBean data){


        if (data!=null && data.getList()!=null && data.getList().size()>0){
            for (SecretaryInfoBean.DataBean.DataInfo item:data.getList()){
                // Entries of type "sys_security_type_cc" get the customer-service greeting; every
                // other type, including a null type, falls to the advisor greeting.
                if ("sys_security_type_cc".equals(item.getType())){
                    // Both branches load the avatar the same way: bg_default is shown while
                    // loading and on error, and both the source and the transformed images are
                    // cached on disk.
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.bg_default)
                            .error(R.drawable.bg_default)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(mContext)
                            .load(item.getAvatar())
                            .apply(options)
                            .into(ivIcon);

                    // The entry's name is appended directly after the fixed greeting text.
                    tvSayHello.setText("您好！我是您的专属客服"+item.getName());
                    tvFunction.setText("任何理财疑问都可以找我，让我陪您一起开启盈利之旅吧~");
                }else{
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.bg_default)
                            .error(R.drawable.bg_default)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(mContext)
                            .load(item.getAvatar())
                            .apply(options)
                            .into(ivIcon);

                    tvSayHello.setText("您好！我是您的专属理财顾问"+item.getName());
                    tvFunction.setText("联系我立刻获取  行情提醒  |  额外福利  |  技术指导 更多专属特权等您开启哦！");
                }
            }
        }
    }



    public interface OnButtonClick{
        void onClick(int position);
    }
}
