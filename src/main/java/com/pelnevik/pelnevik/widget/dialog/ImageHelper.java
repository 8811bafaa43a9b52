/*
 * Maps a country or region name, given in Chinese, to a drawable resource id by exact string
 * comparison; any name not listed falls back to the shared "other" icon.
 */
package com.pelnevik.pelnevik.widget.dialog;

import com.pelnevik.pelnevik.R;

public class ImageHelper {
    /**
     * 获取国家对应图标
     */
    public static int getCourtryImage(String courtry) {
        // courtry must not be null because equals is called on it. Matching is exact, so a name
        // with extra spaces or in another script falls through to the default icon.
        if (courtry.equals("中国")) {
            return R.drawable.icon_calendar_chaina;
        } else if (courtry.equals("美国")) {
            return R.drawable.icon_calendar_usa;
        } else if (courtry.equals("日本")) {
            return R.drawable.icon_calendar_japan;
        } else if (courtry.equals("英国")) {
            return R.drawable.icon_calendar_england;
        } else if (courtry.equals("加拿大")) {
            return R.drawable.icon_calendar_canada;
        } else if (courtry.equals("瑞士")) {
            return R.drawable.icon_calendar_swit;
        } else if (courtry.equals("新加坡")) {
            return R.drawable.icon_calendar_xinjiapo;
        } else if (courtry.equals("澳大利亚")) {
            return R.drawable.icon_calendar_as;
        } else if (courtry.equals("韩国")) {
            return R.drawable.icon_calendar_hanguo;
        } else if (courtry.equals("法国")) {
            return R.drawable.icon_calendar_france;
        } else if (courtry.equals("德国")) {
            return R.drawable.icon_calendar_germaney;
        } else if (courtry.equals("欧元区")) {
            return R.drawable.icon_calendar_ouyuanqu;
        } else if (courtry.equals("西班牙")) {
            return R.drawable.icon_calendar_xibanya;
        } else if (courtry.equals("意大利")) {
            return R.drawable.icon_calendar_yidali;
        } else if (courtry.equals("其他")) {
            return R.drawable.icon_calendar_orther;
        } else if (courtry.equals("")) {
            return R.drawable.icon_calendar_orther;
        }
        return R.drawable.icon_calendar_orther;
    }
}
