/*
 * Shows a server-fetched list of trade offers that the user can filter by buy/sell tab, sort
 * order, payment method and amount limit, and act on from each row. Every filter change stores its
 * choice in a field and calls loadData, which clears the list, requests a fresh page with all four
 * filters, and refreshes the bank-card flag. onResume refreshes the real-name flag on each return
 * to the screen. Rows read both flags, plus the stored login token, at click time to decide
 * whether to open a purchase or sell flow, the login screen, or a prompt.
 */
package com.welmelor.ui.main;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.welmelor.R;
import com.welmelor.app.AntTrackHelper;
import com.welmelor.base.BaseFragment;
import com.welmelor.bean.PageBean;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.mvp.model.PaywayBean;
import com.welmelor.mvp.model.UserInfoBean;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.ActivityUtil;
import com.welmelor.tools.JsonUtil;
import com.welmelor.ui.dialog.LoginDialog;
import com.welmelor.ui.dialog.MessageDialog;
import com.welmelor.ui.expose.MineActivity;
import com.welmelor.ui.expose.OrderActivity;
import com.welmelor.ui.mine.AuthenticationActivity;
import com.welmelor.ui.mine.BankCardBindingActivity;
import com.welmelor.ui.trade.DialogSell;
import com.welmelor.ui.trade.PurchaseActivity;
import com.welmelor.ui.trade.WindowLimit;
import com.welmelor.ui.trade.WindowList;

import java.util.List;

public class TradeFragment extends BaseFragment {

    private RadioGroup group;
    private TextView tvSort;
    private TextView tvXiane;
    private TextView tvPay;
    private ImageView ivBack;
    private ImageView ivMore;

    private ListView listView;
    private TradeAdapter adapter;
    private View viewloading, viewnodata;

    /**
     * Stored sort code sent to the server. The sort popup's values put code 4 at position 0 and
     * codes 1 to 3 at the positions equal to the code.
     */
    private int sortType = 5;
    //1.银行卡 2.微信   3.支付宝
    private int payType = 0;
    /**
     * Amount filter sent with every page request; 0 is also what an unparseable choice from the
     * limit popup falls back to.
     */
    private int limit = 0;

    /**
     * Set only from the payway response and never cleared here, so once true it stays true for
     * this fragment instance.
     */
    private boolean isBankcard;
    /**
     * Set only when the user-info response reports status 3; checked when a row's buy or sell
     * button is clicked.
     */
    private boolean isAuthentication;

    @Override
    protected int getLayoutId() {
        return R.layout.ant_fragment_trade;
    }

