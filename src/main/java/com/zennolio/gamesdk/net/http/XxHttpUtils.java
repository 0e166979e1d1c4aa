package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.net.service.BaseService;

/**
 * 网络请求入口。地址在每次调用时从 BaseService 取，因为 DOMAIN 会在运行时切换。
 */
public class XxHttpUtils {
    private static volatile XxHttpUtils mInstance;

    public static XxHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (XxHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new XxHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public PostFormBuilder postBASE_URL() {
        return new PostFormBuilder(BaseService.getInstance().BASE_ACCOUNT_URL());
    }

    public PostFormBuilder postBASE_PAY_URL() {
        return new PostFormBuilder(BaseService.getInstance().BASE_PAY_URL());
    }

    /**
     * BaseService names no data URL. The account script index.php serves these "do" actions:
     * loginInitConfig goes to postBASE_URL() in XxConnectSDK and here in LoginControl.
     */
    public PostFormBuilder postDATAS_URL() {
        return new PostFormBuilder(BaseService.getInstance().BASE_ACCOUNT_URL());
    }

    /**
     * BaseService names no order URL. op=get_oi carries the pay fields (gmi, agi, sti, oiM, uri,
     * urN) that the pay script pm.php reads for its other "op" actions, so pm.php serves it.
     */
    public PostFormBuilder postURL_ORDER_URL() {
        return new PostFormBuilder(BaseService.getInstance().BASE_PAY_URL());
    }

    public GetBuilder get() {
        return new GetBuilder();
    }
}
