/*
 * Builds the endpoint and page addresses the app uses, from a set of base host strings. Each
 * method joins one base field with a fixed path and returns it. The field is read at call time, so
 * a base reassigned at runtime changes every later result built on it. Most methods build on
 * BASE_API, CMS_API or LIVE_BASE; a few use KLINE_API or BASE_WEB_API_RECHARGE, and ocrRecognition
 * returns OCR_API as it stands. The nested WebViewUrl class does the same for pages shown in a web
 * view. No method takes parameters, keeps state or contacts a server; each only returns a string.
 */
package com.pelnevik.pelnevik.url;

@SuppressWarnings("ALL")
public class javaUrl {
    public static String BASE_API="https://api.example:50000/";//javaurl

    public static String BASE_WEB_API = "https://web.example/";//放的是Html静态页面

    public static String MOBILE_WEB_API = "https://mobile.web.example/";//移动端页面地址

    /**
     * Base for the content methods from queryKuaiXun through getStrategy, each of which reads it
     * when called.
     */
    public static String CMS_API = "https://cms.example/";//内容管理地址
    public static String Trade_Apps="";
    /**
     * Read only by getTradeList in this class; jfkline builds its address on BASE_API instead.
     */
    public static String KLINE_API = "https://quotes.example:9443/";//k线
    /**
     * APP_CONFIG_URL down through VIVO_POST_API are complete addresses that no method in this
     * class reads or extends. Changing one of them therefore affects only code that reads that
     * field directly.
     */
    public static String APP_CONFIG_URL = "https://appconfig.example/AppConfig/Apps/JF";//应用配置地址
    public static String CRM_API = "https://tracking.example:12343/maidian/scada/collect";//投放统计地址
    public static String JF_GET_CONFIG = "https://confcenter.example:28043/JFGetconfig_V1";//配置获取地址
    public static String JF_GET_CONFIG1 = "https://confbackup.example:28043/JFGetconfig_V1";//配置获取地址  备用
    public static String JF_GET_TOKEN = "https://confcenter.example:28043/GetTokens_V1";//令牌获取地址
    public static String JF_GET_TOKEN1 = "https://confbackup.example:28043/GetTokens_V1";//令牌获取地址  备用
    public static String JF_LIVE800 = "https://chat8.live800.com/live800/chatClient/chatbox.jsp?companyID=COMPANY_ID&configID=CONFIG_ID&jid=JID&s=1";//客服地址
    public static String JF_CUSTOMER_SERVICE = "http://chat-relay.example/";//客服中转地址
    public static String UPDATE_APP_API = "https://download.example/software/";//更新地址
    public static String MONITOR_API = "https://monitor.example/bin-log";//监控上报地址
    public static String O360_POST_API = "https://convert.dop.360.cn/uploadConvert";//360广告代码
    public static String OPPO_POST_API = "https://api.ads.heytapmobi.com/api/uploadActiveData";//oppo广告代码
    public static String UC_POST_API = "https://huichuan.uc.cn/callback/ct/add";//UC广告代码
    public static String VIVO_POST_API = "https://ad-market.vivo.com.cn/v1/advertiser/behavior/post";//vivo广告代码
    /**
     * Has no initializer, so it stays null until some code assigns it; no method in this class
     * reads it.
     */
    public static String BASE_IMAGE_API;//图片地址
    /**
     * The live-room methods pass LIVE_BASE plus a path through String.format with no arguments.
     * That gives the same text as plain concatenation only while neither part holds a percent
     * sign. A '%' would be read as a format specifier and could make the call throw.
     */
    public static String LIVE_BASE="https://live.example/apis/"; //直播间
    /**
     * Same host and path as LIVE_BASE but with the wss scheme; only chatWebsocket reads it, to
     * build the chat-room socket template.
     */
    public static String LIVE_WSS="wss://live.example/apis/"; //直播聊天室
    public static String getLiveRooms() {
        return String.format(LIVE_BASE + "Common/brooms");
    }//直播间列表

