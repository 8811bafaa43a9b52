package com.pelnevik.pelnevik.widget.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.pelnevik.pelnevik.R;

/**
 * Password field with an eye icon on the right that shows or hides the text. The text starts
 * hidden.
 */
public class PasswordEditText extends AppCompatEditText {
    private Drawable eyeOpen;
    private Drawable eyeClose;
    private boolean isShowPassword = false;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        eyeOpen = ContextCompat.getDrawable(context, R.drawable.icon_mine_eye_open);
        eyeClose = ContextCompat.getDrawable(context, R.drawable.icon_mine_eye_close);
        // setCompoundDrawables uses the bounds as given, so both icons are sized to their
        // intrinsic size.
        eyeOpen.setBounds(0, 0, eyeOpen.getIntrinsicWidth(), eyeOpen.getIntrinsicHeight());
        eyeClose.setBounds(0, 0, eyeClose.getIntrinsicWidth(), eyeClose.getIntrinsicHeight());
        // The password input type tells the keyboard this is a password. Whether the characters
        // show is switched by the transformation method.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        updatePasswordState();
    }

    /**
     * The field itself is the EditText; callers add their watchers and set text through this.
     */
    public EditText getEditText() {
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // 点击在眼睛图标的区域内
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                // Each tap on the icon flips the state and updates both the text and the icon, and
                // the event still reaches the EditText.
                isShowPassword = !isShowPassword;
                updatePasswordState();
            }
        }
        return super.onTouchEvent(event);
    }

    private void updatePasswordState() {
        // HideReturnsTransformationMethod shows the characters as typed, and
        // PasswordTransformationMethod masks them.
        setTransformationMethod(isShowPassword ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // The left, top and bottom drawables are kept and only the right slot changes: an open eye
        // while shown, a closed eye while hidden.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                isShowPassword ? eyeOpen : eyeClose, getCompoundDrawables()[3]);
        // The cursor stays at the end after the transformation changes.
        if (getText() != null) {
            setSelection(getText().length());
        }
    }
}
