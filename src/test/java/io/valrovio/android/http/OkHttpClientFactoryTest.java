/*
 * Checks the shared client factory in two ways: each getClient call must return a separate client
 * that does not pick up settings changed on an earlier one, and a client must send a request built
 * by RequestFactory to a local MockWebServer, which records what arrived. The server is a JUnit
 * rule, so it is started before each test and shut down after it.
 */
package io.valrovio.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import android.net.Uri;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkHttpClientFactoryTest {

    @Rule
    public final MockWebServer server = new MockWebServer();

    @Test
    public void getClientHandsOutCopiesOfTheSharedClient() {
        OkHttpClient client = OkHttpClientFactory.getClient();
        // A distinctive timeout is set on the first client so the next check can show that the
        // change does not reach a later client.
        client.setConnectTimeout(1234, TimeUnit.MILLISECONDS);

        OkHttpClient next = OkHttpClientFactory.getClient();
        assertNotSame(client, next);
        assertNotEquals(1234, next.getConnectTimeout());
    }

    @Test
    public void clientSendsTheFactorysRequest() throws Exception {
        // The response must be queued before the call, since the server answers requests with its
        // queued responses in order.
        server.enqueue(new MockResponse().setResponseCode(201).setBody("created"));
        // RequestFactory takes an Android Uri, so the server's URL is turned into a string and
        // parsed again.
        Uri uri = Uri.parse(server.url("/items").toString());

        Response response = OkHttpClientFactory.getClient()
                .newCall(RequestFactory.post(uri, "key", "token", "{\"id\":1}"))
                .execute();

        assertEquals(201, response.code());
        assertEquals("created", response.body().string());
        // takeRequest returns the request the call above sent, waiting for it if needed.
        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST /items HTTP/1.1", recorded.getRequestLine());
        // Expected Basic header for key "key" and token "token"; RequestFactoryTest derives such
        // values from "key:token" in the same way.
        assertEquals("Basic a2V5OnRva2Vu", recorded.getHeader("Authorization"));
        assertEquals("application/json", recorded.getHeader("Accept"));
        assertEquals("{\"id\":1}", recorded.getBody().readUtf8());
    }
}
