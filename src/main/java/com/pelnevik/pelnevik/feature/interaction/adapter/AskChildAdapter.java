/*
 * Binds one reply per row of the nested reply list that AskAdapter creates. convert passes each
 * item to setAnalysisData, which writes one formatted line.
 */
package com.pelnevik.pelnevik.feature.interaction.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.http.result.AskChildResult;

import java.util.List;

public class AskChildAdapter extends BaseQuickAdapter<AskChildResult, MyViewHolder> implements LoadMoreModule {

    public AskChildAdapter(List<AskChildResult> data) {
        super(R.layout.recycle_item_ask, data);
    }


    @Override
    protected void convert(MyViewHolder helper, AskChildResult item) {
        setAnalysisData(helper, item);
    }


    /**
     * Null items are skipped. Name and commit type are joined by a space and end in a colon in a
     * fixed colour, followed by the content; the string is parsed as HTML, so markup in any field
     * is interpreted.
     */
    private void setAnalysisData(final MyViewHolder myViewHolder, final AskChildResult result) {
        if (result == null) {
            return;
        }

        // 直接显示问答
        myViewHolder.setText(R.id.item_ask_content,
                Html.fromHtml("<font color='#8593b3'>" + result.getName() + " " + result.getCommitType() +"：</font> " + result.getContent()));
    }


}
