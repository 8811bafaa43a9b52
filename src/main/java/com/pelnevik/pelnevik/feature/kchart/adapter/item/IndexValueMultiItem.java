/*
 * Wraps one computed IndexValueResult as a list row. ReferenceCalculationHelper builds sixteen of
 * these and counts their conclusions for the title rows.
 */
package com.pelnevik.pelnevik.feature.kchart.adapter.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelnevik.pelnevik.model.kchart.util.IndexValueResult;

import java.io.Serializable;

public class IndexValueMultiItem implements MultiItemEntity, Serializable {
    /**
     * Separates value rows from title (0), conclusion (2) and XinshengIndexMultiItem (3) rows.
     */
    public static final int INDEX_VALUE_AREA = 1;
    private IndexValueResult valueResult;

    public void setValueResult(IndexValueResult valueResult) {
        this.valueResult = valueResult;
    }

    public IndexValueResult getValueResult() {
        return valueResult;
    }

    @Override
    public int getItemType() {
        return INDEX_VALUE_AREA;

    }
}
