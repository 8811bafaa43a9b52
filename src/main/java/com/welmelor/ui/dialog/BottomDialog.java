package com.welmelor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welmelor.R;

import java.util.List;

/**
 * 底部列表选择弹窗；picking a row reports its position and text, then closes.
 */
public class BottomDialog extends Dialog {

    private ListView listView;
    private OnSelectedListener selectedListener;

    public BottomDialog(Context context) {
        super(context, R.style.antBottomDialog);
        View vRoot = View.inflate(context, R.layout.ant_dialog_bottom, null);
        setContentView(vRoot);
        // An outside tap closes the dialog without calling the selection listener.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width at the bottom; the height follows the list rows.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        listView = vRoot.findViewById(R.id.listview);
        TextView tvCancel = vRoot.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The listener is read at tap time, so it may be set after show.
     */
    public void show(final List<String> items) {
        // A new adapter on each call, so one dialog can be shown again with a different list.
        listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.ant_item_bottom_dialog, R.id.tv_text, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedListener != null) {
                    // items is the list passed to this call, so position indexes exactly the rows
                    // shown.
                    selectedListener.onSelected(position, items.get(position));
                }
                // Closes whether or not a listener is set.
                dismiss();
            }
        });
        show();
    }

    public void setSelectedListener(OnSelectedListener listener) {
        selectedListener = listener;
    }

    public interface OnSelectedListener {
        void onSelected(int position, String value);
    }
}
