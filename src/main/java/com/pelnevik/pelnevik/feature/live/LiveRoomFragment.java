/*
 * Shows a paged, pull-to-refresh list of live rooms and sends taps on a room either to
 * registration or to the live video screen. Each load first reads the live user through
 * DataHelper. It then fetches a page of rooms from a row offset, drops disabled rooms, and fills
 * or extends RoomAdapter. It also sends one timetable request per shown room, and each reply
 * patches that room's status fields in place. The adapter's loadState gates paging: a load sets it
 * to loading, and only a finished load lets the scroll listener request the next page from
 * fetchedCount. Entering a room runs iswelcome, then getLiveDict, then gotoNext, which starts
 * LiveVideoActivity with the room data plus pushNum and contentLenth.
 */
package com.pelnevik.pelnevik.feature.live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.live.LiveRoomBean;
import com.pelnevik.pelnevik.bean.live.LiveUserBean;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.core.base.IForceFetchData;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.OneDisposable;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Rooms are loaded from setUserVisibleHint, the pull-to-refresh listener and the scroll listener;
 * initData is left empty.
 */
public class LiveRoomFragment extends BaseViewPagerFragment implements IForceFetchData
{
    @Override
    protected String getScreenName()
    {
        return null;
    }

    @Override
    protected int getContentLayoutId()
    {
        return R.layout.fragment_liveroom;
    }

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    OneDisposable disposable = new OneDisposable();
    RoomAdapter adapter;
    List<LiveRoomBean.ContentBean> beanList = new ArrayList<>();
    /**
     * Offset that the next page request starts from: the last page's offset plus the number of
     * rows the server returned for it. It is also compared with totalElements to decide when
     * paging ends.
     */
    int fetchedCount;
    /**
     * Default values passed to LiveVideoActivity as strings. getLiveDict overwrites either one
     * when the dictionary has a matching label, and the new value is kept for later room entries.
     */
    String pushNum = "6";
    String contentLenth = "150";    //直播评论内容显示的长度

