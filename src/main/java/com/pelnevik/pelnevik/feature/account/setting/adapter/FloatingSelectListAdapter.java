/*
 * A list adapter that shows each quotation by the display name SymbolConst gives for its name and
 * highlights the single row whose name equals the current index. setIndex changes which row is
 * highlighted and redraws every row.
 */
package com.pelnevik.pelnevik.feature.account.setting.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.feature.home.adapter.mulititem.QuotationResult;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;

import java.util.List;

public class FloatingSelectListAdapter extends BaseQuickAdapter<QuotationResult, MyViewHolder> implements LoadMoreModule
{
    /**
     * Compared with each item's name; before setIndex is called, an item named GOLD is the
     * highlighted one.
     */
    private String index = "GOLD";

    public FloatingSelectListAdapter(List<QuotationResult> data)
    {
        super(R.layout.item_floating_select_list, data);
    }

    @Override
    protected void convert(MyViewHolder helper, QuotationResult item)
    {
        TextView name = helper.getTextView(R.id.tv_symbolName);

        name.setText(SymbolConst.getCnName(item.getName()));

        // Both branches set the state because rows are reused; without the else, a recycled row
        // would keep an old highlight.
        if (index.equals(item.getName()))
        {
            name.setSelected(true);
        }
        else
        {
            name.setSelected(false);
        }

    }

    /**
     * A null index would make convert throw at the equals call.
     */
    public void setIndex(String index)
    {
        this.index = index;
        // Rebinds every row so that the old row loses its highlight and the new row gains it.
        notifyDataSetChanged();
    }
}
