package io.valrovio.android.http;

import android.net.Uri;

import com.squareup.okhttp.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example of the library in use: sends a GET built by {@link RequestFactory} to the URL given as -Durl, with the API
 * key given as -DapiKey, on a client from {@link OkHttpClientFactory}, and prints the response's code and body.
 * Robolectric stands in for the Android runtime. Run it on demand only:
 * {@code mvn -q test -Dtest=Example -Durl=http://127.0.0.1:8080/ -DapiKey=KEY}
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * This runs as an ordinary test method, so a suite run that includes it sends a real request
     * to whatever -Durl names.
     */
    @Test
    public void run() throws Exception {
        Uri uri = Uri.parse(System.getProperty("url"));
        Response response = OkHttpClientFactory.getClient()
                .newCall(RequestFactory.get(uri, System.getProperty("apiKey")))
                .execute();
        // Only the status code and body are printed. No assertion is made, so any response passes.
        System.out.println(response.code());
        System.out.println(response.body().string());
    }
}
