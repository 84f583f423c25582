/*
 * Unit tests for the SDK component rules, run under Robolectric. They cover field checks, JSON
 * parsing into entities, the response envelope, building requests with global params and URL
 * encoding, signing, and sending requests to the local server or to a raw socket. answer turns the
 * asynchronous callback into a blocking result, and tearDown resets shared app state after each
 * test.
 */
package com.garrodor.sdk.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrodor.sdk.component.common.field.FieldChecker;
import com.garrodor.sdk.component.common.json.JsonParser;
import com.garrodor.sdk.component.network.HttpEntity;
import com.garrodor.sdk.component.network.HttpService;
import com.garrodor.sdk.component.network.HttpSigner;
import com.garrodor.sdk.component.network.request.IRequestCallback;
import com.garrodor.sdk.component.network.request.Request;
import com.garrodor.sdk.core.entity.RoleInfo;
import com.garrodor.sdk.core.entity.SdkConfig;
import com.lorritia.dwtd.AppState;
import com.lorritia.dwtd.Game;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentRulesTest {

    @After
    public void tearDown() {
        // AppState is static, so without this reset one test's state would carry into the next.
        AppState.reset();
    }

    @Test
    public void fieldCheckerReportsEmptyStringsAndIntsBelowTheirBound() {
        // The empty id and level -1 are the only two faults, so exactly two errors are expected,
        // with the id error first.
        RoleInfo bad = new RoleInfo.Builder().setId("").setName("n").setZoneId("z").setZoneName("Z").setLevel(-1).build();
        List<String> errors = FieldChecker.getFieldErrors(bad);
        assertEquals(2, errors.size());
        assertTrue(errors.get(0).contains("id=") && errors.get(1).contains("level=-1"));
        // When there are no errors the checker returns null rather than an empty list.
        assertNull(FieldChecker.getFieldErrors(new RoleInfo.Builder().setId("i").setName("n").setZoneId("z").setZoneName("Z").build()));
    }

    @Test
    public void jsonParserFillsAnnotatedFieldsListsAndSkipsMissingOnes() throws Exception {
        // The second module has no id, so it keeps the int default 0 and the parse still succeeds.
        SdkConfig config = JsonParser.parse(new JSONObject("{\"modules\":[{\"id\":1,\"params\":{\"k\":\"v\"}},{\"params\":{}}]}"), SdkConfig.class);
        assertEquals(2, config.moduleInfos.size());
        assertEquals(1, config.moduleInfos.get(0).id);
        assertEquals("v", config.moduleInfos.get(0).params.getString("k"));
        assertEquals(0, config.moduleInfos.get(1).id);
        // An empty array and a null object both give null, not an empty result.
        assertNull(JsonParser.parseArray(new JSONArray(), SdkConfig.class));
        assertNull(JsonParser.parse(null, SdkConfig.class));
    }

    @Test
    public void httpEntityIsOkOnlyFor200AndReadsDataByItsShape() throws Exception {
        // Here data is an array, so it can be read as a list but not as an object.
        HttpEntity entity = JsonParser.parse(new JSONObject("{\"code\":200,\"msg\":\"ok\",\"data\":[{\"id\":3}]}"), HttpEntity.class);
        assertTrue(entity.isOk());
        assertEquals(1, entity.getDataEntities(com.garrodor.sdk.core.module.ModuleInfo.class).size());
        assertNull(entity.getJSONObjectData());
        // The detail message is msg followed by the code in parentheses.
        assertEquals("ok(200)", entity.getDetailMessage());
        // 201 shows that only 200 counts as ok, and object data reads as a single entity but not
        // as a list.
        HttpEntity failed = JsonParser.parse(new JSONObject("{\"code\":201,\"msg\":\"no\",\"data\":{\"id\":3}}"), HttpEntity.class);
        assertFalse(failed.isOk());
        assertNull(failed.getDataEntities(com.garrodor.sdk.core.module.ModuleInfo.class));
        assertEquals(3, failed.getDataEntity(com.garrodor.sdk.core.module.ModuleInfo.class).id);
    }

    @Test
    public void requestAddsGlobalParamsAtBuildOverWhatWasGiven() {
        // The global supplier also sets "a", which the request sets as well, to check which value
        // wins.
        HttpService service = new HttpService.Builder().host("http://h").addGlobalParams(() -> {
            Map<String, String> global = new HashMap<>();
            global.put("g", "1");
            global.put("a", "global");
            return global;
        }).build();
        // A null value is dropped when it is added, and at build the global "a" replaces the
        // request's own value.
        Request request = service.requestWithPath("p").get().addParam("a", "mine").addParam("skip", null).build();
        assertEquals("http://h/p", request.url);
        assertEquals(Request.HttpMethod.GET, request.method);
        assertEquals("global", request.params.get("a"));
        assertFalse(request.params.containsKey("skip"));
        // Query order isn't fixed, so only the prefix and the parts are checked.
        assertTrue(request.getUrl().startsWith("http://h/p?") && request.getUrl().contains("g=1") && request.getUrl().contains("&"));
        // A URL that already has a query gets the new params after '&', and space, '&' and '=' are
        // percent-encoded so the value stays one parameter.
        String url = service.requestWithUrl("http://h/p?x=1").addParam("q", "a b&c=d").build().getUrl();
        assertTrue(url, url.startsWith("http://h/p?x=1&") && url.contains("q=a%20b%26c%3Dd"));
    }

    @Test
    public void signIsMd5OfSortedNonEmptyPairsAndKey() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", "");
        // The expected input is built by hand: c is left out for its empty value, and a sorts
        // before b.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("a=1&b=2&key=k".getBytes(StandardCharsets.UTF_8));
        // %032x of the unsigned BigInteger keeps leading zeros, which gives the same 32 digits as
        // sign.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), HttpSigner.sign(params, "k"));
    }

    @Test
    public void executorSendsNonEmptyParamsAsQueryOrForm() throws Exception {
        // This test starts its own server and stops it in finally, so a failed assertion doesn't
        // leave it running.
        Game.startServer();
        try {
            HttpService service = new HttpService.Builder().host(Game.server.getHost()).build();
            // Every HTTP method is tried, so both the query and the form ways of sending are
            // covered.
            for (Request.HttpMethod method : Request.HttpMethod.values()) {
                Object body = answer(service.requestWithPath("any/" + method).method(method).addParam("a", "1").addParam("empty", "").build());
                // The server records each request as a map of its path and params, with the newest
                // last.
                Map<String, String> sent = Game.server.requests.get(Game.server.requests.size() - 1);
                assertEquals("any/" + method, sent.get("path"));
                assertEquals("1", sent.get("a"));
                assertFalse(sent.containsKey("empty"));
                // The local server answers these paths with a body holding code 1001.
                assertTrue(((String) body).contains("\"code\":1001"));
            }
        } finally {
            Game.server.stop();
        }
    }

    @Test
    public void executorReportsABodyThatBreaksOffAsError() throws Exception {
        // Port 0 picks a free port, and a backlog of 1 is enough for the single request.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket client = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                    // Reads up to the blank line that ends the request head.
                    while (!in.readLine().isEmpty()) {
                        // the request's head
                    }
                    // Content-Length promises 10 bytes but only 3 are sent before the socket
                    // closes, so the client's read ends early.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 10\r\n\r\nabc".getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                    // the request side sees it
                }
            }).start();
            // The cut-off body has to reach onError as an IOException, not onResponse with partial
            // text.
            assertTrue(answer(new HttpService.Builder().host("http://127.0.0.1:" + socket.getLocalPort()).build()
                    .requestWithPath("p").build()) instanceof IOException);
        }
    }

    /** Executes the request and waits for its answer: the body's text, or what went wrong. */
    private static Object answer(Request request) throws InterruptedException {
        // The callback may run on another thread, so the latch makes the test wait for it.
        CountDownLatch answered = new CountDownLatch(1);
        // A one-element array lets the anonymous callback hand back its result.
        Object[] answer = new Object[1];
        request.execute(new IRequestCallback() {
            public void onError(Request request, Throwable t) {
                answer[0] = t;
                answered.countDown();
            }

            public void onResponse(Request request, String text) {
                answer[0] = text;
                answered.countDown();
            }

            public void onWillStart(Request request) {
            }
        });
        // The wait is capped at five seconds, so a request that never answers fails here instead
        // of hanging the run.
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        return answer[0];
    }
}
