/*
 * First step of real-name verification for residents outside the mainland: the user picks a region
 * and a document type, then enters a name, an ID number and an extra input. initView loads the
 * saved region code from SPManager and shows its label. Two popup pickers then update the region
 * code and the document type. Text watchers set up in initData enable Next only while both the
 * name and the ID number are non-empty. Next forwards the collected values to
 * OverseasPersonalIDCardInfoActivity and closes this screen.
 */
package com.pelnevik.pelnevik.feature.account.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.AddressTypeSpinner;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;
import com.pelnevik.pelnevik.widget.edittext.SimpleTextWatcher;

/**
 * 海外非大陆居民证信息
 */
public class OverseasPersonalIDCardActivity extends BaseActivity implements IBackable {


    @BindView(R.id.tv_select_address)
    TextView tvSelectAddress;
    @BindView(R.id.tv_select_id_type)
    TextView tvSelectIdType;
    @BindView(R.id.et_name)
    ClearEditText etName;
    @BindView(R.id.et_identity)
    ClearEditText etIdentity;
    @BindView(R.id.et_input)
    EditText etInput;

    private Activity mContext;
    @BindView(R.id.tv_next)
    TextView tvNext;


    String credentialsType = "1";//证件类型：1.身份证，2.护照，3.居民永久居住证，4.其他
    String issueCountry = "1";//受理证件机关所在国家地区代码: 2：中国香港，3：中国澳门，4：中国台湾，5：其他地区
    String address = "";
    /**
     * The default label matches the first entry of the type picker and the default credentialsType
     * "1".
     */
    String idType = "身份证";

    public static Intent startActivity(Context context) {
        Intent intent = new Intent(context, OverseasPersonalIDCardActivity.class);
        context.startActivity(intent);
        return intent;
    }

    public static void startActivityForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, OverseasPersonalIDCardActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_overseas_id_card;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initView() {
        mContext = this;
        // Next stays disabled until both text watchers see a non-empty name and ID number.
        tvNext.setEnabled(false);
        // The saved code replaces the default "1". A code outside 2 to 5 leaves the region label
        // as the layout sets it.
        issueCountry= SPManager.getIsSueCountry();
        if("2".equals(issueCountry)){
            tvSelectAddress.setText("中国香港");
        }else if("3".equals(issueCountry)){
            tvSelectAddress.setText("中国澳门");
        }else if("4".equals(issueCountry)){
            tvSelectAddress.setText("中国台湾");
        }else if("5".equals(issueCountry)){
            tvSelectAddress.setText("其他地区");
        }
        tvSelectAddress.setOnClickListener((v) -> {
            // This picker offers only two regions; picking one sets issueCountry to "3" or "5".
            String[] language = {"中国澳门","其他地区"};
            AddressTypeSpinner mSpinner = new AddressTypeSpinner(mContext, language, R.layout.item_spinner_symbol, 1);
            mSpinner.setOnSelectedListener((position) -> {
                mSpinner.dismiss();
                address = language[position];
                tvSelectAddress.setText(address);
                // The code is chosen by comparing label text, so the labels here must match the
                // array entries exactly.
                if("中国澳门".equals(address)){
                    issueCountry = "3";
                }
                else if("其他地区".equals(address)){
                    issueCountry = "5";
                }
            });
            mSpinner.show(v);
            // Passes the label last picked from this picker, which stays empty until the first
            // pick.
            mSpinner.setSelected(address);
        });

        tvSelectIdType.setOnClickListener((v) -> {
            // The four labels map in order to credentialsType "1" to "4".
            String[] language = {"身份证","护照","居民永久居住证","其他"};
            AddressTypeSpinner mSpinner = new AddressTypeSpinner(mContext, language, R.layout.item_spinner_symbol, 1);
            mSpinner.setOnSelectedListener((position) -> {
                mSpinner.dismiss();
                idType = language[position];
                tvSelectIdType.setText(idType);
                if("身份证".equals(idType)){
                    credentialsType = "1";
                }else if("护照".equals(idType)){
                    credentialsType = "2";
                }else if("居民永久居住证".equals(idType)){
                    credentialsType = "3";
                }else if("其他".equals(idType)){
                    credentialsType = "4";
                }
            });
            mSpinner.show(v);
            // Passes the current label so the picker can show the existing choice.
            mSpinner.setSelected(idType);
        });
    }

    @Override
    protected void initData() {
        setCheckStatus();
    }

    private void setCheckStatus() {
        // Each watcher also checks the other field, so clearing either one disables Next. For
        // example, a name of "A" with an empty ID number leaves Next disabled.
        etIdentity.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(etName.getText()) ) {
                    tvNext.setEnabled(true);
                } else {
                    tvNext.setEnabled(false);
                }
            }
        });

        etName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(etIdentity.getText()) ) {
                    tvNext.setEnabled(true);
                } else {
                    tvNext.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected String getToolbarTitle() {
        return "实名认证";
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // Passes the type label (for example the passport label) rather than
                // credentialsType, followed by the trimmed ID number, name and extra input, and
                // then the region code.
                OverseasPersonalIDCardInfoActivity.startActivity(this,idType,etIdentity.getText().toString().trim(),etName.getText().toString().trim(),etInput.getText().toString().trim(),issueCountry);
                // Closing here means Back from the next step skips this screen.
                finish();
                break;
        }
    }
}
