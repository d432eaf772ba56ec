package io.valrovio.android.http;

import android.net.Uri;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import io.valrovio.android.ValroVio;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

import lombok.NonNull;

import okio.ByteString;

/**
 * Factory to create and configure {@link com.squareup.okhttp.Request} instances for the most common REST operations.
 */
public class RequestFactory {

    /**
     * Reusable user agent.
     */
    private static final String REQUEST_USER_AGENT =
            ValroVio.USER_AGENT_TEMPLATE.replace("_WEBVIEW_USER_AGENT_", System.getProperty("http.agent"));

    /**
     * Reusable JSON media type
     */
    private static final MediaType APPLICATION_JSON_MEDIA_TYPE = MediaType.parse("application/json");

    /**
     * Creates a HEAD request and sets the required headers.
     *
     * @param uri    Service end point.
     * @param apiKey API key that will be used to create the Authorization header.
     * @param token  Token that will be used to create the Authorization header.
     * @return HEAD request configured with the appropriate headers.
     * @throws UnsupportedEncodingException Could not ISO-8859-1 encode the string value of API key and token.
     * @throws MalformedURLException        Could not create URL object from string value of Uri
     */
    public static Request head(@NonNull final Uri uri, @NonNull final String apiKey, @NonNull final String token)
            throws UnsupportedEncodingException, MalformedURLException {

        // validate args
        if (uri == null) {
            // These checks repeat the ones in create, so a null is reported by the public entry
            // point before any builder work starts.
            throw new NullPointerException("uri");
        }

        if (apiKey == null) {
            throw new NullPointerException("apiKey");
        }

        if (token == null) {
            throw new NullPointerException("token");
        }

        // build the request
        return create(uri, apiKey, token)
                .head()
                .build();
    }

    /**
     * Creates a GET request and sets the required headers.
     *
     * @param uri    Service end point.
     * @param apiKey API key that will be used to create the Authorization header.
     * @return GET request configured with the appropriate headers.
     * @throws UnsupportedEncodingException Could not ISO-8859-1 encode the string value of API key and token.
     * @throws MalformedURLException        Could not create URL object from string value of Uri
     */
    public static Request get(@NonNull final Uri uri, @NonNull final String apiKey)
            throws UnsupportedEncodingException, MalformedURLException {

        // validate args
        if (uri == null) {
            // The null checks come before delegation so the message names the argument the caller
            // actually passed.
            throw new NullPointerException("uri");
        }

        if (apiKey == null) {
            throw new NullPointerException("apiKey");
        }

        // call other version with an empty string for the token
        return get(uri, apiKey, "");
    }

    /**
     * Creates a GET request and sets the required headers.
     *
     * @param uri    Service end point.
     * @param apiKey API key that will be used to create the Authorization header.
     * @param token  Token that will be used to create the Authorization header.
     * @return GET request configured with the appropriate headers.
     * @throws UnsupportedEncodingException Could not ISO-8859-1 encode the string value of API key and token.
     * @throws MalformedURLException        Could not create URL object from string value of Uri
     */
    public static Request get(@NonNull final Uri uri, @NonNull final String apiKey, @NonNull final String token)
            throws UnsupportedEncodingException, MalformedURLException {

        // validate args
        if (uri == null) {
            // The token may be empty but not null, because create concatenates it into the
            // credentials.
            throw new NullPointerException("uri");
        }

        if (apiKey == null) {
            throw new NullPointerException("apiKey");
        }

        if (token == null) {
            throw new NullPointerException("token");
        }

        // build the request
        return create(uri, apiKey, token)
                .get()
                .build();
    }

    /**
     * Creates a PUT request and sets the required headers.
     *
     * @param uri    Service end point.
     * @param apiKey API key that will be used to create the Authorization header.
     * @param token  Token that will be used to create the Authorization header.
     * @param body   Body of the request, can be empty String but not null.
     * @return PUT request configured with the appropriate headers.
     * @throws UnsupportedEncodingException Could not encode the API key and token, or the body.
     * @throws MalformedURLException        Could not create URL object from string value of Uri
     */
    public static Request put(@NonNull final Uri uri,
                              @NonNull final String apiKey,
                              @NonNull final String token,
                              @NonNull String body)
            throws UnsupportedEncodingException, MalformedURLException {

        // validate args
        if (uri == null) {
            // The body is checked here as well because create never sees it; a null body would
            // otherwise fail later inside getBytes.
            throw new NullPointerException("uri");
        }

        if (apiKey == null) {
            throw new NullPointerException("apiKey");
        }

        if (token == null) {
            throw new NullPointerException("token");
        }

        if (body == null) {
            throw new NullPointerException("body");
        }

        // build the request
        return create(uri, apiKey, token)
                .put(RequestBody.create(APPLICATION_JSON_MEDIA_TYPE, body.getBytes("UTF-8")))
                .build();
    }

