package com.milelia.gameplatform.util;

import com.calnelor.baselib.util.AppConfig;
import com.milelia.gameplatform.model.ActiveCouponsModel;

/**
 * Web page addresses and values kept for the whole run.
 */
public class ParamKeys {
    /** 用户隐私声明 */
    public static final String SECRET_URL = AppConfig.WEB_BASE_URL + "/static_view/secret.html";
    /** 用户协议 */
    public static final String USER_PROTOCOL_URL = AppConfig.WEB_BASE_URL + "/static_view/protocol.html";

    /** 首页最近一次弹出的活动礼包，同一礼包不再向未登录用户重复弹出 */
    public static ActiveCouponsModel.DataBean activeCoupon;
}
