/*
 * Renders one quote row per MarketQuoteEntity. Each row shows the symbol's display name and the
 * ask and bid prices in that symbol's decimal format. Its background and reference icon depend on
 * whether the symbol can be traded, and a red dot appears when the entity is flagged as having an
 * order.
 */
package com.pelnevik.pelnevik.feature.market.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.feature.market.adapter.entity.MarketQuoteEntity;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.widget.realtime.BiggerDecimalRealTimeTextView;

import java.text.DecimalFormat;
import java.util.List;

public class MarketAdapter extends BaseQuickAdapter<MarketQuoteEntity, MyViewHolder> implements LoadMoreModule {

    public MarketAdapter(List<MarketQuoteEntity> data) {
        super(R.layout.recycle_item_market, data);
    }

    @Override
    protected void convert(MyViewHolder holder, MarketQuoteEntity item) {
        // One format per symbol is used for both prices, so ask and bid always show the same
        // number of decimals.
        DecimalFormat decimalFormat = TradeUtil.getDecimalFormat(item.getSymbol());
        holder.setText(R.id.tv_symbol, SymbolConst.getCnName(item.getSymbol()));
        // A tradable symbol gets the plain ripple background and a hidden reference icon; any
        // other symbol gets the yellow background and a visible icon, so the two views always
        // agree.
        holder.setBackgroundResource(R.id.ll_root, TradeUtil.canTrade(item.getSymbol()) ? R.drawable.ripple_bg : R.drawable.ripple_yellow_bg);
        holder.setVisible(R.id.iv_reference, TradeUtil.canTrade(item.getSymbol()) ? false : true);
        // The red dot follows the entity's order flag, which starts false until setHasOrder is
        // called.
        holder.setVisible(R.id.img_redpoint, item.isHasOrder() ? true : false);
        BiggerDecimalRealTimeTextView btvBuy = holder.getView(R.id.btv_buy);
        btvBuy.setPriceText(decimalFormat.format(item.getAsk()));
        BiggerDecimalRealTimeTextView btvSell = holder.getView(R.id.btv_sell);
        btvSell.setPriceText(decimalFormat.format(item.getBid()));
    }

}