    @Override
    protected void initView() {

        group = findViewById(R.id.radiogroup);
        // Switching between the buy and sell radio buttons reloads, because loadData reads the
        // checked button to choose the request's first argument.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                loadData();
            }
        });

        tvSort = findViewById(R.id.tv_sort);
        tvXiane = findViewById(R.id.tv_xiane);
        tvPay = findViewById(R.id.tv_pay);

        ivBack = findViewById(R.id.iv_back);
        ivMore = findViewById(R.id.iv_more);

        ivBack.setVisibility(View.VISIBLE);
        ivMore.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow();
            }
        });


        // All three filter popups anchor to the shared parent of the tab labels, so they open
        // under the whole tab row.
        ViewGroup tabparent = (ViewGroup) tvSort.getParent();
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab stays highlighted while its popup is open, and each popup's dismiss
                // listener clears it.
                v.setSelected(true);
                WindowList list = new WindowList(getActivity());
                String[] sts = {"数量", "成交量", "成功率", "平均交易时长"};
                String[] values = {"4","1","2","3"};
                // Maps the stored code back to a popup position. Code 4 sits at position 0, and
                // codes 1 to 3 already equal their positions; for example sortType 2 highlights
                // position 2, "成功率".
                if(sortType == 4){
                    list.show(tabparent, sts, 0);
                }else{
                    list.show(tabparent, sts, sortType);
                }
                list.setValues(values);
                list.setListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        v.setSelected(false);
                    }
                });
                list.setSelectedListener(new WindowList.OnSelectedListener() {
                    @Override
                    public void onSelected(int position, String value) {
                        // The value string, not the position, becomes the sort code, so picking
                        // position 0 stores 4.
                        sortType = Integer.parseInt(value);
                        loadData();
                    }
                });
            }
        });

        tvXiane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                WindowLimit limit = new WindowLimit(getActivity());
                limit.show(tabparent);
                limit.setListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        v.setSelected(false);
                    }
                });
                limit.setSelectedListener(new WindowLimit.OnSelectedListener() {
                    @Override
                    public void onSelected(String value) {
                        try {
                            // The limit popup returns a string; a non-numeric value such as an
                            // empty choice resets the filter to 0 rather than throwing.
                            TradeFragment.this.limit = Integer.parseInt(value);
                        } catch (NumberFormatException e) {
                            TradeFragment.this.limit = 0;
                        }
                        loadData();
                    }
                });
            }
        });

        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                WindowList list = new WindowList(getActivity());
                String[] sts = {"银行卡", "微信", "支付宝"};
                // Converts the stored 1-based code back to a 0-based position, e.g. payType 3
                // highlights index 2, "支付宝".
                list.show(tabparent, sts, payType - 1);
                list.setListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        v.setSelected(false);
                    }
                });
                list.setSelectedListener(new WindowList.OnSelectedListener() {
                    @Override
                    public void onSelected(int position, String value) {
                        // Position 0 to 2 becomes code 1 to 3, the numbering the server expects
                        // for this filter.
                        payType = position + 1;
                        loadData();
                    }
                });
            }
        });


        viewloading = findViewById(R.id.view_loading);
        viewnodata = findViewById(R.id.view_nodata);
        listView = findViewById(R.id.listview);
        adapter = new TradeAdapter();
        listView.setAdapter(adapter);
    }

    //弹出抽屉菜单
    private void showDrawLay() {
        // Looks the drawer up on each call; it opens from the end edge only if it is not already
        // open.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        if (!drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    //关闭抽屉
    private void cancelDrawLay() {
        // Closes the end-edge drawer only when it is open.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    @Override
    protected void loadData() {
        // The list is emptied and the spinner shown before the request, so stale rows never sit
        // beside the loading view.
        viewloading.setVisibility(View.VISIBLE);
        viewnodata.setVisibility(View.GONE);
        adapter.clear();

        // The first argument is 0 when the buy button is checked and 1 for any other state,
        // including no button checked.
        HttpManage.get_page(group.getCheckedRadioButtonId() != R.id.btn_buy ? 1 : 0, sortType, payType
                , limit, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        viewloading.setVisibility(View.GONE);
                        // When the response is not a success, the spinner is hidden but the
                        // no-data view is not shown, leaving an empty list.
                        if (JsonUtil.isSuccess(result)) {
                            PageBean bean = JsonUtil.fromJson(result, PageBean.class);
                            // A null items list is accepted because the adapter treats null as
                            // zero rows.
                            adapter.setList(bean.result.items);

                            if (bean.result.items == null || bean.result.items.isEmpty()) {
                                viewnodata.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        viewloading.setVisibility(View.GONE);
                        viewnodata.setVisibility(View.VISIBLE);
                    }
                });

        // The bank-card flag is refreshed on every reload, since the sell button needs it.
        HttpManage.getPayway(AntUserDB.getInstance().getUserId(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.isSuccess(result)) {
                    PaywayBean bean = JsonUtil.fromJson(result, PaywayBean.class);
                    // A false value leaves the flag untouched rather than clearing it.
                    if(bean.result.BankCard)
                        isBankcard = true;
                }
            }
        });
    }

    private void getisAuthentication() {
        // Runs on every resume, so a user returning from the authentication screen is re-checked
        // before pressing buy or sell again.
        HttpManage.getUserInfo(AntUserDB.getInstance().getUserId(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.isSuccess(result)) {

                    UserInfoBean bean = JsonUtil.fromJson(result, UserInfoBean.class);
                    if (bean.result.isAuthentication == 3) {
                        isAuthentication = true;
                    }
                }
            }
        });
    }

    /**
     * Shows a prompt whose OK button opens the given activity and closes the dialog. The back key
     * can cancel it, but touching outside cannot.
     */
    private void showDialog(String tip, Class<?> cls) {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.tvMessage.setText(tip);
        dialog.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.startActivity(getActivity(), cls);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showButtomDialog() {
        // Reuses the login dialog's two text views as "我的" and "订单" menu entries, each opening its
        // screen and then dismissing.
        LoginDialog switchDialog = new LoginDialog(getActivity());
        switchDialog.shareType.setText("我的");
        switchDialog.shareType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getActivity(), MineActivity.class);
                switchDialog.dismiss();
            }
        });
        switchDialog.AccountType.setText("订单");
        switchDialog.AccountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getActivity(), OrderActivity.class);
                switchDialog.dismiss();
            }
        });
        switchDialog.show();
    }

    private void showPopupWindow() {
        // Builds a small menu with order and profile entries, shown from the more icon.
        View contentView = View.inflate(getContext(), R.layout.ant_popup, null);
        final TextView tvOrder = (TextView) contentView.findViewById(R.id.tv_menu_order);
        final TextView tvMine = (TextView) contentView.findViewById(R.id.tv_menu_mine);

        final PopupWindow popu = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable plus outside-touchable with a background drawable lets a tap outside or the
        // back key dismiss the popup; ColorDrawable(0) keeps that background fully transparent.
        popu.setFocusable(true);
        popu.setAnimationStyle(R.style.Theme_AppCompat_Dialog);
        popu.setOutsideTouchable(true);
        popu.setBackgroundDrawable(new ColorDrawable(0));

        int gravity = Gravity.TOP | Gravity.RIGHT;
        int offsetY = 230;
        // Placed in the window's top-right corner, offset 28 px from the right and 230 px down;
        // the anchor view only supplies the window token.
        popu.showAtLocation(ivMore, gravity, 28, offsetY);

        // Each entry opens its screen and then dismisses the popup.
        tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.startActivity(getActivity(), OrderActivity.class);
                popu.dismiss();
            }
        });

        tvMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.startActivity(getActivity(), MineActivity.class);
                popu.dismiss();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only authentication is refreshed here; offers and the bank-card flag reload through
        // loadData.
        getisAuthentication();
    }

    /**
     * Holds the current page of offers; a null list means no data, during loading or after a
     * failed or empty response.
     */
    private class TradeAdapter extends BaseAdapter {

        private List<PageBean.ItemsBean> list;

        public void clear() {
            // Setting the list to null rather than emptying it avoids changing a list that the
            // parsed response owns.
            list = null;
            notifyDataSetChanged();
        }

        public void setList(List<PageBean.ItemsBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Null counts as zero, so getView and getItem are never asked for a row while no list
            // is set.
            return list == null ? 0 : list.size();
        }

        @Override
        public PageBean.ItemsBean getItem(int position) {
            // Not null-guarded; callers rely on getCount returning 0 when no list is set.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; the holder saved in the
            // tag then skips repeated findViewById calls.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ant_item_order, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final PageBean.ItemsBean bean = list.get(i);
            // The nickname is preferred; userName is used when nickname is null or empty, and an
            // empty name would make charAt(0) throw.
            String name = TextUtils.isEmpty(bean.nickname) ? bean.userName : bean.nickname;
            holder.tvName.setText(name);
            // The avatar letter is the first character of the upper-cased name, e.g. "alice" gives
            // "A".
            holder.tvNameimg.setText(name.toUpperCase().charAt(0) + "");
            // Amounts are cast to int, which truncates the fraction, so 99.9 shows as 99.
            holder.tvCount.setText("数量: " + (int) bean.surplusMoney);
            holder.tvRange.setText("限额（数量）: " + (int) bean.minTransactionMoney + " - " + (int) bean.maxTransactionMoney);
            // Each payment icon is shown only when its flag equals exactly 1.
            holder.ivBank.setVisibility(bean.isBankCard == 1 ? View.VISIBLE : View.GONE);
            holder.ivWx.setVisibility(bean.isWeChat == 1 ? View.VISIBLE : View.GONE);
            holder.ivZfb.setVisibility(bean.isAlipay == 1 ? View.VISIBLE : View.GONE);
            holder.tvPirce.setText("¥" + bean.exchangeRate);
            holder.tv1.setText("成交量 " + (int) bean.volume);
            holder.tv2.setText("成交率 " + bean.successRate + "%");
            // goodType 1 rows get a buy button and goodType 0 rows a sell button, each with its
            // own background.
            if (bean.goodType == 1) {
                holder.tvAction.setText("购买");
                holder.tvAction.setBackgroundResource(R.drawable.ant_btn_buy);
                holder.tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored token is read at click time; an empty or null token sends the
                        // user to log in and stops, before the authentication flag is checked.
                        if (TextUtils.isEmpty(AntUserDB.getInstance().getToken())) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            return;
                        }
                        if(isAuthentication) {
                            Bundle bundle = new Bundle();
                            // These bundle keys are what PurchaseActivity receives; min and max
                            // are truncated to int as on screen.
                            bundle.putDouble("exchangeRate", bean.exchangeRate);
                            bundle.putString("id", bean.id);
                            bundle.putString("acceptantId", bean.acceptantId);
                            bundle.putInt("minTransactionMoney", (int)bean.minTransactionMoney);
                            bundle.putInt("maxTransactionMoney", (int)bean.maxTransactionMoney);
                            ActivityUtil.startActivity(getActivity(), PurchaseActivity.class, bundle);
                            // The buy-click event is recorded only after the purchase screen is
                            // launched, not for blocked attempts.
                            AntTrackHelper.get().trackEvent("ant_buyclick",null);
                        }else {
                            showDialog("请先进行实名认证", AuthenticationActivity.class);
                        }

                    }
                });
            } else if (bean.goodType == 0) {
                holder.tvAction.setText("出售");
                holder.tvAction.setBackgroundResource(R.drawable.ant_btn_sell);
                holder.tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(AntUserDB.getInstance().getToken())) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            return;
                        }
                        // Selling needs both checks in order: real-name authentication first, then
                        // a bound bank card, each missing step opening its own prompt.
                        if(isAuthentication) {
                            if (isBankcard) {
                                DialogSell sell = new DialogSell(getActivity());
                                // The sell dialog gets the whole offer bean rather than selected
                                // fields.
                                sell.setBean(bean);
                                sell.show();
                            }else {
                                showDialog("请先绑定银行卡", BankCardBindingActivity.class);
                            }
                        }else {
                            showDialog("请先进行实名认证", AuthenticationActivity.class);
                        }
                    }
                });
            }
            return view;
        }
    }

    /**
     * Caches the row's views once per inflated row so recycled rows can be refilled directly.
     */
    public class ViewHolder {
        TextView tvNameimg;
        TextView tvName;
        TextView tvCount;
        TextView tvRange;
        ImageView ivBank;
        ImageView ivWx;
        ImageView ivZfb;
        /**
         * tv1 shows trade volume and tv2 the success rate, as set in getView.
         */
        TextView tv1;
        TextView tv2;
        TextView tvPirce;
        TextView tvAction;

        ViewHolder(View view) {
            tvNameimg = view.findViewById(R.id.tv_nameimg);
            tvName = view.findViewById(R.id.tv_name);
            tvCount = view.findViewById(R.id.tv_count);
            tvRange = view.findViewById(R.id.tv_range);
            ivBank = view.findViewById(R.id.iv_bank);
            ivWx = view.findViewById(R.id.iv_wx);
            ivZfb = view.findViewById(R.id.iv_zfb);

            tv1 = view.findViewById(R.id.tv1);
            tv2 = view.findViewById(R.id.tv2);
            tvPirce = view.findViewById(R.id.tv_price);
            tvAction = view.findViewById(R.id.tv_action);
        }
    }

}
