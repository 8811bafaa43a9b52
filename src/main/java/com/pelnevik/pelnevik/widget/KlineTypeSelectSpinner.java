/*
 * Shows a popup list of symbols under an anchor view and reports the tapped entry through
 * OnSelectedListener. The constructor inflates the popup layout, binds MyAdapter to a
 * RecyclerView, and, when SymbolConst.isShowTitle() is true, shows three radio tabs, each loading
 * a different symbol group from SymbolConst. The `strings` field is shared state: tab clicks and
 * notifydataChanged replace it, setSelected and the row click handler index into it, and
 * MyAdapter.convert reads its length. The caller must call show or showAtRight to display the
 * popup, and dismiss to hide it.
 */
package com.pelnevik.pelnevik.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;

import java.util.Arrays;
import java.util.List;

public class KlineTypeSelectSpinner {
    private PopupWindow window;
    private Context context;
    private RecyclerView recyclerView;
    public MyAdapter myAdapter;
    private String[] strings;
    private int itemLayoutId;
    private OnSelectedListener listener;
    private View contentView;
    private RadioButton rb_optional,rb_goods,rb_index;
    private ImageView iv_optional,iv_goods,iv_index;


    /**
     * The symbol picks the starting tab, and orientation goes straight to the LinearLayoutManager.
     * When tabs are shown, the strings passed in are replaced at once by the chosen tab's group.
     */
    public KlineTypeSelectSpinner(Context context, String[] strings, String symbol, int itemLayoutId, int orientation) {
        this.context = context;
        this.strings = strings;
        this.itemLayoutId = itemLayoutId;

        window = new PopupWindow(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_new_chart_popwindow, null);
        recyclerView = contentView.findViewById(R.id.recycle);
        rb_optional = contentView.findViewById(R.id.rb_optional);
        rb_goods = contentView.findViewById(R.id.rb_goods);
        rb_index = contentView.findViewById(R.id.rb_index);
        iv_optional = contentView.findViewById(R.id.iv_optional);
        iv_goods = contentView.findViewById(R.id.iv_goods);
        iv_index = contentView.findViewById(R.id.iv_index);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, orientation, false));
        // The adapter must exist before setInitBtnView runs below, because that method pushes new
        // data into it.
        myAdapter = new MyAdapter(Arrays.asList(this.strings));
        myAdapter.setSelected(0);
        recyclerView.setAdapter(myAdapter);
        if (SymbolConst.isShowTitle()){
            contentView.findViewById(R.id.ll_type).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.tv_lin).setVisibility(View.VISIBLE);
            // Lists are tested in the order default, index, goods, so a symbol found in several
            // lists gets the first matching tab. For example, a symbol only in listIndex opens tab
            // 2, and a symbol in none of the lists falls back to tab 0.
            if ( SymbolConst.listDefault().contains(symbol)) {
                setInitBtnView(0);
            }else if ( SymbolConst.listIndex().contains(symbol)){
                setInitBtnView(2);
            }else if ( SymbolConst.listGoods().contains(symbol)){
                setInitBtnView(1);
            }else {
                setInitBtnView(0);
            }

        }else {
            // With the tabs hidden, the list keeps the strings passed to the constructor.
            contentView.findViewById(R.id.ll_type).setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_lin).setVisibility(View.GONE);

        }


        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every row is redrawn because convert decides each row's colour from the stored
                // selected position.
                myAdapter.setSelected(position);
                myAdapter.notifyDataSetChanged();
                if (listener != null) {
                    // This reads the outer field, which holds the group most recently loaded, so
                    // position indexes the list currently on screen.
                    listener.onSelect(KlineTypeSelectSpinner.this.strings[position]);
                }
            }
        });
        rb_optional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setInitBtnView(0);
            }
        });
        rb_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setInitBtnView(1);

            }
        });
        rb_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setInitBtnView(2);

            }
        });

        init();
    }

    /**
     * Maps x to a tab: 0 is optional, 1 is goods, 2 is index. All three tabs are cleared first, so
     * only one ends checked with its marker visible. For any other x, nothing is checked, strings
     * stays unchanged, and the adapter is reloaded with it. The adapter's selected index is not
     * touched, so the highlight stays on the same row number in the new list.
     */
    private void setInitBtnView(int x) {
        rb_optional.setChecked(false);
        rb_goods.setChecked(false);
        rb_index.setChecked(false);

        iv_optional.setVisibility(View.GONE);
        iv_goods.setVisibility(View.GONE);
        iv_index.setVisibility(View.GONE);

        switch (x){
            case 0:
                rb_optional.setChecked(true);
                iv_optional.setVisibility(View.VISIBLE);
                strings = SymbolConst.getCnOptional();
                break;
            case 2:
                rb_index.setChecked(true);
                iv_index.setVisibility(View.VISIBLE);
                strings = SymbolConst.getCnIndexs();
                break;
            case 1:
                rb_goods.setChecked(true);
                iv_goods.setVisibility(View.VISIBLE);
                strings = SymbolConst.getCnGoods();
                break;
        }
        myAdapter.setNewData(Arrays.asList(strings));
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Chooses the group in the order goods, default, index, falling back to optional. Unlike the
     * constructor, it leaves the radio tabs as they are.
     */
    public void notifydataChanged(String symbol) {
        if ( SymbolConst.listGoods().contains(symbol)) {
            this.strings = SymbolConst.getCnGoods();
        }else if ( SymbolConst.listDefault().contains(symbol)){
            this.strings = SymbolConst.getCnOptional();
        } else if ( SymbolConst.listIndex().contains(symbol)){
            this.strings = SymbolConst.getCnIndexs();
        }else {
            this.strings = SymbolConst.getCnOptional();
        }

        myAdapter.setNewData(Arrays.asList(this.strings));
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Finds the first entry equal to type by linear search. With {"A","B","C"} and "C", row 2 is
     * selected; a type not in the list selects row 0. An empty list returns without change, and
     * type must be non-null.
     */
    public void setSelected(String type) {
        if (this.strings.length == 0)
            return;
        int position = 0;
        for (int i = 0; i < this.strings.length; i++) {
            if (type.equals(this.strings[i])) {
                position = i;
                break;
            }
        }
        myAdapter.setSelected(position);
        myAdapter.notifyDataSetChanged();
    }

    /**
     * The popup is rebuilt around contentView with wrap-content size and focus on. Setting a
     * background drawable together with outside-touchable lets a tap outside the popup close it.
     */
    private void init() {
        window.setFocusable(true);
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
    }

    /**
     * The content is measured without bounds to get its natural width, then centred under the
     * target. For example, a 300 px target and 200 px content give x = 50; content wider than the
     * target gives a negative x and shifts left.
     */
    public void show(View target) {
        if (!window.isShowing()) {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            contentView.measure(widthMeasureSpec, heightMeasureSpec);
            int x = (target.getWidth() - contentView.getMeasuredWidth()) / 2;
            window.showAsDropDown(target, x, 0);
        }
    }

    /**
     * Uses whatever measured width is left from an earlier show() call. With no earlier
     * measurement it is 0, so the popup's left edge lands at the target's right edge.
     */
    public void showAtRight(View target) {
        if (!window.isShowing()) {
            int xoff = target.getWidth() - contentView.getMeasuredWidth();
            window.showAsDropDown(target, xoff, 0);
        }
    }

    public void dismiss() {
        if (window.isShowing())
            window.dismiss();
    }

    /**
     * An inner class, so it reads the outer itemLayoutId, context and strings.
     */
    public class MyAdapter extends BaseQuickAdapter<String, MyViewHolder> implements LoadMoreModule {
        private int selected = 0;

        public MyAdapter(List<String> data) {
            super(itemLayoutId, data);
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        @Override
        protected void convert(MyViewHolder holder, String datas) {
            if (holder.getAdapterPosition() == selected)
                holder.setTextColor(R.id.tv, ContextCompat.getColor(context, R.color.spinner_text_selected));
            else
                holder.setTextColor(R.id.tv, ContextCompat.getColor(context, R.color.spinner_text_normal));
            // Hides the divider on the last row by comparing with the outer array's length. This
            // holds only while strings and the adapter data are replaced together.
            if (holder.getAdapterPosition() == strings.length - 1) {
                holder.setVisible(R.id.line, false);
            } else {
                holder.setVisible(R.id.line, true);
            }
            holder.setText(R.id.tv, datas);
        }


    }

    /*选中监听器*/
    public interface OnSelectedListener {
        /**
         * Receives the selected string itself, not its index.
         */
        void onSelect(String Symble);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }
}
