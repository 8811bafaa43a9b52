/*
 * Builds a centered dialog with an optional icon, title and message, an optional caller-supplied
 * content layout, and two buttons whose labels, visibility, backgrounds and text colors can be
 * configured. Builder gathers the values, and create() passes them to the constructor, which
 * copies them and builds the view once. For every int setting (icon, drawables, colors, layout
 * id), 0 means "not set" and the layout's own default is kept. A custom layout is inflated into
 * ll_view and handed to ContentInject through a DialogViewHolder during construction, so the
 * caller fills it in before the dialog is shown. The window is 80% of the display width, and its
 * height wraps the content.
 */
package com.pelnevik.pelnevik.widget.dialog;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDialog;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.widget.dialog.callback.JFTradeOnDialogCallback;
import com.pelnevik.pelnevik.widget.dialog.util.ContentInject;
import com.pelnevik.pelnevik.widget.dialog.util.DialogViewHolder;

public class JFTradeDialog extends AppCompatDialog {

    /**
     * Kept so initDialog() can inflate the views and resolve color resources with it.
     */
    private Context context;
    private String title;
    /**
     * A CharSequence, so styled text keeps its spans when passed to setText.
     */
    private CharSequence message;
    /**
     * Drawable resource id; 0 hides the icon view.
     */
    private int icon;
    private String leftBtnLabel;
    private String rightBtnLabel;
    private boolean hideLeftBtn;
    private boolean hideRightBtn;
    /**
     * Color resource ids, resolved through Resources.getColor; 0 keeps the layout's color.
     */
    private int leftBtnTextColor;
    private int rightBtnTextColor;
    /**
     * Background drawable resource ids; 0 keeps the layout's background.
     */
    private int leftBtnDrawable;
    private int rightBtnDrawable;
    /**
     * Layout resource for the middle area; 0 hides ll_view.
     */
    private int contentLayoutId;
    private ContentInject contentInject;
    private boolean isCanceledOnTouchOutside;
    private JFTradeOnDialogCallback callback;

    /**
     * Reached through Builder.create(); the fields are copied first because initDialog() reads
     * every one of them.
     */
    protected JFTradeDialog(final Context context, final Builder builder) {
        super(context, R.style.Dialog_normal);


        this.context = context;
        title = builder.title;
        icon = builder.icon;
        message = builder.message;
        leftBtnLabel = builder.leftBtnLabel;
        rightBtnLabel = builder.rightBtnLabel;
        hideLeftBtn = builder.hideLeftBtn;
        hideRightBtn = builder.hideRightBtn;
        leftBtnDrawable = builder.leftBtnDrawable;
        rightBtnDrawable = builder.rightBtnDrawable;
        contentLayoutId = builder.contentLayoutId;
        contentInject = builder.contentInject;
        isCanceledOnTouchOutside = builder.isCanceledOnTouchOutside;
        leftBtnTextColor = builder.leftBtnTextColor;
        rightBtnTextColor = builder.rightBtnTextColor;
        callback = builder.callback;
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_trade_jf, null);
        // The icon is shown only when a resource id is set; otherwise GONE removes it from the
        // layout.
        if (icon!=0){
            ((ImageView)view.findViewById(R.id.img_icon)).setImageResource(icon);
            view.findViewById(R.id.img_icon).setVisibility(View.VISIBLE);
        }else {
            view.findViewById(R.id.img_icon).setVisibility(View.GONE);
        }

        // Empty title or message views are set to GONE rather than left blank, so they take no
        // space.
        if (StringUtil.isEmpty(title)){
            view.findViewById(R.id.tv_title).setVisibility(View.GONE);
        }else {
            view.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        }

