/*
 * Keeps app-wide settings and login data in one SharedPreferences file through a single, lazily
 * created SPUtils, and derives a per-install device ID. Every accessor calls getAppConfigSP() and
 * reads or writes one key, so a getter and its setter must use the same literal key. Defaults
 * differ from getter to getter. Writes go through SPUtils, which calls apply(), so a value is
 * visible in memory at once and reaches disk asynchronously. getUUID generates an ID through
 * createID only when none is stored, so later calls return the saved value.
 */
package com.pelnevik.pelnevik.utils.sp;

import android.os.Build;
import android.os.SystemClock;

import com.pelnevik.pelnevik.constant.SPConstant;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.utils.EncryptUtils;

import java.security.SecureRandom;
import java.util.UUID;

public class SPManager {

    /**
     * Shared instance for the app config file. It is created on first use and reused by every
     * accessor below.
     */
    private static SPUtils spUtils;

    /**
     * synchronized, so concurrent first calls create only one SPUtils. It uses the context from
     * JFApp.getInstance().
     */
    public static synchronized SPUtils getAppConfigSP() {
        if (spUtils == null) {
            spUtils = new SPUtils(JFApp.getInstance(), SPConstant.SPfile.APP_CONFIG_FILE);
        }
        return spUtils;
    }

    /**
     * 获取设备UUID
     * 如果本地没有存储就生成一个并存储
     */
    public static String getUUID() {
        // The one-argument getString returns null when the key is absent, and only that case
        // triggers generation. A stored empty string is returned as is.
        String uuid = getAppConfigSP().getString("uuid");
        if (uuid == null) {
            uuid = createID();
            // Stored right after creation, so later calls and later launches read the same value.
            getAppConfigSP().putString("uuid", uuid);
        }
        return uuid;
    }

    /**
     * 生成UUID
     * 用了一个随机字符串作为原始种子
     * 现在有 设备指纹+随机uuid+当前时间戳+线程运行时间+开机时间+运行时间+64位随机字符
     * 再取sha1加密
     */
    public static String createID() {

        // Mixes the build fingerprint, a random UUID, wall-clock time, thread CPU time, time since
        // boot with and without deep sleep, and 64 random characters, so two calls differ even
        // within the same millisecond.
        StringBuilder builder = new StringBuilder();

        builder.append(Build.FINGERPRINT);
        builder.append(UUID.randomUUID().toString());
        builder.append(System.currentTimeMillis());
        builder.append(SystemClock.currentThreadTimeMillis());
        builder.append(SystemClock.elapsedRealtime());
        builder.append(SystemClock.uptimeMillis());
        builder.append(randomStr());

        // Returns the SHA-1 result from EncryptUtils instead of the raw concatenation, so the
        // fingerprint and timestamps are not stored directly.
        builder = new StringBuilder(EncryptUtils.encryptSHA1ToString(builder.toString()));
        return builder.toString();
    }

    /**
     * Holder idiom: the JVM creates the SecureRandom once, when randomStr first touches Holder,
     * and class initialization makes that creation thread-safe.
     */
    private static class Holder { static final SecureRandom generator = new SecureRandom(); }
    private static String randomStr(){
        // Uses a 62-symbol alphabet. Each of the 64 positions picks an index uniformly with
        // nextInt(62), giving about 381 bits of randomness (64 × log2 62).
        char[] string = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        StringBuilder builder = new StringBuilder();
        for(int i = 0 ; i < 64 ; i ++ ){
            builder.append(string[Holder.generator.nextInt(string.length)]);
        }
        return builder.toString();
    }

    public static void setIMEI(String imei) {
        getAppConfigSP().putString("jfIMEI", imei);
    }

    public static String getIMEI() {
        // Returns an empty string, not null, when no IMEI was saved.
        return getAppConfigSP().getString("jfIMEI", "");
    }


    public static void setMiitId(String miitId){
        getAppConfigSP().putString("miitId", miitId);
    }
    public static String getMiitId(){
        // Uses the one-argument getString, so it returns null when no ID was saved.
        return getAppConfigSP().getString("miitId");
    }

    public static void setFirstRegisterLaunch(boolean flag) {
        getAppConfigSP().putBoolean("IsFirstReg", flag);
    }