    public static String getTradeList() {
        return KLINE_API + "/TradeInfo/TradeListRequest";
    }//交易品种列表

    public static String getVarietyStatus() {
        return BASE_API + "uc/user/userinfo/getvarietystatus";
    }//品种状态
    public static String jfkline() {
        return BASE_API + "common/jfkline";
    }//k线

    public static String loginLiveRoom() {
        return String.format(LIVE_BASE + "auth/login");
    }//登录直播间

    // 返回的是格式模板，由调用方填入三个参数
    public static String chatWebsocket() {
        // Unlike the LIVE_BASE methods, this one does not pass its result through String.format,
        // so the three %s markers survive. The caller fills them in order, as in
        // String.format(chatWebsocket(), a, b, c). Fewer than three arguments throws
        // MissingFormatArgumentException, and extra arguments are ignored.
        return LIVE_WSS + "/websock/%s/android/%s/%s";
    }//聊天室链接

    public static String getChatHistory() {
        return String.format(LIVE_BASE + "api/bmsgs");
    }//直播间历史记录

    public static String getNotes() {
        return String.format(LIVE_BASE + "api/bnotes");
    }//直播间笔记

    public static String getTeacherInfo() {
        return String.format(LIVE_BASE + "api/mentors");
    }//导师信息

    public static String dicts() {
        return String.format(LIVE_BASE + "Common/dicts");
    }//业务约束

    public static String getTimetable() {
        return String.format(LIVE_BASE + "Common/brooms/info");
    }//直播间课程表

    public static String signUp() {
        return String.format(LIVE_BASE + "api/myclass");
    }//报名

    public static String getRoomUsers() {
        return String.format(LIVE_BASE + "Common//websock/room/users");
    }//房间用户明细

    public static String forbiddenWords() {
        return String.format(LIVE_BASE + "api/fusers");
    }//禁言禁用户名单

    public static String privatechatusers() {
        return String.format(LIVE_BASE + "api/privatechatusers");
    }//一对多私聊用户列表

    /**
     * Returns the same address as getChatHistory, LIVE_BASE plus api/bmsgs, so callers get
     * identical strings from either method.
     */
    public static String getPrivateChatRecord() {
        return String.format(LIVE_BASE + "api/bmsgs");
    }//聊天记录

    public static String getDistributeCustomer() {
        return String.format(LIVE_BASE + "api/distributecustomer");
    }//开户邀请码绑定用户

    public static String getDefaultVideo() {
        return String.format(LIVE_BASE + "Common/efiles");
    }//获取默认视频地址

    public static String iswelcome() {
        return String.format(LIVE_BASE + "Common/iswelcome");
    }//获取欢迎动画通知

    public static String getDefaultBroom() {
        return String.format(LIVE_BASE + "Common/defaultbroom");
    }//默认直播间

    /**
     * Declared among the methods but used like the other bases. The three order methods near the
     * end build on it, and WebViewUrl.getANT_DEPOSIT_RECHARGE appends the '#/pay' fragment to it.
     */
    public static String BASE_WEB_API_RECHARGE = "https://recharge.example:2443/";//充值跳转h5地址

    public static String getAppid() {
        return BASE_API + "validateAppId";    //校验AppId
    }

    public static String getToSendCode() {
        return BASE_API + "validateSendcode";    //发送验证码
    }

    public static String bindingPhone() {
        return BASE_API + "uc/bindingphone";                      //绑定手机
    }

    public static String getPsdCode() {
        return BASE_API + "queryPasswordCode";                      //找回用户名获取验证码
    }

    public static String getQueryPassword() {
        return BASE_API + "queryNamePassword";                      //找回用户名
    }

    public static String queryPasswordJG() {
        return BASE_API + "queryPassword2";                      //找回密码
    }

    public static String switchPhone() {
        return BASE_API + "uc/switchphone";                      //换绑手机
    }

