package com.pelnevik.pelnevik.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * 自定义的SharedPreferences工具类
 */

public class SPUtils {
    /**
     * Every put uses the one Editor created in the constructor. Each put is applied right away, so
     * no call ever leaves a write pending.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param spName  配置文件名
     */
    public SPUtils(Context context, String spName) {
        // MODE_PRIVATE limits the file to this app's user ID.
        preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Applies an Editor that has no changes yet, so the file holds nothing new after
        // construction.
        editor.apply();
    }

    public void putStringSet(String key, Set<String> value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after a put already sees the new value.
        editor.putStringSet(key, value).apply();
    }

    public Set<String> getStringSet(String key) {
        return getStringSet(key, null);
    }

    /**
     * 获取保存的String型的Set集合
     *
     * @param key    键
     * @param defVal 默认值
     * @return 返回默认值或指定key的值
     */
    public Set<String> getStringSet(String key, Set<String> defVal) {
        // The returned set must not be modified, because SharedPreferences makes no promise that
        // it is a separate copy.
        return preferences.getStringSet(key, defVal);
    }

    /**
     * 存储String数据类型
     *
     * @param key   键
     * @param value 值
     */
    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    /**
     * 获取保存的String数据
     *
     * @param key 键
     * @return 返回默认值或指定key的值
     */
    public String getString(String key) {
        return getString(key, null);
    }

    /**
     * 获取保存的String数据
     *
     * @param key    键
     * @param defVal 默认值
     * @return 返回默认值或指定key的值
     */
    public String getString(String key, String defVal) {
        // A key stored with another type throws ClassCastException here; the same holds for every
        // typed getter.
        return preferences.getString(key, defVal);
    }

    /**
     * 存储int型数据
     *
     * @param key   键
     * @param value 值
     */
    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    /**
     * 获取保存的int类型的数据
     *
     * @param key 键
     * @return 返回默认值或指定key的值
     */
    public int getInt(String key) {
        // An absent key returns -1, which is indistinguishable from a stored -1.
        return getInt(key, -1);
    }

    /**
     * 获取int类型的数据
     *
     * @param key    键
     * @param defVal 默认值
     * @return 返回默认值或指定key的值
     */
    public int getInt(String key, int defVal) {
        return preferences.getInt(key, defVal);
    }

    /**
     * 保存long型数据
     *
     * @param key   键
     * @param value 值
     */
    public void putLong(String key, long value) {
        editor.putLong(key, value).apply();
    }

    /**
     * 获取保存的long类型的数据
     *
     * @param key 键
     * @return 返回默认值或指定key的值
     */
    public long getLong(String key) {
        // An absent key returns -1L.
        return getLong(key, -1L);
    }

    /**
     * 获取long类型的数据
     *
     * @param key    键
     * @param defVal 默认值
     * @return 返回默认值或指定key的值
     */
    public long getLong(String key, long defVal) {
        return preferences.getLong(key, defVal);
    }

    /**
     * 保存float型数据
     *
     * @param key   键
     * @param value 值
     */
    public void putFloat(String key, float value) {
        editor.putFloat(key, value).apply();
    }

    /**
     * 获取保存的float类型的数据
     *
     * @param key 键
     * @return 返回默认值或指定key的值
     */
    public float getFloat(String key) {
        // An absent key returns -1F.
        return getFloat(key, -1F);
    }

    /**
     * 获取float类型的数据
     *
     * @param key    键
     * @param defVal 默认值
     * @return 返回默认值或指定key的值
     */
    public float getFloat(String key, float defVal) {
        return preferences.getFloat(key, defVal);
    }

    /**
     * 保存boolean型数据
     *
     * @param key   键
     * @param value 值
     */
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    /**
     * 获取保存的boolean类型的数据
     *
     * @param key 键
     * @return 返回默认值或指定key的值
     */
    public boolean getBoolean(String key) {
        // An absent key returns false.
        return getBoolean(key, false);
    }

    /**
     * 获取Boolean类型的数据
     *
     * @param key    键
     * @param defVal 默认值
     * @return 返回默认值或指定key的值
     */
    public boolean getBoolean(String key, boolean defVal) {
        return preferences.getBoolean(key, defVal);
    }

    /**
     * 获取所有数据
     *
     * @return 返回所有数据集合
     */
    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    /**
     * 移除key相关数据
     *
     * @param key 键
     */
    public void remove(String key) {
        editor.remove(key).apply();
    }

    /**
     * 判断是否含有key对应的值
     *
     * @param key 键
     * @return 如果含有true, 否则false
     */
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Removes every key in the file, including the stored device ID, so the next
        // SPManager.getUUID call creates a new one.
        editor.clear().apply();
    }
}
