/*
 * Checks each RequestFactory method against one URI: the HTTP method, the URL, the headers all of
 * them share and, for PUT and POST, the JSON body, plus how null arguments and a URI without a
 * scheme are rejected. assertHeaders holds the expectations common to every method. Robolectric
 * runs the tests because Uri is an Android class.
 */
package io.valrovio.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.net.Uri;

import com.squareup.okhttp.Request;

import io.valrovio.android.ValroVio;

import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import okio.Buffer;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestFactoryTest {

    private static final String URL = "https://api.example.com/v1/items?id=7";
    private static final Uri URI = Uri.parse(URL);
    /**
     * The non-ASCII character lets the body check show that the text is read back unchanged as
     * UTF-8.
     */
    private static final String BODY = "{\"name\":\"café\"}";

    @Test
    public void head() throws Exception {
        Request request = RequestFactory.head(URI, "key", "token");
        assertHeaders(request, "HEAD", "key:token");
        // A HEAD request carries no body.
        assertNull(request.body());
    }

    @Test
    public void getWithToken() throws Exception {
        assertHeaders(RequestFactory.get(URI, "key", "token"), "GET", "key:token");
    }

    @Test
    public void getWithoutTokenSendsAnEmptyToken() throws Exception {
        // With no token the credentials end after the colon, so the token part is empty.
        assertHeaders(RequestFactory.get(URI, "key"), "GET", "key:");
    }

    @Test
    public void put() throws Exception {
        Request request = RequestFactory.put(URI, "key", "token", BODY);
        assertHeaders(request, "PUT", "key:token");
        assertJsonBody(request);
    }

    @Test
    public void post() throws Exception {
        Request request = RequestFactory.post(URI, "key", "token", BODY);
        assertHeaders(request, "POST", "key:token");
        assertJsonBody(request);
    }

    @Test
    public void delete() throws Exception {
        assertHeaders(RequestFactory.delete(URI, "key", "token"), "DELETE", "key:token");
    }

    @Test
    public void rejectsNullArgumentsAndUrisThatAreNoUrl() {
        // The exception message names the null argument, so each call passes exactly one null to
        // show which check fires.
        assertNullNamed("uri", () -> RequestFactory.head(null, "key", "token"));
        assertNullNamed("apiKey", () -> RequestFactory.get(URI, null));
        assertNullNamed("token", () -> RequestFactory.delete(URI, "key", null));
        assertNullNamed("body", () -> RequestFactory.put(URI, "key", "token", null));
        assertNullNamed("body", () -> RequestFactory.post(URI, "key", "token", null));
        // Without a scheme the string parses to a relative Uri, which the factory rejects with
        // MalformedURLException.
        assertThrows(MalformedURLException.class, () -> RequestFactory.get(Uri.parse("api.example.com/v1"), "key"));
    }

    private static void assertHeaders(Request request, String method, String credentials) {
        assertEquals(method, request.method());
        assertEquals(URL, request.urlString());
        // The expected agent is the template with the http.agent system property in place of its
        // placeholder.
        assertEquals(ValroVio.USER_AGENT_TEMPLATE.replace("_WEBVIEW_USER_AGENT_", System.getProperty("http.agent")),
                request.header("User-Agent"));
        assertEquals("application/json", request.header("Content-Type"));
        assertEquals("application/json", request.header("Accept"));
        // Credentials are encoded as ISO-8859-1 bytes and then Base64, so "key:token" and "key:"
        // each give their own expected header.
        assertEquals("Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.ISO_8859_1)),
                request.header("Authorization"));
    }

    private static void assertJsonBody(Request request) throws Exception {
        Buffer buffer = new Buffer();
        // The body is written into a buffer so its text can be compared.
        request.body().writeTo(buffer);
        assertEquals("application/json", request.body().contentType().toString());
        assertEquals(BODY, buffer.readUtf8());
    }

    private static void assertNullNamed(String argument, ThrowingRunnable call) {
        // assertThrows returns the thrown exception, so its message can be compared with the
        // argument name.
        assertEquals(argument, assertThrows(NullPointerException.class, call).getMessage());
    }
}
