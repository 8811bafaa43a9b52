/*
 * Builds the absolute URLs of the wallet backend's REST endpoints by appending fixed paths to the
 * shared base address. It also holds the broadcast action string, two fixed chat-widget page URLs
 * and the websocket address. Each getter concatenates at call time rather than caching, so
 * assigning a new value to api_base redirects every endpoint URL built afterwards. appChat,
 * appService and chat_url keep their own fixed hosts whatever api_base holds.
 */
package com.welmelor.network;

public class API {

    /**
     * Public and non-final, so any code may reassign it. No getter stores its result, so a new
     * base applies to every later call.
     */
    public static String api_base = "https://api.wallet-service.example/";

    // UI修改的广播
    public static String ACTION_UPDATEUI = "action.updateUI";

    /**
     * Returns whatever api_base holds at the moment of the call, including any reassignment.
     */
    public static String getApiBase() {
        return api_base;
    }

    /**
     * Returns a directory prefix ending in a slash rather than an endpoint, for callers to append
     * a relative path to.
     */
    public static String getIconBase() {
        return api_base + "uploadFiles/images/icon/";
    }

    /**
     * Each endpoint getter from here on is the base plus a fixed path, and none takes arguments,
     * so request parameters must travel in the body or query string the caller adds.
     */
    public static String getVersion() {
        return api_base + "/api/services/app/AppProfile/GetApplicationInfo";
    }

    public static String getPagedGoods() {
        return api_base + "/api/services/app/Good/GetPagedGoodsByUserIdMorePayment";
    }

    public static String getOrderNumber() {
        return api_base + "/api/services/app/Order/GetCloseOrderNum";
    }

    public static String createOrder() {
        return api_base + "/api/services/app/Order/CreateOrderMorePayment";
    }

    public static String cancleOrder() {
        return api_base + "/api/services/app/Order/UpdateOrderStatus";
    }

    public static String confirmPay() {
        return api_base + "/api/services/app/Order/TransactionConfirmation";
    }

    /**
     * Builds exactly the same URL as getAccountInfo.
     */
    public static String findAccountInfo() {
        return api_base + "/api/services/app/CapitalDetail/FindAccountInfo";
    }

    public static String getOrderDetail() {
        return api_base + "/api/services/app/Order/GetOrderDetail";
    }

    public static String getGoodDetail() {
        return api_base + "/api/services/app/Good/GetGoodDetail";
    }

    public static String getPayAccountList() {
        return api_base + "/api/services/app/UserPaymentAccount/GetUserPaymentAccountList";
    }

    public static String invokeMallPay() {
        return api_base + "/api/services/app/OnlinePaymentChannel/InvokeMallPay";
    }

    public static String getChatMessages() {
        return api_base + "/api/services/app/Chat/GetUserChatMessages";
    }

    /**
     * The chat upload and image URLs sit under /api/Chat, outside the /api/services/app prefix
     * that most getters here use.
     */
    public static String uploadChatFile() {
        return api_base + "/api/Chat/UploadFile";
    }

    public static String getChatImage() {
        return api_base + "/api/Chat/GetImage";
    }


    public static String getCode() {//获取验证码
        return api_base + "/api/services/app/User/TcaptchaCheckAndSend";
    }

    public static String getAppid() {
        return api_base + "/api/services/app/User/GetTcaptchaSetting";
    }

    /**
     * Login is routed under /api/TokenAuth rather than the application services prefix.
     */
    public static String login() {
        return api_base + "/api/TokenAuth/AuthenticateByPhoneCaptcha";
    }

    public static String getOrder() {
        return api_base + "/api/services/app/Order/GetPagedOrdersByUid";
    }

    public static String getUserInfo() {
        return api_base + "/api/services/app/UserInfoManager/GetUserInfo";
    }

    public static String nameAuthentication() {
        return api_base + "/api/services/app/UserExtendDetail/RealNameAuthentication";
    }

    public static String bindingGathering() {
        return api_base + "/api/services/app/UserPaymentAccount/CreateUserPaymentAccount";
    }
    public static String updateGathering() {
        return api_base + "/api/services/app/UserPaymentAccount/UpdateUserPaymentAccount";
    }

    public static String appUploadImage() {
        return api_base + "/api/FileUpload/UploadImage";
    }

    public static String getPayWay() {
        return api_base + "/api/services/app/Good/GetUserPayAccount";
    }

    public static String getCapitalList() {
        return api_base + "/api/services/app/CapitalDetail/GetUserCapitalList";
    }

    public static String getCapitalDetail() {
        return api_base + "/api/services/app/CapitalDetail/GetUserCapitailDetail";
    }
    /**
     * Same path as findAccountInfo, so either getter reaches one endpoint.
     */
    public static String getAccountInfo() {
        return api_base + "/api/services/app/CapitalDetail/FindAccountInfo";
    }

    public static String appDeposit() {
        return api_base + "/api/services/app/CapitalDetail/Recharge";
    }

    public static String appRemoveBinding() {
        return api_base + "/api/services/app/Good/UpdateUserPayAccountStatus";
    }

    public static String appSettingPsd() {
        return api_base + "/api/services/app/UserInfoManager/SetAuthorizationCode ";
    }

    public static String appUpdatePsd() {
        return api_base + "/api/services/app/UserInfoManager/UpdateAuthorizationCode ";
    }

    public static String appSafaCode() {
        return api_base + "/api/services/app/UserInfoManager/ValidateUserAuthorizationCode";
    }

    public static String checkVerfyCode() {
        return api_base + "/api/services/app/User/CheckVerificationCode";
    }

    public static String appForgetPsd() {
        return api_base + "/api/services/app/UserInfoManager/UpdateAuthorizationCodeBySmsCode";
    }

    public static String appStateChange() {
        return api_base + "/api/services/app/Order/OrderStateShangeComplaint";
    }

    public static String getPayUrl() {
        return api_base + "/api/services/app/OnlinePayServerManage/GetUrl";
    }

    public static String getAliPayUrl() {//支付宝
        return api_base + "/api/services/app/AlipayBusiness/GetUrlMorePayment";
    }

    public static String getAliPayToBankCard() {//支付宝转账到银行卡
        return api_base + "/api/services/app/AlipayBusiness/AliPayToBankCard";
    }

    public static String getIsJudgeVersion() {//判断支付宝是否需要提示或者提示的文案
        return api_base + "/api/services/app/Configuration/AliPayIsNeedPrompts";
    }

    public static String getSupportPayments() {//获取支持的支付方式
        return api_base + "/api/services/app/UserPaymentAccount/GetSupportPayments";
    }

    /**
     * Unlike the backend getters, the two chat-widget URLs ignore api_base. They differ only in
     * the final s parameter, 2 here and 1 in appService.
     */
    public static String appChat() {
        return "https://v1.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&s=2";
    }

    public static String appService() {
        return "https://v1.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&s=1";
    }

    /**
     * Ends with an empty enc_auth_token query value, so whatever a caller appends to the returned
     * string becomes that parameter's value. It is also non-final and does not follow api_base.
     */
    public static String chat_url = "wss://api.wallet-service.example/signalr?enc_auth_token=";

    public static String chatUrl() {
        return chat_url;
    }
}