    /**
     * Both first-launch flags, IsFirstReg and IsUsed, default to false, so a fresh install reads
     * false until a setter runs.
     */
    public static boolean getFirstRegisterLaunch() {
        return getAppConfigSP().getBoolean("IsFirstReg", false);
    }

    public static void setFirstLaunch(boolean flag) {
        getAppConfigSP().putBoolean("IsUsed", flag);
    }

    public static boolean getFirstLaunch() {
        return getAppConfigSP().getBoolean("IsUsed", false);
    }

    /**
     * 获取是否接收推送消息
     */
    public static boolean getFirstNotification(){
        // Defaults to true (receive notifications) when the user never chose.
        return getAppConfigSP().getBoolean("IsNotification", true);
    }

    /**
     * 设置是否接收推送消息
     */
    public static void setFirstNotification(boolean what){
        getAppConfigSP().putBoolean("IsNotification", what);
    }

    public static void setFirstGame(boolean flag) {
        getAppConfigSP().putBoolean("IsFirstGame", flag);
    }

    public static boolean getFirstGame() {
        // Defaults to true when nothing is stored, unlike the other first-use flags above.
        return getAppConfigSP().getBoolean("IsFirstGame", true);
    }

    public static void setProfitTime(long profitTime) {
        getAppConfigSP().putLong("profitTime", profitTime);
    }

    public static long getProfitTime() {
        // Returns 0 when no profit time was stored.
        return getAppConfigSP().getLong("profitTime", 0);
    }

    /**
     * The caller chooses the key. Returns null when nothing was stored under it.
     */
    public static String getLastOrderHand(String key) {
        return getAppConfigSP().getString(key);
    }

    public static void putLastOrderHand(String key, String hand) {
        // Caller-supplied keys share this file with the fixed keys here, so a key equal to one of
        // them, such as "uuid", overwrites that setting.
        getAppConfigSP().putString(key, hand);
    }

    /**
     * The last_login_* keys for real and demo accounts are separate from the login_account* keys.
     * All of them default to an empty string.
     */
    public static String getLastLoginAccount() {
        return getAppConfigSP().getString("last_login_account", "");
    }

    public static void putLastLoginAccount(String account) {
        getAppConfigSP().putString("last_login_account", account);
    }

    public static String getLastLoginPwd() {
        return getAppConfigSP().getString("last_login_pwd", "");
    }

    public static void putLastLoginPwd(String pwd) {
        getAppConfigSP().putString("last_login_pwd", pwd);
    }

    public static String getLastLoginDemoAccount() {
        return getAppConfigSP().getString("last_login_demo_account", "");
    }

    public static void putLastLoginDemoAccount(String account) {
        getAppConfigSP().putString("last_login_demo_account", account);
    }

    public static String getLastLoginDemoPwd() {
        return getAppConfigSP().getString("last_login_demo_pwd", "");
    }

    public static void putLastLoginDemoPwd(String pwd) {
        getAppConfigSP().putString("last_login_demo_pwd", pwd);
    }

    public static String getLoginAccount() {
        return getAppConfigSP().getString("login_account", "");
    }

    public static void putLoginAccount(String account) {
        getAppConfigSP().putString("login_account", account);
    }

    public static String getNikeName() {
        return getAppConfigSP().getString("nikeName", "");
    }

    public static void putNikeName(String name) {
        getAppConfigSP().putString("nikeName", name);
    }

    public static String getNikeImgUrl() {
        return getAppConfigSP().getString("imgUrl", "");
    }

    public static void putNikeImgUrl(String imgPath) {
        getAppConfigSP().putString("imgUrl", imgPath);
    }

    public static String getLoginAccountPwd() {
        return getAppConfigSP().getString("login_account_pwd", "");
    }

    public static void putLoginAccountPwd(String pwd) {
        getAppConfigSP().putString("login_account_pwd", pwd);
    }

    public static void putLoginAccountMobile(String phoneNum){
        getAppConfigSP().putString("login_account_mobile", phoneNum);
    }

    public static String getLoginAccountMobile() {
        return getAppConfigSP().getString("login_account_mobile", "");
    }

    /**
     * Writes login_account_name, the same key getLoginAccountName reads further down.
     */
    public static void putLoginAccountName(String userName) {
        getAppConfigSP().putString("login_account_name", userName);
    }

    public static String getLoginEmail() {
        return getAppConfigSP().getString("login_email", "");
    }