    @Override
    protected void initView(View rootView)
    {
        refreshLayout = rootView.findViewById(R.id.refreshlayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = rootView.findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Without an item animator, row inserts and the footer updates from setLoadState appear
        // without animation.
        recyclerView.setItemAnimator(null);
        adapter = new RoomAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Refresh always reloads from offset 0. When the user status is not 0, loadData is
                // not called, so the spinner started by the pull gesture is stopped here instead.
                // Errors from the user lookup are dropped.
                DataHelper.getLiveUser().subscribe(liveUserBean -> {
                    if (liveUserBean.Status == 0)
                    {
                        loadData(0,liveUserBean);
                    } else refreshLayout.setRefreshing(false);
                }, e -> {});
            }
        });

        // 滑动到底部时加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                // canScrollVertically(1) is false once the list cannot move further down, so this
                // check passes on every scroll event at the end of the list. loadNext keeps it to
                // one request at a time, because loadData sets LOAD_LOADING before it sends the
                // request.
                boolean isBottom = !recyclerView.canScrollVertically(1);
                if (isBottom)
                {
                    if (adapter.loadNext())
                    {
                        DataHelper.getLiveUser().subscribe(liveUserBean -> {
                            if (liveUserBean.Status == 0)
                            {
                                // The offset for the next page is the number of rows already
                                // received from the server, including hidden ones.
                                loadData(fetchedCount,liveUserBean);
                            }
                        }, e -> {});
                    }
                }
            }
        });
    }

    @Override
    protected void initData()
    {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the pager reports this page as visible, the list is reloaded from offset 0,
        // replacing whatever was shown.
        if (isVisibleToUser)
        {
            DataHelper.getLiveUser().subscribe(liveUserBean -> {
                if (liveUserBean.Status == 0) loadData(0,liveUserBean);
            }, e -> {});
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * num is the row offset sent to getLiveRooms: 0 replaces the list and any other value appends
     * to it. liveUserBean supplies the user id for the per-room timetable requests.
     */
    public void loadData(final int num,LiveUserBean liveUserBean)
    {
        refreshLayout.setRefreshing(true);
        // LOAD_LOADING makes loadNext return false until this request ends, and it makes the
        // footer show the loading text.
        adapter.setLoadState(adapter.LOAD_LOADING);
        beanList = new ArrayList<>();
        HttpManage.getLiveRooms(num)
                  .observeOn(AndroidSchedulers.mainThread())
                  .doOnSubscribe(disposable::update)
                  .doFinally(() -> refreshLayout.setRefreshing(false))
                  .subscribe(liveroombean -> {
                      if (liveroombean.Status == 0)
                      {
                          // This must run before the removal loop below, so that disabled rooms
                          // still count toward the offset. Example: num 20 with 10 rows returned,
                          // 3 of them disabled, gives fetchedCount 30 while only 7 rows are added.
                          fetchedCount = num + (liveroombean.content == null ? 0 : liveroombean.content.size());
                          if (liveroombean.content != null)
                          {
                              Iterator<LiveRoomBean.ContentBean> iterator = liveroombean.content.iterator();
                              while (iterator.hasNext())
                              {
                                  LiveRoomBean.ContentBean contentBean = iterator.next();
                                  if (!contentBean.enabled) //1显示，0隐藏
                                  {
                                      // Removal edits the server's list in place, so the adapter
                                      // and the timetable loop below see only enabled rooms.
                                      iterator.remove();
                                  }
                              }
                          }

                          // Offset 0 clears the adapter and refills it with this page; any later
                          // page is appended after the rows already shown.
                          if (num == 0)
                          {
                              adapter.setData(liveroombean.content);
                          } else
                          {
                              adapter.addData(liveroombean.content);
                          }

                          // Paging stops once the rows received reach the server total. For example,
                          // 20 rows received with totalElements 20 gives LOAD_NONE. Disabled rooms
                          // are counted here even though they are not shown.
                          if (fetchedCount >= liveroombean.totalElements)
                          {
                              adapter.setLoadState(adapter.LOAD_NONE);
                          } else
                          {
                              adapter.setLoadState(adapter.loadState = adapter.LOAD_COMPLETE);
                          }

                          if (liveroombean.content != null && liveroombean.content.size() > 0)
                          {
                              // One timetable request is sent per added room, and the replies may
                              // return in any order. The position passed is the row's index in the
                              // adapter: with 10 rows already shown and 8 added, the data count is
                              // 18, so i from 0 to 7 maps to positions 10 to 17.
                              for (int i = 0; i < liveroombean.content.size(); i++)
                              {
                                  // 位置需加上本页之前已有的条目数
                                  getTimetable(liveroombean.content.get(i).id, liveroombean.content.get(i), liveUserBean.user.id, adapter.getDataCount() - liveroombean.content.size() + i);
                              }
                          }
                      } else
                      {
                          // A non-zero status leaves the current rows untouched and sets
                          // LOAD_COMPLETE, so the next scroll to the bottom can try again.
                          adapter.setLoadState(adapter.LOAD_COMPLETE);
                      }
                  }, e -> {
                      // Request errors also reset the state to LOAD_COMPLETE, so a failed page is
                      // retried on the next scroll to the bottom; the error itself is not shown.
                      adapter.setLoadState(adapter.LOAD_COMPLETE);
                  });
    }

    /**
     * Fetches a room's registration and live status, its online and registration counts, tId and
     * classId. It writes them onto contentBean, which the adapter reads when it binds the row.
     * Missing keys fall back to the JSONObject opt defaults.
     */
    private void getTimetable(String liveId, final LiveRoomBean.ContentBean contentBean, String userId,int position)
    {
        HttpManage.getTimetable(liveId, userId)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(result -> {
                      // The reply arrives as a raw JSON string. A parse failure reaches the empty
                      // error handler, and the room keeps its previous status values.
                      JSONObject object = new JSONObject(result);
                      if (object.optInt("Status") == 0)
                      {
                          String regStatus = object.optString("regStatus");//报名状态
                          String liveStatus = object.optString("liveStatus");//直播状态
                          int tId = object.optInt("tId");
                          int onLineNum = object.optInt("onLineNum");
                          int regNum = object.optInt("regNum");
                          String classId = object.optString("classId");

                          contentBean.regStatus = regStatus;
                          contentBean.liveStatus = liveStatus;
                          contentBean.tId = tId;
                          contentBean.classId = classId;
                          contentBean.onLineNum = onLineNum;
                          contentBean.regNum = regNum;

                          // The updated bean is written only if this index still holds the same
                          // object; after a reload the reply is ignored.
                          if (position < adapter.getDataCount() && adapter.getItem(position) == contentBean)
                              adapter.updateData(contentBean,position);
                      }
                  }, e -> {
                  });

    }

    /**
     * Registers the user for the class with its classId and the user's token. On Status 0, the
     * tapped holder's button text is changed directly without reloading the list; otherwise the
     * server message is shown as a toast. doFinally closes the loading dialog in both cases.
     */
    private void signUp(String classId, String token, ViewHolder holder)
    {
        showLoadingDialog("请求中...");
        HttpManage.signUp(classId, token)
                  .observeOn(AndroidSchedulers.mainThread())
                  .doFinally(() -> dismissLoadingDialog())
                  .subscribe(result -> {
                      JSONObject object = new JSONObject(result);
                      if (object.optInt("Status") == 0)
                      {
                          ToastUtil.showToast("报名成功！");
                          holder.tvEntry.setText("已报名");
                      } else
                      {
                          ToastUtil.showToast(object.optString("message"));
                      }
                  }, e -> {
                  });
    }

    /**
     * First step of entering a room: sends the user id, token and room id to the server, and
     * continues to getLiveDict only on Status 0. The chain is bound to the fragment's DESTROY
     * event, so no reply is handled after the fragment is destroyed.
     */
    private void iswelcome(String userId, String token, String contentId, final LiveRoomBean.ContentBean contentBeans)
    {
        showLoadingDialog("请求中...");
        HttpManage.iswelcome(userId, token, contentId)
                  .toObservable()
                  .compose(bindUntilEvent(FragmentEvent.DESTROY))
                  .observeOn(AndroidSchedulers.mainThread())
                  .doFinally(() -> dismissLoadingDialog())
                  .subscribe(new Consumer<String>()
                  {
                      @Override
                      public void accept(String s) throws Exception
                      {
                          JSONObject object = new JSONObject(s);
                          if (object.optInt("Status") == 0)
                          {
                               getLiveDict(contentBeans);
                          } else
                          {
                              ToastUtil.showToast(object.optString("message"));
                          }
                      }
                  }, e -> {
                  });
    }

    /**
     * Reads push settings from the first dictionary entry by scanning its details for the labels
     * pushnum and content_lenth; if a label appears twice, the later one wins. Both the success
     * path and the error path call gotoNext, so a failed or empty dictionary only means the
     * earlier values are sent.
     */
    private void getLiveDict(final LiveRoomBean.ContentBean contentBean)
    {

        HttpManage.getLiveDict()
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(livePushBean -> {
                      if (livePushBean.content != null && livePushBean.content.size() > 0 && livePushBean.content.get(0).dictDetails != null && livePushBean.content.get(0).dictDetails.size() > 0)
                      {
                          for (int i = 0; i < livePushBean.content.get(0).dictDetails.size(); i++)
                          {
                              if ("pushnum".equals(livePushBean.content.get(0).dictDetails.get(i).label))
                              {
                                  pushNum = livePushBean.content.get(0).dictDetails.get(i).value;
                              }
                              if ("content_lenth".equals(livePushBean.content.get(0).dictDetails.get(i).label))
                              {
                                  contentLenth = livePushBean.content.get(0).dictDetails.get(i).value;
                              }
                          }
                      }

                      gotoNext(contentBean);
                  }, new Consumer<Throwable>()
                  {
                      @Override
                      public void accept(Throwable throwable) throws Exception
                      {
                          gotoNext(contentBean);
                      }
                  });


    }

    /**
     * Reads the live user again and starts LiveVideoActivity with the user bean, the room's id,
     * name, tId, online count, live status, media parameters, and the two dictionary values. tId,
     * onLineNum and liveStatus are whatever the last timetable reply wrote, or the values the room
     * arrived with if no reply came.
     */
    private void gotoNext(LiveRoomBean.ContentBean contentBean)
    {
        DataHelper.getLiveUser().subscribe(liveUserBean -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", liveUserBean);
            bundle.putString("id", contentBean.id);
            bundle.putString("title", contentBean.name);
            bundle.putInt("tId", contentBean.tId);
            bundle.putInt("onLineNum", contentBean.onLineNum);
            bundle.putString("liveStatus", contentBean.liveStatus);
            bundle.putString("mobileurl", contentBean.param.mobileurl);
            bundle.putString("efileid", contentBean.param.efile_id);
            bundle.putString("pushNum", pushNum);
            bundle.putString("contentLenth", contentLenth);
            Intent intent = new Intent(getActivity(), LiveVideoActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }, e -> {});
    }

    /**
     * Holder shared by room rows and the footer. For the footer, only itemView is used, as a
     * TextView, so the field lookups matter only for room rows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public View itemview;
        public TextView tvOnline;
        public TextView tvTitle;
        public TextView tvUser;
        public TextView tvNumber;
        public TextView tvEntry;
        public ImageView ivBg;
        public FrameLayout frameLayout;
        public FrameLayout flBg;

        public ViewHolder(View itemView)
        {
            super(itemView);
            this.itemview = itemView;
            tvOnline = itemView.findViewById(R.id.tv_online);
            tvTitle = itemView.findViewById(R.id.tv_live_name);
            tvUser = itemView.findViewById(R.id.tv_user);
            tvNumber = itemView.findViewById(R.id.tv_number);
            tvEntry = itemView.findViewById(R.id.tv_entry);
            ivBg = itemView.findViewById(R.id.iv_bg);
            frameLayout = itemView.findViewById(R.id.fl_layout);
            flBg = itemView.findViewById(R.id.fl_bg);
        }
    }

    /**
     * Adapter over datalist plus one trailing footer row whose text reflects loadState. datalist
     * holds plain Objects, and room rows are cast to LiveRoomBean.ContentBean when bound.
     */
    public class RoomAdapter extends RecyclerView.Adapter<ViewHolder>
    {

        private int pageIndex;

        List<Object> datalist = new LinkedList<>();

        static final int LOAD_COMPLETE = 0;
        static final int LOAD_LOADING = 1;
        static final int LOAD_NONE = 2;
        /**
         * Starts at -1, which matches none of the three states, so loadNext is false and the
         * footer is blank until a load sets a real state.
         */
        private int loadState = -1;

        public void addPageIndex()
        {
            pageIndex++;
        }

        public int getNextPage()
        {
            return pageIndex + 1;
        }

        /**
         * Rebinds only the last position, the footer, so its text follows the new state.
         * getItemCount includes the footer, so it is at least 1 while datalist is set.
         */
        public void setLoadState(int loadState)
        {
            this.loadState = loadState;
            if (getItemCount() > 0)
                notifyItemChanged(getItemCount() - 1);
        }

        public boolean loadNext()
        {
            return loadState == LOAD_COMPLETE;
        }

        @Override
        public int getItemViewType(int position)
        {
            // The last position is always the footer (type 1), and every other position gets the
            // default type 0 that onBindViewHolder checks. With no rooms, position 0 is the
            // footer.
            if (getItemCount() > 0 && position == getItemCount() - 1)
            {
                return 1;
            }
            return super.getItemViewType(position);
        }

        public void setData(List<?> data)
        {
            datalist.clear();
            datalist.addAll(data);
            notifyDataSetChanged();
        }

        public void addData(List<?> data)
        {
            if (data == null || data.isEmpty()) return;
            // Only the new range is notified, so existing rows keep their views while the footer
            // moves down past the new rows.
            int beginRange = datalist.size();
            datalist.addAll(data);
            notifyItemRangeInserted(beginRange, data.size());
        }

        /**
         * Replaces the row at position but refreshes the whole list, so every visible row is
         * rebound for a single change.
         */
        public void updateData(LiveRoomBean.ContentBean contentBean,int position)
        {
            datalist.set(position,contentBean);
            notifyDataSetChanged();
        }


        public Object getItem(int position)
        {
            return datalist.get(position);
        }

        @NonNull
        @Override

        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View v = null;
            if (viewType != 1)
            {
                // Create a new view.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_liveroom, parent, false);
            } else
            {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_loading, parent, false);
            }

            ViewHolder vh = new ViewHolder(v);
            return vh;
        }


        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i)
        {
            if (getItemViewType(i) == 0)
            {
                final LiveRoomBean.ContentBean listBean = (LiveRoomBean.ContentBean) getItem(i);

                final ViewHolder finalholder = (ViewHolder) viewHolder;
                RoundedCorners roundedCorners = new RoundedCorners(SysUtil.dpTopx(5));
                MultiTransformation multi = new MultiTransformation<>(new CenterCrop(), roundedCorners);

                // The card box is the screen width minus 30dp, and its height is screen / 33 * 13
                // in integer math. For example, a 1050 px width gives 1050 / 33 = 31, then 31 * 13
                // = 403 px. The image is decoded at that size and cropped with 5dp rounded
                // corners.
                int screen = (int) (SysUtil.getScreenWidth() - SysUtil.dpTopx(30));
                int zoom = screen / 33 * 13;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) finalholder.flBg.getLayoutParams();
                params.width = (int) (SysUtil.getScreenWidth() - SysUtil.dpTopx(30));
                params.height = zoom;
                finalholder.flBg.setLayoutParams(params);
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
                RequestOptions optionsImg = RequestOptions.bitmapTransform(multi).override(screen, zoom);
                Glide.with(getActivity()).load(listBean.backimg).apply(optionsImg).into(finalholder.ivBg);
                finalholder.frameLayout.setVisibility(View.VISIBLE);
                // liveStatus 1 shows the online count and a light button whose text follows
                // regStatus; regStatus 2 and 4 switch the button to the dark background.
                if ("1".equals(listBean.liveStatus))
                {
                    finalholder.tvEntry.setVisibility(View.VISIBLE);
                    finalholder.tvNumber.setVisibility(View.VISIBLE);
                    finalholder.tvOnline.setVisibility(View.VISIBLE);

                    finalholder.tvNumber.setText("在线人数：" + listBean.onLineNum + "人");
                    finalholder.tvNumber.setTextColor(Color.parseColor("#fcea8f"));
                    finalholder.tvEntry.setBackgroundResource(R.drawable.ic_bmbg);
                    finalholder.tvEntry.setTextColor(Color.parseColor("#9D5A35"));
                    finalholder.tvNumber.setCompoundDrawables(getDrawableLeft(R.drawable.ic_zaixian), null, null, null);

                    if ("1".equals(listBean.regStatus))
                    {
                        finalholder.tvEntry.setText("报名");
                        finalholder.tvEntry.setTextColor(Color.parseColor("#9D5A35"));
                    } else if ("2".equals(listBean.regStatus))
                    {
                        finalholder.tvEntry.setText("已过期");
                        finalholder.tvEntry.setTextColor(Color.parseColor("#ffffff"));
                        finalholder.tvEntry.setBackgroundResource(R.drawable.ic_bmbgdark);
                    } else if ("3".equals(listBean.regStatus))
                    {
                        finalholder.tvEntry.setText("进入课堂");
                        finalholder.tvEntry.setTextColor(Color.parseColor("#9D5A35"));
                    } else if ("4".equals(listBean.regStatus))
                    {
                        finalholder.tvEntry.setText("报名未开始");
                        finalholder.tvEntry.setTextColor(Color.parseColor("#ffffff"));
                        finalholder.tvEntry.setBackgroundResource(R.drawable.ic_bmbgdark);
                    }
                } else if ("2".equals(listBean.liveStatus))
                {
                    finalholder.tvEntry.setVisibility(View.VISIBLE);
                    finalholder.tvNumber.setVisibility(View.VISIBLE);
                    finalholder.tvOnline.setVisibility(View.GONE);
                    finalholder.tvNumber.setTextColor(Color.parseColor("#ffffff"));
                    finalholder.tvNumber.setCompoundDrawables(getDrawableLeft(R.drawable.ic_baoming), null, null, null);

                    if ("1".equals(listBean.regStatus))
                    {
                        finalholder.tvEntry.setText("报名");
                        finalholder.tvEntry.setTextColor(Color.parseColor("#9D5A35"));
                        finalholder.tvEntry.setBackgroundResource(R.drawable.ic_bmbg);
                        finalholder.tvNumber.setText("报名人数：" + listBean.regNum + "人");
                    } else if ("2".equals(listBean.regStatus))
                    {
                        finalholder.tvEntry.setText("已过期");
                        finalholder.tvEntry.setTextColor(Color.parseColor("#ffffff"));
                        finalholder.tvEntry.setBackgroundResource(R.drawable.ic_bmbgdark);
                        finalholder.tvNumber.setText("报名人数：" + listBean.regNum + "人");
                    } else if ("3".equals(listBean.regStatus))
                    {
                        finalholder.tvEntry.setText("已报名");
                        finalholder.tvEntry.setTextColor(Color.parseColor("#ffffff"));
                        finalholder.tvEntry.setBackgroundResource(R.drawable.ic_bmbgdark);
                        finalholder.tvNumber.setText("报名人数：" + listBean.regNum + "人");
                    } else if ("4".equals(listBean.regStatus))
                    {
                        finalholder.tvEntry.setText("报名未开始");
                        finalholder.tvEntry.setTextColor(Color.parseColor("#ffffff"));
                        finalholder.tvEntry.setBackgroundResource(R.drawable.ic_bmbgdark);
                    } else
                    {
                        finalholder.tvEntry.setVisibility(View.GONE);
                        finalholder.tvNumber.setVisibility(View.GONE);
                    }
                }

                // The action follows the button's current text rather than regStatus, so once
                // signUp changes it to 已报名, further taps do nothing. Only 报名 and 进入课堂 trigger
                // requests.
                finalholder.tvEntry.setOnClickListener(v -> {
                    if ("报名".equals(finalholder.tvEntry.getText().toString()))
                    {
                        DataHelper.getLiveUser().subscribe(liveUserBean -> {
                            signUp(listBean.classId, liveUserBean.token, finalholder);
                        }, e -> {});
                    } else if ("进入课堂".equals(finalholder.tvEntry.getText().toString()))
                    {
                        DataHelper.getLiveUser().subscribe(liveUserBean -> {
                            iswelcome(liveUserBean.user.id, liveUserBean.token, listBean.id, listBean);
                        }, e -> {});
                    }
                });

                // Tapping anywhere else on the row always tries to enter the room, whatever its
                // registration state.
                finalholder.itemView.setOnClickListener(v -> {
                    DataHelper.getLiveUser().subscribe(liveUserBean -> {
                        iswelcome(liveUserBean.user.id, liveUserBean.token, listBean.id, listBean);
                    }, e -> {});

                });

                finalholder.tvTitle.setText(listBean.name);
            } else
            {

                // Footer text: LOAD_NONE and LOAD_LOADING each have their own message, while
                // LOAD_COMPLETE and the initial -1 leave the footer empty.
                if (loadState == LOAD_NONE)
                {
                    ((TextView) viewHolder.itemView).setText("已显示全部内容");
                } else if (loadState == LOAD_LOADING)
                {
                    ((TextView) viewHolder.itemView).setText("正在加载...");
                } else
                {
                    ((TextView) viewHolder.itemView).setText("");
                }
            }


        }

        /**
         * Counts room rows only, without the footer. loadData and getTimetable use it to compute
         * row indexes.
         */
        public int getDataCount()
        {
            return datalist == null ? 0 : datalist.size();
        }

        @Override
        public int getItemCount()
        {
            return datalist == null ? 0 : datalist.size() + 1;
        }


        @Override
        public long getItemId(int position)
        {
            // Ids are positions, so a row's id changes whenever rows are inserted before it.
            return position;
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set here
     * to the drawable's minimum size.
     */
    private Drawable getDrawableLeft(int resources)
    {
        Drawable drawable = getResources().getDrawable(resources);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        return drawable;
    }
}
