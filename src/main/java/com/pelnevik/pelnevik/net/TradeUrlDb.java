/*
 * Singleton holding an ordered list of base URLs for fail-over. hasNext finds the first entry that
 * prefixes a URL and checks that another entry follows, and nextUrl swaps that prefix for the next
 * entry. Callers must check hasNext before nextUrl.
 */
package com.pelnevik.pelnevik.net;

import java.util.ArrayList;
import java.util.List;

public class TradeUrlDb {
    private List<String> tradeUrls = new ArrayList<>();

    private static final class Holder {
        static final TradeUrlDb helper = new TradeUrlDb();
    }

    public static TradeUrlDb get() {
        return Holder.helper;
    }

    /**
     * Seeded with two default base URLs, kept in this order until setWapUrls replaces them.
     */
    private TradeUrlDb() {
        tradeUrls.add("https://tradeapijf.etbapp365.com/AppConfig/Apps/JF");
        tradeUrls.add("https://tradeapijf.etbapp361.com/AppConfig/Apps/JF");
    }

    /**
     * A null list leaves the current entries. Otherwise the list is replaced in order with
     * duplicates dropped, keeping each first occurrence. An empty list leaves no entries, so
     * hasNext is always false.
     */
    public void setWapUrls(List<String> washUrls) {
        if(washUrls == null) return;
        tradeUrls.clear();
        for(String url : washUrls){
            if(!tradeUrls.contains(url)){
                tradeUrls.add(url);
            }
        }
    }

    /**
     * Returns the first entry that prefixes url, so an entry listed earlier wins over a longer
     * match later.
     */
    private int indexOf(String url) {
        for (int i = 0; i < tradeUrls.size(); i++)
            if (url.startsWith(tradeUrls.get(i)))
                return i;
        return -1;
    }

    /**
     * Needs hasNext(url) true: with no match the index is -1, and for the last entry sn + 1 is out
     * of range, so both throw IndexOutOfBoundsException.
     */
    public String nextUrl(String url) {
        int sn = indexOf(url);
        return url.replace(tradeUrls.get(sn), tradeUrls.get(sn + 1));
    }

    public boolean hasNext(String url) {
        int sn = indexOf(url);
        return sn >= 0 && sn < tradeUrls.size() - 1;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getUrlList() {
        return tradeUrls;
    }
}
