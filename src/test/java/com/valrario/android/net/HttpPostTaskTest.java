/*
 * Tests that send real posts through HttpPostTask to the BackendServer started before each test
 * and check the JSON answers. Each request goes post, then call, then HttpPostTask.doPost with a
 * StringCallback. call keeps idling the main looper until onResponse or onError records a result
 * or ten seconds pass. post insists on a body and parses it with fastjson, and login adds a check
 * that msgCode is "0". The cases cover paging, password login, like and unlike for a logged-in
 * user, and the error path once the server is stopped.
 */
package com.valrario.android.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.mvp.model.UserDTO;
import com.valrario.android.util.LoginHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpPostTaskTest {

    private static final String PWD_123456 = "e10adc3949ba59abbe56e057f20f883e"; // what the client sends: MD5 hex

    @Before
    public void startBackend() {
        BackendServer.startOnce();
    }

    @Test
    public void pagedListAnswersTheAskedPageAndSaysWhenItIsTheLast() throws Exception {
        // With count 1 each page holds one note, so differing ids on pages 1 and 2 show that the
        // page number is honoured. The check that curPage 2 is below totalPage shows there are at
        // least three pages.
        JSONObject first = post("https://app.example/front/noteinfo/queryRecommand", "page", "1", "count", "1");
        JSONObject second = post("https://app.example/front/noteinfo/queryRecommand", "page", "2", "count", "1");
        assertEquals(2, second.getIntValue("curPage"));
        assertTrue(second.getIntValue("curPage") < second.getIntValue("totalPage"));
        assertNotEquals(first.getJSONArray("datas").getJSONObject(0).getString("id"),
                second.getJSONArray("datas").getJSONObject(0).getString("id"));

        int last = second.getIntValue("totalPage");
        // The last page must report curPage equal to totalPage and still return its one note.
        JSONObject end = post("https://app.example/front/noteinfo/queryRecommand", "page", "" + last, "count", "1");
        assertEquals(last, end.getIntValue("curPage"));
        assertEquals(last, end.getIntValue("totalPage"));
        assertEquals(1, end.getJSONArray("datas").size());
    }

    @Test
    public void loginByPasswordGivesTheUserAndAWrongPasswordIsRefusedWithItsMsg() throws Exception {
        // The pwd here is a 32-character hex string like the real digest, so only its value
        // differs and the refusal is about the password, not the format.
        JSONObject refused = post("https://app.example//front/user/loginByPwd", "phone", "13800000001", "pwd", "0123456789abcdef0123456789abcdef");
        assertNotEquals("0", refused.getString("msgCode"));
        assertEquals("密码错误", refused.getString("msg"));

        UserDTO user = login("13800000001");
        assertEquals("u1", user.getId());
        assertFalse(TextUtils.isEmpty(user.getToken()));
    }

    @Test
    public void likeAndUnlikeToggleTheNotesFlagAndCountForTheLoggedInUser() throws Exception {
        // A different phone from the login test is used. The user and the login flag are set in
        // LoginHelper because the like routes are expected to act for the logged-in user.
        UserDTO user = login("13800000002");
        LoginHelper.getInstance().setUserDTO(user);
        LoginHelper.getInstance().setLoginState(true);

        assertEquals("0", post("https://app.example/front/like/like", "businessType", "0", "businessId", "n4").getString("msgCode"));
        // The detail request reads back the like state: the flag becomes true and the count 1, and
        // after unlike both return to false and 0.
        JSONObject note = post("https://app.service.example/front/noteinfo/detail", "id", "n4").getJSONObject("datas");
        assertTrue(note.getBooleanValue("zanFlag"));
        assertEquals(1, note.getIntValue("zanCount"));

        assertEquals("0", post("https://app.example/front/like/unlike", "businessType", "0", "businessId", "n4").getString("msgCode"));
        note = post("https://app.service.example/front/noteinfo/detail", "id", "n4").getJSONObject("datas");
        assertFalse(note.getBooleanValue("zanFlag"));
        assertEquals(0, note.getIntValue("zanCount"));
    }

    @Test
    public void aStoppedBackendReachesOnError() throws Exception {
        // With the server stopped, call must come back with the exception passed to onError rather
        // than a body.
        BackendServer.stop();
        assertTrue(call("https://app.example/front/noteinfo/queryRecommand", "page", "1", "count", "10") instanceof Exception);
    }

    private UserDTO login(String phone) throws InterruptedException {
        JSONObject answer = post("https://app.example//front/user/loginByPwd", "phone", phone, "pwd", PWD_123456);
        assertEquals("0", answer.getString("msgCode"));
        return JSON.parseObject(answer.getString("datas"), UserDTO.class);
    }

    private JSONObject post(String url, String... params) throws InterruptedException {
        Object result = call(url, params);
        // A null result means the ten-second wait ran out. An Exception means onError fired, and
        // the message shows which.
        assertTrue("no answer: " + result, result instanceof String);
        return JSON.parseObject((String) result);
    }

    /** Posts as the screens do; returns the body given to onResponse or the exception given to onError. */
    private Object call(String url, String... params) throws InterruptedException {
        Map<String, String> map = new HashMap<>();
        // params are read as key, value pairs, and a repeated key keeps its last value. An odd
        // count such as ("page", "1", "count") fails at i = 2 by reading params[3].
        for (int i = 0; i < params.length; i += 2) map.put(params[i], params[i + 1]);
        // A one-element array lets the anonymous callback hand its result back, since a captured
        // local must be effectively final.
        final Object[] result = new Object[1];
        new HttpPostTask().doPost(url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                result[0] = e;
            }

            @Override
            public void onResponse(String response, int id) {
                result[0] = response;
            }
        }, this);
        // Idling the main looper every 20 ms delivers the callbacks that the HTTP client posts to
        // the main thread. The loop ends at the first result or after 10000 ms, whichever comes
        // first.
        long deadline = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return result[0];
    }
}