    public static String changePwd() {
        return BASE_API + "uc/user/password/modifypassword";                      //我的修改密码
    }

    public static String numberVerify() {
        return BASE_API + "numberVerify";    //真实帐号--修改密码--校验账号
    }

    public static String getrecommend() {
        return BASE_API + "uc/recommend";    //推荐
    }

    public static String getRealAccount() {
        return BASE_API + "uc/user/activation/realAccount";    //模拟帐号升级真实
    }

    public static String getAccountUpgrade() {
        return BASE_API + "uc/ucUpgrade/getAccountUpgrade";    //联谊升级
    }

    public static String getAccountUpgradeimg() {
        return BASE_API + "uc/ucUpgrade/ucAccountUpgradeimg";    //上传联谊升级图片
    }

    public static String addAccountUpgrade() {
        return BASE_API + "uc/ucUpgrade/addAccountUpgrade";    //提交联谊升级
    }

    public static String getApplogin() {
        return BASE_API + "zk/applogin";    //App登陆
    }

    /**
     * getOpenSimula and getOpenReal differ only by the demo/ segment, and getDemoValidate and
     * getValidate follow the same pattern. The account type decides which method to call, since
     * none takes a flag.
     */
    public static String getOpenSimula() {
        return BASE_API + "web/zk/demo/reg";    //App模拟注册
    }

    public static String getOpenReal() {
        return BASE_API + "web/zk/register";    //App正式注册
    }

    public static String getApplogout() {
        return BASE_API + "uc/zk/logout";    //App退出
    }

    /**
     * The demo-account info path lies under uc/simulator/, while getRealUserInfo uses
     * uc/user/userinfo/. These are two separate endpoints, not one endpoint with a parameter.
     */
    public static String getDemoUserInfo() {
        return BASE_API + "uc/simulator/identityInfo";    //个人信息--模拟帐号
    }

    public static String getSecretaryInfo() {
        return BASE_API + "uc/user/userinfo/getSecretaryInfo";    //个人信息--专属客服
    }

    public static String getRealUserInfo() {
        return BASE_API + "uc/user/userinfo/identityInfo";    //个人信息--真实帐号
    }

    public static String getValidate() {
        return BASE_API + "web/zk/validate";    //token验证正式帐号
    }

    public static String getDemoValidate() {
        return BASE_API + "web/zk/demo/validate";    //token验证模拟帐号
    }

    public static String antWalletQuickLogin() {
        return BASE_API + "uc/deposit/web/deposit/antWalletQuickLogin";    //钱包快捷登录token
    }

    public static String queryKuaiXun() {
        return CMS_API + "real-time/flash/query";    //快讯
    }

    public static String fileUpload() {
        return CMS_API + "/File/Upload";    //直播间上传图片
    }

    public static String getStandpointViewListByPaged() {
        return CMS_API + "/api/services/app/Textcast/GetStandpointViewListByPaged";    //观点评论
    }

    public static String encourage() {
        return CMS_API + "/api/services/app/Textcast/Encourage";    //点赞
    }

    public static String getCommitListByPaged() {
        return CMS_API + "/api/services/app/Textcast/GetCommitListByPaged";    //立场评论
    }

    public static String createFreeQuestion() {
        return CMS_API + "/api/services/app/Textcast/CreateFreeQuestion";    //评论室二房提问
    }

    public static String askStandpoint() {
        return CMS_API + "/api/services/app/Textcast/AskStandpoint";    //评论室三房提问
    }

    public static String commit() {
        return CMS_API + "/api/services/app/Textcast/Commit";    //评论室三房评论
    }

    public static String getIndex() {
        return CMS_API + "/api/services/app/Textcast/GetIndex";    //评论室一房数据
    }

    public static String getViewList() {
        return CMS_API + "/api/services/app/HeadlineNews/ViewList";    //头条新闻列表
    }

    public static String getStrategyViewList() {
        return CMS_API + "/api/services/app/Strategy/ViewList";    //策略列表
    }

