package com.soltelix.jhzhsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lidroid.xutils.http.RequestParams;
import com.soltelix.jhzhsq.base.C2BHttpRequest;
import com.soltelix.jhzhsq.base.HttpListener;
import com.soltelix.jhzhsq.vo.BaseModel;
import com.soltelix.jhzhsq.vo.RsMsg;
import com.soltelix.util.DataPaser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

public class C2BHttpRequestTest extends AppTest {
    /**
     * Requests to this host are answered by the server named in hxcloud.server. The last test
     * shows that pointing the property at a closed port makes them fail.
     */
    private static final String HOST = "https://203.0.113.10:8080/hxcloud/appcity/";
    /**
     * Answers are keyed by request id, so several requests in flight can be told apart.
     */
    private final Map<Integer, String> answers = new HashMap<>();
    private final HttpListener listener = (result, reqId) -> answers.put(reqId, result);

    private String answer(int reqId) throws Exception {
        // Replies arrive through the main looper, which waitFor keeps idling.
        waitFor(() -> answers.containsKey(reqId));
        return answers.get(reqId);
    }

    private String code(String body) {
        return DataPaser.json2Bean(body, BaseModel.class).getCode();
    }

    @Test
    public void getPostAndRequestDeliverTheServersBody() throws Exception {
        C2BHttpRequest http = new C2BHttpRequest(Robolectric.setupActivity(AllActivity.class), listener);
        http.getHttpResponse(HOST + "getNotice.do?COMMUNITYID=5", 1);
        RsMsg notices = DataPaser.json2Bean(answer(1), RsMsg.class);
        assertEquals(2, notices.getData().size());
        assertEquals("停水通知", notices.getData().get(0).getNOTICETITLE());

        RequestParams params = new RequestParams();
        params.addBodyParameter("MOBILE", "13800000001");
        params.addBodyParameter("PASSWORD", "123456");
        http.postHttpResponse(HOST + "login.do", params, 2);
        assertEquals("101", code(answer(2)));

        // request takes the body as a form-encoded string.
        new C2BHttpRequest(listener).request(HOST + "login.do", "MOBILE=13800000002&PASSWORD=654321", 3);
        assertEquals("101", code(answer(3)));
    }

    @Test
    public void listenerOnlyInstanceSendsWithTheDefaultShowFlag() throws Exception {
        C2BHttpRequest http = new C2BHttpRequest(listener);
        http.getHttpResponse(HOST + "getNotice.do?COMMUNITYID=5", 1);
        assertEquals("101", code(answer(1)));
        // Parameters carried in the query with an empty body still log in.
        http.postHttpResponse(HOST + "login.do?MOBILE=13800000001&PASSWORD=123456", new RequestParams(), 2);
        assertEquals("101", code(answer(2)));
    }

    @Test
    public void eachResponseKeepsItsOwnRequestsType() throws Exception {
        C2BHttpRequest http = new C2BHttpRequest(Robolectric.setupActivity(AllActivity.class), listener);
        http.getHttpResponse(HOST + "getNotice.do?COMMUNITYID=5", 1);
        // With two requests in flight, each answer lands under its own id. An unknown path yields
        // null, not the notice body.
        http.getHttpResponse(HOST + "nothing.do", 2);
        assertEquals(2, DataPaser.json2Bean(answer(1), RsMsg.class).getData().size());
        assertNull(answer(2));
    }

    @Test
    public void failuresDeliverNull() throws Exception {
        C2BHttpRequest http = new C2BHttpRequest(Robolectric.setupActivity(AllActivity.class), listener);
        http.getHttpResponse(HOST + "nothing.do", 1);
        assertNull(answer(1));
        // A body that is not JSON parses to null instead of throwing.
        assertNull(DataPaser.json2Bean("<html>", BaseModel.class));

        // Binding port 0 and closing it yields a port with nothing listening, so the connection is
        // refused.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty("hxcloud.server", "http://127.0.0.1:" + socket.getLocalPort());
        http.postHttpResponse(HOST + "login.do", new RequestParams(), 2);
        assertNull(answer(2));
        new C2BHttpRequest(listener).request(HOST + "login.do", "", 3);
        assertNull(answer(3));
    }
}
