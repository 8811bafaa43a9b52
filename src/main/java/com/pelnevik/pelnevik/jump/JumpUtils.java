package com.pelnevik.pelnevik.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.feature.kchart.KchartActivity;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.utils.sp.SPManager;

/**
 * 外部链接解析。支持：
 * pelnevik://main?action=5        主页面，action同MainActivity.ACTION_*
 * pelnevik://web?url=...&title=.. 网页
 * pelnevik://kchart?symbol=...    k线
 * 其他链接返回null
 */
public class JumpUtils {

    /**
     * Returns null for an unknown host, or when url or symbol is missing or empty. The extras are
     * copied last, so a key they share overwrites the value set here.
     */
    public static Intent parseIntent(Context context, String url, Bundle extras) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        Intent intent = null;
        if ("main".equals(host)) {
            intent = new Intent(context, MainActivity.class);
            String action = uri.getQueryParameter("action");
            try {
                // Both a missing action and an empty action give ACTION_NONE.
                intent.putExtra(MainActivity.ACTION, TextUtils.isEmpty(action) ? MainActivity.ACTION_NONE : Integer.parseInt(action));
            } catch (NumberFormatException e) {
                // Non-numeric or out-of-int-range actions also fall back to ACTION_NONE.
                intent.putExtra(MainActivity.ACTION, MainActivity.ACTION_NONE);
            }
        } else if ("web".equals(host)) {
            String link = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(link)) {
                return null;
            }
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("link", link);
            // title may be null when the link has none.
            intent.putExtra("title", uri.getQueryParameter("title"));
        } else if ("kchart".equals(host)) {
            String symbol = uri.getQueryParameter("symbol");
            if (TextUtils.isEmpty(symbol)) {
                return null;
            }
            intent = new Intent(context, KchartActivity.class);
            intent.putExtra("curSymbol", symbol);
            // The account type comes from the saved SPManager setting, not from the link.
            intent.putExtra("is_realaccount", SPManager.getIsReal());
        }
        if (intent != null && extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