    public static String getBiographyViewList() {
        return CMS_API + "/api/services/app/ImgContent/ViewByPaged";    //大神传奇列表
    }

    public static String getBiographyView() {
        return CMS_API + "/api/services/app/ImgContent/View";    //大神详情
    }

    public static String getAllTypeViewDto() {
        return CMS_API + "/api/services/app/CustomType/GetAllTypeViewDto";    //获取评论室tab列表
    }

    public static String getPlatformData() {
        return CMS_API + "/api/services/app/Other/GetPlatformData";    //获取平台数据
    }

    public static String getCustomerServices() {
        return CMS_API + "/api/services/app/Other/GetCustomerServices";    //获取客服号码
    }

    public static String getBanners() {
        return CMS_API + "/api/services/app/Banner/Banners";    //获取banner
    }

    public static String getKnowledgeViewList() {
        return CMS_API + "/api/services/app/Knowledge/ViewList";    //获取小白学堂图文内容
    }

    public static String getVideoTypeList() {
        return CMS_API + "/api/services/app/VideoArea/GetVideoTypeList";    //获取视频专区tab列表
    }

    public static String getVideoList() {
        return CMS_API + "/api/services/app/VideoArea/ViewList";    //获取视频专区视频内容
    }

    public static String getAllLabels() {
        return CMS_API + "/api/services/app/VideoArea/GetAllTags";    //获取视频专区标签列表
    }

    public static String getMeansData() {
        return CMS_API + "/api/services/app/DownloadFile/ViewList";    //获取资料下载列表
    }

    public static String getCalendarList() {
        return CMS_API + "/api/services/app/EconomicCalendar/ViewListWithHoliday";    //获取经济日历资源
    }

    public static String getStrategy() {
        return CMS_API + "/api/services/app/Strategy/View";    //策略详情页面
    }

    /**
     * Distinct from getToSendCode (validateSendcode) and antSimulatorSendcode (uc/sendcode3). Each
     * returns its own path, so swapping one call for another changes which endpoint is hit.
     */
    public static String sendCode() {
        return BASE_API + "uc/sendcode";    //发送验证码
    }

    public static String antSimulatorSendcode() {
        return BASE_API + "uc/sendcode3";    //发送验证码
    }

    public static String checkVerifyCode() {
        return BASE_API + "checkVerifyCode";    //校验验证码
    }

    public static String antSimulatorPassword() {
        return BASE_API + "simulatorPassword";    //预开户密码
    }

    public static String forgotPassword() {
        return BASE_API + "web/account/password";    //忘记密码
    }

    public static String antSimulatorModify() {
        return BASE_API + "uc/simulator/modify";    //修改模拟账号
    }

    public static String getValidatelogin() {
        return BASE_API + "validatelogin";    //登录校验
    }

    public static String getAddress() {
        return BASE_API + "common/getAddress";    //地址
    }

    public static String getAllCountry() {
        return BASE_API + "common/getCountry";    //全球
    }

    public static String getAllProvince() {
        return BASE_API + "common/getProvince";    //省
    }

    public static String getAllCity() {
        return BASE_API + "common/getCity";    //市
    }

    public static String getIsNotRead() {
        return BASE_API + "uc/user/notice/isNotRead";    //获取是否还有未读消息
    }

    public static String getMessageList() {
        return BASE_API + "uc/user/notice/list";    //消息列表
    }

    public static String getMessageDetail() {
        return BASE_API + "uc/user/notice/detail";    //消息详情
    }

    public static String getGuidelines() {
        return BASE_API + "uc/ucUpgrade/newGuidelines";    //新手指引
    }

    public static String bindingBank() {
        return BASE_API + "uc/user/bank/add";    //出金--绑定银行卡
    }

    public static String matchingBank() {
        return BASE_API + "uc/bank/matchingBank";    //查询开户行
    }

    public static String getPublishlist() {
        return BASE_API + "uc/user/notice/publishlist";    //公告列表
    }

