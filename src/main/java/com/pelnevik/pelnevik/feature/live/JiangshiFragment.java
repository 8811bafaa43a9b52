/*
 * Shows one teacher's profile page inside a view pager. initView binds the layout's views, reads
 * the caller's LiveUserBean and a teacher id from the host activity's intent, and requests that
 * teacher's info. When a first content entry arrives, it fills in the avatar, intro, return rate,
 * name, trade count and win rate, and stores the teacher's type code. It then calls
 * getTeacherType, which fetches a type dictionary to turn that code into a label and shows the
 * crown. Both requests are dropped at DESTROY_VIEW, deliver on the main thread and ignore errors.
 */
package com.pelnevik.pelnevik.feature.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.live.LiveUserBean;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.model.http.HttpManage;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

public class JiangshiFragment extends BaseViewPagerFragment {





    ImageView ivHead;
    ImageView ivCrown;
    TextView tvTeacherName;
    TextView tvTeacherType;
    TextView tvFollowNum;
    TextView tvTradeNum;
    TextView tvWinning;
    TextView tvReturn;
    TextView tvContent;

    /**
     * Taken from the activity intent; its token authorizes both the info request here and nothing
     * else.
     */
    LiveUserBean bean;
    /**
     * Type code of the shown teacher, set before getTeacherType is called so the dictionary lookup
     * has a key.
     */
    String teaType;

    @Override
    protected void initData() {

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView(View root) {
        ivHead = root.findViewById(R.id.iv_head);
        ivCrown = root.findViewById(R.id.iv_crown);
        tvTeacherName = root.findViewById(R.id.tv_teacher_name);
        tvTeacherType = root.findViewById(R.id.tv_teacher_type);
        tvFollowNum = root.findViewById(R.id.tv_follow_num);
        tvTradeNum = root.findViewById(R.id.tv_trade_num);
        tvWinning = root.findViewById(R.id.tv_winning);
        tvReturn = root.findViewById(R.id.tv_return);
        tvContent = root.findViewById(R.id.tv_content);

        // The data comes from the host activity's intent, so the fragment needs that activity to
        // have been started with a "bean" extra; a missing "tId" falls back to 0.
        Intent intent = getActivity().getIntent();
        bean = (LiveUserBean) intent.getSerializableExtra("bean");
        int tId = intent.getIntExtra("tId", 0);
        // bean.token here reads the field; inside the subscribe lambda below, the name bean refers
        // to the response instead.
        HttpManage.getTeacherInfo(bean.token, tId)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Only the first content entry is shown; an empty or missing list leaves every
                    // view unchanged.
                    if(bean.content != null && bean.content.size() > 0) {

                        RequestOptions options = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.DATA);
                        // large corner radius renders the avatar as a circle
                        RequestOptions option = RequestOptions.bitmapTransform(new RoundedCorners(3000));
                        Glide.with(getActivity()).load(bean.content.get(0).avatar).apply(option).into(ivHead);


                        tvContent.setText(bean.content.get(0).intro);
                        tvReturn.setText(bean.content.get(0).gainrate+"%");
                        tvTeacherName.setText(bean.content.get(0).whoami);

                        teaType = bean.content.get(0).param.TeaType;

                        // Started only after teaType is assigned, since the dictionary callback
                        // reads that field.
                        getTeacherType();

                        tvTradeNum.setText(bean.content.get(0).tradecnt+"");
                        tvWinning.setText(bean.content.get(0).winrate+"%");
                    }
                }, throwable -> { });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_jiangshi;
    }



    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Requests the teacher type dictionary and maps the stored teaType code to its display label.
     */
    private void getTeacherType() {
        HttpManage.getTeacherType()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        bean -> {
                            if(bean.content != null && bean.content.size() > 0) {
                                HashMap<String, String> teamap = new HashMap<>();

                                // Builds a code-to-label map from the first dictionary entry; if
                                // two details share a value, the later label wins.
                                for(int i=0; i<bean.content.get(0).dictDetails.size(); i++) {
                                    teamap.put(bean.content.get(0).dictDetails.get(i).value,
                                            bean.content.get(0).dictDetails.get(i).label);
                                }
                                // A code that is not in the map gives a null lookup result.
                                tvTeacherType.setText(teamap.get(teaType));

                                // The crown is shown whenever the dictionary returns content,
                                // whether or not the code was found.
                                ivCrown.setVisibility(View.VISIBLE);
                            }
                        },
                        throwable -> { }
                );
    }



}
