package com.pelnevik.pelnevik.widget.edittext;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.pelnevik.pelnevik.R;

/**
 * Input bar pinned above the keyboard: a text field and a send button. Sending passes the trimmed
 * text to the listener, clears the field and closes the bar; empty text is not sent.
 */
public class InputTextMsgDialog extends AppCompatDialog {
    private EditText etInput;
    private TextView btnSend;
    private OnTextSendListener mOnTextSendListener;

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        // This is 10 dp in pixels for the current density, so density 3 gives 30 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setPadding(padding, padding, padding, padding);

        etInput = new EditText(context);
        etInput.setTextSize(14);
        // The field grows to four lines, then scrolls inside itself.
        etInput.setMaxLines(4);
        // Width 0 with weight 1 gives the field all the width the button leaves.
        contentView.addView(etInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        btnSend = new TextView(context);
        btnSend.setText("发送");
        btnSend.setTextSize(15);
        btnSend.setTextColor(ContextCompat.getColor(context, R.color.main_color));
        btnSend.setPadding(padding, padding, 0, padding);
        contentView.addView(btnSend, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(contentView);
        // A tap outside the bar dismisses it without sending.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The window attributes are read, changed and written back: full width and its own height,
        // pinned to the bottom.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // The keyboard opens with the window, and the window resizes so the bar stays above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        btnSend.setOnClickListener(v -> {
            // The text is trimmed first, so input that is only whitespace counts as empty and
            // nothing happens.
            String msg = etInput.getText().toString().trim();
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            if (mOnTextSendListener != null) {
                mOnTextSendListener.onTextSend(msg);
            }
            // The field is cleared and the bar closed whether or not a listener is set.
            etInput.setText("");
            dismiss();
        });
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }

    public void setHint(String hint) {
        etInput.setHint(hint);
    }

    public void setBtnText(String text) {
        btnSend.setText(text);
    }

    /**
     * Puts the text in the field with the cursor at its end.
     */
    public void setInputText(String text) {
        etInput.setText(text);
        etInput.setSelection(etInput.getText().length());
    }

    @Override
    public void show() {
        super.show();
        // Focus and the keyboard request come after super.show(), once the window exists.
        // SHOW_IMPLICIT lets the system decline to open the keyboard.
        etInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
    }
}
