package com.jalsaro.app.yaopindengjiqiyeguanlipingtai;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsPromptResult;

import java.util.Objects;

import org.apache.cordova.ExposedJsApi;
import org.apache.cordova.engine.SystemWebView;
import org.robolectric.Robolectric;

/**
 * Starts MainActivity and talks to its plugins as cordova.js does: the bridge secret from a
 * gap_init: prompt, then the _cordovaNative interface that Cordova adds to the web view.
 */
final class Bridge {
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final SystemWebView webView = activity.findViewById(100);
    private final ExposedJsApi api = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
    private final int secret;

    Bridge() {
        JsPromptResult prompt = new JsPromptResult(result -> { });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "https://localhost/", "", "gap_init:0", prompt);
        secret = Integer.parseInt(prompt.getStringResult());
    }

    /** cordova.exec(service, action, args); returns the encoded messages that came back at once. */
    String exec(String service, String action, String callbackId, String args) throws Exception {
        return Objects.toString(api.exec(secret, service, action, callbackId, args), "");
    }

    /** The encoded messages queued for JavaScript since the last call. */
    String messages() throws Exception {
        return Objects.toString(api.retrieveJsMessages(secret, false), "");
    }
}
