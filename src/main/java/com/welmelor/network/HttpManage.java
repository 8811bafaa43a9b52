/*
 * Wraps each backend endpoint in a static method that packs its arguments into one of three
 * shapes: a string map for getObser, postObser or putObser; an object map holding a File for
 * postFileObser; or a JSON string built with JsonParam for postJsonObser or putObser. Each method
 * gets the address from API, asks the shared helper for an Observable of the raw okhttp Response,
 * and passes that Observable with the caller's HttpCallBack to helper.dispose. The only state the
 * methods share is the static helper, so no call depends on another having run first.
 */
package com.welmelor.network;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class HttpManage {
    /**
     * Every method below reads this one static field at call time, so assigning a different
     * HttpHelper here changes the helper used by all later requests.
     */
    public static HttpHelper helper = HttpHelper.helper();

    /**
     * Takes the file path as a string and wraps it in a File. A null path throws
     * NullPointerException before any request exists, and the File constructor does not check that
     * the path exists.
     */
    public static void upload_file(String UserId, String UserFile, HttpCallBack callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("UserId", UserId);
        // The map is typed Object so that a File and a String can sit side by side for
        // postFileObser.
        map.put("UserFile", new File(UserFile));
        Observable<Response> obser = helper.postFileObser(API.uploadChatFile(), map);
        helper.dispose(obser, callback);
    }

    public static void get_chat_image(String UserId, String id, HttpCallBack callback) {
        Map<String, String> map = new HashMap<>();
        // Keys go out exactly as written, and case differs between methods: this one sends userId
        // while upload_file sends UserId.
        map.put("userId", UserId);
        map.put("id", id);
        Observable<Response> obser = helper.getObser(API.getChatImage(), map);
        helper.dispose(obser, callback);
    }

    public static void get_ordernumber(HttpCallBack callback) {
        Map<String, String> map = new HashMap<>();
        // get_ordernumber and get_ordertime call the same API.getOrderNumber() address and differ
        // only in this value, "1" here and "2" there.
        map.put("settingType", "1");
        Observable<Response> obser = helper.getObser(API.getOrderNumber(), map);
        helper.dispose(obser, callback);
    }

    public static void get_ordertime(HttpCallBack callback) {
        Map<String, String> map = new HashMap<>();
        map.put("settingType", "2");
        Observable<Response> obser = helper.getObser(API.getOrderNumber(), map);
        helper.dispose(obser, callback);
    }
    /**
     * 获取商品列表
     *
     * @param MinimumLimit 限额 大于0 就加该字段
     */
    public static void get_page(int GoodType, int SortOrder, int PaymentMethod, int MinimumLimit, HttpCallBack callback) {
        Map<String, String> map = new HashMap<>();
        // Ints become strings by appending "", so GoodType 2 is sent as "2".
        map.put("GoodType", GoodType + "");
        map.put("SortOrder", SortOrder + "");
        map.put("PaymentMethod", PaymentMethod + "");
        // For MinimumLimit 0 or -5 the map gets no MinimumLimit key at all, while 300 adds
        // MinimumLimit=300.
        if (MinimumLimit > 0) {
            map.put("MinimumLimit", MinimumLimit + "");
        }
        // The remaining four values are fixed, so this method always asks for status-1 goods from
        // offset 0, at most 100 of them, with Source 3, whatever the caller wants.
        map.put("GoodStatus", "1");
        map.put("SkipCount", "0");
        map.put("MaxResultCount", "100");
        map.put("Source", "3");
        Observable<Response> obser = helper.getObser(API.getPagedGoods(), map);
        helper.dispose(obser, callback);
    }

    /**
     * 创建订单
     */
    public static void create_order(String goodId, String orderMjMoney, String createOrderUid, String goldPlatform, String goldPlatformAccount, String payCode, HttpCallBack callback) {
        // Each value goes in through JsonParam.put(String, String), so every field is a JSON
        // string. A null argument removes its key rather than sending JSON null.
        String jsonstr = JsonParam.newJson()
                .put("goodId", goodId)
                .put("orderMjMoney", orderMjMoney)
                .put("createOrderUid", createOrderUid)
                .put("goldPlatform", goldPlatform)
                .put("goldPlatformAccount", goldPlatformAccount)
                .put("payCode", payCode)
                .toString();
        // The JSON text is the whole request body here, unlike the map-based methods.
        Observable<Response> obser = helper
                .postJsonObser(
                        API.createOrder(),
                        jsonstr);
        helper.dispose(obser, callback);
    }

    //取消订单
    public static void cancle_order(String orderStatus, String orderId, String userId, HttpCallBack callback) {
        // Goes through putObser with a string map, not a JSON body. The status value comes from
        // the caller instead of being fixed here.
        Map<String, String> map = new HashMap<>();
        map.put("orderStatus", orderStatus);
        map.put("orderId", orderId);
        map.put("userId", userId);
        Observable<Response> obser = helper.putObser(API.cancleOrder(), map);
        helper.dispose(obser, callback);
    }

    public static void find_accountinfo(HttpCallBack callback) {
        // Builds a JSONObject with no keys, so the posted body is exactly {}.
        String jsonstr = JsonParam.newJson()
                .toString();
        Observable<Response> obser = helper.postJsonObser(API.findAccountInfo(), jsonstr);
        helper.dispose(obser, callback);
    }

    public static void confirm_pay(String orderId, String paymentMethod, HttpCallBack callback) {
        // put("remark", null) picks the String overload, and JSONObject drops a key given null.
        // With orderId "7" and paymentMethod "2", the body is {"orderId":"7","paymentMethod":"2"}
        // (key order not guaranteed).
        String jsonstr = JsonParam.newJson().put("orderId", orderId)
                .put("paymentMethod", paymentMethod).put("remark", null)
                .toString();
        Observable<Response> obser = helper.postJsonObser(API.confirmPay(), jsonstr);
        helper.dispose(obser, callback);
    }

    public static void confirm_rece(String orderId, HttpCallBack callback) {
        // Posts to the same API.confirmPay() address as confirm_pay. Because paymentMethod and
        // remark are both null, only orderId reaches the body.
        String jsonstr = JsonParam.newJson().put("orderId", orderId)
                .put("paymentMethod", null).put("remark", null)
                .toString();
        Observable<Response> obser = helper.postJsonObser(API.confirmPay(), jsonstr);
        helper.dispose(obser, callback);
    }

    public static void pushVoucher(String OrderId, String paymentVoucherImgName, String paymentMethod, HttpCallBack callback) {
        // Same body as confirm_pay plus paymentVoucherImgName, still posted to API.confirmPay().
        String jsonstr = JsonParam.newJson()
                .put("orderId", OrderId)
                .put("paymentVoucherImgName", paymentVoucherImgName)
                .put("paymentMethod", paymentMethod).put("remark", null)
                .toString();
        Observable<Response> obser = helper.postJsonObser(API.confirmPay(), jsonstr);
        helper.dispose(obser, callback);
    }

    public static void pushAppeal(String OrderId, String paymentVoucherImgName, String paymentMethod, HttpCallBack callback) {
        String jsonstr = JsonParam.newJson()
                .put("orderId", OrderId)
                .put("paymentVoucherImgName", paymentVoucherImgName)
                .put("paymentMethod", paymentMethod).put("remark", null)
                .toString();
        Observable<Response> obser = helper.postJsonObser(API.appStateChange(), jsonstr);
        helper.dispose(obser, callback);
    }

    //获取订单详情
    public static void get_order_detail(String OrderId, HttpCallBack callback) {
        // A null OrderId is kept as a null map value, because HashMap allows it. What reaches the
        // server then depends on HttpHelper.getObser.
        Map<String, String> map = new HashMap<>();
        map.put("OrderId", OrderId);
        Observable<Response> obser = helper.getObser(API.getOrderDetail(), map);
        helper.dispose(obser, callback);
    }

    public static void get_good_detail(String goodid, HttpCallBack callback) {
        Map<String, String> map = new HashMap<>();
        // Key is the all-lowercase goodid.
        map.put("goodid", goodid);
        Observable<Response> obser = helper.getObser(API.getGoodDetail(), map);
        helper.dispose(obser, callback);
    }

    /**
     * 获取支付方式列表
     */
    public static void get_pay_list(String UserId, String OrderId, HttpCallBack callback) {
        // Both ids are sent as given, with no checks here.
        Map<String, String> map = new HashMap<>();
        map.put("UserId", UserId);
        map.put("OrderId", OrderId);
        Observable<Response> obser = helper.getObser(API.getPayAccountList(), map);
        helper.dispose(obser, callback);
    }

    //请求支付
    public static void invoke_pay(String orderId, String paymentMethod, String merchants, HttpCallBack callback) {
        // source is fixed at "2" for this call, while getAppCode sends "9" and get_page sends
        // Source "3".
        String jsonstr = JsonParam.newJson().put("paymentMethod", paymentMethod)
                .put("orderId", orderId)
                .put("merchants", merchants)
                .put("source", "2")
                .toString();
        Observable<Response> obser = helper.postJsonObser(API.invokeMallPay(), jsonstr);
        helper.dispose(obser, callback);
    }

    //获取会话消息列表
    //UserId 当前登录用户Id
    //TargetUserId 目标用户Id
    //OrderId 订单Id
    public static void get_chat_msgs(String UserId, String TargetUserId, String OrderId, HttpCallBack callback) {
        // No SkipCount is sent, and MaxResultCount is fixed at 1000 as a string.
        Map<String, String> map = new HashMap<>();
        map.put("UserId", UserId);
        map.put("TargetUserId", TargetUserId);
        map.put("OrderId", OrderId);
        map.put("MaxResultCount", "1000");
        Observable<Response> obser = helper.getObser(API.getChatMessages(), map);
        helper.dispose(obser, callback);
    }

    //获取验证码
    public static void getAppCode(String mobile, String randstr, String smstype, String ticket, HttpCallBack callback) {
        // randstr and ticket are passed through untouched next to mobile and smstype, and source
        // is fixed at "9".
        String jsonstr = JsonParam.newJson()
                .put("mobile", mobile)
                .put("randstr", randstr)
                .put("smstype", smstype)
                .put("ticket", ticket)
                .put("source", "9")
                .toString();
        Observable<Response> obser = helper.postJsonObser(API.getCode(), jsonstr);
        helper.dispose(obser, callback);
    }

    //发送登陆信息
    public static void getToLogin(String phoneNumber, String captcha, HttpCallBack callback) {
        // rememberClient goes through the String overload, so the body holds the JSON string
        // "false", not the boolean false.
        String jsonstr = JsonParam.newJson()
                .put("phoneNumber", phoneNumber)
                .put("captcha", captcha)
                .put("rememberClient", "false")
                .toString();
        Observable<Response> obser = helper.postJsonObser(API.login(), jsonstr);

        helper.dispose(obser, callback);
    }

    //获取订单列表
    public static void getOrderList(String OrderStatus, String OrderType, String UserId, String Sorting, String SkipCount, String MaxResultCount, HttpCallBack callback) {
        // Every paging and filter value arrives from the caller already as a string and is copied
        // as is, nulls included.
        Map<String, String> map = new HashMap<>();
        map.put("OrderStatus", OrderStatus);
        map.put("OrderType", OrderType);
        map.put("UserId", UserId);
        map.put("Sorting", Sorting);
        map.put("SkipCount", SkipCount);
        map.put("MaxResultCount", MaxResultCount);

        Observable<Response> obser = helper.getObser(API.getOrder(), map);
        helper.dispose(obser, callback);
    }

    //获取appid
    public static void getAppid(HttpCallBack callback) {
        // An empty map rather than null is handed over, so getObser always gets a map object even
        // when there are no parameters.
        Map<String, String> map = new HashMap<>();
        Observable<Response> obser = helper.getObser(API.getAppid(), map);
        helper.dispose(obser, callback);
    }

    public static void getAppVersion(HttpCallBack callback) {
        // Same empty-map pattern as getAppid, against API.getVersion().
        Map<String, String> map = new HashMap<>();
        Observable<Response> obser = helper.getObser(API.getVersion(), map);
        helper.dispose(obser, callback);
    }

    public static void getUserInfo(String id, HttpCallBack callback) {
        // Key is Id with a capital I.
        Map<String, String> map = new HashMap<>();
        map.put("Id", id);
        Observable<Response> obser = helper.getObser(API.getUserInfo(), map);
        helper.dispose(obser, callback);
    }

    public static void nameAuthentication(String id, String name, String idCard, HttpCallBack callback) {
        // Three string fields posted as a JSON body to API.nameAuthentication().
        String json = JsonParam.newJson()
                .put("id", id)
                .put("name", name)
                .put("idCard", idCard)
                .toString();
        Observable<Response> obser = helper.postJsonObser(API.nameAuthentication(), json);
        helper.dispose(obser, callback);
    }

    public static void bindingGathering(String userId, String branchBankName, String phoneNumber, String paymentAccountNumber, String paymentName, int paymentType, String qrCode, String branch, HttpCallBack callback) {
        // paymentType is turned into a string before it is put, so 1 is sent as "1" and not as a
        // JSON number. put(String, int) would have produced the number.
        String json = JsonParam.newJson()
                .put("userId", userId)
                .put("branchBankName", branchBankName)
                .put("phoneNumber", phoneNumber)
                .put("paymentAccountNumber", paymentAccountNumber)
                .put("paymentName", paymentName)
                .put("paymentType", paymentType + "")
                .put("qrCode", qrCode)
                .put("branch", branch)
                .toString();
        // Creates a binding through postJsonObser. updateGathering sends the same fields plus id
        // through putObser.
        Observable<Response> obser = helper.postJsonObser(API.bindingGathering(), json);
        helper.dispose(obser, callback);
    }

    public static void uploadImage(String UserFile, String UserId, String ImageContentType, HttpCallBack callback) {
        // Parameter order differs from upload_file (path first here, user id second), but both end
        // up as File plus string entries for postFileObser.
        Map<String, Object> map = new HashMap<>();
        map.put("UserFile", new File(UserFile));
        map.put("ImageContentType", ImageContentType);
        map.put("UserId", UserId);
        Observable<Response> obser = helper.postFileObser(API.appUploadImage(), map);
        helper.dispose(obser, callback);
    }

    public static void getPayway(String UserId, HttpCallBack callback) {
        Map<String, String> map = new HashMap<>();
        // Key is the lowercase userid, though the parameter is UserId.
        map.put("userid", UserId);
        Observable<Response> obser = helper.getObser(API.getPayWay(), map);
        helper.dispose(obser, callback);
    }

    //获取交易记录
    public static void getCapitalList(String Btime, String Etime, int CapitalType, int SkipCount, HttpCallBack callback) {
        // The page size is fixed at 100 and EnablePaging at "true", while the offset comes from
        // the caller. SkipCount 200 is sent as "200".
        Map<String, String> map = new HashMap<>();
        map.put("Btime", Btime);
        map.put("Etime", Etime);
        map.put("CapitalType", CapitalType + "");
        map.put("EnablePaging", "true");
        map.put("SkipCount", SkipCount + "");
        map.put("MaxResultCount", "100");
        Observable<Response> obser = helper.getObser(API.getCapitalList(), map);
        helper.dispose(obser, callback);
    }

    public static void getCapitalDetail(int id, int sourceType, HttpCallBack callback) {
        Map<String, String> map = new HashMap<>();
        // Both ints are sent as decimal strings.
        map.put("id", id + "");
        map.put("sourceType", sourceType + "");
        Observable<Response> obser = helper.getObser(API.getCapitalDetail(), map);
        helper.dispose(obser, callback);
    }

    public static void getAccountInfo(HttpCallBack callback) {
        Map<String, String> map = new HashMap<>();
        // Uses postObser with an empty map. find_accountinfo instead posts an empty JSON body {}
        // to API.findAccountInfo().
        Observable<Response> obser = helper.postObser(API.getAccountInfo(), map);
        helper.dispose(obser, callback);
    }

    public static void deposit(String account, String money, int platForm, HttpCallBack callback) {
        // money stays the caller's string, and platForm is converted from int, so 3 becomes "3".
        String json = JsonParam.newJson()
                .put("account", account)
                .put("money", money)
                .put("platForm", platForm + "")
                .toString();
        Observable<Response> obser = helper.postJsonObser(API.appDeposit(), json);
        helper.dispose(obser, callback);
    }

    public static void updateGathering(String userId, String branchBankName, String phoneNumber, String paymentAccountNumber, String paymentName, int paymentType, String qrCode, String branch, int id, HttpCallBack callback) {
        // Same fields as bindingGathering plus id, all as JSON strings. putObser is called here
        // with a String body, whereas cancle_order passes it a map.
        String json = JsonParam.newJson()
                .put("userId", userId)
                .put("branchBankName", branchBankName)
                .put("phoneNumber", phoneNumber)
                .put("paymentAccountNumber", paymentAccountNumber)
                .put("paymentName", paymentName)
                .put("paymentType", paymentType + "")
                .put("qrCode", qrCode)
                .put("id", id + "")
                .put("branch", branch)
                .toString();
        Observable<Response> obser = helper.putObser(API.updateGathering(), json);
        helper.dispose(obser, callback);
    }

    public static void remove_binding(int paymentType, HttpCallBack callback) {
        Map<String, String> map = new HashMap<>();
        // Sends only the lowercase key paymenttype; no user id is included.
        map.put("paymenttype", paymentType + "");
        Observable<Response> obser = helper.putObser(API.appRemoveBinding(), map);
        helper.dispose(obser, callback);
    }

    public static void appSetPsd(String authorizationCode, String confirmAuthorizationCode, HttpCallBack callback) {
        // Both codes are sent as given, and nothing here checks that they are equal.
        String json = JsonParam.newJson()
                .put("authorizationCode", authorizationCode)
                .put("confirmAuthorizationCode", confirmAuthorizationCode)
                .toString();
        Observable<Response> obser = helper.postJsonObser(API.appSettingPsd(), json);
        helper.dispose(obser, callback);
    }

    public static void appCodeIsTrue(String authorizationCode, String id, HttpCallBack callback) {
        // Posts the code with the given id to API.appSafaCode().
        String json = JsonParam.newJson()
                .put("authorizationCode", authorizationCode)
                .put("id", id)
                .toString();
        Observable<Response> obser = helper.postJsonObser(API.appSafaCode(), json);
        helper.dispose(obser, callback);
    }

    public static void appUpdatePsd(String oldAuthorizationCode, String authorizationCode, String confirmAuthorizationCode, HttpCallBack callback) {
        // Old code, new code and confirmation are sent together through putObser with a JSON
        // string.
        String json = JsonParam.newJson()
                .put("oldAuthorizationCode", oldAuthorizationCode)
                .put("authorizationCode", authorizationCode)
                .put("confirmAuthorizationCode", confirmAuthorizationCode)
                .toString();
        Observable<Response> obser = helper.putObser(API.appUpdatePsd(), json);
        helper.dispose(obser, callback);
    }

    public static void appCheckCode(String code,String receiver,String smstype, HttpCallBack callback){
        // Posts to API.checkVerfyCode() with the three values as JSON strings.
        String json = JsonParam.newJson()
                .put("code", code)
                .put("receiver", receiver)
                .put("smstype", smstype)
                .toString();
        Observable<Response> obser = helper.postJsonObser(API.checkVerfyCode(), json);
        helper.dispose(obser, callback);
    }

    public static void appForgetPsd(String SmsCode , String receiver ,String authorizationCode ,String confirmAuthorizationCode,HttpCallBack callback){
        // The SmsCode parameter is sent under the key smsCode (lowercase s). The call uses
        // putObser.
        String json = JsonParam.newJson()
                .put("smsCode", SmsCode)
                .put("receiver", receiver)
                .put("authorizationCode", authorizationCode)
                .put("confirmAuthorizationCode", confirmAuthorizationCode)
                .toString();
        Observable<Response> obser = helper.putObser(API.appForgetPsd(), json);
        helper.dispose(obser, callback);
    }

    public static void appPayUrl(String OrderCode,String payType, HttpCallBack callback){
        Map<String, String> map = new HashMap<>();
        // The payType parameter is sent under the key PayType.
        map.put("OrderCode", OrderCode);
        map.put("PayType", payType);
        Observable<Response> obser = helper.getObser(API.getPayUrl(), map);
        helper.dispose(obser, callback);
    }

    public static void appAliPayUrl(String orderCode, HttpCallBack callback){
        Map<String, String> map = new HashMap<>();
        map.put("orderCode", orderCode);
        // platform is fixed at "3", with no caller choice.
        map.put("platform", "3");
        Observable<Response> obser = helper.getObser(API.getAliPayUrl(), map);
        helper.dispose(obser, callback);
    }

    public static void appAliPayToBank(String orderCode, HttpCallBack callback){
        Map<String, String> map = new HashMap<>();
        map.put("orderCode", orderCode);
        // Only orderCode is sent.
        Observable<Response> obser = helper.getObser(API.getAliPayToBankCard(), map);
        helper.dispose(obser, callback);
    }

    public static void IsJudgeVersion(HttpCallBack callback){
        Map<String, String> map = new HashMap<>();
        // Another parameterless call, made through postObser with an empty map.
        Observable<Response> obser = helper.postObser(API.getIsJudgeVersion(), map);
        helper.dispose(obser, callback);
    }

    public static void getSupportPayments(String userId, HttpCallBack callback){
        Map<String, String> map = new HashMap<>();
        // Key is userId, matching the parameter.
        map.put("userId", userId);
        Observable<Response> obser = helper.getObser(API.getSupportPayments(), map);
        helper.dispose(obser, callback);
    }
}
