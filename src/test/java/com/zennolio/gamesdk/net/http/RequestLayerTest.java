package com.zennolio.gamesdk.net.http;

import com.melrozo.mobile.h5.AppTestBase;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.net.model.UserInfo;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RequestLayerTest extends AppTestBase {

    /** What a game's doGetVerifiedInfo hears: the server's answer, its error code and message, or the transport's failure. */
    private static class Result implements VerifiedInfoCallback {
        UserInfo info;
        Integer code;
        String msg;

        public void onSuccess(UserInfo userInfo) {
            info = userInfo;
        }

        public void onFailure(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    private Result verifiedInfo() throws Exception {
        final Result r = new Result();
        XxAPI.getInstance().doGetVerifiedInfo(r);
        waitFor("verified info", () -> r.info != null || r.code != null);
        return r;
    }

    /**
     * An ended session: the request reaches onError with the server's -7 and message and logs in
     * again with the saved account, so the next request is answered (ret 1, parsed bean). With the
     * server gone, onError gets the transport's failure.
     */
    @Test
    public void expiredSessionLogsInAgainAndTransportFailureReachesOnError() throws Exception {
        createAccount("alice", "secret1");
        loginByAccount(startGame(), "alice", "secret1");
        String token = XxBaseInfo.gSessionObj.getSessionid();
        server.expireSession(token);

        Result expired = verifiedInfo();
        assertEquals(Integer.valueOf(-7), expired.code);
        assertEquals("登录已失效，请重新登录", expired.msg);
        waitFor("login again", () -> !token.equals(XxBaseInfo.gSessionObj.getSessionid()));

        Result again = verifiedInfo();
        assertEquals("alice", again.info.getUname());
        assertEquals(XxBaseInfo.gSessionObj.getSessionid(), again.info.getSessionid());
        assertEquals(XxBaseInfo.gSessionObj.getUid() + "", again.info.getUid());

        int port = server.getPort();
        server.stop();
        Result down = verifiedInfo();
        assertEquals(Integer.valueOf(0), down.code);
        assertTrue(down.msg, down.msg.contains(":" + port));
    }
}
