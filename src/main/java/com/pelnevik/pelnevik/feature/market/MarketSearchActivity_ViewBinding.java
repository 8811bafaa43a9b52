/*
 * Binds MarketSearchActivity's five view fields from a root view by resource id, with no click
 * wiring, and clears them again in unbind. Each lookup is required, so a missing id fails at
 * construction.
 */
package com.pelnevik.pelnevik.feature.market;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class MarketSearchActivity_ViewBinding implements Unbinder {

    private MarketSearchActivity target;

    public MarketSearchActivity_ViewBinding(MarketSearchActivity t) {
        // Without an explicit root it uses the window's decor view, so the content layout must
        // already be set when this runs.
        this(t, t.getWindow().getDecorView());
    }

    public MarketSearchActivity_ViewBinding(MarketSearchActivity t, View source) {
        this.target = t;
        t.llHot = Utils.findRequiredViewAsType(source, R.id.ll_hot, "field 'llHot'", LinearLayout.class);
        t.llSearchList = Utils.findRequiredViewAsType(source, R.id.ll_searchList, "field 'llSearchList'", LinearLayout.class);
        t.recyclerview = Utils.findRequiredViewAsType(source, R.id.rv_marketList, "field 'recyclerview'", RecyclerView.class);
        t.rvHotRecommend = Utils.findRequiredViewAsType(source, R.id.rv_hot_recommend, "field 'rvHotRecommend'", RecyclerView.class);
        t.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    }

    @Override
    public void unbind() {
        MarketSearchActivity target = this.target;

        // The first unbind nulls target, so any later call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");

        }

        this.target = null;

        target.llHot = null;

        target.llSearchList = null;

        target.recyclerview = null;

        target.rvHotRecommend = null;

        target.etSearch = null;
    }
}
