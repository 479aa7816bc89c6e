/*
 * Tests OkHttpUtils against a MockWebServer: query building and headers for GET, form encoding for
 * POST, and how an HTTP error and a null URL reach the callback. Result turns the asynchronous
 * callback into a future, so each test waits up to ten seconds for one answer.
 */
package com.zaltenor;

import static org.junit.Assert.assertEquals;

import com.zaltenor.tools.OkHttpUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;

public class OkHttpUtilsTest {
    private final MockWebServer server = new MockWebServer();
    private final OkHttpUtils http = OkHttpUtils.getInstance();

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    /**
     * Success completes with the body text and errors with "code message", so both paths compare
     * as strings. A CompletableFuture keeps only the first completion.
     */
    private static class Result extends CompletableFuture<String> implements OkHttpUtils.RequestCallback {
        @Override
        public void onSuccess(ResponseBody responseBody) throws IOException {
            complete(responseBody.string());
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            complete(errorCode + " " + errorMsg);
        }

        String await() throws Exception {
            return get(10, TimeUnit.SECONDS);
        }
    }

    /**
     * Queues an ok reply, sends one GET with header h set to v, waits for the answer and returns
     * what the server received.
     */
    private RecordedRequest get(String url, Map<String, Object> params) throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        Result result = new Result();
        http.getRequest(url, Collections.singletonMap("h", "v"), params, result);
        assertEquals("ok", result.await());
        return server.takeRequest(10, TimeUnit.SECONDS);
    }

    @Test
    public void getRequestBuildsTheQueryAndSendsHeaders() throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        // LinkedHashMap keeps a before b, which fixes the order of the query.
        params.put("a", 1);
        params.put("b", "x y&z=\u00e9");

        RecordedRequest plain = get(server.url("/p").toString(), params);
        // The space becomes %20 rather than +, the & and = are escaped, and é is sent as its UTF-8
        // bytes C3 A9.
        assertEquals("/p?a=1&b=x%20y%26z%3D%C3%A9", plain.getPath());
        assertEquals("v", plain.getHeader("h"));
        // An existing query is kept and the params are appended after it.
        assertEquals("/p?q=0&a=1&b=x%20y%26z%3D%C3%A9", get(server.url("/p?q=0").toString(), params).getPath());
    }

    @Test
    public void postFormRequestSendsTheForm() throws Exception {
        server.enqueue(new MockResponse().setBody("done"));
        Result result = new Result();
        http.postFormRequest(server.url("/f").toString(), null, Collections.singletonMap("k", "v 1"), result);

        assertEquals("done", result.await());
        // Form bodies also encode a space as %20.
        assertEquals("k=v%201", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void errorsReachOnErrorAndFreeTheConnection() throws Exception {
        OkHttpClient client = new OkHttpClient();
        server.enqueue(new MockResponse().setResponseCode(404).setBody("<html>not found</html>"));
        Result notFound = new Result();
        // A fresh client lets the test count its idle connections. Only the code and reason reach
        // onError, not the HTML body.
        http.postRequest(client, server.url("/missing").toString(), null, "{}", notFound);
        assertEquals("404 Client Error", notFound.await());
        // One idle connection means the error response was closed and its connection returned to
        // the pool.
        assertEquals(1, client.connectionPool().idleConnectionCount());

        Result noUrl = new Result();
        http.getRequest(null, null, null, noUrl);
        // A null url is reported through onError with code -1.
        assertEquals("-1 url is null", noUrl.await());
    }
}
