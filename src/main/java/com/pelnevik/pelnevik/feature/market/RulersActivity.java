package com.pelnevik.pelnevik.feature.market;

import android.widget.TextView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.model.mt4trade.entity.SymbolEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.SymbolManager;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;

/**
 * 品种交易规则：合约单位、手数范围、报价位数、点差、最小止损距离、保证金和交易状态，来自交易服务器的品种信息
 */
public class RulersActivity extends BaseActivity implements IBackable {

    /**
     * Symbol name from the "symbol" extra; every row is looked up by it.
     */
    private String symbol;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_rulers;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.trade_rule);
    }

    @Override
    protected void initView() {
        // MarketFragment passes the symbol in the extras bundle.
        symbol = getIntent().getStringExtra("symbol");
    }

    @Override
    protected void initData() {
        setText(R.id.tv_symbol, SymbolConst.getCnName(symbol));
        setText(R.id.tv_contract_unit, String.valueOf(TradeUtil.getContractUnit(symbol)));
        setText(R.id.tv_min_hand, TradeUtil.getMinHand(symbol));
        setText(R.id.tv_max_hand, TradeUtil.getMaxHand(symbol));
        setText(R.id.tv_hand_step, TradeUtil.getHandStep(symbol));
        setText(R.id.tv_margin, String.valueOf(TradeUtil.getSymbolMargin(symbol)));
        // The last four rows need the symbol entity from the current symbol helper; without it
        // those rows keep the layout's own text.
        SymbolEntity symbolEntity = SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(symbol);
        if (symbolEntity != null) {
            setText(R.id.tv_digits, String.valueOf(symbolEntity.getDigits()));
            setText(R.id.tv_spread, String.valueOf(symbolEntity.getSpread()));
            setText(R.id.tv_stops_level, String.valueOf(symbolEntity.getStopsLevel()));
            setText(R.id.tv_trade_mode, getTradeMode(symbolEntity.getTradeMode()));
        }
    }

    /**
     * Maps the trade mode to its label; any other value gives an empty string.
     */
    private String getTradeMode(int tradeMode) {
        switch (tradeMode) {
            case TradeUtil.TradeMode_No:
                return "暂停交易";
            case TradeUtil.TradeMode_CloseOnly:
                return "只可平仓";
            case TradeUtil.TradeMode_FullAccess:
                return "可交易";
        }
        return "";
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
