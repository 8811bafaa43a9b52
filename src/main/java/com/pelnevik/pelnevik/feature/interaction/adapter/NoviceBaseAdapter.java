/*
 * Binds course entries as a list of titles. Tapping a title opens the message detail screen with
 * that course's content.
 */
package com.pelnevik.pelnevik.feature.interaction.adapter;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.feature.account.message.MessageDetailActivity;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.http.result.InvestCourseResult;

import java.util.List;

public class NoviceBaseAdapter extends BaseQuickAdapter<InvestCourseResult, MyViewHolder> implements LoadMoreModule {
    /**
     * Heading handed to the detail screen; it is the same for every item of this adapter.
     */
    String title;

    public NoviceBaseAdapter(List<InvestCourseResult> data, String title) {
        super(R.layout.novice_base_new_item, data);
        this.title = title;
    }

    @Override
    protected void convert(MyViewHolder helper, final InvestCourseResult item) {
        setAnalysisData(helper, item);
    }


    /**
     * Null items are skipped. A new click listener is set on each bind and replaces the one a
     * recycled view still holds, so a tap always refers to the course currently shown.
     */
    private void setAnalysisData(MyViewHolder myViewHolder, final InvestCourseResult result) {
        if (result == null) {
            return;
        }
        LinearLayout ll_novice_title = (LinearLayout) myViewHolder.getView(R.id.ll_novice_title);
        TextView tv_novice_title = (TextView) myViewHolder.getView(R.id.tv_novice_title);

        tv_novice_title.setText(result.getTitle());
        ll_novice_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //跳转到消息详情界面
                MessageDetailActivity.startActivity(getContext(), result.getContent(), title, result.getTitle());
            }
        });
    }

    private void rotationExpandIcon(float from, float to, final ImageView iv_novice_title) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
            valueAnimator.setDuration(500);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    iv_novice_title.setRotation(value);
                }
            });
            valueAnimator.start();
        }
    }
}
