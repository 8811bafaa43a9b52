package com.pelnevik.pelnevik.model.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnevik.pelnevik.bean.ActivationBean;
import com.pelnevik.pelnevik.bean.AddressBean;
import com.pelnevik.pelnevik.bean.BandingBean;
import com.pelnevik.pelnevik.bean.BankCardBean;
import com.pelnevik.pelnevik.bean.BaseBeanStr;
import com.pelnevik.pelnevik.bean.BroadcastBean;
import com.pelnevik.pelnevik.bean.CollegeListBean;
import com.pelnevik.pelnevik.bean.GrantsPointBean;
import com.pelnevik.pelnevik.bean.IdentityStateBean;
import com.pelnevik.pelnevik.bean.KuaixunBean;
import com.pelnevik.pelnevik.bean.MessageBean;
import com.pelnevik.pelnevik.bean.NoticeBean;
import com.pelnevik.pelnevik.bean.OssInfoBean;
import com.pelnevik.pelnevik.bean.PrivateBean;
import com.pelnevik.pelnevik.bean.RateBean;
import com.pelnevik.pelnevik.bean.RateBeanNew;
import com.pelnevik.pelnevik.bean.RealUserInfoBean;
import com.pelnevik.pelnevik.bean.RegisterBean;
import com.pelnevik.pelnevik.bean.TradeOrderListEntity;
import com.pelnevik.pelnevik.bean.live.ChatMsgBean;
import com.pelnevik.pelnevik.bean.live.DefultLiveRoomBean;
import com.pelnevik.pelnevik.bean.live.LiveBaseBean;
import com.pelnevik.pelnevik.bean.live.LiveNotesBean;
import com.pelnevik.pelnevik.bean.live.LiveRoomBean;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.model.push.ExampleUtil;
import com.pelnevik.pelnevik.net.HttpCreater;
import com.pelnevik.pelnevik.net.HttpListener;
import com.pelnevik.pelnevik.net.RequestCreater;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;

import cn.jpush.android.api.JPushInterface;
import io.reactivex.Single;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 接口请求汇总。BASE_API 用表单POST，令牌由HttpExecute加在header；CMS_API 查询用GET、提交用JSON；
 * 直播 LIVE_BASE 的令牌放在header的token里。
 */
public class HttpManage {

    /**
     * One shared instance; Gson can be used from several threads.
     */
    private static final Gson gson = new Gson();