    public static void putLoginEmail(String email) {
        getAppConfigSP().putString("login_email", email);
    }

    public static String getLoginAccountName() {
        return getAppConfigSP().getString("login_account_name", "");
    }

    public static void putLoginIdCardStatus(int status) {
        getAppConfigSP().putInt("login_idCardStatus", status);
    }

    /**
     * Uses the one-argument getInt, so an absent status reads as -1, while the email and prove
     * statuses below default to 0.
     */
    public static int getLoginIdCardStatus() {
        return getAppConfigSP().getInt("login_idCardStatus");
    }

    public static void putLoginEmailStatus(int status) {
        getAppConfigSP().putInt("login_emailStatus", status);
    }

    public static int getLoginEmailStatus() {
        return getAppConfigSP().getInt("login_emailStatus", 0);
    }

    public static void putLoginProveStatus(int status) {
        getAppConfigSP().putInt("login_proveStatus", status);
    }

    public static int getLoginProveStatus() {
        return getAppConfigSP().getInt("login_proveStatus", 0);
    }

    public static void setLoginIsProfession(boolean isProfession){
        getAppConfigSP().putBoolean("login_isProfession", isProfession);
    }
    public static boolean getisProfession(){
        // Uses the one-argument getBoolean, so the value is false when it was never set.
        return getAppConfigSP().getBoolean("login_isProfession");
    }
    
    public static void putLoginIdCardNo(String idCardNo) {
        getAppConfigSP().putString("login_idCardNo", idCardNo);
    }

    public static String getLoginIdCardNo() {
        return getAppConfigSP().getString("login_idCardNo", "");
    }


    public static void setCheckPwd(boolean isCheck) {
        getAppConfigSP().putBoolean("login_account_pwd_remember", isCheck);
    }

    public static boolean getCheckPwd() {
        // Remember-password defaults to true.
        return getAppConfigSP().getBoolean("login_account_pwd_remember", true);
    }

    public static boolean isFirstInitApp() {
        // Defaults to true until setFirstInitApp(false) is stored.
        return getAppConfigSP().getBoolean("first_init_app", true);
    }

    public static void setFirstInitApp(boolean isFirst) {
        getAppConfigSP().putBoolean("first_init_app", isFirst);
    }

    public static void setIsReal(boolean isReal) {
        getAppConfigSP().putBoolean("login_account_isReal", isReal);
    }

    public static boolean getIsReal() {
        // Returns false when never set, and getisLogin below behaves the same way.
        return getAppConfigSP().getBoolean("login_account_isReal");
    }

    public static void setIsLogin(boolean isLogin) {
        getAppConfigSP().putBoolean("login_account_isLogin", isLogin);
    }

    public static boolean getisLogin() {
        return getAppConfigSP().getBoolean("login_account_isLogin");
    }

    public static void putHttpKlineState(boolean isOpen) {
        getAppConfigSP().putBoolean("http_kline_state", isOpen);
    }

    public static boolean getHttpKlineState() {
        // Defaults to true when nothing is stored.
        return getAppConfigSP().getBoolean("http_kline_state", true);
    }

    public static void putPrivateContent(String privateContent) {
        getAppConfigSP().putString("private_content", privateContent);
    }

    /**
     * Returns null when absent, unlike getRate, which returns an empty string.
     */
    public static String getPrivateContent() {
        return getAppConfigSP().getString("private_content");
    }

    public static void putRate(String rate) {
        getAppConfigSP().putString("exchange_rate", rate);
    }

    public static String getRate() {
        return getAppConfigSP().getString("exchange_rate", "");
    }

    public static void putPrivateTitle(String privateTitle) {
        getAppConfigSP().putString("private_title", privateTitle);
    }

    public static String getPrivateTitle() {
        return getAppConfigSP().getString("private_title");
    }

    public static void putServerIP(String privateTitle) {
        getAppConfigSP().putString("server_ip", privateTitle);
    }

    public static String getServerIP() {
        // Returns null when no server address was stored.
        return getAppConfigSP().getString("server_ip");
    }

    public static void putIsShowDebug(boolean isShowDebug) {
        getAppConfigSP().putBoolean("JF_showdebug", isShowDebug);
    }

    public static boolean getIsShowDebug() {
        // Returns false when never set.
        return getAppConfigSP().getBoolean("JF_showdebug");
    }