    public static String userInfoSubmit() {
        return BASE_API + "uc/user/userinfo/identityInfoSubmit";    //个人信息--真实帐号提交
    }

    /**
     * Its path differs from userInfoSubmit only by a trailing capital I, so a one-letter slip
     * reaches the other endpoint.
     */
    public static String userInfoSubmitNew() {
        return BASE_API + "uc/user/userinfo/identityInfoSubmitI";    //个人信息--真实帐号提交新的接口
    }

    public static String userAvatorImg() {
        return BASE_API + "uc/user/userinfo/avatorimg";    //个人信息--上传头像图片
    }

    public static String userAvatorSubmit() {
        return BASE_API + "uc/user/userinfo/avatorSubmit";    //个人信息--提交用户头像
    }

    public static String userInfoUploade() {
        return BASE_API + "uc/user/userinfo/identityinfoimg";    //个人信息--真实帐号选择图片
    }

    public static String getMoney() {
        return BASE_API + "uc/getAccoutMarginFree";    //可提现金额
    }

    public static String getadvise() {
        return BASE_API + "uc/api/servicecenter/advise";    //意见反馈
    }

    public static String getCollegeList() {
        return BASE_API + "college/list";    //学院列表
    }

    public static String collegeSign() {
        return BASE_API + "uc/college/training/sign";    //学院培训签到
    }

    public static String getAgreementInfo() {
        return BASE_API + "agreement/info";    //协议
    }

    public static String getJFDepositPage() {
        return BASE_API + "uc/goldPage/jfdepositPage";    //入金页面配置
    }

    /**
     * getRate uses uc/deposit/getRate, while getRateNew uses common/getRate on the same host.
     * These are two addresses, and changing one method leaves the other as it was.
     */
    public static String getRate() {
        return BASE_API + "uc/deposit/getRate";    //汇率
    }

    public static String getRateNew() {
        return BASE_API + "common/getRate";    //汇率（新）
    }

    public static String getUserGrantsPoint() {
        return BASE_API + "uc/userGrantsPoint/userGrantsPoint";    //VIP特权
    }

    public static String availableGrantsPoint() {
        return BASE_API + "uc/userGrantsPoint/availableGrantsPoint";    //VIP可领取
    }

    /**
     * Returns exactly the same URL as getMoney, keeping the path spelling getAccoutMarginFree.
     * Editing one method does not change the other.
     */
    public static String getAccountMarginFree() {
        return BASE_API + "uc/getAccoutMarginFree";    //可提现金额获取
    }

    public static String getVivoToken() {
        // This URL is built on BASE_API, unlike VIVO_POST_API, vivo's own address.
        return BASE_API + "vivo/getToken";    //vivo令牌
    }

    public static String uploadConvertBaiDu() {
        return BASE_API + "appUploadConvertData";    //百度广告投放
    }

    public static String getOssEndpoint() {
        return BASE_API + "common/ossEndpoint";    //OSS地址
    }

    public static String getEmailState() {
        return BASE_API + "common/emailState";    //邮箱开关
    }

    public static String bindEmail() {
        return BASE_API + "uc/user/userinfo/bindEmail";    //绑定邮箱
    }

    public static String bindEmailReward() {
        return BASE_API + "uc/user/userinfo/bindEmailReward";    //绑定邮箱领奖励
    }

    public static String emailReward() {
        return BASE_API + "uc/user/userinfo/emailreward";    //获取邮箱双重验证领取奖励
    }

    public static String sendEmailCode() {
        return BASE_API + "uc/user/userinfo/sendEmailCode";    //发送邮箱验证码
    }

    public static String verificationEmail() {
        return BASE_API + "uc/user/userinfo/verificationEmail";    //验证邮箱验证码
    }

    public static String ucPointsUpgrade() {
        return BASE_API + "uc/userPoint/ucPointsUpgrade";    //积分转正
    }

    public static String overseasReg() {
        return BASE_API + "common/overseasReg";    //海外注册
    }