    /**
     * 依次放入 key, value, key, value ...
     */
    private static RequestCreater with(RequestCreater creater, boolean json, Object... kv) {
        // Pairs are read two at a time, so a trailing key without a value is dropped. Example:
        // ("a", 1, "b") sends only a=1. Keys must be Strings or the cast throws
        // ClassCastException.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (json) {
                // Only postJson passes json=true; get and post add form or query params.
                creater.addJson((String) kv[i], kv[i + 1]);
            } else {
                creater.addParam((String) kv[i], kv[i + 1]);
            }
        }
        return creater;
    }

    private static RequestCreater post(String url, Object... kv) {
        return with(HttpCreater.post(url), false, kv);
    }

    private static RequestCreater get(String url, Object... kv) {
        return with(HttpCreater.get(url), false, kv);
    }

    private static RequestCreater postJson(String url, Object... kv) {
        return with(HttpCreater.postJson(url), true, kv);
    }

    /**
     * 直播接口：令牌放header
     */
    private static RequestCreater live(String url, String token, Object... kv) {
        // A null token is sent as an empty header, not left out.
        return get(url, kv).addHeader("token", token == null ? "" : token);
    }

    private static RequestCreater livePost(String url, String token, Object... kv) {
        // A null token goes out as an empty token header, as in live().
        return post(url, kv).addHeader("token", token == null ? "" : token);
    }

    private static <T> Single<T> parse(RequestCreater creater, Type type) {
        // type can be a Class or a TypeToken type. Generic beans need the TypeToken, because a
        // Class cannot carry List<...>.
        return creater.build().map(s -> gson.<T>fromJson(s, type));
    }

    private static void fire(RequestCreater creater) {
        // Subscribes at once and discards the result. Errors are only printed, and the caller
        // cannot wait for or cancel the request.
        creater.build().subscribe(s -> {
        }, Throwable::printStackTrace);
    }

    // ---------------- 用户 BASE_API ----------------

    public static Single<ResultData<RealUserInfoBean>> GetRealUserInfo() {
        return post(javaUrl.getRealUserInfo()).call(RealUserInfoBean.class);
    }

    public static Single<String> getSecretaryInfo() {
        // build() yields the raw response text, which the caller parses.
        return post(javaUrl.getSecretaryInfo()).build();
    }

    public static Single<IdentityStateBean> getIdentityState() {
        return parse(post(javaUrl.getIdentityState()), IdentityStateBean.class);
    }

    public static Single<String> identityOcrNoPass() {
        return post(javaUrl.identityOcrNoPass()).build();
    }

    public static Single<ResultData<BaseBeanStr>> userInfoSubmitNew(String credentialsStatus, String frontImg, String reverseImg, String holdImg, String issueCountry,
                                                                   String name, String credentialsType, String idCard, String input, int authenticationMethod) {
        // The keys differ from the parameter names: reverseImg goes as idcardWrongimg, holdImg as
        // passPortImg, idCard as credentialsNum and input as noCardReason. Renaming a parameter
        // does not change what the server receives.
        return post(javaUrl.userInfoSubmitNew(), "credentialsStatus", credentialsStatus, "idcardFrontimg", frontImg, "idcardWrongimg", reverseImg,
                "passPortImg", holdImg, "issueCountry", issueCountry, "name", name, "credentialsType", credentialsType,
                "credentialsNum", idCard, "noCardReason", input, "authenticationMethod", authenticationMethod).call(BaseBeanStr.class);
    }

    public static Single<ResultData<BaseBeanStr>> userAvatorSubmit(String avator, String nickName) {
        return post(javaUrl.userAvatorSubmit(), "avator", avator, "nickName", nickName).call(BaseBeanStr.class);
    }

    public static Single<ResultData<BaseBeanStr>> toGetRealAccount(String issueCountry, String name, String identity, String credentialsType) {
        // identity is sent under the key credentialsNum.
        return post(javaUrl.getRealAccount(), "issueCountry", issueCountry, "name", name, "credentialsNum", identity,
                "credentialsType", credentialsType).call(BaseBeanStr.class);
    }

    public static Single<ResultData<GrantsPointBean>> availableGrantsPoint(String account) {
        return post(javaUrl.availableGrantsPoint(), "account", account).call(GrantsPointBean.class);
    }

    public static Single<ResultData<BaseBeanStr>> ucPointsUpgrade() {
        return post(javaUrl.ucPointsUpgrade()).call(BaseBeanStr.class);
    }

    public static Single<ResultData<BaseBeanStr>> getIsNotRead(String type, String isReal) {
        return post(javaUrl.getIsNotRead(), "type", type, "isReal", isReal).call(BaseBeanStr.class);
    }

    public static void getMessageList(String type, String pageSize, String pageNo, HttpListener<MessageBean> listener) {
        // Callback style: the request starts here and there is no Single to compose or dispose.
        post(javaUrl.getMessageList(), "type", type, "pageSize", pageSize, "pageNo", pageNo).callback(MessageBean.class, listener);
    }

    public static Single<ResultData<NoticeBean>> getPublishlist() {
        return post(javaUrl.getPublishlist()).call(NoticeBean.class);
    }

    public static Single<ResultData<BaseBeanStr>> feedBack(String content) {
        return post(javaUrl.getadvise(), "content", content).call(BaseBeanStr.class);
    }

    public static Single<String> getLogOut() {
        return post(javaUrl.getApplogout()).build();
    }

    // ---------------- 银行卡 ----------------

    public static Single<ResultData<BankCardBean>> getmatchingBank(String cardBin) {
        return post(javaUrl.matchingBank(), "cardBin", cardBin).call(BankCardBean.class);
    }

    public static Single<ResultData<AddressBean>> getAddress() {
        return post(javaUrl.getAddress()).call(AddressBean.class);
    }

    public static Single<ResultData<BaseBeanStr>> getBindingBank(String bankCardNo, String bankId, String countryId, String provinceId,
                                                                 String cityId, String subBankName, String mobile) {
        return post(javaUrl.bindingBank(), "bankCardNo", bankCardNo, "bankId", bankId, "countryId", countryId, "provinceId", provinceId,
                "cityId", cityId, "subBankName", subBankName, "mobile", mobile).call(BaseBeanStr.class);
    }

    // ---------------- 登录 注册 密码 手机 ----------------

    public static Single<String> getValidatelogin(String appcode, String mobile, String email) {
        return post(javaUrl.getValidatelogin(), "appcode", appcode, "mobile", mobile, "email", email).build();
    }

    public static Single<String> loginTokenVerify(String loginToken) {
        return post(javaUrl.loginTokenVerify(), "loginToken", loginToken).build();
    }

    public static Single<String> numberVerify(String mobile, String loginToken) {
        return post(javaUrl.numberVerify(), "mobile", mobile, "loginToken", loginToken).build();
    }

    public static Single<ResultData<String>> getToSendCode(String mobile, String ticket, String randstr, String email) {
        // call() without a bean class gives ResultData<String>.
        return post(javaUrl.getToSendCode(), "mobile", mobile, "ticket", ticket, "randstr", randstr, "email", email).call();
    }

    public static Single<ResultData<BaseBeanStr>> getValidate(String mobile, String email) {
        return post(javaUrl.getValidate(), "mobile", mobile, "email", email).call(BaseBeanStr.class);
    }

    public static Single<ResultData<BaseBeanStr>> getDemoValidate(String mobile, String email) {
        return post(javaUrl.getDemoValidate(), "mobile", mobile, "email", email).call(BaseBeanStr.class);
    }

    public static Single<ResultData<BaseBeanStr>> ToRegisteSirmula(String clientid, String mobile, String password, String code, String email, int issueCountry) {
        // issueCountry is an int here but a String in register(). appcode comes from the
        // UMENG_CHANNEL meta-data.
        return post(javaUrl.getOpenSimula(), "clientid", clientid, "mobile", mobile, "password", password, "code", code,
                "email", email, "issueCountry", issueCountry, "appcode", channel()).call(BaseBeanStr.class);
    }

    public static Single<ResultData<RegisterBean>> register(String registerType, String issueCountry, String mobile, String email, String password, String code) {
        // clientid is the device id from ExampleUtil, and appcode is the channel, as in the demo
        // registration.
        return post(javaUrl.register(), "registerType", registerType, "issueCountry", issueCountry, "mobile", mobile, "email", email,
                "password", password, "code", code, "appcode", channel(), "clientid", ExampleUtil.getDeviceImei(JFApp.getInstance())).call(RegisterBean.class);
    }

    public static Single<ResultData<ActivationBean>> activation(String account, String mobile, String email, String code) {
        return post(javaUrl.activation(), "account", account, "mobile", mobile, "email", email, "code", code).call(ActivationBean.class);
    }

    public static Single<ResultData<BaseBeanStr>> overseasReg() {
        return post(javaUrl.overseasReg()).call(BaseBeanStr.class);
    }

    public static Single<ResultData<BaseBeanStr>> sliderSwitch() {
        return post(javaUrl.sliderSwitch()).call(BaseBeanStr.class);
    }

    public static Single<ResultData<BandingBean>> isBanding(String mobile) {
        return post(javaUrl.toBanding(), "mobile", mobile).call(BandingBean.class);
    }

    public static Single<ResultData<BaseBeanStr>> toBandingReal(String account, String password) {
        return post(javaUrl.toBandingReal(), "account", account, "password", password).call(BaseBeanStr.class);
    }

    public static Single<ResultData<BaseBeanStr>> toBandingDemo(String account, String password) {
        return post(javaUrl.toBandingDemo(), "account", account, "password", password).call(BaseBeanStr.class);
    }

    public static Single<ResultData<BaseBeanStr>> getPsdCode(String mobile) {
        return post(javaUrl.getPsdCode(), "mobile", mobile).call(BaseBeanStr.class);
    }

    public static Single<ResultData<BaseBeanStr>> checkVerifyCode(String code, String mobile) {
        return post(javaUrl.checkVerifyCode(), "code", code, "mobile", mobile).call(BaseBeanStr.class);
    }

    public static Single<ResultData<BaseBeanStr>> forgotPassword(String mobile, String newPassword, String code) {
        return post(javaUrl.forgotPassword(), "mobile", mobile, "newPassword", newPassword, "code", code).call(BaseBeanStr.class);
    }

    public static Single<ResultData<BaseBeanStr>> changePwd(String type, String code, String newPassword) {
        return post(javaUrl.changePwd(), "type", type, "code", code, "newPassword", newPassword).call(BaseBeanStr.class);
    }

    public static Single<ResultData<BaseBeanStr>> queryPasswordJG(String account, String newPassword) {
        return post(javaUrl.queryPasswordJG(), "account", account, "newPassword", newPassword).call(BaseBeanStr.class);
    }

    public static Single<ResultData<BaseBeanStr>> antSimulatorSendcode() {
        return post(javaUrl.antSimulatorSendcode()).call(BaseBeanStr.class);
    }

    public static Single<ResultData<BaseBeanStr>> antSimulatorModify(String newPassword, String code) {
        return post(javaUrl.antSimulatorModify(), "newPassword", newPassword, "code", code).call(BaseBeanStr.class);
    }

    public static Single<ResultData<BaseBeanStr>> sendCode(String mobile) {
        return post(javaUrl.sendCode(), "mobile", mobile).call(BaseBeanStr.class);
    }

    public static Single<ResultData<BaseBeanStr>> switchPhone(String code) {
        return post(javaUrl.switchPhone(), "code", code).call(BaseBeanStr.class);
    }

    public static Single<ResultData<BaseBeanStr>> bindingPhone(String mobile, String code, String vtype) {
        return post(javaUrl.bindingPhone(), "mobile", mobile, "code", code, "vtype", vtype).call(BaseBeanStr.class);
    }

    // ---------------- 通用 ----------------

    public static Single<ResultData<PrivateBean>> getAgreementInfo(String type) {
        return post(javaUrl.getAgreementInfo(), "type", type).call(PrivateBean.class);
    }

    public static Single<ResultData<CollegeListBean>> getCollegeList(String type) {
        return post(javaUrl.getCollegeList(), "type", type).call(CollegeListBean.class);
    }

    public static Single<ResultData<BroadcastBean>> getAppBroadcast() {
        return post(javaUrl.getAppBroadcast()).call(BroadcastBean.class);
    }

    public static Single<String> updateAppVersion(String versionNo, String channelNo) {
        return post(javaUrl.updateAppVersion(), "versionNo", versionNo, "channelNo", channelNo).build();
    }

    public static Single<String> getRecommendList(String appcode) {
        return post(javaUrl.getrecommend(), "appcode", appcode).build();
    }

    public static void getRate(HttpListener<RateBean> listener) {
        post(javaUrl.getRate()).callback(RateBean.class, listener);
    }

    public static void getRateNew(HttpListener<RateBeanNew> listener) {
        post(javaUrl.getRateNew()).callback(RateBeanNew.class, listener);
    }

    public static Single<ResultData<BaseBeanStr>> getVivoToken() {
        return post(javaUrl.getVivoToken()).call(BaseBeanStr.class);
    }

    public static Single<ResultData<BaseBeanStr>> uploadConvertBaiDu(String ip) {
        return post(javaUrl.uploadConvertBaiDu(), "ip", ip, "clientid", ExampleUtil.getDeviceImei(JFApp.getInstance()),
                "appcode", channel()).call(BaseBeanStr.class);
    }

    /**
     * 身份证识别（外部接口）
     */
    public static Single<OssInfoBean> ocrRecognition(String imageBase64) {
        return parse(post(javaUrl.ocrRecognition(), "image", imageBase64), OssInfoBean.class);
    }

    // ---------------- 极光推送 ----------------

    public static void registerJPush() {
        // The registration id and login account are read at call time; if either is not set yet,
        // that value is what gets sent.
        fire(post(javaUrl.getRegisterid(), "registerID", JPushInterface.getRegistrationID(JFApp.getInstance()),
                "account", SPManager.getLoginAccount(), "clientid", ExampleUtil.getDeviceImei(JFApp.getInstance())));
    }

    public static void sendJPushMsgId(String msgid, String account, String registerID) {
        fire(post(javaUrl.getMsgid(), "msgid", msgid, "account", account, "registerID", registerID));
    }

    /**
     * 消息带的回执地址
     */
    public static void sendJPushMsgIdCRM(String backurl, String account, String registerID) {
        // backurl is used as the full request URL, as the message carries it.
        fire(post(backurl, "account", account, "registerID", registerID));
    }

    // ---------------- 资金流水 KLINE_API ----------------

    public static Single<TradeOrderListEntity> getTradeList(String startTime, String endTime, int pageIndex, int pageSize) {
        // Guests and sessions without user data still send both headers, as empty strings.
        String token = "", login = "";
        // Checking Data first avoids a NullPointerException before the trade login completes.
        if (!SocketDB.isGuest() && SocketDB.get().getWsUser().Data != null) {
            token = SocketDB.get().getWsUser().Data.Token;
            login = SocketDB.get().getWsUser().Data.Login;
        }
        // This endpoint takes capitalised JSON keys. PageIndex starts at 1, as
        // QueryHistoryOrderFragment uses it.
        return parse(postJson(javaUrl.getTradeList(), "StartTime", startTime, "EndTime", endTime, "PageIndex", pageIndex,
                "PageSize", pageSize).addHeader("token", token).addHeader("login", login), TradeOrderListEntity.class);
    }

    // ---------------- 内容 CMS_API ----------------

    public static Single<String> getBanners(int type) {
        return get(javaUrl.getBanners(), "type", type).build();
    }

    public static Single<String> GetIndex(String account, String onlyOne) {
        return get(javaUrl.getIndex(), "unionAccount", account, "onlyOne", onlyOne).build();
    }

    public static Single<String> getStandpointViewListByPaged(String skipCount, String account, String onlyOne) {
        // SkipCount is an offset, not a page number: with 10 per page the next page skips 10 more.
        return get(javaUrl.getStandpointViewListByPaged(), "SkipCount", skipCount, "MaxResultCount", 10,
                "unionAccount", account, "onlyOne", onlyOne).build();
    }

    public static Single<String> encourage(int id, String account, String onlyOne) {
        return postJson(javaUrl.encourage(), "id", id, "unionAccount", account, "onlyOne", onlyOne).build();
    }

    public static Single<String> askStandpoint(int id, String content, String account) {
        return postJson(javaUrl.askStandpoint(), "id", id, "content", content, "unionAccount", account).build();
    }

    public static Single<String> getCommitListByPaged(String account, int skipCount, boolean isAsk) {
        // Fixed at 10 per page; the caller advances skipCount by the rows already loaded.
        return get(javaUrl.getCommitListByPaged(), "unionAccount", account, "SkipCount", skipCount, "MaxResultCount", 10,
                "isAsk", isAsk).build();
    }

    public static Single<String> commit(int id, String content, String name) {
        return postJson(javaUrl.commit(), "id", id, "content", content, "name", name).build();
    }

    public static Single<String> createFreeQuestion(String content, List<String> imgUrls, String account) {
        return postJson(javaUrl.createFreeQuestion(), "content", content, "imgUrls", new org.json.JSONArray(imgUrls),
                "unionAccount", account).build();
    }

    public static Single<String> getViewList(String skipCount) {
        return get(javaUrl.getViewList(), "SkipCount", skipCount, "MaxResultCount", 10).build();
    }

    public static Single<String> getStrategyViewList(String skipCount, String maxResultCount) {
        return get(javaUrl.getStrategyViewList(), "SkipCount", skipCount, "MaxResultCount", maxResultCount).build();
    }

    public static Single<String> getBiographyViewList(String skipCount, boolean isEnabled) {
        return get(javaUrl.getBiographyViewList(), "SkipCount", skipCount, "MaxResultCount", 10, "IsEnabled", isEnabled).build();
    }

    public static Single<String> getAllTypeViewDto(String type) {
        return get(javaUrl.getAllTypeViewDto(), "type", type).build();
    }

    public static Single<String> getKnowledgeViewList(String type, String skipCount) {
        return get(javaUrl.getKnowledgeViewList(), "type", type, "SkipCount", skipCount, "MaxResultCount", 10).build();
    }

    public static Single<String> getVideoTypeList(int type) {
        return get(javaUrl.getVideoTypeList(), "type", type).build();
    }

    public static Single<String> getVideoList(String typeId, String tag, String maxResultCount, boolean isCore, String skipCount) {
        return get(javaUrl.getVideoList(), "TypeId", typeId, "Tag", tag, "MaxResultCount", maxResultCount, "IsCore", isCore,
                "SkipCount", skipCount).build();
    }

    public static Single<String> getAllLabels(int typeId) {
        return get(javaUrl.getAllLabels(), "TypeId", typeId).build();
    }

    public static Single<String> getMeansData(String maxResultCount, boolean isEnabled, String skipCount, String name) {
        return get(javaUrl.getMeansData(), "MaxResultCount", maxResultCount, "IsEnabled", isEnabled, "SkipCount", skipCount,
                "Name", name).build();
    }

    public static Single<String> getCalendarList(String date) {
        return get(javaUrl.getCalendarList(), "date", date).build();
    }

    public static Single<KuaixunBean> queryKuaiXun(String page) {
        return parse(get(javaUrl.queryKuaiXun(), "page", page), KuaixunBean.class);
    }

    // ---------------- 直播 LIVE_BASE ----------------

    public static Single<LiveRoomBean> getLiveRooms(int num) {
        // These live endpoints are called without a user, so the token header is sent empty.
        return parse(live(javaUrl.getLiveRooms(), null, "num", num), LiveRoomBean.class);
    }

    public static Single<DefultLiveRoomBean> getDefaultBroom() {
        return parse(live(javaUrl.getDefaultBroom(), null), DefultLiveRoomBean.class);
    }

    public static Single<String> getTimetable(String broomid, String userId) {
        return live(javaUrl.getTimetable(), null, "broomid", broomid, "userId", userId).build();
    }

    public static Single<String> signUp(String classId, String token) {
        return livePost(javaUrl.signUp(), token, "classId", classId).build();
    }

    public static Single<String> iswelcome(String userId, String token, String broomid) {
        return live(javaUrl.iswelcome(), token, "userId", userId, "broomid", broomid).build();
    }

    public static Single<LiveBaseBean<List<LiveBaseBean.DictBean>>> getLiveDict() {
        return parse(live(javaUrl.dicts(), null, "code", "live"),
                new TypeToken<LiveBaseBean<List<LiveBaseBean.DictBean>>>() {}.getType());
    }

    public static Single<LiveBaseBean<List<LiveBaseBean.DictBean>>> getTeacherType() {
        return parse(live(javaUrl.dicts(), null, "code", "teatype"),
                new TypeToken<LiveBaseBean<List<LiveBaseBean.DictBean>>>() {}.getType());
    }

    public static Single<LiveBaseBean<List<LiveBaseBean.MentorBean>>> getTeacherInfo(String token, int tId) {
        return parse(live(javaUrl.getTeacherInfo(), token, "id", tId),
                new TypeToken<LiveBaseBean<List<LiveBaseBean.MentorBean>>>() {}.getType());
    }

    public static Single<LiveBaseBean<List<LiveBaseBean.FileBean>>> getDefaultVideo(String efileid) {
        return parse(live(javaUrl.getDefaultVideo(), null, "id", efileid),
                new TypeToken<LiveBaseBean<List<LiveBaseBean.FileBean>>>() {}.getType());
    }

    public static Single<LiveBaseBean<List<ChatMsgBean>>> getChatHistory(String token, String broomid, int page, String pushNum) {
        // pushNum is sent as the page size under the key size.
        return parse(live(javaUrl.getChatHistory(), token, "broomid", broomid, "page", page, "size", pushNum),
                new TypeToken<LiveBaseBean<List<ChatMsgBean>>>() {}.getType());
    }

    public static Single<LiveBaseBean<List<ChatMsgBean>>> getPrivateChatRecord(String broomid, String token, String sid, String rid, int page) {
        return parse(live(javaUrl.getPrivateChatRecord(), token, "broomid", broomid, "sid", sid, "rid", rid, "page", page, "type", 11),
                new TypeToken<LiveBaseBean<List<ChatMsgBean>>>() {}.getType());
    }

    public static Single<LiveNotesBean> getNotes(String token, String broomid) {
        return parse(live(javaUrl.getNotes(), token, "broomid", broomid), LiveNotesBean.class);
    }

    public static Single<LiveBaseBean<List<LiveBaseBean.ChatUserBean>>> getPrivateChatUsers(String userId, String token, String broomid) {
        return parse(live(javaUrl.privatechatusers(), token, "userId", userId, "broomid", broomid),
                new TypeToken<LiveBaseBean<List<LiveBaseBean.ChatUserBean>>>() {}.getType());
    }

    public static Single<String> getDistributeCustomer(String userId, String broomid, String token) {
        return live(javaUrl.getDistributeCustomer(), token, "userId", userId, "broomid", broomid).build();
    }

    public static Single<String> forbiddenWords(String userId, String token, String time, String cause, String remark) {
        return livePost(javaUrl.forbiddenWords(), token, "userId", userId, "time", time, "cause", cause, "remark", remark).build();
    }

    private static String channel() {
        // The UMENG_CHANNEL manifest meta-data, sent as appcode by the registration and conversion
        // calls.
        return SysUtil.getAppMetaData(JFApp.getInstance(), "UMENG_CHANNEL");
    }
}
