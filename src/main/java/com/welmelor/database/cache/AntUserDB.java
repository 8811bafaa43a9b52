/*
 * Stores the signed-in user's account fields in a store named ant_user_account through the SPUtils
 * wrapper, reached through one eagerly built singleton. Each field has a put/get pair under its
 * own key. String getters pass "" as the fallback, so an absent field reads as an empty string
 * rather than null. The role checks build on getRoleName, and clearAccount removes the account
 * keys together so that later reads fall back to their defaults.
 */
package com.welmelor.database.cache;

import com.welmelor.AntApplication;
import com.pelnevik.pelnevik.utils.sp.SPUtils;

public class AntUserDB {
    /**
     * Built when the class loads, so AntApplication.getAppContext() is called at that moment and
     * must already return a usable context.
     */
    private static AntUserDB instance = new AntUserDB();
    private SPUtils sp;

    private AntUserDB() {
        sp = new SPUtils(AntApplication.getAppContext(), "ant_user_account");
    }

    public static AntUserDB getInstance() {
        return instance;
    }

    /**
     * Each put/get pair must use the same literal key; clearAccount repeats these keys, so
     * renaming one here means renaming it there too.
     */
    public void putToken(String token) {
        sp.putString("token", token);
    }

    public String getToken() {
        return sp.getString("token", "");
    }

    public void putEncryptedToken(String token) {
        sp.putString("encryptedAccessToken", token);
    }

    public String getEncryptedToken() {
        return sp.getString("encryptedAccessToken", "");
    }

    public void putUserId(String userId) {
        sp.putString("userid", userId);
    }

    public String getUserId() {
        return sp.getString("userid", "");
    }

    public void putUserName(String userName) {
        sp.putString("userName", userName);
    }

    public String getUserName() {
        return sp.getString("userName", "");
    }

    public void putNickName(String nickName) {
        sp.putString("nickName", nickName);
    }

    public String getNickName() {
        return sp.getString("nickName", "");
    }

    public void putName(String name) {
        sp.putString("name", name);
    }

    public String getName() {
        return sp.getString("name", "");
    }

    public void putPhoneNumber(String phoneNumber) {
        sp.putString("phoneNumber", phoneNumber);
    }

    public String getPhoneNumber() {
        return sp.getString("phoneNumber", "");
    }

    public void putRoleName(String roleName) {
        sp.putString("roleName", roleName);
    }

    public String getRoleName() {
        return sp.getString("roleName", "");
    }

    public void putAuthentication(int authentication) {
        sp.putInt("authentication", authentication);
    }

    /**
     * Returns 0 when no authentication value has been stored, for example right after
     * clearAccount.
     */
    public int getAuthentication() {
        return sp.getInt("authentication", 0);
    }

    //普通用户
    public boolean isCommon() {
        // Only the exact, case-sensitive role "Ordinary" counts as common; an empty stored role
        // makes this false.
        return getRoleName() != null && getRoleName().equals("Ordinary");
    }

    //担保商
    public boolean isAssurer() {
        // Any non-null role other than "Ordinary" counts, including an empty one. So with nothing
        // stored, the "" fallback makes isCommon false and isAssurer true. The two checks are
        // opposites except when getRoleName returns null, in which case both are false.
        return getRoleName() != null && !getRoleName().equals("Ordinary");
    }

    /**
     * Removes every key this class writes plus "balance", after which the string getters return ""
     * and getAuthentication returns 0.
     */
    public void clearAccount() {
        sp.remove("token");
        sp.remove("encryptedAccessToken");
        sp.remove("userid");
        sp.remove("userName");
        sp.remove("nickName");
        sp.remove("name");
        sp.remove("phoneNumber");
        sp.remove("roleName");
        sp.remove("balance");
        sp.remove("authentication");
    }
}
