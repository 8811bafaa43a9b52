/*
 * A single settings-style row built from a fixed layout with a title, a label, a message count and
 * four icons (left, middle, right, arrow). The XML constructor fills these from styled attributes.
 * notifyDataChanged fills them at runtime from either a CustomRowViewEntity, whose icons are
 * loaded by URL through Glide, or a FixedRowViewEntity, whose icons come from resource ids. An
 * icon with no source is hidden with GONE. Public setters then change the text and the label
 * color, and show or hide the message count and the right icon.
 */
package com.pelnevik.pelnevik.widget.rowview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.utils.StringUtil;

public class CommonRowView extends LinearLayout {
    private TextView txt_title;
    private ImageView img_icon;
    private TextView label;
    private TextView tv_message_count;
    public ImageView arrow_icon;
    private ImageView right_icon;
    private ImageView middle_icon;

    public CommonRowView(Context context) {
        super(context);
        initView();
    }

    public CommonRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run first, because the attribute code below writes into the child views it
        // looks up.
        initView();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonRowView);

        String titleText = typedArray.getString(R.styleable.CommonRowView_rowTitleText);
        if (!TextUtils.isEmpty(titleText)) txt_title.setText(titleText);

        // The size is read as a plain integer with a default of 15, and setTextSize(float) treats
        // it as sp.
        int titleTextSize = typedArray.getInt(R.styleable.CommonRowView_rowTitleTextSize, 15);
        txt_title.setTextSize(titleTextSize);

        Drawable drawable = typedArray.getDrawable(R.styleable.CommonRowView_rowLeftIcon);
        img_icon.setImageDrawable(drawable);
        // Without a drawable the icon is hidden; the visibility flags further down can still
        // override this.
        if (drawable == null) img_icon.setVisibility(GONE);

        drawable = typedArray.getDrawable(R.styleable.CommonRowView_rowRightIcon);
        right_icon.setImageDrawable(drawable);
        if (drawable == null) right_icon.setVisibility(GONE);

        drawable = typedArray.getDrawable(R.styleable.CommonRowView_rowMiddleIcon);
        middle_icon.setImageDrawable(drawable);
        if (drawable == null) middle_icon.setVisibility(GONE);

        drawable = typedArray.getDrawable(R.styleable.CommonRowView_rowArrowIcon);
        arrow_icon.setImageDrawable(drawable);
        if (drawable == null) arrow_icon.setVisibility(GONE);

        String labelText = typedArray.getString(R.styleable.CommonRowView_rowLabelText);
        if (!TextUtils.isEmpty(labelText)) label.setText(labelText);

        int textColor = typedArray.getColor(R.styleable.CommonRowView_rowLabelColor, getResources().getColor
                (R.color.white));
        label.setTextColor(textColor);

        int textSize = typedArray.getInt(R.styleable.CommonRowView_rowLabelTextSize, 12);
        label.setTextSize(textSize);

        // This runs after the drawable checks, so the flag decides the final visibility. With the
        // default true, an icon hidden above for lacking a drawable becomes VISIBLE again. With
        // false it becomes INVISIBLE, which keeps its space in the row.
        boolean visible = typedArray.getBoolean(R.styleable.CommonRowView_rowRightVisible, true);
        if (visible) {
            right_icon.setVisibility(VISIBLE);
        } else {
            right_icon.setVisibility(INVISIBLE);
        }

        visible = typedArray.getBoolean(R.styleable.CommonRowView_rowMiddleVisible, true);
        if (visible) {
            middle_icon.setVisibility(VISIBLE);
        } else {
            middle_icon.setVisibility(INVISIBLE);
        }

        visible = typedArray.getBoolean(R.styleable.CommonRowView_rowArrowVisible, true);
        if (visible) {
            arrow_icon.setVisibility(VISIBLE);
        } else {
            arrow_icon.setVisibility(INVISIBLE);
        }

        // Returns the styled-attribute array to the framework; it must not be read after this.
        typedArray.recycle();

    }

    private void initView() {
        // Inflated with no root, so the layout's root layout params are dropped; addView below
        // gives it this LinearLayout's default params instead.
        View rowLayout = inflate(getContext(), R.layout.layout_rowview_common, null);
        txt_title = (TextView) rowLayout.findViewById(R.id.txt_title);
        img_icon = (ImageView) rowLayout.findViewById(R.id.img_icon);
        arrow_icon = (ImageView) rowLayout.findViewById(R.id.arrow_icon);
        tv_message_count = (TextView) rowLayout.findViewById(R.id.tv_message_count);

        right_icon = (ImageView) rowLayout.findViewById(R.id.right_icon);
        middle_icon = (ImageView) rowLayout.findViewById(R.id.middle_icon);
        label = (TextView) rowLayout.findViewById(R.id.label);

        addView(rowLayout);
    }

    /**
     * Dispatches on the runtime type. Any other subclass, or null, matches neither check and
     * leaves the row unchanged.
     */
    public void notifyDataChanged(BaseRowViewEntity entity) {
        if (entity instanceof CustomRowViewEntity) initCustomView((CustomRowViewEntity) entity);
        if (entity instanceof FixedRowViewEntity) initFixedView((FixedRowViewEntity) entity);
    }

    /**
     * Glide loads each non-empty URL into its icon. An empty URL only hides the icon and never
     * makes it visible again. Label and title are set even when empty, whereas initFixedView hides
     * an empty label.
     */
    private void initCustomView(CustomRowViewEntity entity) {
        if (!StringUtil.isEmpty(entity.leftIconUrl)) {
            Glide.with(getContext()).load(entity.leftIconUrl).into(img_icon);
        } else {
            img_icon.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(entity.rightIconUrl)) {
            Glide.with(getContext()).load(entity.rightIconUrl).into(right_icon);
        } else {
            right_icon.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(entity.middleIconUrl)) {
            Glide.with(getContext()).load(entity.middleIconUrl).into(middle_icon);
        } else {
            middle_icon.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(entity.arrowIconUrl)) {
            Glide.with(getContext()).load(entity.arrowIconUrl).into(arrow_icon);
        } else {
            arrow_icon.setVisibility(View.GONE);
        }

        this.label.setText(entity.label);
        this.txt_title.setText(entity.title);
    }

    /**
     * A resource id of 0 means no icon, and that icon is set GONE.
     */
    private void initFixedView(FixedRowViewEntity entity) {
        if (entity.leftIconID != 0) {
            img_icon.setImageResource(entity.leftIconID);
        } else {
            img_icon.setVisibility(GONE);
        }
        txt_title.setText(entity.title);

        if (entity.rightIconID != 0) {
            right_icon.setImageResource(entity.rightIconID);
        } else {
            right_icon.setVisibility(GONE);
        }

        if (entity.middleIconID != 0) {
            middle_icon.setImageResource(entity.middleIconID);
        } else {
            middle_icon.setVisibility(GONE);
        }

        if (entity.arrowIconID != 0) {
            arrow_icon.setImageResource(entity.arrowIconID);
        } else {
            arrow_icon.setVisibility(GONE);
        }

        // An empty label is hidden rather than shown as blank text.
        if (!StringUtil.isEmpty(entity.label)) {
            label.setText(entity.label);
        } else {
            label.setVisibility(GONE);
        }
    }

    public void setLabel(String label) {
        this.label.setText(label);
    }

    public void setTitle(String title) {
        this.txt_title.setText(title);
    }

    /**
     * Takes a color resource id and resolves it, not a raw color value.
     */
    public void setLabelColor(int resId) {
        label.setTextColor(getResources().getColor(resId));
    }

    /**
     * Sets only the text; showMessageCount must still be called to make the count visible.
     */
    public void setMessageCount(String messageCount) {
        tv_message_count.setText(messageCount);

    }

    public void showMessageCount() {
        tv_message_count.setVisibility(VISIBLE);

    }

    public void hideMessageCount() {
        tv_message_count.setVisibility(GONE);
    }

    /**
     * Acts on right_icon, the same view the rowRightIcon attribute fills, so showMessageLabel and
     * hideMessageLabel override that icon's visibility.
     */
    public void hideMessageLabel() {
        right_icon.setVisibility(GONE);
    }

    public void showMessageLabel() {
        right_icon.setVisibility(VISIBLE);
    }
}
