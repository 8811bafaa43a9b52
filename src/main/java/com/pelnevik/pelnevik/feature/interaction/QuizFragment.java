/*
 * Shows a paged list of questions, each with its replies, for the current account, and lets the
 * user reply to one through a bottom input dialog. getData fetches ten items per page at offset
 * pageIndex*10. It turns each QuizBean item, with its images and child replies, into a QuziResult,
 * then replaces or extends listData, which the adapter shares. Tapping an item's reply view
 * records its position in pois and opens the dialog. Sending calls commit, which on success adds
 * the new reply to that item locally. Each time the page becomes visible, the first page is
 * reloaded.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import com.pelnevik.pelnevik.feature.interaction.adapter.QuziAdapter;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.http.result.QuziChildResult;
import com.pelnevik.pelnevik.model.http.result.QuziImgResult;
import com.pelnevik.pelnevik.model.http.result.QuziResult;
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

public class QuizFragment extends BaseViewPagerFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    @BindView(R.id.iv_quiz_ask)
    ImageView ivViewpointAsk;

    private QuziAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Shared with QuziAdapter, which was built on this list. The list is changed in place and the
     * adapter is notified afterwards.
     */
    private List<QuziResult> listData = new ArrayList<QuziResult>();
    /**
     * Reused while a page is built. After the loop it holds the last item of that page, and that
     * item also carries the total count.
     */
    private QuziResult quziResult;
    private ArrayList<QuziChildResult> quziChildResultArrayList = new ArrayList<QuziChildResult>();

    /**
     * Text of the reply most recently sent. commit's success handler reads it to show the reply
     * without a refetch.
     */
    private String mesg;
    /**
     * Adapter position of the item whose reply view was tapped last. onTextSend and commit's
     * success handler both index listData with it.
     */
    private int pois;
    private Activity mContext;
    private InputTextMsgDialog inputTextMsgDialog;
    /**
     * Zero-based page. getData receives it as a parameter, while refresh, load-more and the error
     * rollback change this field.
     */
    private int pageIndex = 0;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_quiz;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void initView(View view) {
        mContext = getActivity();
        linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new QuziAdapter(listData,linearLayoutManager);
        recyclerView.setAdapter(adapter);

        refreshlayout.autoRefresh();
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 0, so getData clears listData before filling it.
                pageIndex = 0;
                try {
                    getData(pageIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the field before the request. The error path in getData sets it back if
                // that page fails.
                pageIndex += 1;
                try {
                    getData(pageIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Load-more does not fire until the list fills the screen, and it stays on until getData
        // reaches the total count.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setLoadMoreView(new MyLoadingMoreView()); // 加载更多的视图
        setEmptyView();

        inputTextMsgDialog = new InputTextMsgDialog(mContext, R.style.antBottomDialog);
        inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                mesg = msg;
                try {
                    // The reply goes to the item at pois, which was recorded when its reply view
                    // was tapped. Any exception here, including an index outside listData, is
                    // caught and only printed.
                    commit(listData.get(pois).getId(),msg,GetAccoutUtil.returnAccount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setEmptyView() {
        // Builds the empty-state view with the text under the icon. The adapter shows it whenever
        // listData is empty.
        TextView tvEmpty = new TextView(getActivity());
        tvEmpty.setText("当前还没有数据噢~");
        tvEmpty.setGravity(Gravity.CENTER_HORIZONTAL);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_interaction_empty);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        tvEmpty.setCompoundDrawablePadding(30);
        tvEmpty.setPadding(0, (int) getResources().getDimension(R.dimen.margin_most), 0, 0);
        tvEmpty.setTextColor(getResources().getColor(R.color.text_tab));
        tvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_small));

        adapter.setEmptyView(tvEmpty);
    }

    @Override
    protected void initData() {
        ivViewpointAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fast repeated taps on the ask button are ignored.
                if (ButtonUtil.isFastDoubleClick(R.id.iv_quiz_ask)){
                    return;
                }
                // A logged-in user is sent to the ask screen of the host activity, which is cast
                // to MainActivity. Anyone else goes to the login screen.
                if (SPManager.getisLogin()){
                    ((MainActivity)mContext).goToAsk(1);
                } else {
                    LoginActivity.startActivity(getActivity());
                }
            }
        });

        // Only the reply view is registered, so the child click listener fires only for it.
        adapter.addChildClickViewIds(R.id.quiz_item_tv_reply);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int i) {
                if (view.getId() == R.id.quiz_item_tv_reply) {
                    inputTextMsgDialog.show();
                    // Records which item the dialog's next send will reply to.
                    pois = i;
                }

            }
        });
    }

    /**
     * Loads one page for the current account at offset pageIndex*10 and unsubscribes when the
     * fragment stops. The parameter shadows the field. The success path uses the parameter to
     * choose between replacing and appending, and the error path writes parameter minus 1 back
     * into the field. Load-more ends once listData holds at least totalCount items: 30 of 30 ends
     * it, while 20 of 30 allows another page.
     */
    public void getData(final int pageIndex) {
        HttpManage.getCommitListByPaged(GetAccoutUtil.returnAccount(),pageIndex *10,false).toObservable()
                .compose(this.<String>bindUntilEvent(FragmentEvent.STOP))
                .compose(TransformUtils.<String>defaultSchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        // The bound view may already be cleared when the reply arrives, so it is
                        // checked for null.
                        if (refreshlayout != null) {
                            refreshlayout.finishRefresh();
                        }
                        if (new JSONObject(result).optBoolean("success")) {
                            QuizBean quizBean = JsonUtil.fromJson(new JSONObject(result).optString("result"), QuizBean.class);
                            if (pageIndex == 0){
                                listData.clear();
                            }
                            for (int i = 0; i < quizBean.items.size(); i++) {
                                quziResult = new QuziResult();
                                quziResult.setCanQuestion(quizBean.items.get(i).canQuestion);
                                quziResult.setContent(quizBean.items.get(i).content);
                                quziResult.setIconLink(quizBean.items.get(i).iconLink);
                                quziResult.setId(quizBean.items.get(i).id);
                                // Only items with at least one image get a cover and an image
                                // list. The cover comes from the first URL, and every URL becomes
                                // one QuziImgResult. Items without images leave both unset.
                                if (quizBean.items.get(i).imgUrls != null && quizBean.items.get(i).imgUrls.length > 0) {
                                    quziResult.setContentImg(quizBean.items.get(i).imgUrls[0]);
                                    ArrayList<QuziImgResult> imgResultList = new ArrayList<>();
                                    for (int j = 0; j < quizBean.items.get(i).imgUrls.length; j++) {
                                        QuziImgResult imgResult = new QuziImgResult();
                                        imgResult.setCoverImg(quizBean.items.get(i).imgUrls[j]);
                                        imgResultList.add(imgResult);
                                    }
                                    quziResult.setQuziImgResults(imgResultList);
                                }
                                quziResult.setName(quizBean.items.get(i).name);
                                quziResult.setOriginContent(quizBean.items.get(i).originContent);
                                quziResult.setTimeDescribe(quizBean.items.get(i).timeDescribe);

                                // A new list is made for each item, so items never share a reply
                                // list, and an item without children still gets an empty list.
                                // commit relies on this when it appends to getChild().
                                quziChildResultArrayList = new ArrayList<QuziChildResult>();
                                if (quizBean.items.get(i).child != null && quizBean.items.get(i).child.size() > 0) {
                                    for (int j = 0; j < quizBean.items.get(i).child.size(); j++) {
                                        QuziChildResult quziChildResult = new QuziChildResult();
                                        quziChildResult.setCommitType(quizBean.items.get(i).child.get(j).commitType);
                                        quziChildResult.setContent(quizBean.items.get(i).child.get(j).content);
                                        quziChildResult.setId(quizBean.items.get(i).child.get(j).id);
                                        quziChildResult.setName(quizBean.items.get(i).child.get(j).name);
                                        quziChildResult.setTimeScribe(quizBean.items.get(i).child.get(j).timeScribe);
                                        quziChildResultArrayList.add(quziChildResult);
                                    }

                                }
                                quziResult.setChild(quziChildResultArrayList);

                                listData.add(quziResult);
                            }
                            // The total count is stored on the last item built from this page and
                            // compared with the size of the whole list.
                            quziResult.setTotalCount(quizBean.totalCount);
                            if (listData.size() >= quziResult.getTotalCount()){
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // Throwing inside the success consumer sends the error to the error
                            // consumer below, which clears the list on page 0.
                            ErrorBean error = JsonUtil.fromJson(new JSONObject(result).optString("error"), ErrorBean.class);
                            throw new Exception(error.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure on page 0 empties the list. A later page keeps the loaded
                        // items and marks load-more failed.
                        if (pageIndex == 0) {
                            listData.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            QuizFragment.this.pageIndex = pageIndex - 1;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                        if (refreshlayout != null) {
                            refreshlayout.finishRefresh();
                        }
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the page becomes visible, it resets to page 0 and reloads, replacing
        // listData.
        if (isVisibleToUser) {
            pageIndex = 0;
            try {
                getData(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a reply to the question with the given id, as the given account. On success it adds a
     * local reply entry to the item at pois, using the stored mesg rather than refetching, and
     * reports the click through CensusHelper. A reply with success false changes nothing, and
     * errors are only printed. The subscription lasts until the fragment is destroyed.
     */
    public void commit(int questionId,String msg,String phone) {
        HttpManage.commit(questionId, msg, phone)
                .toObservable()
                .compose(this.<String>bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.<String>defaultSchedulers())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String result) throws Exception {
                                   if (new JSONObject(result).optBoolean("success")) {
                                       QuziChildResult quziChildResult = new QuziChildResult();
                                       // Numeric accounts longer than six characters keep their
                                       // first two and last two characters, and the middle becomes
                                       // ***, so 12345678 shows as 12***78. Shorter or non-numeric
                                       // accounts are shown as they are.
                                       if (GetAccoutUtil.returnAccount().length() > 6 && DataHelper.get().isNumeric(GetAccoutUtil.returnAccount())) {
                                           String replace = GetAccoutUtil.returnAccount().substring(2,GetAccoutUtil.returnAccount().length()-2);
                                           quziChildResult.setName(GetAccoutUtil.returnAccount().replace(replace,"***"));
                                       } else {
                                           quziChildResult.setName(GetAccoutUtil.returnAccount()) ;

                                       }
                                       quziChildResult.setCommitType("追问");
                                       quziChildResult.setContent(mesg);
                                       // Adds the entry to the item at pois and redraws, so the
                                       // reply appears at once without reloading the page.
                                       listData.get(pois).getChild().add(quziChildResult);
                                       adapter.notifyDataSetChanged();
                                       // CRM统计
                                       CensusHelper.requestCRM(getContext(), "z13","回复互动","click",questionId + "", SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   throwable.printStackTrace();
                               }
                           }
                );
    }

    /**
     * Left empty: loading here is driven by refresh, load-more and becoming visible.
     */
    @Override
    protected void fetchData(boolean isFirst) {

    }
}
