/*
 * Adapter around a single PaymentBean.ResultBean. getCount reports one row when an item is set and
 * none otherwise, and getItem returns that same item for any position. getView hands back whatever
 * recycled view it receives. setSelected records an index and redraws. The class also declares a
 * row ViewHolder with jump links and a helper that checks for storage write permission and
 * requests it when it is missing.
 */
package com.welmelor.mvp.model;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.welmelor.R;

public class PayListAdapter extends BaseAdapter {

    private Context context;
    private PaymentBean.ResultBean items;
    private int selected;
    private String picPath;

    public PayListAdapter(Context context) {
        super();
        this.context = context;
    }

    private void setItems(PaymentBean.ResultBean items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelected(int selceted) {
        this.selected = selceted;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }


    @Override
    public int getCount() {
        // At most one row, because the adapter holds one entry rather than a list.
        return items == null ? 0 : 1;
    }

    @Override
    public PaymentBean.ResultBean getItem(int i) {
        // The position is ignored; every index yields the same entry, or null before an item is
        // set.
        return items;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The convertView is returned as given, so on a first layout, when no view is recycled,
        // this returns null.
        return view;
    }

    public class ViewHolder {
        TextView text;
        ImageView ivHeader, ivIsCheck;
        TextView tvTitle, tvJumpAlipay, tvJumpWechat, tvJumpBank;


        ViewHolder(View view) {
            text = (TextView) view.findViewById(R.id.tv_text);
            ivHeader = (ImageView) view.findViewById(R.id.iv_header);
            ivIsCheck = (ImageView) view.findViewById(R.id.iv_is_check);

            tvJumpAlipay = (TextView) view.findViewById(R.id.tv_jump_alipay);
            tvJumpWechat = (TextView) view.findViewById(R.id.tv_jump_wechat);
            tvJumpBank = (TextView) view.findViewById(R.id.tv_jump_bank);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    //申请权限
    private boolean requestPermission() {
        // When the permission is not yet granted, it is requested with request code 100 and the
        // method returns false. The outcome arrives later through the activity's permission result
        // callback, so false means the request is pending, not that it was refused.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The cast requires the adapter to have been built with an Activity context; any other
            // Context type throws ClassCastException here.
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    100);
            return false;
        } else {

            return true;
        }
    }
}
