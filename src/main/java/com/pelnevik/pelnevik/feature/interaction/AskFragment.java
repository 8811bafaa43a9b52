/*
 * Shows the current account's questions as a paged list, with pull-to-refresh, load-more and a
 * reply dialog. Refresh, load-more and setUserVisibleHint all go through getData, which requests
 * offset pageIndex * 10 from HttpManage.getCommitListByPaged. getData turns each item into an
 * AskResult carrying its images and replies and writes it into listData, the list the adapter
 * itself displays. pageIndex, pois and isCheck, the cached login flag from SPManager, are shared
 * by these callbacks. A reply takes two steps: tapping a row's reply view records its position in
 * pois and opens the dialog, then sending calls commit, whose success appends a local reply row to
 * that question.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.ErrorBean;
import com.pelnevik.pelnevik.bean.QuizBean;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.feature.account.login.LoginActivity;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import com.pelnevik.pelnevik.feature.interaction.adapter.AskAdapter;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.http.result.AskChildResult;
import com.pelnevik.pelnevik.model.http.result.AskImgResult;
import com.pelnevik.pelnevik.model.http.result.AskResult;
import com.pelnevik.pelnevik.utils.ButtonUtil;
import com.pelnevik.pelnevik.utils.GetAccoutUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.MyLoadingMoreView;
import com.pelnevik.pelnevik.widget.edittext.InputTextMsgDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AskFragment extends BaseViewPagerFragment {
    /**
     * AskFragment_ViewBinding assigns these view fields from the layout and sets them back to null
     * on unbind.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;

    @BindView(R.id.iv_ask_ask)
    ImageView ivViewpointAsk;


    private AskAdapter adapter;
    /**
     * The adapter is given this same list instance in initView, so rows added or cleared here
     * appear on screen after notifyDataSetChanged.
     */
    private List<AskResult> listData = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;

    private InputTextMsgDialog inputTextMsgDialog;
    /**
     * Holds the row most recently built by getData; after each page the response's total count is
     * stored on it and read back to decide whether more pages remain.
     */
    private AskResult askResult;
    /**
     * In commit, demoAccount holds the middle part cut out of a numeric account and realAccount
     * holds the account with that part replaced by asterisks, which is used as the name on a
     * locally added reply.
     */
    private String demoAccount;
    private String realAccount;

    private Activity mContext;
    /**
     * Holds the text last sent from the reply dialog; commit's success callback reads it as the
     * content of the new reply row.
     */
    private String mesg;
    /**
     * Adapter position of the question whose reply view was tapped last; the send listener and
     * commit's success callback both index listData with it.
     */
    private int pois;
    /**
     * Zero-based page number; getData requests offset pageIndex * 10, and page 0 replaces the list
     * instead of appending to it.
     */
    private int pageIndex = 0;
    /**
     * Mirrors SPManager.getisLogin(); it is refreshed in initView, setUserVisibleHint and
     * onResume, and read by the refresh listener and the ask button.
     */
    private boolean isCheck = false;


    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_ask;
    }

    @Override
    protected void initView(View view) {

        mContext = getActivity();
        linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives listData itself, so later changes to the list only need a notify.
        adapter = new AskAdapter(listData, linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // The login state decides whether pull-to-refresh fetches anything.
        if (!SPManager.getisLogin()) {
            isCheck = false;
        } else {
            isCheck = true;
        }
        refreshlayout.autoRefresh();

        //刷新
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to the first page makes getData clear listData before it adds the new
                // rows.
                pageIndex = 0;
                if (isCheck) {
                    try {
                        getData(pageIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // When logged out, the spinner is stopped without a request, so the list stays
                    // as it is.
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }

                }
            }
        });
        //加载更多
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request; a failed load rolls it back.
                pageIndex++;
                try {
                    getData(pageIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // With this set to false, a first page that does not fill the screen does not trigger
        // load-more.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setLoadMoreView(new MyLoadingMoreView());

        // The adapter shows this view whenever listData is empty.
        setEmptyView();

        // One dialog is created here and reused for every reply.
        inputTextMsgDialog = new InputTextMsgDialog(mContext, R.style.antBottomDialog);

        inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String text) {
                // Kept so that commit's success callback can show the same text locally.
                mesg = text;
                try {
                    // The question id comes from the row recorded in pois; if pois is out of
                    // range, for example after the list was cleared, get throws, the catch
                    // swallows it and nothing is sent.
                    commit(listData.get(pois).getId(), text, GetAccoutUtil.returnAccount());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void setEmptyView() {
        // Builds a centered message with the empty-state icon drawn above it and installs it as
        // the adapter's empty view.
        TextView emptyView = new TextView(getActivity());
        emptyView.setText("当前还没有数据噢~");
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        Drawable bg = getResources().getDrawable(R.drawable.icon_interaction_empty);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(null, bg, null, null);
        // Puts 30 pixels between the icon and the text.
        emptyView.setCompoundDrawablePadding(30);
        emptyView.setPadding(0, (int) getResources().getDimension(R.dimen.margin_most), 0, 0);
        emptyView.setTextColor(getResources().getColor(R.color.text_tab));
        // getDimension already returns pixels, so the size is applied in pixel units rather than
        // scaled units.
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_small));
        adapter.setEmptyView(emptyView);
    }


    @Override
    protected void fetchData(boolean isRefresh) {

    }

    /**
     * Wires the ask button and the reply click, using the adapter and dialog created in initView,
     * so initView must have run first.
     */
    @Override
    protected void initData() {

        ivViewpointAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which ButtonUtil reports a fast double click on this id are ignored.
                if (!ButtonUtil.isFastDoubleClick(R.id.iv_ask_ask)) {
                    // When logged in, the ask page opens through MainActivity.goToAsk(1), which
                    // needs the host activity to be a MainActivity; otherwise the login screen
                    // opens.
                    if (isCheck) {
                        ((MainActivity) mContext).goToAsk(1);
                    } else {
                        LoginActivity.startActivity(getActivity());
                    }
                }
            }
        });

        // Only registered child ids reach the child-click listener below.
        adapter.addChildClickViewIds(R.id.tv_reply);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_reply) {
                    inputTextMsgDialog.show();
                    // Remembered for the send listener, which fires later when the user submits
                    // the dialog.
                    pois = position;
                }
            }
        });
    }

    /**
     * The pageIndex parameter shadows the field: the callbacks read the requested page, and the
     * error path writes the field through AskFragment.this. The offset is pageIndex * 10, so page
     * 2 asks for rows from 20.
     */
    public void getData(final int pageIndex) {
        // bindUntilEvent(DESTROY) ends the stream when the fragment is destroyed, so no callback
        // touches its views after that.
        HttpManage.getCommitListByPaged(GetAccoutUtil.returnAccount(), pageIndex * 10, true)
                .toObservable()
                .compose(AskFragment.this.<String>bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.<String>defaultSchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String context) throws Exception {
                        // The spinner is stopped on every response, whether it succeeds or not.
                        if (refreshlayout != null) {
                            refreshlayout.finishRefresh();
                        }
                        // A false success flag leads to the else branch, whose thrown exception
                        // RxJava passes to the error consumer below.
                        boolean success = new JSONObject(context).optBoolean("success");
                        if (success) {
                            QuizBean bean = JsonUtil.fromJson(new JSONObject(context).optString("result"), QuizBean.class);

                            // The first page replaces the rows, and later pages append to them.
                            if (pageIndex == 0) {
                                listData.clear();
                            }

                            for (int i = 0; i < bean.items.size(); i++) {
                                askResult = new AskResult();
                                askResult.setCanQuestion(bean.items.get(i).canQuestion);
                                askResult.setContent(bean.items.get(i).content);
                                askResult.setIconLink(bean.items.get(i).iconLink);
                                askResult.setId(bean.items.get(i).id);
                                //图片资源
                                if (bean.items.get(i).imgUrls != null && bean.items.get(i).imgUrls.length > 0) {
                                    // The first image is used as the row's content image, and
                                    // every image, including the first, also goes into the image
                                    // list.
                                    askResult.setContentImg(bean.items.get(i).imgUrls[0]);

                                    ArrayList<AskImgResult> askImgResults = new ArrayList<>();
                                    for (int j = 0; j < bean.items.get(i).imgUrls.length; j++) {
                                        AskImgResult askImgResult = new AskImgResult();
                                        askImgResult.setCoverImg(bean.items.get(i).imgUrls[j]);
                                        askImgResults.add(askImgResult);
                                    }
                                    askResult.setAskImgResults(askImgResults);

                                }

                                askResult.setName(bean.items.get(i).name);
                                askResult.setOriginContent(bean.items.get(i).originContent);
                                askResult.setTimeDescribe(bean.items.get(i).timeDescribe);


                                //回复
                                ArrayList<AskChildResult> askChildResults = new ArrayList<>();
                                if (bean.items.get(i).child != null && bean.items.get(i).child.size() > 0) {
                                    for (int j = 0; j < bean.items.get(i).child.size(); j++) {
                                        AskChildResult askChildResult = new AskChildResult();
                                        askChildResult.setCommitType(bean.items.get(i).child.get(j).commitType);
                                        askChildResult.setContent(bean.items.get(i).child.get(j).content);
                                        askChildResult.setId(bean.items.get(i).child.get(j).id);
                                        askChildResult.setName(bean.items.get(i).child.get(j).name);
                                        askChildResult.setTimeScribe(bean.items.get(i).child.get(j).timeScribe);
                                        askChildResults.add(askChildResult);
                                    }
                                }
                                askResult.setChild(askChildResults);

                                listData.add(askResult);

                            }
                            //总记录条数
                            askResult.setTotalCount(bean.totalCount);

                            // For example, with totalCount 25, pages 0 and 1 fill the list to 20,
                            // so load-more completes; page 2 brings it to 25 and loading more
                            // ends.
                            if (listData.size() >= askResult.getTotalCount()) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                            // Needed because listData was changed in place.
                            adapter.notifyDataSetChanged();
                        } else {

                            // The server's error message becomes the exception text seen by the
                            // error consumer.
                            ErrorBean errorBean = JsonUtil.fromJson(new JSONObject(context).optString("error"), ErrorBean.class);
                            throw new Exception(errorBean.message);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {

                        if (refreshlayout != null) {
                            refreshlayout.finishRefresh();
                        }

                        // A failed later page keeps the loaded rows, rolls the page back and marks
                        // the load as failed; a failed first page empties the list and leaves the
                        // empty view on screen.
                        if (pageIndex > 0) {
                            // This writes the field, not the parameter, so the next load-more asks
                            // for the failed page again: if page 3 fails, the field returns to 2
                            // and the next increment requests 3.
                            AskFragment.this.pageIndex = pageIndex - 1;
                            adapter.getLoadMoreModule().loadMoreFail();
                            return;
                        }
                        listData.clear();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Sends a reply for question id; on success it appends a local reply row to the question at
     * pois and redraws the list without fetching the page again.
     */
    public void commit(int id, String content, String realName) {

        HttpManage.commit(id, content, realName).toObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.<String>defaultSchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        boolean success = new JSONObject(s).optBoolean("success");
                        if (success) {
                            AskChildResult askChildResult = new AskChildResult();
                            // Numeric accounts longer than six characters are masked: "1234567"
                            // gives demoAccount "345" (characters from index 2 up to length minus
                            // 2) and the shown name "12***67"; all other accounts are shown
                            // unchanged.
                            if (GetAccoutUtil.returnAccount().length() > 6 && DataHelper.get().isNumeric(GetAccoutUtil.returnAccount())) {
                                demoAccount = GetAccoutUtil.returnAccount().substring(2, GetAccoutUtil.returnAccount().length() - 2);
                                realAccount = GetAccoutUtil.returnAccount().replace(demoAccount, "***");
                                askChildResult.setName(realAccount);
                            } else {
                                askChildResult.setName(GetAccoutUtil.returnAccount());
                            }

                            askChildResult.setCommitType("追问");
                            askChildResult.setContent(mesg);
                            // This is the child list that getData always sets, even when it is
                            // empty.
                            listData.get(pois).getChild().add(askChildResult);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, throwable -> {});
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!SPManager.getisLogin()) {
            isCheck = false;
        } else {
            isCheck = true;
        }

        // Becoming visible while logged out opens the login screen; becoming visible while logged
        // in reloads from page 0.
        if (isVisibleToUser && !isCheck) {
            LoginActivity.startActivity(getActivity());
        } else if (isVisibleToUser && isCheck) {
            pageIndex = 0;
            try {
                getData(pageIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is not fetched again on resume when logged in, so the page index is kept with the
        // loaded rows.
        try {
            if (SPManager.getisLogin()) {
                isCheck = true;
            } else {
                isCheck = false;
                // When logged out, the page index, rows and empty view are reset, so the rows
                // loaded while logged in are no longer shown.
                pageIndex = 0;
                listData.clear();
                adapter.notifyDataSetChanged();
                // Installs the empty view again for the cleared list.
                setEmptyView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
