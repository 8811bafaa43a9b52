/*
 * Binds one child reply under a question into a single TextView: the replier's name and commit
 * type as a colored HTML prefix, followed by the reply content. QuziAdapter creates one of these
 * for each entry, from that entry's getChild() list.
 */
package com.pelnevik.pelnevik.feature.interaction.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.http.result.QuziChildResult;

import java.util.ArrayList;
import java.util.List;

public class QuziChildAdapter extends BaseQuickAdapter<QuziChildResult, MyViewHolder> implements LoadMoreModule {

    private List<QuziChildResult> quziChildResults;

    public QuziChildAdapter(ArrayList<QuziChildResult> quziChildResults) {
        super(R.layout.recycle_item_quiz, quziChildResults);
        this.quziChildResults = quziChildResults;
    }

    @Override
    protected void convert(MyViewHolder myViewHolder, QuziChildResult quziChildResult) {
        setAnalysisData(myViewHolder, quziChildResult);
    }

    private void setAnalysisData(final MyViewHolder myViewHolder, final QuziChildResult quziChildResult) {

        // Null replies are skipped, leaving the recycled row's old text.
        if (quziChildResult == null) {
            return;
        }

        // Name, a space, the commit type and a full-width colon sit inside the font tag. The
        // content after it is parsed as HTML as well, so markup in a reply is rendered.
        myViewHolder.setText(R.id.item_quiz_content, Html.fromHtml("<font color='#8593b3'>" +
                quziChildResult.getName() + " " + quziChildResult.getCommitType() + "：" + "</font>" +
                " " + quziChildResult.getContent()));

    }
}
