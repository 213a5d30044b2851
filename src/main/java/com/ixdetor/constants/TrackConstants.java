/*
 * Collects the string names used for tracking. Page names are grouped by module in CommonPage,
 * ExpressPage and CargoPage. Event names are grouped in CommonEvent, CargoEvent and ExpressEvent.
 * Every member is a compile-time String constant, so code that uses one compiles the value itself
 * into its own class. After a value changes, the modules that use it must be rebuilt to pick up
 * the new string.
 */
package com.ixdetor.constants;

/**
 * 埋点变量
 */
public class TrackConstants {

    /**
     * Page names shared by both app roles. The values are short screen names that often differ
     * from the field names; for example, HOME_ACTIVITY is UIWindow.
     */
    public interface CommonPage {

        String HOME_ACTIVITY = "UIWindow";//首页
        String DEPOSIT_ACTIVITY = "Charge";//充值
        String WITHDRAW_ACTIVITY = "Cash";//提现
        String WALLET_ACTIVITY = "Purse";//我的钱包
        String MESSAGE_ACTIVITY = "MessageList";//消息列表
        String MESSAGE_LIST_ACTIVITY = "MessageDetail";//消息列表详情
        String EDIT_BANK_CARD_ACTIVITY = "AddCard";//添加卡
        String VERIFY_ACTIVITY = "PersonalAuth";//实名认证
        String MINE_FRAGMENT = "MineFragment";//我
        String WEBVIEW_ACTIVITY = "Webview";//H5页面
        String LOGIN_REGISTER_ACTIVITY = "Login";//登录
        String CARGOCHOOSENAME = "CargoChooseName";//货源筛选

    }

    /**
     * ExpressPage.EXPRESS_FRAGMENT and CargoPage.EXPRESS_FRAGMENT hold the same value,
     * FindSpecialLine, so the page name alone does not tell the two apart.
     */
    public interface ExpressPage {

        String EXPRESS_FRAGMENT = "FindSpecialLine";//找专线
        String CARGO_FRAGMENT = "FindCargoList";//找货源
        String ROUTER_FRAGMENT = "MySpecialLine";//专线管理
        String DISCOUNT_PRICE_DIALOG = "EditPromotion";//专线降价推广dialog
        String ROUTER_PUBLISH_ACTIVITY = "PublishSpecialLine";//发布专线
        String ROUTER_SUBSCRIBE_ACTIVITY = "RecommendCargoList";//设置推荐货源
        String BRANCH_CHOOSE_ACTIVITY = "SelectBranch";//选择网点

    }

    public interface CargoPage {

        String EXPESS_ASSIGN_ACTIVITY = "CargoAsignLine";//货源指配
        String CARGO_PUBLISH_ACTIVITY = "PublishCargo";//发布货源
        String ORDER_SUCESS_ACTIVITY = "OrderSuccess";//下单成功
        String CARGO_PUBLISHING_FRAGMENT = "CargoingList";//正在发布货源列表
        String CARGO_PUBLISHING_HISTORY_FRAGMENT = "CargoedList";//以往发布货源列表
        String EXPRESS_FRAGMENT = "FindSpecialLine";//找专线
        String EXPRESS_SEARCH_ACTIVITY = "CargoSearchLine";//货源找专线

    }

    /**
     * 公共事件
     */
    public interface CommonEvent {

        /**
         * Every value in this interface is distinct, so each field stands for exactly one event
         * name.
         */
        String SEEORDERSUCCESS = "seeOrderSuccess"; //专线指配成功点击查看

        String REFRESH_TOP = "refreshTop"; //点击底部导航“刷新”

        String CONTACT_LINE = "contactLine"; //联系专线

        /**
         * This and the next five constants each name one list sort option.
         */
        String DISTANCE_CLOSE2FAR = "distanceClose2Far"; //距离由近到远

        String FRECOMMEND_SORT = "frecommendSort";//智能推荐

        String NONSTOP_FIRST = "nonStopFirst";//发货更即时

        String HEAVYPRICE_LOW2HIGH = "heavyPriceLow2High";//重货相应价格由低到高

        String LIGHTPRICE_LOW2HIGH = "lightPriceLow2High";//泡货报价由低到高

        String POPULAR_HIGH2LOW = "popularHigh2Low";  //车型由大到小

        String CHOOSE_CASE = "chooseCase"; //点击筛选

        String BACKORDERSUCCESS = "backOrderSuccess";//点击返回

        String DOWNLOADAPP = "downloadApp";//通过短信分享下载

        String LOGINORSIGN = "loginOrSign";//登录或注册

        String GETVERIFYCODE = "getVerifyCode"; //登录或注册页，点击 获取验证码

        String GETVOICEVERIFYCODE = "getVoiceVerifyCode"; //登录或注册页，点击 获取语音验证码

        String APPLYAUTH = "applyAuth"; //申请认证

        String OPENPUSH = "openPush"; //提示打开推送

        String CONTACTSERVICE = "contactService"; //线上联系客服

        String LINEDETAIL_SHARE = "lineDetailShare"; //专线详情点【分享】按钮

        String ENTERPRISE_SHARE = "enterpriseShare"; //企业分享按钮输

        String BACK = "back"; //右上角点返回

