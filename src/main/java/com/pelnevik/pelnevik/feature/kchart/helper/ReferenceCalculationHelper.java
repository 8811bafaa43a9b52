/*
 * Builds the row list for the reference-indicator screen from a candle list. The first sixteen
 * names in index_names each become a value row, with value and conclusion from
 * IndexCalculationUtil. Two title rows are then inserted, counting conclusions over the first ten
 * and last six value rows. Next comes one XINGSHENINDEX row, then an overall conclusion row at the
 * top. The final twenty rows are: conclusion, title, ten values, title, six values, XINGSHENINDEX
 * row.
 */
package com.pelnevik.pelnevik.feature.kchart.helper;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.feature.kchart.adapter.item.ConclusionMultiItem;
import com.pelnevik.pelnevik.feature.kchart.adapter.item.ConclusionResult;
import com.pelnevik.pelnevik.feature.kchart.adapter.item.IndexTitleMultiItem;
import com.pelnevik.pelnevik.feature.kchart.adapter.item.IndexTitleResult;
import com.pelnevik.pelnevik.feature.kchart.adapter.item.IndexValueMultiItem;
import com.pelnevik.pelnevik.feature.kchart.adapter.item.XinshengIndexMultiItem;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.kchart.util.Conclusion;
import com.pelnevik.pelnevik.model.kchart.util.IndexCalculationUtil;
import com.pelnevik.pelnevik.model.kchart.util.IndexValueResult;

import java.util.ArrayList;
import java.util.List;

public class ReferenceCalculationHelper {

    /**
     * index_names must hold at least 16 entries, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int RECYCLECOUNT = 16;
    /**
     * Read once during class initialisation, so JFApp.getInstance() must already return an
     * instance with resources.
     */
    public static String[] TECHNICALINDICATORS =
            JFApp.getInstance().getResources().getStringArray(R.array.index_names);
    /**
     * Computed like the other indicators but placed in its own row type, outside both title
     * counts.
     */
    public static final String XINGSHENINDEX = "钜丰多空指数BBI";

    /**
     * Returns a new ArrayList on each call, filled in place by dealData.
     */
    public static List<MultiItemEntity> getMultiItemEntityList(List<KCandleObj> datas) {
        List<MultiItemEntity> multiItemEntityList = new ArrayList<>();
        dealData(multiItemEntityList, datas);
        return multiItemEntityList;
    }

    //处理和添加数据
    private static void dealData(List<MultiItemEntity> list, List<KCandleObj> datas) {
        for (int i = 0; i < RECYCLECOUNT; i++) {
            IndexValueMultiItem indexValueMultiItem = new IndexValueMultiItem();
            IndexValueResult valueResult = new IndexValueResult();
            valueResult.setIndexName(TECHNICALINDICATORS[i]);
            // Kept in order: the name is set, then the value is computed from the result holding
            // that name, then the conclusion from the result holding both.
            valueResult.setValue(IndexCalculationUtil.getIndexValue(valueResult,datas));
            valueResult.setConclusion(IndexCalculationUtil.getConclusion(valueResult));
            indexValueMultiItem.setValueResult(valueResult);
            list.add(indexValueMultiItem);
        }
        // dealTitleData counts at once, so the subList view is used before the insert changes the
        // list; a later use would throw ConcurrentModificationException. It covers value rows 0 to
        // 9; after the insert the title is at 0 and they sit at 1 to 10.
        list.add(0, dealTitleData("技术指标", list.subList(0, 10)));
        // After the first insert, indices 11 to 16 hold the last six value rows. This title goes
        // at 11, moving them to 12 to 17.
        list.add(11, dealTitleData("均线指标", list.subList(11, 17)));

        XinshengIndexMultiItem xinshengIndexMultiItem = new XinshengIndexMultiItem();
        IndexValueResult valueResult = new IndexValueResult();
        valueResult.setIndexName(XINGSHENINDEX);
        valueResult.setValue(IndexCalculationUtil.getIndexValue(valueResult, datas));
        valueResult.setConclusion(IndexCalculationUtil.getConclusion(valueResult));
        xinshengIndexMultiItem.setResult(valueResult);
        // Appended at index 18, outside both counted sublists, and moved to 19 by the final
        // insert.
        list.add(xinshengIndexMultiItem);

        ConclusionMultiItem conclusionMultiItem = new ConclusionMultiItem();
        ConclusionResult conclusionResult = new ConclusionResult();
        // Overall conclusion from the raw candles. Time, resistance and brance keep their
        // defaults.
        conclusionResult.setConclusion(IndexCalculationUtil.getMoreOrNullconclusion(datas));
        conclusionMultiItem.setResult(conclusionResult);
        // Inserted last at position 0, so the indices used for both titles still hold when they
        // are computed. It shifts every other row down by one.
        list.add(0, conclusionMultiItem);
    }

    /**
     * 获取标题多布局类型
     * @param titleName
     * @param subList
     * @return
     */
    private static IndexTitleMultiItem dealTitleData(String titleName, List<MultiItemEntity> subList) {
        IndexTitleMultiItem indexTitleMultiItem = new IndexTitleMultiItem();
        IndexTitleResult result = new IndexTitleResult();
        result.setTitle(titleName);
        // Each count makes its own pass over the sublist, so every title scans its rows three
        // times.
        result.setLess(getConclusionNum(Conclusion.BEBEARISH, subList));
        result.setMore(getConclusionNum(Conclusion.SEEMORE, subList));
        result.setZhong(getConclusionNum(Conclusion.NEUTRAL, subList));
        indexTitleMultiItem.setResult(result);
        return indexTitleMultiItem;
    }

    /**
     * 获取给定结论的数目
     * @param conclusion
     * @param subList
     * @return
     */
    private static int getConclusionNum(Conclusion conclusion, List<MultiItemEntity> subList) {
        int less = 0;
        int more = 0;
        // Every element is cast to IndexValueMultiItem, so the sublist must hold only value rows
        // or a ClassCastException follows. A null conclusion makes the switch throw
        // NullPointerException.
        for(MultiItemEntity itemEntity:subList){
            IndexValueMultiItem indexValueMultiItem = (IndexValueMultiItem) itemEntity;
            switch (indexValueMultiItem.getValueResult().getConclusion()){
                case BEBEARISH:
                    less++;
                    break;
                case  SEEMORE:
                    more++;
                    break;

            }
        }
        // Neutral is derived rather than counted. With ten rows, 4 bearish and 3 bullish give 10 -
        // 4 - 3 = 3 neutral, a figure that also absorbs any other Conclusion value on the rows.
        switch (conclusion){
            case  BEBEARISH:
                return less;

            case SEEMORE:
                return more;

            case  NEUTRAL:
                return subList.size()-less-more;
        }
        // A requested Conclusion outside the three cases also gets the neutral count.
        return subList.size()-less-more;
    }

}
