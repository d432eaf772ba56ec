package io.valrovio.android;

/**
 * Library-wide constants of the ValroVio Android library.
 */
public class ValroVio {

    /**
     * User agent sent with every request: the library's name and version, followed by the platform's own user agent,
     * which replaces the placeholder _WEBVIEW_USER_AGENT_.
     */
    public static final String USER_AGENT_TEMPLATE = "ValroVio-Android/1.0.0 _WEBVIEW_USER_AGENT_";

    /**
     * Private constructor because this class only has static members.
     */
    private ValroVio() {
    }
}
