package com.jalsaro.app.yaopindengjiqiyeguanlipingtai;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * The app's only screen: Cordova's web view, with the plugins that res/xml/config.xml registers.
 */
public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
    }
}
