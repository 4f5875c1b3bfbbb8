/*
 * Checks that starting MainActivity through Bridge creates both plugins under their service names
 * and that the scanner's start-up permission request names camera and storage access.
 */
package com.jalsaro.app.yaopindengjiqiyeguanlipingtai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.jalsaro.cordova.plugin.scanner.Scanner;
import com.plugin.SerialPortPlugin.SerialPortPlugin;

import org.apache.cordova.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRegistersBothPluginsAndScannerAsksForItsPermissions() {
        // setup() has already created and resumed the activity, so plugins that load at start-up
        // exist once this returns.
        Bridge app = new Bridge();
        PluginManager plugins = app.webView.getCordovaWebView().getPluginManager();

        // Scanner loads at start-up (onload) and asks for its permissions then.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(app.activity).getLastRequestedPermission().requestedPermissions);
        // getPlugin looks each plugin up by the service name that cordova.exec passes.
        assertTrue(plugins.getPlugin("Scanner") instanceof Scanner);
        assertTrue(plugins.getPlugin("SerialPortPlugin") instanceof SerialPortPlugin);
    }
}
