/*
 * Holds the ordered, deduplicated deposit page addresses and lets a caller move from one address
 * to the next. Matching compares whole URLs, not prefixes.
 */
package com.pelnevik.pelnevik.net;

import java.util.ArrayList;
import java.util.List;

/**
 * 存款网址的地址管理。
 */
public class DepositUrlDb {

    private List<String> depositUrls = new ArrayList<>();


    private DepositUrlDb() {
    }

    public static DepositUrlDb get() {
        return Holder.helper;
    }

    /**
     * Null keeps the current list; otherwise it is replaced, keeping only the first copy of each
     * address.
     */
    public void setWapUrls(List<String> urls) {
        if (urls == null)
            return;

        depositUrls.clear();
        for (String url:urls) {
            if (!depositUrls.contains(url)) {
                depositUrls.add(url);
            }
        }
    }


    /**
     * Exact string comparison, so a url with an extra path or query is not found.
     */
    private int indexOf(String url) {
        for (int i = 0; i < depositUrls.size(); i++) {
            if (url.equals(depositUrls.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Requires hasNext(url) to be true: an unknown url gives index -1 and the last entry has no
     * index+1, and both make get throw IndexOutOfBoundsException. Since url equals start, the
     * result is the next entry itself.
     */
    public String nextUrl(String url) {
        int index = indexOf(url);
        String start = depositUrls.get(index);
        String end = depositUrls.get(index + 1);
        return url.replace(start, end);
    }

    public boolean hasNext(String url) {
        int index = indexOf(url);
        if (index >= 0 && index < depositUrls.size() - 1) {
            return true;
        } else {
            return false;
        }
    }

    public List<String> getUrlList(){
        return depositUrls;
    }

    private static final class Holder {
        static final DepositUrlDb helper = new DepositUrlDb();
    }

}
