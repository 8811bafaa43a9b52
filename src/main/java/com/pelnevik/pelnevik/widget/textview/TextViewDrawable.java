package com.pelnevik.pelnevik.widget.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose compound drawables are scaled to the text height, so an icon beside a line of
 * text stays the size of that line.
 */
public class TextViewDrawable extends AppCompatTextView {

    public TextViewDrawable(Context context) {
        this(context, null);
    }

    public TextViewDrawable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable[] drawables = getCompoundDrawables();
        // The text size in pixels becomes every icon's height. Only drawables present at
        // construction are scaled.
        int size = (int) getTextSize();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                // 宽度按比例缩放
                int width = drawable.getIntrinsicHeight() > 0
                        ? size * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : size;
                // Width keeps the aspect ratio, so a 40 by 20 icon at size 30 becomes 60 by 30. An
                // icon with no intrinsic height becomes a square.
                drawable.setBounds(0, 0, width, size);
            }
        }
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
