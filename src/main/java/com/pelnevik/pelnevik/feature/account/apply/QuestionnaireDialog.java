package com.pelnevik.pelnevik.feature.account.apply;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.BaseBeanStr;
import com.pelnevik.pelnevik.core.base.BaseDialogFragment;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * 网页调起的问卷：选一项满意度并可填写建议，作为意见反馈提交
 */
public class QuestionnaireDialog extends BaseDialogFragment {

    private RadioGroup rgOptions;
    private EditText etSuggest;

    public static QuestionnaireDialog newInstance() {
        return new QuestionnaireDialog();
    }

    @Override
    protected boolean isBottomDialog() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_questionnaire;
    }

    @Override
    protected void initView(View view) {
        rgOptions = view.findViewById(R.id.rg_options);
        etSuggest = view.findViewById(R.id.et_suggest);
        String[] options = getResources().getStringArray(R.array.questionnaire_options);
        for (String option : options) {
            RadioButton radioButton = new RadioButton(getContext());
            // A distinct id lets submit find the checked button through findViewById.
            radioButton.setId(View.generateViewId());
            radioButton.setText(option);
            rgOptions.addView(radioButton);
        }
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    private void submit() {
        // With nothing checked the id is -1 and the lookup yields null, which is handled below.
        RadioButton checked = rgOptions.findViewById(rgOptions.getCheckedRadioButtonId());
        if (checked == null) {
            ToastUtil.showToast(getString(R.string.questionnaire_choose));
            return;
        }
        // Content is title, "：", option, "；", then the suggestion, untrimmed and possibly empty.
        // For example, option A and no suggestion give "title：A；".
        String content = getString(R.string.questionnaire_title) + "：" + checked.getText()
                + "；" + etSuggest.getText().toString();
        HttpManage.feedBack(content)
                .toObservable()
                .compose(this.<ResultData<BaseBeanStr>>bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.<ResultData<BaseBeanStr>>defaultSchedulers())
                .subscribe(resultData -> {
                    if (resultData.success) {
                        ToastUtil.showToast(getString(R.string.submit_success));
                        // Dismissed only on success. On failure the choice and the text stay so
                        // the user can resubmit.
                        dismiss();
                    } else {
                        ToastUtil.showToast(resultData.message);
                    }
                }, throwable -> ToastUtil.showToast("提交失败，请检查网络"));
    }
}