    public static String sliderSwitch() {
        return BASE_API + "common/sliderSwitch";    //开户方式开关
    }

    public static String loginTokenVerify() {
        return BASE_API + "web/account/loginTokenVerify";    //验证码快捷登录
    }

    public static String register() {
        return BASE_API + "web/account/register";    //验证码注册
    }

    /**
     * Returns BASE_API plus realAccount at the root. This is a different address from
     * getRealAccount, which puts the same word under uc/user/activation/.
     */
    public static String activation() {
        return BASE_API + "realAccount";    //验证码模拟转真实
    }

    public static String getIdentityState() {
        return BASE_API + "uc/user/userinfo/identityState";    //实名认证状态
    }

    public static String getAppBroadcast() {
        return BASE_API + "common/appBroadcast";    //广播弹窗
    }

    public static String getAppPictureList() {
        return BASE_API + "common/appPopupList";    //图片弹窗
    }

    public static String getUnlockState() {
        return BASE_API + "uc/firstChargeActivity/getUnlockstate";    //首充活动解锁状态
    }

    public static String getSwitch() {
        return BASE_API + "uc/switch";    //开关
    }

    public static String getInfo() {
        return BASE_API + "uc/user/bindAccount/info";    //获取已绑定账号信息
    }

    public static String toBandingReal() {
        return BASE_API + "uc/user/bind/realAccount";    //绑定真实账号
    }

    public static String toBandingDemo() {
        return BASE_API + "uc/user/bind/simulatorAccount";    //绑定模拟账号
    }

    public static String toBanding() {
        return BASE_API + "uc/user/bindAccount/infoByMobile";    //根据电话获取需要绑定的账号
    }

    public static String ocrRecognition() {
        // The OCR service has its own address (OCR_API), not one under BASE_API.
        return OCR_API;    //ocr识别
    }

    /**
     * Static fields initialize in textual order, but ocrRecognition reads this field only when
     * called, after class initialization. Declaring it below that method therefore does not make
     * the method return null. No path is appended to it.
     */
    public static String OCR_API = "https://v.apistore.cn/api/c9";//ocr识别地址

    public static String identityOcrNoPass() {
        return BASE_API + "uc/user/userinfo/identityOcrNoPass";    //ocr认证后不通过
    }

    /**
     * Built on BASE_API, not on OPPO_POST_API; no method in this class returns or extends that
     * field.
     */
    public static String uploadActiveData() {
        return BASE_API + "oppo/uploadActiveData";    //发送oppo埋点
    }

    public static String getAppMajiaLogin() {
        return BASE_API + "common/majiabaoLogin";    //app马甲包登录
    }

    public static String getAppMajiaRegister() {
        return BASE_API + "common/majiabaoRegister";    //app马甲包注册
    }

    public static String getAppIsMajia() {
        return BASE_API + "common/majiabao";    //app是否是马甲包
    }

    public static String getRegisterid() {
        return BASE_API + "common/getRegisterid";    //获取注册id
    }

    public static String getMsgid() {
        return BASE_API + "common/getMsgid";    //获取消息id
    }

    /**
     * Built on BASE_API; no method here reads the download host held in UPDATE_APP_API.
     */
    public static String updateAppVersion() {
        return BASE_API + "common/updateAppVersion";    //app更新版本号
    }
    public static String pushBankMessage() {
        return BASE_WEB_API_RECHARGE + "glcApi/api/services/app/MakerOrderManager/PushBankMessage";    //推送银行消息
    }

    public static String isMonitorOrder() {
        return BASE_WEB_API_RECHARGE + "glcApi/api/services/app/MakerOrderManager/IsMonitorOrder";    //是否监控订单
    }

    public static String cancelAntMarkerOrdser() {
        return BASE_WEB_API_RECHARGE + "glcApi/api/services/app/QuickPayManager/CancelAntMarkerOrdser";    //取消订单
    }