        if (StringUtil.isEmpty(message)){
            view.findViewById(R.id.tv_message).setVisibility(View.GONE);
        }else {
            view.findViewById(R.id.tv_message).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_message)).setText(message);
        }
        ((TextView)view.findViewById(R.id.tv_leftbnt)).setText(leftBtnLabel);
        ((TextView)view.findViewById(R.id.tv_rightbtn)).setText(rightBtnLabel);
        // Hiding the left button hides its container ll_leftbnt, while hiding the right button
        // hides the tv_rightbtn view itself.
        view.findViewById(R.id.ll_leftbnt).setVisibility(hideLeftBtn ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.tv_rightbtn).setVisibility(hideRightBtn ? View.GONE : View.VISIBLE);
        // 添加中间布局view
        if (contentLayoutId != 0) {
            // Inflated with a null parent, so the root's layout_ attributes are not applied and
            // addView gives it the LinearLayout's default params.
            View childView = LayoutInflater.from(context).inflate(contentLayoutId, null);
            ((LinearLayout) view.findViewById(R.id.ll_view)).addView(childView);
            // Injection runs inside the constructor, before show(), so the caller's view setup is
            // done by the time create() returns; a null inject just leaves the inflated layout as
            // it is.
            if (null != contentInject) {
                contentInject.onInject(new DialogViewHolder(childView));
            }
        } else {
            // With no content layout, the middle container is hidden so the message sits right
            // above the buttons.
            view.findViewById(R.id.ll_view).setVisibility(View.GONE);
        }

        // Drawables and colors are applied only when nonzero, overriding the layout's styling.
        if (rightBtnDrawable!=0){
            view.findViewById(R.id.tv_rightbtn).setBackgroundResource(rightBtnDrawable);
        }
        if (leftBtnDrawable!=0){
            view.findViewById(R.id.tv_leftbnt).setBackgroundResource(leftBtnDrawable);
        }
        // The color values are treated as resource ids and looked up, not used as raw ARGB ints.
        if (rightBtnTextColor!=0){
            ((TextView)view.findViewById(R.id.tv_rightbtn)).setTextColor(context.getResources().getColor(rightBtnTextColor));
        }
        if (leftBtnTextColor!=0){
            ((TextView)view.findViewById(R.id.tv_leftbnt)).setTextColor(context.getResources().getColor(leftBtnTextColor));
        }
        view.findViewById(R.id.tv_leftbnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a callback set, the button leaves dismissal to it; without one, the click
                // just closes the dialog.
                if (callback != null) {
                    callback.onLeftButton(JFTradeDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_rightbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRightButton( JFTradeDialog.this);
                } else {
                    dismiss();
                }
            }
        });

        // Unlike JFPrivateDialog, cancelable is not forced off, so the platform default lets the
        // back key cancel.
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManager wm = window.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Width is 80% of the display width, for example 1080 gives 864; the height follows the
        // content.
        layoutParams.width =  (int) (point.x * 0.8f);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }




    public static final class Builder {
        private Context context;
        private String title;
        private int icon;
        private CharSequence message;
        private String leftBtnLabel;
        private String rightBtnLabel;
        private boolean hideLeftBtn;
        private boolean hideRightBtn;
        private int leftBtnTextColor;
        private int rightBtnTextColor;
        private int leftBtnDrawable;
        private int rightBtnDrawable;
        private int contentLayoutId;
        private ContentInject contentInject;
        private boolean isCanceledOnTouchOutside;
        private JFTradeOnDialogCallback callback;

        public Builder(final Context context) {
            this.context = context;
        }

        public Builder setLeftBtnTextColor(final int leftBtnTextColor) {
            this.leftBtnTextColor = leftBtnTextColor;
            return this;
        }

        public Builder setRightBtnTextColor(final int rightBtnTextColor) {
            this.rightBtnTextColor = rightBtnTextColor;
            return this;
        }

        public Builder setTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(final int resId) {
            this.icon = resId;
            return this;
        }

        public Builder setMessage(final CharSequence msg) {
            this.message = msg;
            return this;
        }

        public Builder setLeftBtnLabel(final String leftBtnLabel) {
            this.leftBtnLabel = leftBtnLabel;
            return this;
        }

        public Builder setRightBtnLabel(final String rightBtnLabel) {
            this.rightBtnLabel = rightBtnLabel;
            return this;
        }

        public Builder setHideLeftBtn(final boolean hide) {
            this.hideLeftBtn = hide;
            return this;
        }

        public Builder setHideRightBtn(final boolean hide) {
            this.hideRightBtn = hide;
            return this;
        }

        public Builder setLeftBtnDrawable(final int drawable) {
            this.leftBtnDrawable = drawable;
            return this;
        }

        public Builder setRightBtnDrawable(final int drawable) {
            this.rightBtnDrawable = drawable;
            return this;
        }

        /**
         * The layout id and its inject callback are stored together; the inject may be null, in
         * which case the layout is only inflated.
         */
        public Builder setContentLayoutId(@LayoutRes int contentLayoutId, ContentInject contentInject) {
            this.contentInject = contentInject;
            this.contentLayoutId = contentLayoutId;
            return this;
        }

        public Builder setIsCanceledOnTouchOutside(final boolean cancel) {
            this.isCanceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setOnDialogCallback(final JFTradeOnDialogCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Every call makes a new dialog from the Builder's current values.
         */
        public JFTradeDialog create() {
            return new JFTradeDialog(context, this);
        }

    }
}
