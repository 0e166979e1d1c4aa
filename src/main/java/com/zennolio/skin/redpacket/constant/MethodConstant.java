package com.zennolio.skin.redpacket.constant;

import com.zennolio.gamesdk.net.status.XxBaseInfo;

/**
 * Pages of the mixed SDK web site (XxBaseInfo.MIXED_SDK_URL) that XxWebActivity_redpacket opens.
 * The three pages a login's next_step names ("red_packet", "announcement", "gift_bag") keep the
 * server's names.
 */
public class MethodConstant {

    public static final String REDPACKET = "red_packet";//红包
    public static final String NOTIC = "announcement";//公告
    public static final String GIFTBAG = "gift_bag";//礼包
    public static final String COUPON = "coupon";//代金券
    public static final String REAL_NAME = "real_name";//实名认证
    public static final String BIND_PHONE = "bind_phone";//绑定手机
    public static final String CUSTOMERCENTER = "customer_center";//客服中心

    /**
     * The "mori" skin opened through the web SDK (meta-data XINXIN_SDK_URL) also uses the
     * redpacket web pages, as FloatView does for its icon.
     */
    public static boolean MORI_SDK_URL() {
        return "mori".equals(XxBaseInfo.gXinxinLogo) && XxBaseInfo.SDK_ENTER_BY_URL;
    }
}