    public static void putBindingAccount(String account) {
        getAppConfigSP().putString("binding_account", account);
    }

    public static String getBindingAccount() {
        return getAppConfigSP().getString("binding_account");
    }

    /**
     * 设置记录绑定的手机号和userId
     */
    public static void putBindingPhoneAccount(String key, String text) {
        // The caller supplies the key, so the same collision rule as putLastOrderHand applies to
        // the fixed keys in this file.
        getAppConfigSP().putString(key, text);

    }

    /**
     * 获取记录绑定的手机号和userId
     */
    public static String getBindingPhoneAccount(String key) {
        return getAppConfigSP().getString(key);
    }


    public static void putBindingDemoAccount(String account){
        getAppConfigSP().putString("binding_demo_account", account);
    }
    public static String getBindingDemoAccount(){
        // Returns null when absent, as getBindingAccount and getBindingAccountIsFirst also do.
        return getAppConfigSP().getString("binding_demo_account");
    }

    public static void putAccountLevel(int level) {
        getAppConfigSP().putInt("user_account_level", level);
    }

    public static int getAccountLevel() {
        // Returns 0 when no level was stored, and the same holds for getIsBind.
        return getAppConfigSP().getInt("user_account_level", 0);
    }

    public static void putIsBind(int isBind) {
        getAppConfigSP().putInt("binding_isBind", isBind);
    }

    public static int getIsBind() {
        return getAppConfigSP().getInt("binding_isBind", 0);
    }

    public static void putBindingAccountIsFirst(String account) {
        getAppConfigSP().putString("binding_account_is_first", account);
    }

    public static String getBindingAccountIsFirst(){
        return getAppConfigSP().getString("binding_account_is_first");
    }

    public static void putIsSueCountry(String account) {
        getAppConfigSP().putString("is_sue_country", account);
    }

    public static String getIsSueCountry(){
        // Defaults to the string "1", not to null or an empty string.
        return getAppConfigSP().getString("is_sue_country", "1");
    }

    public static void putIsOpenFastCloseOrder(boolean isOpen){
        getAppConfigSP().putBoolean("is_open_fast_close_order", isOpen);
    }

    public static boolean getIsOpenFastCloseOrder(){
        return getAppConfigSP().getBoolean("is_open_fast_close_order", false);
    }

    public static void putIsOpenFloatingButton(boolean isOpen){
        getAppConfigSP().putBoolean("is_open_floating_button", isOpen);
    }

    public static boolean getIsOpenFloatingButton(){
        return getAppConfigSP().getBoolean("is_open_floating_button", false);
    }
    public static void putFloatingSymbol(String code){
        getAppConfigSP().putString("floating_symbol_code", code);
    }

    public static String getFloatingSymbol(){
        // Defaults to the symbol code "GOLD" when no symbol was saved.
        return getAppConfigSP().getString("floating_symbol_code","GOLD" );
    }

    public static void putRechargeNum(int num){
        getAppConfigSP().putInt("recharge_num", num);
    }

    public static int getRechargeNum(){
        return  getAppConfigSP().getInt("recharge_num", 0);
    }

    public static void putAuthType(int authType){
        getAppConfigSP().putInt("authType", authType);
    }

    public static int getAuthType(){
        return getAppConfigSP().getInt("authType", 0);
    }

    public static void setIsCanLogin(boolean isCanLogin){
        getAppConfigSP().putBoolean("login_isCanLogin", isCanLogin);
    }

    public static boolean getIsCanLogin(){
        // Defaults to true, so login is allowed until false is stored.
        return getAppConfigSP().getBoolean("login_isCanLogin",true );
    }
    public static void setOrderCheckBoxShow(boolean show){
        getAppConfigSP().putBoolean("order_check_box_state", show);
    }
    public static boolean isOrderCheckBoxShow(){
        // Defaults to false, as does the one-click close setting below.
        return getAppConfigSP().getBoolean("order_check_box_state", false);
    }

    public static void putIsOpenOneClickCloseOrder(boolean isOpen){
        getAppConfigSP().putBoolean("one_click_close_order", isOpen);
    }
    public static boolean getIsOpenOneClickCloseOrder(){
        return getAppConfigSP().getBoolean("one_click_close_order", false);
    }

}
