/*
 * Lists the notes of one live room inside a view pager. initView sets up a vertical RecyclerView,
 * reads the caller's LiveUserBean and room id from the host activity's intent, and requests that
 * room's notes with the bean's token. On success on the main thread, the whole list is handed to
 * BijiAdapter, which replaces its contents and binds each note's text, title and formatted time
 * into the ViewHolder rows.
 */
package com.pelnevik.pelnevik.feature.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.live.LiveNotesBean;
import com.pelnevik.pelnevik.bean.live.LiveUserBean;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.model.http.HttpManage;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

public class JibijiFragment extends BaseViewPagerFragment {



    RecyclerView recyclerView;
    BijiAdapter adapter;
    LiveUserBean bean;
    String roomId;
    @Override
    protected void initData() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView(View root) {
        recyclerView = root.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Without an item animator, each full replacement by setData redraws the list without
        // change animations.
        recyclerView.setItemAnimator(null);
        adapter = new BijiAdapter();
        recyclerView.setAdapter(adapter);

        Intent intent = getActivity().getIntent();
        bean = (LiveUserBean) intent.getSerializableExtra("bean");
        // The room id comes from the intent's "id" string extra and is passed unchanged to the
        // notes request.
        roomId = intent.getStringExtra("id");
        HttpManage.getNotes(bean.token, roomId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    adapter.setData(bean.content);
                }, throwable -> {
                    // A failed request leaves the list as it is.
                });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_jibiji;
    }



    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Holds the notes as untyped objects, but onBindViewHolder casts each one to
     * LiveNotesBean.ContentBean, so only that type may be stored.
     */
    public class BijiAdapter extends RecyclerView.Adapter<ViewHolder>{

        List<Object> datalist = new LinkedList<>();

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Replaces the whole list with data; data must not be null, or addAll throws before
         * notifyDataSetChanged runs.
         */
        public void setData(List<?> data) {
            datalist.clear();
            datalist.addAll(data);
            notifyDataSetChanged();
        }

        public Object getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_livebiji, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            LiveNotesBean.ContentBean item = (LiveNotesBean.ContentBean) getItem(position);
            holder.tvContent.setText(item.info);
            holder.tvTitle.setText(item.tname);
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            // ut is read as milliseconds since the epoch: for example, 86400000 becomes 1970/01/02
            // 00:00:00 in UTC, shown in the device's time zone.
            String s = format.format(Double.valueOf(item.ut));
            holder.tvTime.setText(s);

            holder.itemView.setOnClickListener(view -> {

            });
        }

        public int getDataCount() {
            // datalist is created with the adapter and never reassigned here, so this always
            // returns the list size.
            return datalist == null ? 0 : datalist.size();
        }

        @Override
        public int getItemCount() {
            return datalist == null ? 0 : datalist.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Caches the three text views of one item_livebiji row so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvContent;
        public TextView tvTitle;
        public TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
