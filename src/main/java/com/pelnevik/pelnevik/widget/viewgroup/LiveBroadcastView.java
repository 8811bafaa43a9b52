package com.pelnevik.pelnevik.widget.viewgroup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.live.DefultLiveRoomBean;

/**
 * The default live room card: a section title above the same room row the live room list uses.
 * The entry button label follows the live and registration status; the owner of the view sets the
 * click actions on tvEntry and flBg, and keeps the room's dictionary values in pushNum and
 * contentLenth.
 */
public class LiveBroadcastView extends LinearLayout {
    Context mContext;
    TextView tvTitle, tvLiveName, tvNumber, tvOnline;
    public TextView tvEntry;
    public FrameLayout flBg;
    public String pushNum;
    public String contentLenth;

    public LiveBroadcastView(Context context) {
        this(context, null);
    }

    public LiveBroadcastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        tvTitle = (TextView) LayoutInflater.from(context).inflate(R.layout.view_selected_title, this, false);
        addView(tvTitle);
        // The row is attached below the title. Because inflate with attach returns this view, the
        // lookups below search the whole card.
        View view = LayoutInflater.from(context).inflate(R.layout.item_liveroom, this, true);
        tvLiveName = view.findViewById(R.id.tv_live_name);
        tvNumber = view.findViewById(R.id.tv_number);
        tvOnline = view.findViewById(R.id.tv_online);
        tvEntry = view.findViewById(R.id.tv_entry);
        flBg = view.findViewById(R.id.fl_bg);
    }

    public void setTitle(String titleMsg) {
        tvTitle.setText(titleMsg);
    }

    /**
     * liveStatus "1" is live and shows the online count; "2" is not yet live and shows the
     * registration count. regStatus "1" to "4" are sign up, expired, registered (or enter while
     * live) and not open yet.
     */
    public void setContext(DefultLiveRoomBean bean) {
        // bean.content must not be null.
        DefultLiveRoomBean.ContentBean content = bean.content;
        tvLiveName.setText(content.name);
        // Both are shown again first because the last branch hides them, and a later call would
        // otherwise leave them hidden.
        tvEntry.setVisibility(View.VISIBLE);
        tvNumber.setVisibility(View.VISIBLE);
        // Any liveStatus other than "1" takes the not-yet-live branch.
        if ("1".equals(content.liveStatus)) {
            tvOnline.setVisibility(View.VISIBLE);
            tvNumber.setText("在线人数：" + content.onLineNum + "人");
            tvNumber.setTextColor(Color.parseColor("#fcea8f"));
            tvNumber.setCompoundDrawables(getDrawableLeft(R.drawable.ic_zaixian), null, null, null);
            // While live, any regStatus other than "2", "3" or "4" shows the sign up label.
            if ("3".equals(content.regStatus)) {
                setEntry("进入课堂", false);
            } else if ("2".equals(content.regStatus)) {
                setEntry("已过期", true);
            } else if ("4".equals(content.regStatus)) {
                setEntry("报名未开始", true);
            } else {
                setEntry("报名", false);
            }
        } else {
            tvOnline.setVisibility(View.GONE);
            tvNumber.setText("报名人数：" + content.regNum + "人");
            tvNumber.setTextColor(Color.parseColor("#ffffff"));
            tvNumber.setCompoundDrawables(getDrawableLeft(R.drawable.ic_baoming), null, null, null);
            if ("1".equals(content.regStatus)) {
                setEntry("报名", false);
            } else if ("2".equals(content.regStatus)) {
                setEntry("已过期", true);
            } else if ("3".equals(content.regStatus)) {
                setEntry("已报名", true);
            } else if ("4".equals(content.regStatus)) {
                setEntry("报名未开始", true);
            } else {
                // An unknown regStatus before going live hides both the button and the count.
                tvEntry.setVisibility(View.GONE);
                tvNumber.setVisibility(View.GONE);
            }
        }
    }

    private void setEntry(String label, boolean dark) {
        tvEntry.setText(label);
        // The dark style is used for expired, registered and not open yet. The light style is used
        // for sign up and for entering class while live.
        tvEntry.setTextColor(dark ? Color.parseColor("#ffffff") : Color.parseColor("#9D5A35"));
        tvEntry.setBackgroundResource(dark ? R.drawable.ic_bmbgdark : R.drawable.ic_bmbg);
    }

    private Drawable getDrawableLeft(int resources) {
        Drawable drawable = getResources().getDrawable(resources);
        // The bounds are set to the drawable's minimum size, because setCompoundDrawables draws
        // with the bounds as given.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }
}
