/*
 * Orders candidate websocket URLs for a connection type, putting the one last recorded for that
 * type first. The recorded URL lives in SPUtils storage named "ws_loop_url" under the key "last_"
 * plus the type, and connectOk and loginOk both overwrite it. One shared instance comes from
 * get().
 */
package com.pelnevik.pelnevik.model.mt4trade.wsocket;

import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.utils.sp.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LoopHelper {

    private Random random;
    private SPUtils history;

    public LoopHelper() {
        this.random = new Random();
        this.history = new SPUtils(JFApp.getAppContext(),"ws_loop_url");
    }

    private static class Holder {
        static final LoopHelper helper = new LoopHelper();
    }

    public static LoopHelper get() {
        return Holder.helper;
    }

    private String getName(int type) {
        return "last_"+type;
    }

    /**
     * Builds the shuffled copy by removing random elements from urls, so the caller's list is left
     * empty and must be modifiable.
     */
    private List<String> random(List<String> urls) {
        if (urls == null) {
            return null;
        }
        List<String> truls = new ArrayList<>();
        int size = urls.size();
        for (int i=0; i<size; i++) {
            truls.add(urls.remove(random.nextInt(urls.size())));
        }
        return truls;
    }

    public List<String> getUrls(int type, List<String> urls) {
        if (urls == null) {
            return null;
        }
        String url = history.getString(getName(type));
        int index = url == null?-1:urls.indexOf(url);

        // Without a recorded URL found in the list, type 1 gets a random order and every other
        // type gets urls itself, unchanged.
        if (url == null || index < 0) {
            // 随机
            if (type == 1) {
                return random(urls);
            } else {
                return urls;
            }
        }

        // Rotates the list to start at the recorded URL, e.g. [a, b, c, d] with c recorded gives
        // [c, d, a, b].
        List<String> truls = new ArrayList<>();
        for (int i=index; i<urls.size(); i++) {
            truls.add(urls.get(i));
        }
        for (int i=0; i<index; i++) {
            truls.add(urls.get(i));
        }
        return truls;
    }

    public void connectOk(int type, String url) {
        history.putString(getName(type), url);
    }

    public void loginOk(int type, String url) {
        history.putString(getName(type), url);
    }
}
