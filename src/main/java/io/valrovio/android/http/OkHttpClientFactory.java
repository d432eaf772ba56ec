package io.valrovio.android.http;

import com.squareup.okhttp.OkHttpClient;

/**
 * Provides copies of a shared {@link OkHttpClient} used to make network calls
 */
public class OkHttpClientFactory {

    /**
     * Mutable {@link OkHttpClient} that should always be cloned rather than used directly
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Retrieve the prevailing {@link OkHttpClient} that can be used to create {@link com.squareup.okhttp.Call}
     * objects to perform network calls
     *
     * @return OkHttpClient that can be used to create Call objects to perform network calls
     */
    public static OkHttpClient getClient() {

        // Each caller gets its own clone, so per-call settings such as timeouts never leak into
        // the shared instance or into other callers.
        return CLIENT.clone();
    }

    /**
     * Private constructor because this class only has static members.
     */
    private OkHttpClientFactory() {
    }
}
