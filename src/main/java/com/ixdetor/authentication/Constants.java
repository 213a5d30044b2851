/*
 * Holds the relative endpoint paths for the shipper authentication and cargo server calls, grouped
 * in nested interfaces. Each value starts with a slash and carries no host.
 */
package com.ixdetor.authentication;

public class Constants {
    /**
     * Interface fields are implicitly public static final, so these paths are used as constants
     * without any instance.
     */
    public interface CargoAPIs{
        String URL_FETCH_INTERESTED_CITY = "/ymm-info-app/city/getcustomcity";
    }

    /**
     * Paths here span several back-end services, and the first path segment differs between them.
     */
    public interface APIS {
        String AUTHENTICATE_RESULT = "/ymm-info-app/authenticate/getShipperAuthenticateResult";

        String GET_DICT_URL = "/ymm-info-app/common/dictionary";

        /**
         * 取消成交
         */
        String CANCLE_DEAL_URL = "/ymm-cargoorder-app/order/cancel";
        /**
         * 退款
         */
        String REFUND_URL = "/ymm-cargoorder-app/order/refundorder";

        // 注册推送
        String REGISTER_DEVICE = "/ymm-notificationPush-web/notificationPush/registerDevice";

        // 更新token
        @Deprecated
        String UPDATE_TOKEN = "/ymm-info-app/push/updateToken";

        //货源详情
        String GOODS_DETAIL_URL = "/ymm-cargo-app/cargoes/detail";

        //订阅的货源
        String SEARCH_SUBSCRIBE_CARGOES = "/ymm-cargo-search-app/cargo/searchsubscribeCargos";

        /**
         * Nearby variant of the subscribed-cargo search, under the same search-service prefix.
         */
        String SEARCH_NEARBY_SUBSCRIBE_CARGOES = "/ymm-cargo-search-app/cargo/searchnearbysubscribeCargos";

        //邀请注册
        String INVITE_REGISTER = "/logistics/pos/smsUnregister";
        /**
         * 单个查询未注册车主状态
         */
        String ASK_SINGLE_UNREGISTER_USER = "/logistics/pos/asksingleunregisteruser";
    }
}