    /**
     * Creates a POST request and sets the required headers.
     *
     * @param uri    Service end point.
     * @param apiKey API key that will be used to create the Authorization header.
     * @param token  Token that will be used to create the Authorization header.
     * @param body   Body of the request, can be empty String but not null.
     * @return POST request configured with the appropriate headers.
     * @throws UnsupportedEncodingException Could not encode the API key and token, or the body.
     * @throws MalformedURLException        Could not create URL object from string value of Uri
     */
    public static Request post(@NonNull final Uri uri,
                               @NonNull final String apiKey,
                               @NonNull final String token,
                               @NonNull String body)
            throws UnsupportedEncodingException, MalformedURLException {

        // validate args
        if (uri == null) {
            // The same four checks as in put; the body is encoded only after create has built the
            // headers.
            throw new NullPointerException("uri");
        }

        if (apiKey == null) {
            throw new NullPointerException("apiKey");
        }

        if (token == null) {
            throw new NullPointerException("token");
        }

        if (body == null) {
            throw new NullPointerException("body");
        }

        // build the request
        return create(uri, apiKey, token)
                .post(RequestBody.create(APPLICATION_JSON_MEDIA_TYPE, body.getBytes("UTF-8")))
                .build();
    }

    /**
     * Creates a DELETE request and sets the required headers.
     *
     * @param uri    Service end point.
     * @param apiKey API key that will be used to create the Authorization header.
     * @param token  Token that will be used to create the Authorization header.
     * @return DELETE request configured with the appropriate headers.
     * @throws UnsupportedEncodingException Could not ISO-8859-1 encode the string value of API key and token.
     * @throws MalformedURLException        Could not create URL object from string value of Uri
     */
    public static Request delete(@NonNull final Uri uri, @NonNull final String apiKey, @NonNull final String token)
            throws UnsupportedEncodingException, MalformedURLException {

        // validate args
        if (uri == null) {
            // A DELETE carries no body, so only the three header inputs are validated.
            throw new NullPointerException("uri");
        }

        if (apiKey == null) {
            throw new NullPointerException("apiKey");
        }

        if (token == null) {
            throw new NullPointerException("token");
        }

        // build the request
        return create(uri, apiKey, token)
                .delete()
                .build();
    }

    /**
     * Creates a request builder with the required headers, to be finished as a HEAD, GET, PUT, POST, or DELETE request.
     *
     * @param uri    Service end point.
     * @param apiKey API key that will be used to create the Authorization header.
     * @param token  Token that will be used to create the Authorization header.
     * @return Request builder configured with the appropriate headers.
     * @throws UnsupportedEncodingException Could not ISO-8859-1 encode the string value of API key and token.
     * @throws MalformedURLException        Could not create URL object from string value of Uri
     */
    private static Request.Builder create(@NonNull final Uri uri,
                                          @NonNull final String apiKey,
                                          @NonNull final String token)
            throws UnsupportedEncodingException, MalformedURLException {

        // validate args
        if (uri == null) {
            throw new NullPointerException("uri");
        }

        if (apiKey == null) {
            throw new NullPointerException("apiKey");
        }

        if (token == null) {
            // The token is required, but the single-argument get passes an empty string, which
            // yields the credential "apiKey:" with a trailing colon.
            throw new NullPointerException("token");
        }

        // create and configure the request builder
        return new Request.Builder()
                .url(new URL(uri.toString()))
                .header("User-Agent", REQUEST_USER_AGENT)
                .header("Content-Type", "application/json")
                .header("Accept", "application/json")
                .header("Authorization", "Basic " + ByteString.of((apiKey + ":" + token).getBytes("ISO-8859-1")).base64());
    }

    /**
     * Private constructor
     */
    private RequestFactory() {
    }
}
