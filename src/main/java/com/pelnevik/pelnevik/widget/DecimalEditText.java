/*
 * An EditText that limits input to a set number of digits after the decimal point and limits the
 * length of text without a point, using two InputFilters installed by init. A TextWatcher turns
 * text that starts with "." into "0." followed by the rest. setmDecimalNumber changes the digit
 * limit, which the first filter reads on each edit, and switches the keyboard between signed
 * integer and decimal input.
 */
package com.pelnevik.pelnevik.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.pelnevik.pelnevik.utils.StringUtil;

public class DecimalEditText extends EditText {

    /**
     * The number of digits allowed after the point; the first filter reads it on every edit, so
     * changes take effect right away.
     */
    private int mDecimalNumber = 6;
    private static final int DEFAULT_NUMBER = 10;
    private static final int DEFAULT_DECIMAL_NUMBER = 6;



    /**
     * A value of 0 selects a signed integer keyboard, and any other value a decimal one; the
     * filters are not rebuilt.
     */
    public void setmDecimalNumber(int mDecimalNumber) {
        this.mDecimalNumber = mDecimalNumber;
        if (mDecimalNumber == 0) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    /**
     * This constructor does not call init, so views built with it get no filters and no watcher.
     */
    public DecimalEditText(Context context) {
        super(context);
    }


    public DecimalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DecimalEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // dest is the text before the edit and dend the end of the replaced range. Example
                // with limit 6: on "1.234567", typing at the end gives dend 8 and point index 1,
                // so count 7 >= 7 and the input is dropped (""). Typing before the point gives
                // count <= 0, which is accepted (null).
                String value = dest.toString();
                boolean hasPoint = value.contains(".");
                if (hasPoint) {
                    int count = dend - value.indexOf(".");
                    if (count >= mDecimalNumber + 1) {
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Without a point, input is refused once the existing text is longer than
                // DEFAULT_NUMBER, so text can reach 11 characters: length 10 still accepts one
                // more, length 11 does not. Deletions still work because their source is already
                // empty.
                String value = dest.toString();
                boolean hasPoint = value.contains(".");
                if (!hasPoint && value.length() > DEFAULT_NUMBER) {
                    return "";
                }
                return null;
            }
        }});
        addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if(text.contains("-")){
                    text.replace("-","");
                }
                if(!StringUtil.isEmpty(text)){
                    // ".5" becomes "0.5" and the caret moves to the end. The re-entrant
                    // afterTextChanged call sees text that no longer starts with ".", so it does
                    // not loop.
                    if (text.startsWith(".")) {
                        setText("0" + text);
                        setSelection(getText().toString().length());
                    }
                }
            }
        });

    }

}