        /**
         * CLICKFINDCARGOSTARTREGION and FINDCARGOSTARTREGION carry the same note but distinct
         * strings, so they count as separate events; the end-region pair works the same way.
         */
        String CLICKFINDCARGOSTARTREGION = "clickFindCargoStartRegion"; //点击【出发地点】查找货源-出发地

        String CLICKFINDCARGOENDREGION = "clickFindCargoEndRegion"; //点击【到达地点】查找货源-到达地

        String CLICKPUBLISHSPECIALLINE = "clickPublishSpecialLine"; //点击【发布建线】按钮-发布专线

        String CLICKSPECIALLINEEACHROW = "clickSpecialLineEachRow"; //查找专线列表点击每个item-点击查找专线一行

        String CLICKFINDCARGOLISTEACHROW = "clickFindCargoListEachRow"; //查找货源列表点击每个item-查找货源一行

        String FINDSPECAILLINESTARTREGION = "findSpecailLineStartRegion"; //点击【出发地点】查找专线-出发地

        String FINDSPECAILLINEENDREGION = "findSpecailLineEndRegion"; //点击【到达地点】查找专线-到达地

        /**
         * This click-prefixed pair is noted as the search step, while the pair above without the
         * prefix is noted as the region tap.
         */
        String CLICKFINDSPECAILLINESTARTREGION = "clickFindSpecailLineStartRegion"; //查找专线搜索-出发地

        String CLICKFINDSPECAILLINEENDREGION = "clickFindSpecailLineEndRegion"; //查找专线搜索-到达地

        String FINDCARGOSTARTREGION = "findCargoStartRegion"; //点击【出发地点】查找货源-出发地

        String FINDCARGOENDREGION = "findCargoEndRegion"; //点击【到达地点】查找货源-到达地

        String TABMINE = "tabMine"; //点击【我】按钮-我的

        String CLICKVOICESEARCH = "clickVoiceSearch"; //语音搜索

        String TABPUBLISHCARGO = "tabPublishCargo"; //点击【我的发布】按钮-我的发布货

        String TABPUBLISHSPECIALLINE = "tabPublishSpecialLine"; //点击【建线】按钮-我的发布专线

        String TABFINDSPECIALLINES = "tabFindSpecialLines"; //点击【找专线】按钮-找专线

        String TABFINDCARGO = "tabFindCargo"; //点击【找货源】按钮-找货源

        String GOTOFINDCARGOLIST = "gotoFindCargoList"; //可点击【去找货】-找货源列表的【去找货】按钮

        /**
         * Pull-down and pull-up events are split by list, so refresh and load-more on the cargo
         * and line lists are counted separately.
         */
        String PULLDOWNFINDCARGO = "pullDownFindCargo"; //下拉刷新找货(找货源)

        String PULLDOWNFINDSPECIALLINE = "pullDownFindSpecialLine"; //下拉刷新找线(找专线)

        String PULLUPFINDCARGO = "pullUpFindCargo"; //上拉加载更多找货(找货源)

        String PULLUPFINDSPECIALLINE = "pullUpFindSpecialLine"; //上拉加载更多找线(找专线)

        String GOTOPUBLISHSPECIALLINE = "gotoPublishSpecialLine"; //【去建线】按钮-猜你需要的组件的去建线

        String CLICKCARGOCHOOSECONFIRM = "clickCargoChooseConfirm"; //点击货源筛选【确定】按钮

        String CLICKCARGOCHOOSERESET = "clickCargoChooseReset"; //点击【重置】筛选按钮-货源筛选

        String GOTOCARGOASIGNLINE = "gotoCargoAsignLine"; //可点击【货源指配专线】右侧【指配】

        String SEECARGOASIGNLINEPROTOCAL = "seeCargoAsignLineProtocal"; //点击【货源匹配专线协议】-货源指配专线

        String CLICKCARGOASIGNLINESUBMIT = "clickCargoAsignLineSubmit"; //点击【提交】按钮-货源指配专线

        String GOTOFINDSPECIALLINE = "gotoFindSpecialLine"; //可点击【找专线】按钮

    }


    /**
     * CargoEvent and ExpressEvent hold role-specific events, kept apart from CommonEvent.
     */
    public interface CargoEvent {

        String SEND_WECHAT = "sendWechat";

        String APPOINT_SPECIALLINE = "appointSpecialLine";

    }

    public interface ExpressEvent {

        String CONTACTSHIPPER = "contactShipper";//联系货主
        String CHOOSETRANSFERCITY = "chooseTransferCity";//选择中转城市
        String CARGOCHOOSE = "cargoChoose";//货源筛选
        String PUBLISHPRICE = "publishPrice";//提交报价
        String CONFIRMPUBLISHPRICE = "confirmPublishPrice";//提交报价确认
        /**
         * SUBSCRIBE_CARGO_CHOOSE is noted as the subscription itself and
         * SUBSCRIBE_CARGO_CHOOSE_FINISHED as its submission, so the two are separate events.
         */
        String SUBSCRIBE_CARGO_CHOOSE_FINISHED = "subscribeCargoChooseFinished";//专线货源订阅提交
        String SUBSCRIBE_CARGO_CHOOSE = "subscribeCargoChoose";//专线货源订阅

    }

}
