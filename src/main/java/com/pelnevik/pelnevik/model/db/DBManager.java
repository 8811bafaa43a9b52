/*
 * Lazily created single holder of five Paper storage books, each opened by name in the
 * constructor. Message read status is kept as keys only: writing stores true under a key, and
 * reading returns all keys, or an empty list when Paper gives null. Banners are stored one per key
 * and read back by iterating over all keys of the banner book.
 */
package com.pelnevik.pelnevik.model.db;

import com.pelnevik.pelnevik.model.http.result.BannerResult;

import io.paperdb.Book;
import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

    private static DBManager instance;
    protected final Book commentDB;
    protected final Book indexDB;
    protected final Book messageDB;
    protected final Book bannerDB;
    protected final Book homeDB;

    private DBManager() {
        commentDB = Paper.book("GLOBAL_DB");
        indexDB = Paper.book("INDEX_DB");
        messageDB = Paper.book("MESSAGE_DB");
        bannerDB = Paper.book("BANNER_DB");
        homeDB = Paper.book("HOME_DB");
    }

    public static DBManager getInstance() {
        if (instance == null) {
            instance = new DBManager();
        }
        return instance;
    }

    public void writeMessageReadStatus(String key) {
        messageDB.write(key, true);
    }

    public List<String> readMessageReadStatus() {
        List<String> list = messageDB.getAllKeys();
        return list == null ? new ArrayList<String>() : list;
    }

    /**
     * Keys are list indexes as strings; existing entries are cleared before the new list is
     * written.
     */
    public void writeBannerList(ArrayList<BannerResult> data) {
        if (data == null) {
            return;
        }
        // Clearing first stops entries from a longer earlier list from surviving after a shorter
        // one is written.
        bannerDB.destroy();
        for (int i = 0; i < data.size(); i++) {
            bannerDB.write(i + "", data.get(i));
        }
    }

    public ArrayList<BannerResult> readBannerList() {
        List<String> keys = bannerDB.getAllKeys();
        ArrayList<BannerResult> banners = new ArrayList<>();
        // Returns an empty list when the book has no keys.
        if (keys != null && keys.size() > 0) {
            for (int i = 0; i < keys.size(); i++) {
                BannerResult result = bannerDB.read(keys.get(i));
                banners.add(result);
            }
        }
        return banners;
    }
}
