/*
 * Abstract base for candlestick chart fragments. A subclass implements loadData to fill mData;
 * this class then computes the chosen main and assistant indicator lines through KUtil into
 * kLineView and shows the main lines' values as colored HTML text. Indicator choices come from two
 * spinners or from a chart tap, which cycles the assistant indicator, and spinner choices are
 * saved in KParamConfig. Crosshair events are forwarded to a listening parent fragment or
 * landscape activity. The assistant button sits in a separately inflated layout that is added to
 * the chart root once that root has a height.
 */
package com.pelnevik.pelnevik.feature.kchart;

import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.core.base.BaseFragment;
import com.pelnevik.pelnevik.feature.kchart.callback.IChangeSymbol;
import com.pelnevik.pelnevik.feature.kchart.callback.OnKCrossListener;
import com.pelnevik.pelnevik.feature.kchart.indexline.SetIndexActivity;
import com.pelnevik.pelnevik.feature.market.MarketFragment;
import com.pelnevik.pelnevik.model.kchart.chart.candle.KLineView;
import com.pelnevik.pelnevik.model.kchart.chart.cross.KCrossLineView;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.kchart.entity.KLineObj;
import com.pelnevik.pelnevik.model.kchart.listener.OnKCrossLineMoveListener;
import com.pelnevik.pelnevik.model.kchart.listener.OnKlineTouchViewSingleTapUpListener;
import com.pelnevik.pelnevik.model.kchart.util.KParamConfig;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.utils.ActivityUtil;
import com.pelnevik.pelnevik.utils.KUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.widget.KlineTypeSpinner;

import java.math.BigDecimal;
import java.util.List;

public abstract class KBaseLineFragment extends BaseFragment implements IChangeSymbol, View.OnClickListener, OnKlineTouchViewSingleTapUpListener {
    @BindView(R.id.bt_index_main)
    public Button btMainIndex;
    private Button btAssistantIndex;
    @BindView(R.id.iv_setting)
    public ImageView ivSetting;

    /**
     * 主图技術指標
     */

    @BindView(R.id.tv_index_main)
    public TextView tvIndexMain;
    @BindView(R.id.klineview)
    public KLineView kLineView;
    @BindView(R.id.kcross)
    public KCrossLineView kCrossLineView;

    @BindView(R.id.layout_klineroot)
    public FrameLayout layout_klineroot;
    /**
     * The main indicator name that onResume reapplies and persists; initView and the main spinner
     * overwrite it.
     */
    private String indexName = "MA";

    public int mCurrPeriod;

    protected String mSymbol;

    private String[] indexMain;
    private String[] indexAssistant;

    /**
     * The most recently computed indicator lines; createIndexText reads them, and they stay null
     * until an update method runs with data.
     */
    private List<KLineObj<KCandleObj>> linesMain;
    private List<KLineObj<KCandleObj>> linesAssitant;

    /**
     * Candle data supplied by subclasses; both update methods return early while it is null.
     */
    protected List<KCandleObj> mData;

    private KlineTypeSpinner spinnerMain;
    private KlineTypeSpinner spinnerAssistant;
    /**
     * 当前使用的主图技术指标
     */
    protected String currentMainIndex;
    /**
     * 当前使用的副图技术指标
     */
    protected String currentAssIndex;

