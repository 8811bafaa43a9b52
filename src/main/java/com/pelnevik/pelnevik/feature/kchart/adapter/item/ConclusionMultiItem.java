/*
 * Wraps a ConclusionResult as one list row whose view type is fixed, so a multi-type adapter can
 * place the overall conclusion apart from other rows.
 */
package com.pelnevik.pelnevik.feature.kchart.adapter.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ConclusionMultiItem implements MultiItemEntity, Serializable {
    /**
     * The other row wrappers use 0, 1 and 3, so this code tells conclusion rows apart from them.
     */
    public static final int CONCLUSION_AREA = 2;
    private ConclusionResult result;

    public ConclusionResult getResult() {
        return result;
    }

    public void setResult(ConclusionResult result) {
        this.result = result;
    }

    @Override
    public int getItemType() {
        return CONCLUSION_AREA;
    }
}
