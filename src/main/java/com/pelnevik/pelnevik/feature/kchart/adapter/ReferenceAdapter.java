/*
 * Renders the reference list's four row kinds: index title, index value, overall conclusion and
 * the footer indicator. convert dispatches on the view type and casts the item, so each item's
 * type must match the entity class expected for that type. The conclusion row also writes support
 * and resistance into KParamConfig, which ReferenceFragment writes too, and its labels show
 * whatever values are stored when it binds.
 */
package com.pelnevik.pelnevik.feature.kchart.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.feature.kchart.adapter.item.ConclusionMultiItem;
import com.pelnevik.pelnevik.feature.kchart.adapter.item.IndexTitleMultiItem;
import com.pelnevik.pelnevik.feature.kchart.adapter.item.IndexValueMultiItem;
import com.pelnevik.pelnevik.feature.kchart.adapter.item.XinshengIndexMultiItem;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.kchart.util.KParamConfig;

import java.math.BigDecimal;
import java.util.List;

public class ReferenceAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, MyViewHolder> {

    public ReferenceAdapter(List<MultiItemEntity> data) {
        super(data);
        // The view-type numbers here must match the item types the row entities report, since
        // convert relies on them for its casts.
        addItemType(0, R.layout.reference_item_index);
        addItemType(1, R.layout.reference_item_title);
        addItemType(2, R.layout.reference_item_header);
        addItemType(3, R.layout.reference_item_footer);
    }

    @Override
    protected void convert(MyViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                setIndexTitleAreaData(helper, (IndexTitleMultiItem) item);
                break;
            case 1:
                setIndexValueAreaData(helper, (IndexValueMultiItem) item);
                break;
            case 2:
                setIndeConclusionAreaData(helper, (ConclusionMultiItem) item);
                break;
            case 3:
                setIndexXingshenAreaData(helper, (XinshengIndexMultiItem) item);
                break;
        }
    }

    /** An index value to two places; NaN, a value with too little data, shows as "--". */
    private static String valueText(double value) {
        return Double.isNaN(value) ? "--" : "" + new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    private void setIndexXingshenAreaData(BaseViewHolder helper, XinshengIndexMultiItem item) {
        helper.setText(R.id.tv_value, valueText(item.getResult().getValue()));

        switch (item.getResult().getConclusion()) {
            case SEEMORE:
                helper.setText(R.id.tv_null_more, Html.fromHtml("<font color='#e15f5f'>看多</font>"));
                break;
            case BEBEARISH:
                helper.setText(R.id.tv_null_more, Html.fromHtml("<font color='#60bf7d'>看空</font>"));
                break;
            case NEUTRAL:
                helper.setText(R.id.tv_null_more, "中性");
                break;
        }

    }

    private void setIndeConclusionAreaData(BaseViewHolder helper, ConclusionMultiItem item) {
        switch (item.getResult().getConclusion()) {
            case EXTREMELESS:
                helper.setText(R.id.tv_more_null_conclusion, "极端看空")
                        .setImageResource(R.id.iv_conclusion, R.drawable.extremeless);
                break;
            case BEBEARISH:
                helper.setText(R.id.tv_more_null_conclusion, "看空")
                        .setImageResource(R.id.iv_conclusion, R.drawable.bebeaarish);
                break;
            case SEEMORE:
                helper.setText(R.id.tv_more_null_conclusion, "看多")
                        .setImageResource(R.id.iv_conclusion, R.drawable.seemore);
                break;
            case EXTREMEMORE:
                helper.setText(R.id.tv_more_null_conclusion, "极端看多")
                        .setImageResource(R.id.iv_conclusion, R.drawable.extrememore);
                break;
            case NEUTRAL:
                helper.setText(R.id.tv_more_null_conclusion, "中性")
                        .setImageResource(R.id.iv_conclusion, R.drawable.neutral);
                break;
        }

        // The item's values replace the stored ones only when both are positive. Otherwise the
        // labels fall back to what ReferenceFragment last stored from its candle request.
        if (item.getResult().getResistance() > 0 && item.getResult().getBrance() > 0) {
            KParamConfig.setBrance(getContext(), (float) item.getResult().getBrance());
            KParamConfig.setResistance(getContext(), (float) item.getResult().getResistance());
        }
        // The labels show the stored support and resistance, which now include this item's own
        // values.
        helper.setText(R.id.tv_short_resistance, "短期阻力:" + new BigDecimal(KParamConfig.getResistance(getContext())).setScale(2, BigDecimal.ROUND_HALF_UP))
                .setText(R.id.tv_short_brace, "短期支撑:" + new BigDecimal(KParamConfig.getBrance(getContext())).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    private void setIndexValueAreaData(BaseViewHolder helper, IndexValueMultiItem item) {
        int position = helper.getAdapterPosition();

        // Odd adapter positions, such as 1 and 3, get the shaded background; even positions are
        // left as they are.
        if (position % 2 != 0) {
            helper.setBackgroundColor(R.id.ll_bg, getContext().getResources().getColor(R.color.index_item_bg));
        }

        helper.setText(R.id.tv_inex_name, item.getValueResult().getIndexName());

        // Rows whose name contains "Stoch" show the K and D pair instead of one value, each
        // rounded half-up to two places. For example, K 23.456 and D 18.2 show as "23.46,18.20".
        if (item.getValueResult().getIndexName().contains("Stoch")) {
            helper.setText(R.id.tv_index_value, new BigDecimal(item.getValueResult().getK()).setScale(2, BigDecimal.ROUND_HALF_UP) + ","
                    + new BigDecimal(item.getValueResult().getD()).setScale(2, BigDecimal.ROUND_HALF_UP));
        } else {
            helper.setText(R.id.tv_index_value, valueText(item.getValueResult().getValue()));
        }

        // Value rows handle only these three conclusions; any other leaves the text as it was.
        switch (item.getValueResult().getConclusion()) {
            case SEEMORE:
                helper.setText(R.id.tv_conclusion, Html.fromHtml("<font color='red'>看多</font>"));
                break;
            case BEBEARISH:
                helper.setText(R.id.tv_conclusion, Html.fromHtml("<font color='#00A600'>看空</font>"));
                break;
            case NEUTRAL:
                helper.setText(R.id.tv_conclusion, "中性");
                break;
        }
    }

    /**
     * The same title goes into both the large and the small text view, and the bullish and bearish
     * counts follow their coloured labels.
     */
    private void setIndexTitleAreaData(BaseViewHolder helper, IndexTitleMultiItem item) {
        helper.setText(R.id.tv_title_big, item.getResult().getTitle())
                .setText(R.id.tv_title_small, item.getResult().getTitle())
                .setText(R.id.tv_see_more, Html.fromHtml("<font color='red'>看多</font> (" + item.getResult().getMore() + ")"))
                .setText(R.id.tv_see_null, Html.fromHtml("<font color='#00A600'>看空</font> (" + item.getResult().getLess() + ")"));

        // A neutral count of zero hides that label instead of showing "(0)".
        if (item.getResult().getZhong() == 0) {
            helper.setVisible(R.id.tv_see_zhong, false);
        } else {
            helper.setText(R.id.tv_see_zhong, "中性 (" + item.getResult().getZhong() + ")");
            helper.setVisible(R.id.tv_see_zhong, true);
        }
    }
}