    @Override
    protected void initView(View rootView) {
        indexMain = getResources().getStringArray(R.array.index_main);
        // The default is the first entry of index_main, and onResume applies indexName. The value
        // stored in KParamConfig is read first, so a saved choice is kept.
        indexName = KParamConfig.getMainIndex(JFApp.getInstance(), indexMain[0]);//默认显示第一个

        indexAssistant = getResources().getStringArray(R.array.index_assistant);
        // The spinners are built from indexMain and indexAssistant, so both arrays must be loaded
        // before this call.
        initSpinner();
        mSymbol = getArguments().getString("curSymbol");
        mCurrPeriod = getArguments().getInt("period", 1);

        // Reads the same stored key as indexName but falls back to "MA" instead of the first array
        // entry.
        currentMainIndex = KParamConfig.getMainIndex(JFApp.getInstance(), "MA");
        btMainIndex.setText(currentMainIndex);
        btMainIndex.setOnClickListener(this);

        kLineView.setCrossLineView(kCrossLineView);
        kLineView.setSingleTapUpListener(this);

        kLineView.setNormalLineStrokeWidth(Float.valueOf(2));
        kLineView.setNumberScal(TradeUtil.getDigNum(mSymbol));
        kLineView.setAxisTitlein(false);
        kLineView.setTouchEnable(true);
        kLineView.setShowTips(false);
        //十字线移动、显示、隐藏的回调
        kLineView.setOnKCrossLineMoveListener(new OnKCrossLineMoveListener() {
            @Override
            public void onCrossLineMove(KCandleObj kCandleObj, double value, int index) {
                //灰线移动txt回调
                if (getParentFragment() instanceof OnKCrossListener) {
                    if (getParentFragment() instanceof MarketFragment) {
                        ((OnKCrossListener) getParentFragment()).onCrossLineMove(kCandleObj, value);
                    }
                } else if (getActivity() instanceof KchartLandActivity) {
                    ((OnKCrossListener) getActivity()).onCrossLineMove(kCandleObj, value);
                }
                // Rewrites the main indicator text with the values at the crosshair's index
                // instead of the last point.
                tvIndexMain.setText(Html.fromHtml(createIndexText(index, 0)));
            }

            @Override
            public void onCrossLineHide() {
                if (getParentFragment() instanceof OnKCrossListener) {
                    ((OnKCrossListener) getParentFragment()).onCrossLineHide();
                } else if (getActivity() instanceof KchartLandActivity) {
                    ((OnKCrossListener) getActivity()).onCrossLineHide();
                }
            }

            @Override
            public void onCrossLineShow() {
                if (getParentFragment() instanceof OnKCrossListener) {
                    ((OnKCrossListener) getParentFragment()).onCrossLineShow();
                } else if (getActivity() instanceof KchartLandActivity) {
                    ((OnKCrossListener) getActivity()).onCrossLineShow();
                }
            }
        });
        //设置副图选项布局
        final LinearLayout indexParamsLayout = (LinearLayout) View.inflate(JFApp.getInstance(), R.layout.show_index_params, null);

        btAssistantIndex = indexParamsLayout.findViewById(R.id.bt_index_assistant);
        currentAssIndex = KParamConfig.getAssistantIndex(JFApp.getInstance(), "MACD");
        btAssistantIndex.setText(currentAssIndex);
        btAssistantIndex.setOnClickListener(this);

        // Waits until the root has a real height, then places the params layout at 70% of it (a
        // height of 1000 px gives a top margin of 700). The listener removes itself so the layout
        // is added only once.
        layout_klineroot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (null != layout_klineroot) {
                    if (layout_klineroot.getHeight() > 0) {
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        lp.topMargin = (int) (layout_klineroot.getHeight() * 0.7f);
                        indexParamsLayout.setLayoutParams(lp);
                        layout_klineroot.addView(indexParamsLayout);
                        layout_klineroot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });

        // Updates the lines, both name fields and the stored value together, so onResume reapplies
        // the same choice.
        spinnerMain.setOnSelectedListener(new KlineTypeSpinner.OnSelectedListener() {
            @Override
            public void onSelect(int position) {
                updateMainIdex(indexMain[position]);
                indexName = indexMain[position];
                currentMainIndex = indexMain[position];
                KParamConfig.setMainIndex(getContext(), indexMain[position]);
                spinnerMain.dismiss();
            }
        });
        spinnerAssistant.setOnSelectedListener(new KlineTypeSpinner.OnSelectedListener() {
            @Override
            public void onSelect(int position) {
                // Unlike a chart tap, a spinner choice is persisted.
                updateAssistantIndex(indexAssistant[position]);
                currentAssIndex = indexAssistant[position];
                KParamConfig.setAssistantIndex(getContext(), indexAssistant[position]);
                spinnerAssistant.dismiss();
            }
        });
        ivSetting.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadData();
    }