    /**
     * Static nested class whose methods name the outer fields with javaUrl. and read them at call
     * time. Most build on BASE_WEB_API; aboutUs and feiNong use MOBILE_WEB_API,
     * getANT_DEPOSIT_RECHARGE uses BASE_WEB_API_RECHARGE, and the last two return fixed addresses.
     */
    public static class WebViewUrl {
        public static String aboutUs() {
            return javaUrl.MOBILE_WEB_API + "about/index.html";    //关于我们
        }

        public static String getDollarGift() {
            // The text after '#' is a URL fragment, which is not sent in the HTTP request. The
            // server returns the page at BASE_WEB_API, and choosing the route from the fragment is
            // left to that page.
            return javaUrl.BASE_WEB_API + "#/dollargift";    //美元礼包
        }

        public static String getListDetail() {
            return javaUrl.BASE_WEB_API + "#/professionalServices/announcementDetail";    //公告详情
        }

        /**
         * Shares its name with the outer getMessageDetail but returns a page address, not an API
         * path. Inside WebViewUrl, an unqualified call resolves to this method.
         */
        public static String getMessageDetail() {
            return javaUrl.BASE_WEB_API + "messages/detail.html";    //消息详情
        }

        public static String getMYGOLD() {
            return javaUrl.BASE_WEB_API + "#/home";    //我的资金首页
        }

        public static String getDEPOSIT() {
            return javaUrl.BASE_WEB_API + "deposit/index.html";    //存款
        }

        public static String getANT_DEPOSIT() {
            return javaUrl.BASE_WEB_API + "#/funds/passageway";    //存款通道
        }

        public static String getANT_DEPOSIT_RECHARGE() {
            return javaUrl.BASE_WEB_API_RECHARGE + "#/pay";    //充值支付
        }

        /**
         * Differs from getWithdraw only in the case of its name. This one returns the
         * withdraw/index.html file page, while getWithdraw returns the '#/funds/withdraw' route.
         */
        public static String getWITHDRAW() {
            return javaUrl.BASE_WEB_API + "withdraw/index.html";    //取款
        }

        public static String getACTIVITY() {
            return javaUrl.BASE_WEB_API + "#/activeCenter";    //活动中心
        }

        public static String getWithdraw() {
            return javaUrl.BASE_WEB_API + "#/funds/withdraw";    //取款
        }

        public static String getBankCard() {
            return javaUrl.BASE_WEB_API + "#/card-manage";    //银行卡管理
        }

        public static String getPaymentsEnter() {
            return javaUrl.BASE_WEB_API + "#/funds/paymentsEnter";    //收支入口
        }

        public static String getOldbeltnewindex() {
            return javaUrl.BASE_WEB_API + "#/oldbeltnewindex";    //老带新
        }

        public static String getMyiIntegral() {
            return javaUrl.BASE_WEB_API + "#/integration";    //我的积分
        }

        public static String getMyVipGrade() {
            return javaUrl.BASE_WEB_API + "#/account/upgrade";    //我的VIP等级
        }

        public static String getEmailSub() {
            return javaUrl.BASE_WEB_API + "#/email";    //邮箱
        }

        public static String collectMoneyAddress() {
            return javaUrl.BASE_WEB_API + "#/funds/addBaddress";    //收款地址
        }

        public static String cancellation() {
            return javaUrl.BASE_WEB_API + "#/funds/cancellationD";    //注销
        }

        public static String feiNong() {
            return javaUrl.MOBILE_WEB_API + "subject/JF_FNSJ0601.html";    //非农专题
        }

        /**
         * Returns a fixed address that reads no base field, so reassigning BASE_WEB_API or
         * MOBILE_WEB_API does not move it; getRISKSTATED is built the same way.
         */
        public static String getAGREEMENT() {
            return "https://account.brand.example/register/agreement.html";    //注册协议
        }

        public static String getRISKSTATED() {
            return "https://www.brand.example//about/riskstated2.html";    //风险声明
        }
    }
}
