/*
 * Configurable confirm-style dialog built through its nested Builder. The setters record the
 * title, message, button labels, visibility, colors, backgrounds, an optional extra content layout
 * and a button callback. create() passes the builder to the constructor, which copies every value
 * and builds the view at once. initDialog hides an empty title or message, inserts the extra
 * layout after the message for a ContentInject to fill, applies non-zero resources, and wires both
 * buttons to the callback or to dismiss. The window is then centered and sized to 80% of the
 * shorter screen side.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.pelnevik.pelnevik.widget.dialog.util.ContentInject;
import com.pelnevik.pelnevik.widget.dialog.util.DialogViewHolder;

public class JFBaseDialog extends AppCompatDialog {
    private String title;//标题
    private int icon;//图片
    private CharSequence message;//提示内容
    private String leftBtnLabel;//左边按钮内容
    private String rightBtnLabel;//右边按钮内容
    private boolean hideLeftBtn;//隐藏左边按钮
    private boolean hideRightBtn;//隐藏右边按钮
    private int leftBtnDrawable;//左边按钮背景
    private int leftBtnTextColor;//左边按钮文字颜色
    private int rightBtnDrawable;//右边按钮背景
    private int rightBtnTextColor;//右边按钮文字颜色
    private int contentLayoutId;//文字内容区域的自定义view
    private ContentInject contentInject;//由外部决定这个自定义view数据
    private boolean isCanceledOnTouchOutside;//触摸窗体以外区域是否取消显示
    private OnDialogCallback callback;//按钮点击事件

    /**
     * Protected, so instances come from Builder.create() or from subclasses. Values are copied
     * before initDialog runs, so setter calls made on the builder after create() leave this dialog
     * unchanged.
     */
    protected JFBaseDialog(Context context, Builder builder) {
        super(context, R.style.Dialog_normal);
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

    /**
     * 初始化Dialog宽度
     */
    private void initDialog() {
        // Inflated with a null parent; the window parameters set at the end decide the dialog's
        // size.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_base_jf, null);
        //设置标题内容
        if (StringUtil.isEmpty(title)) {
            // A title that StringUtil.isEmpty reports as empty hides its view, so no blank row
            // takes up space; the message is handled the same way below.
            contentView.findViewById(R.id.tv_title).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.tv_title)).setText(title);
        }
        //提示内容显示
        if (StringUtil.isEmpty(message)) {
            contentView.findViewById(R.id.tv_message).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.tv_message).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.tv_message)).setText(message);
        }
        //左右按钮标题设置
        ((TextView) contentView.findViewById(R.id.tv_leftbnt)).setText(leftBtnLabel);
        ((TextView) contentView.findViewById(R.id.tv_rightbtn)).setText(rightBtnLabel);
        //是否隐藏左右按钮
        contentView.findViewById(R.id.tv_leftbnt).setVisibility(hideLeftBtn ? View.GONE : View.VISIBLE);
        // Hiding uses GONE, so a hidden button frees its space for the other one.
        contentView.findViewById(R.id.tv_rightbtn).setVisibility(hideRightBtn ? View.GONE : View.VISIBLE);
        //文字内容区域的自定义view是否生效
        if (contentLayoutId != 0) {
            // The custom layout goes into the message view's own parent, directly after it, so it
            // sits below the message even when the message is hidden.
            View messageView = contentView.findViewById(R.id.tv_message);
            ViewGroup contentParent = (ViewGroup) messageView.getParent();
            // Passing the parent with attachToRoot false gives the inflated root layout params
            // that suit that parent type without attaching it yet; the addView call below inserts
            // it at the chosen index.
            View inflate = LayoutInflater.from(getContext()).inflate(contentLayoutId, contentParent, false);
            contentParent.addView(inflate, contentParent.indexOfChild(messageView) + 1);
            if (contentInject != null) {
                // The injector receives a holder around the inflated view and fills it with data;
                // with no injector the layout shows as inflated.
                contentInject.onInject(new DialogViewHolder(inflate));
            }
        }
        //设置按钮背景
        if (rightBtnDrawable != 0) {
            // For backgrounds and text colors, 0 means unset, so the layout's own styling stays.
            contentView.findViewById(R.id.tv_rightbtn).setBackgroundResource(rightBtnDrawable);
        }
        if (leftBtnDrawable != 0) {
            contentView.findViewById(R.id.tv_leftbnt).setBackgroundResource(leftBtnDrawable);
        }
        //设置按钮文字颜色
        if (rightBtnTextColor != 0) {
            ((TextView) contentView.findViewById(R.id.tv_rightbtn)).setTextColor(getContext().getResources().getColor(rightBtnTextColor));
        }
        if (leftBtnTextColor != 0) {
            ((TextView) contentView.findViewById(R.id.tv_leftbnt)).setTextColor(getContext().getResources().getColor(leftBtnTextColor));
        }

        //有些设置了隐藏按钮，底部的虚线就需要隐藏
        if (hideLeftBtn || hideRightBtn) {
            // The divider between the buttons is hidden when either button is hidden, so no
            // separator is left beside a single button.
            contentView.findViewById(R.id.view).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.view).setVisibility(View.VISIBLE);
        }
        //设置点击事件
        contentView.findViewById(R.id.tv_leftbnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a callback set, the dialog is not dismissed automatically: the callback
                // receives the dialog and must dismiss it itself. Without a callback, either
                // button just closes the dialog.
                if (callback != null) {
                    callback.onLeftButton(JFBaseDialog.this);
                } else {
                    JFBaseDialog.this.dismiss();
                }
            }
        });
        contentView.findViewById(R.id.tv_rightbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRightButton(JFBaseDialog.this);
                } else {
                    JFBaseDialog.this.dismiss();
                }
            }
        });
        // This is false when the builder never set it, because the builder's boolean field starts
        // at false.
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        setContentView(contentView);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        //设置dialog的宽度为屏幕较短边的0.8倍
        if (size.x < size.y) {
            lp.width = (int) (size.x * 0.8F);
        } else {
            lp.width = (int) (size.y * 0.8F);
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Collects options in fields that start at null, zero or false. Each setter returns the
     * builder for chaining, and each create() call builds a new dialog from the values set so far.
     */
    public static final class Builder {
        private String title;
        private int icon;
        private CharSequence message;
        private String leftBtnLabel;
        private String rightBtnLabel;
        private boolean hideLeftBtn;
        private boolean hideRightBtn;
        private int leftBtnDrawable;
        private int leftBtnTextColor;
        private int rightBtnTextColor;
        private int rightBtnDrawable;
        private int contentLayoutId;
        private ContentInject contentInject;
        private boolean isCanceledOnTouchOutside;
        private OnDialogCallback callback;
        private Context context;

        /**
         * The dialog is created with the context given here.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLeftBtnTextColor(int leftBtnTextColor) {
            this.leftBtnTextColor = leftBtnTextColor;
            return this;
        }

        public Builder setRightBtnTextColor(int rightBtnTextColor) {
            this.rightBtnTextColor = rightBtnTextColor;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }


        public Builder setLeftBtnLabel(String leftBtnLabel) {
            this.leftBtnLabel = leftBtnLabel;
            return this;
        }

        public Builder setRightBtnLabel(String rightBtnLabel) {
            this.rightBtnLabel = rightBtnLabel;
            return this;
        }

        public Builder setHideLeftBtn(boolean hideLeftBtn) {
            this.hideLeftBtn = hideLeftBtn;
            return this;
        }

        public Builder setHideRightBtn(boolean hideRightBtn) {
            this.hideRightBtn = hideRightBtn;
            return this;
        }

        public Builder setLeftBtnDrawable(int leftBtnDrawable) {
            this.leftBtnDrawable = leftBtnDrawable;
            return this;
        }

        public Builder setRightBtnDrawable(int rightBtnDrawable) {
            this.rightBtnDrawable = rightBtnDrawable;
            return this;
        }

        /**
         * The layout id and its injector are set together; an id of 0 leaves the custom content
         * off even when an injector is given.
         */
        public Builder setContentLayoutId(int contentLayoutId, ContentInject contentInject) {
            this.contentInject = contentInject;
            this.contentLayoutId = contentLayoutId;
            return this;
        }

        public Builder setIsCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
            this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
            return this;
        }

        /**
         * Setting a null callback brings back the default, in which both buttons simply dismiss
         * the dialog.
         */
        public Builder setOnDialogCallback(OnDialogCallback callback) {
            this.callback = callback;


            return this;
        }

        public JFBaseDialog create() {
            return new JFBaseDialog(context, this);
        }

    }
}