    /**
     * Subclasses load the candles for mSymbol and mCurrPeriod; onSymboleChanged calls this again.
     */
    protected abstract void loadData();

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_kline;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before mData is set this does nothing, because updateMainIdex returns early; it still
        // persists indexName.
        updateMainIdex(indexName);
        currentMainIndex = indexName;
        KParamConfig.setMainIndex(getContext(), indexName);
    }

    /**
     * Builds one font span per line, holding its color name, title and value at index. type 0
     * reads the main lines and any other value reads the assistant lines. Any exception, such as
     * null lines or an index out of range, yields an empty string.
     */
    private String createIndexText(int index, int type) {
        try {
            List<KLineObj<KCandleObj>> list;
            if (type == 0) {
                list = linesMain;
            } else {
                list = linesAssitant;
            }
            StringBuilder sb = new StringBuilder();
            String left = "<font color='";
            String right = "</font>";
            for (KLineObj obj : list) {
                sb.append(left);
                sb.append(obj.getLineColorName() + "'>");
                sb.append(obj.getTitle());
                sb.append(":");
                // Rounds half up to two places, so a value of 1.235 shows as 1.24.
                sb.append(new BigDecimal(((KCandleObj) obj.getLineData().get(index)).getNormValue()).setScale(2, BigDecimal.ROUND_HALF_UP));
                sb.append(" ");
                sb.append(right);
            }
            return sb.toString();
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * 更新主图指标
     */
    protected void updateMainIdex(String index) {
        if (mData == null) {
            return;
        }
        // Main indicators map to codes 1 to 5; a name that maps to none leaves linesMain as it
        // was.
        int indexType = KUtil.stringToType(index);
        switch (indexType) {
            case 1:
                linesMain = KUtil.Set_BBI(mData, kLineView);
                break;
            case 2:
                linesMain = KUtil.Set_BOLL(mData, kLineView);
                break;
            case 3:
                linesMain = KUtil.Set_MA(mData, kLineView);
                break;
            case 4:
                linesMain = KUtil.Set_MIKE(mData, kLineView);
                break;
            case 5:
                linesMain = KUtil.Set_PBX(mData, kLineView);
                break;
        }
        // Shows the values at the last point; the crosshair listener later swaps in values at
        // other indexes.
        if (linesMain != null && !SysUtil.isEmpty(linesMain)) {
            if (SysUtil.isNotEmpty(linesMain.get(0).getLineData())) {
                tvIndexMain.setText(Html.fromHtml(createIndexText(linesMain.get(0).getLineData().size() - 1, 0)));
            }
        }
        if (btMainIndex != null)
            btMainIndex.setText(index);
    }

    /**
     * 更新副图指标
     */
    protected void updateAssistantIndex(String index) {
        if (mData == null) {
            return;
        }
        // Only the seven codes below set linesAssitant; any other code keeps the previous lines.
        int indexType = KUtil.stringToType(index);
        switch (indexType) {
            case 108:
                linesAssitant = KUtil.Set_MACD(mData, kLineView);
                break;
            case 105:
                linesAssitant = KUtil.Set_KD(mData, kLineView);
                break;
            case 110:
                linesAssitant = KUtil.Set_RSI(mData, kLineView);
                break;
            case 101:
                linesAssitant = KUtil.Set_ATR(mData, kLineView);
                break;
            case 102:
                linesAssitant = KUtil.Set_BIAS(mData, kLineView);
                break;
            case 103:
                linesAssitant = KUtil.Set_CCI(mData, kLineView);
                break;
            case 111:
                linesAssitant = KUtil.Set_WR(mData, kLineView);
                break;
        }
        // btAssistantIndex is null before initView, and then the spinner selection is not synced
        // either.
        if (btAssistantIndex != null) {
            btAssistantIndex.setText(index);
            spinnerAssistant.setSelected(index);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_index_main) {
            spinnerMain.show(view);
        } else if (view.getId() == R.id.bt_index_assistant) {
            spinnerAssistant.show(view);
        } else if (view.getId() == R.id.iv_setting) {
            ActivityUtil.startActivity(getActivity(), SetIndexActivity.class);
        }
    }

    /**
     * 初始化选择条
     */
    public void initSpinner() {
        // 2 and 1 are the landscape and portrait configuration values; each orientation gets a
        // different item layout.
        if (getResources().getConfiguration().orientation == 2) {//横屏
            this.spinnerMain = new KlineTypeSpinner(getActivity(), this.indexMain, R.layout.item_spinner_title_horizontal, 0);
            this.spinnerAssistant = new KlineTypeSpinner(getActivity(), this.indexAssistant, R.layout.item_spinner_title_horizontal, 0);
        } else if (getResources().getConfiguration().orientation == 1) {//竖屏
            this.spinnerMain = new KlineTypeSpinner(getActivity(), this.indexMain, R.layout.item_spinner, 1);
            this.spinnerAssistant = new KlineTypeSpinner(getActivity(), this.indexAssistant, R.layout.item_spinner, 1);
        }
    }

    @Override
    public void onSymboleChanged(String symbol) {
        mSymbol = symbol;
        loadData();
    }

    @Override
    public void onSingleTapUp() {
        // The button text is the current assistant indicator, so each tap moves to the next entry.
        // This path does not persist the choice.
        String rawText = btAssistantIndex.getText().toString().trim();
        String nextIndex = getNextIndex(rawText);
        updateAssistantIndex(nextIndex);
    }

    /**
     * Returns the entry after curIndex and wraps around, so with seven entries the last one (index
     * 6) gives index 0. A name not in the array gives "MACD" and leaves currentAssIndex unchanged.
     */
    private String getNextIndex(String curIndex) {
        for (int i = 0; i < indexAssistant.length; i++) {
            String index = indexAssistant[i];
            if (curIndex.equals(index)) {
                if (i <= indexAssistant.length - 2) {
                    currentAssIndex = indexAssistant[i + 1];
                    return indexAssistant[i + 1];
                } else {
                    currentAssIndex = indexAssistant[0];
                    return indexAssistant[0];
                }
            }
        }
        return "MACD";
    }
}
