/*
 * Wraps the single XINGSHENINDEX result as its own row type, so it appears apart from the sixteen
 * value rows and stays out of their title counts.
 */
package com.pelnevik.pelnevik.feature.kchart.adapter.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelnevik.pelnevik.model.kchart.util.IndexValueResult;

import java.io.Serializable;

public class XinshengIndexMultiItem  implements MultiItemEntity, Serializable {
    /**
     * A distinct class and code keep this row out of the sublists whose conclusions
     * getConclusionNum counts.
     */
    public static final int XINGSHENINDEX_AREA = 3;
    private IndexValueResult result;

    public IndexValueResult getResult() {
        return result;
    }

    public void setResult(IndexValueResult result) {
        this.result = result;
    }

    @Override
    public int getItemType() {
        return XINGSHENINDEX_AREA;
    }
}
