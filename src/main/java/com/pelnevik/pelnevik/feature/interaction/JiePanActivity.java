/*
 * Shows a paged list of analysis posts with pull-to-refresh and load-more, both of which call
 * getStrategyViewList. That method requests ten items at an offset, maps each response item into a
 * HomeResult, and adds it to listData, which is the list the adapter renders. The field pageIndex
 * is shared by both listeners and the response callbacks. A refresh resets it to 0, a load-more
 * increments it, and a failed load-more rolls it back. Tapping a row opens the detail screen using
 * that row's id, content, title and publish time.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.HomeBean;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.account.message.MessageDetailActivity;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.http.result.HomeResult;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.widget.MyLoadingMoreView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 名师解盘页面 */
public class JiePanActivity extends BaseActivity implements IBackable {


  @BindView(R.id.view_jiepan_recyclerview)
  RecyclerView recyclerView;
  @BindView(R.id.refreshlayout)
  SmartRefreshLayout refreshLayout;

  JiePanAdapter adapter;
  LinearLayoutManager linearLayoutManager;
  /**
   * The adapter is built on this very list, so clearing or adding here and then calling
   * notifyDataSetChanged updates the rows.
   */
  List<HomeResult> listData = new ArrayList<>();
  /**
   * The page number is zero-based, and the request offset is pageIndex * 10.
   */
  private int pageIndex = 0;

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_jiepan;
  }

  @Override
  protected String getToolbarTitle() {
    return "名师解盘";
  }

  @Override
  protected void initData() {
  }

    @Override
    protected void initView() {
      linearLayoutManager = new LinearLayoutManager(this);
      recyclerView.setLayoutManager(linearLayoutManager);
      adapter = new JiePanAdapter(listData);
      recyclerView.setAdapter(adapter);
      refreshLayout.autoRefresh();
      refreshLayout.setOnRefreshListener(new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
          // Page 0 is the case the response handler treats as a full replace of listData.
          pageIndex = 0;
          try {
            getStrategyViewList(pageIndex);
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      });
      //加载更多
      adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
          // Incremented before the request and rolled back if the request fails, so a failed
          // page is asked for again on the next load-more.
          pageIndex++;
          try {
            getStrategyViewList(pageIndex);
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      });
      //如果不够一页。是否不开启上提加载
      adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
      //上提加载的开关，true 是可以的
      adapter.getLoadMoreModule().setEnableLoadMore(true);
      //用来展示底部的加载更多的界面
      adapter.getLoadMoreModule().setLoadMoreView(new MyLoadingMoreView());
      //用来展示空界面
      setEmptyView();
      adapter.setOnItemClickListener(new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          // The position indexes listData directly, which works because the adapter holds the same
          // list.
          MessageDetailActivity.startActivityByJiePan(JiePanActivity.this,
              listData.get(position).getId() + "",listData.get(position).getContent(),"名师解盘",listData.get(position).getTitle(),listData.get(position).getPubTime());
        }
      });

    }

    /**
     * Builds a centred message with the icon drawn above the text, and the adapter shows it while
     * the list is empty.
     */
    private void setEmptyView(){
      TextView textView = new TextView(this);
      textView.setText("当前还没有数据噢~");
      textView.setGravity(Gravity.CENTER_HORIZONTAL);
      Drawable drawable = getResources().getDrawable(R.drawable.icon_interaction_empty);
      textView.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
      textView.setCompoundDrawablePadding(30);
      textView.setPadding(0,(int)getResources().getDimension(R.dimen.margin_most),0,0);
      textView.setTextColor(getResources().getColor(R.color.text_tab));
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.font_small));
      adapter.setEmptyView(textView);
    }
  /**
   * 获取名师解盘列表
   */
  private void getStrategyViewList(int pageIndex) {
    // Offset and size are sent as strings, so for example pageIndex 2 requests offset "20" with
    // size "10".
    HttpManage.getStrategyViewList(pageIndex * 10 + "", 10 + "")
        .toObservable()
        .compose(TransformUtils.defaultSchedulers())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(
            (String s) -> {
              // The view can be null once bindings are cleared, so the animation is only stopped
              // while it still exists.
              if (refreshLayout != null) {
                refreshLayout.finishRefresh();
              }
              // Errors thrown while parsing go to the error handler below, which stops the
              // refresh animation and reports a failed load-more.
              JSONObject jsonObject = new JSONObject(s);
              boolean isSuccess = jsonObject.optBoolean("success");
              if (isSuccess) {
                HomeBean bean =
                    JsonUtil.fromJson(
                        new JSONObject(s).optString("result"), HomeBean.class);
                // This reads the field, not the argument, so the page index in effect when the
                // response arrives decides whether old rows are dropped.
                if (JiePanActivity.this.pageIndex == 0) {
                  listData.clear();
                }
                // This list counts only this response's items, which is what the end-of-data check
                // below needs.
                List<HomeResult> list = new ArrayList<>();
                for (int i = 0; i < bean.items.size(); i++) {
                  HomeResult homeResult = new HomeResult();
                  homeResult.setHeadImg(bean.items.get(i).lecturerAvatarUrl);
                  homeResult.setId(bean.items.get(i).id);

                  homeResult.setPubTime(bean.items.get(i).publishTime);
                  homeResult.setTitle(bean.items.get(i).title);
                  homeResult.setContent(bean.items.get(i).content);
                  homeResult.setLevelName(bean.items.get(i).lecturerLevel);
                  homeResult.setNickName(bean.items.get(i).lecturerName);
                  homeResult.setIconUrl(bean.items.get(i).iconUrl);
                  homeResult.setViewCount(bean.items.get(i).viewCount);
                  list.add(homeResult);
                  listData.add(homeResult);
                }
                // A short page means there is no more data. For example, 7 items calls
                // loadMoreEnd, while exactly 10 calls loadMoreComplete and allows one more
                // request, which ends things if it returns nothing.
                if (list.size() < 10) {
                  adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                  adapter.getLoadMoreModule().loadMoreComplete();
                }
                adapter.notifyDataSetChanged();
              } else if (pageIndex > 0) {
                if (JiePanActivity.this.pageIndex == pageIndex) {
                  JiePanActivity.this.pageIndex = pageIndex - 1;
                }
                adapter.getLoadMoreModule().loadMoreFail();
              }
            },
            (Throwable e) -> {
              if (refreshLayout != null) {
                refreshLayout.finishRefresh();
              }
              // Network and parse errors follow the same rollback rule as an unsuccessful
              // response.
              if (pageIndex > 0) {
                if (JiePanActivity.this.pageIndex == pageIndex) {
                  JiePanActivity.this.pageIndex = pageIndex - 1;
                }
                adapter.getLoadMoreModule().loadMoreFail();
              }
            });
  }

  /**
   * Implementing LoadMoreModule is what makes BaseQuickAdapter provide the getLoadMoreModule()
   * used in initView.
   */
  public class JiePanAdapter extends BaseQuickAdapter<HomeResult, MyViewHolder>
      implements LoadMoreModule {

    public JiePanAdapter(List<HomeResult> listData) {
      super(R.layout.recycle_item_jiepan, listData);

    }

    @Override
    protected void convert(MyViewHolder holder, HomeResult item) {
      setAnalysisData(holder, item);
    }

    private void setAnalysisData(MyViewHolder holder, HomeResult item) {

      // For a null item the row is left with whatever a recycled view last showed.
      if (item == null) {
        return;
      }

      RelativeLayout rlItem = holder.getView(R.id.rl_item_jiepan);
      // Integer division runs before the multiply, so a 1080-pixel-wide screen gives 1080 / 7 =
      // 154, then 154 * 2 = 308.
      int height = SysUtil.getScreenWidth() / 7 * 2;
      // The cast requires rl_item_jiepan to sit inside a RelativeLayout in the item layout, or
      // binding throws ClassCastException.
      RelativeLayout.LayoutParams linearParams =  (RelativeLayout.LayoutParams) rlItem.getLayoutParams(); //取控件view当前的布局参数
      linearParams.height = height;// 控件的高设为屏幕宽度的2/7
      rlItem.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
      // The same background is used both while loading and on failure, original image bytes are
      // cached on disk, and AT_LEAST decodes at no less than the target size.
      RequestOptions options = new RequestOptions()
          .placeholder(R.drawable.bg_view_jiepan)
          .error(R.drawable.bg_view_jiepan)
          .diskCacheStrategy(DiskCacheStrategy.DATA)
          .downsample(DownsampleStrategy.AT_LEAST);
      Glide.with(getContext())
          .load(item.getIconUrl())
          .apply(options)
          .into(holder.getImageView(R.id.iv_jiepan_bg));
      holder.setText(R.id.tv_nickname,item.getNickName());
      holder.setText(R.id.tv_pubtime,item.getPubTime());
      holder.setText(R.id.tv_title,item.getTitle());
    }
  }

}
