/*
 * Drives the Scanner plugin through the bridge and answers the scan screen as the camera would.
 * Replies are Cordova's encoded messages: S01 is a one-shot success, F09 a one-shot error, and s
 * marks a string payload.
 */
package com.jalsaro.app.yaopindengjiqiyeguanlipingtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    /**
     * Grants all three permissions from the start-up request; without them scan fails and starts
     * nothing.
     */
    private static void grant(Bridge app) {
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void scanSendsTheDecodedValueAsEscapedJson() throws Exception {
        Bridge app = new Bridge();
        grant(app);
        // The empty reply means the result comes later, through messages(), once the scan screen
        // answers.
        assertEquals("", app.exec("Scanner", "scan", "Scanner1", "[]"));

        Intent scanScreen = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(ScanUtil.SCAN_SCREEN, scanScreen.getComponent().getClassName());
        shadowOf(app.activity).receiveResult(scanScreen, Activity.RESULT_OK,
                new Intent().putExtra(ScanUtil.RESULT, new HmsScan("a\"b")));

        // The quote in the decoded value comes back escaped, so the payload stays valid JSON;
        // resultCode 1 goes with a decoded value.
        assertTrue(app.messages().endsWith("S01 Scanner1 s{\"resultCode\":\"1\",\"result\":\"a\\\"b\"}"));
    }

    @Test
    public void scanReportsMissingPermissionsAndNoData() throws Exception {
        Bridge app = new Bridge();
        shadowOf(app.activity).clearNextStartedActivities(); // the start-up permission request
        assertTrue(app.exec("Scanner", "scan", "Scanner1", "[]").endsWith("F09 Scanner1 s没有权限"));
        assertNull(shadowOf(app.activity).getNextStartedActivity());

        grant(app);
        app.exec("Scanner", "scan", "Scanner2", "[]");
        shadowOf(app.activity).receiveResult(shadowOf(app.activity).getNextStartedActivity(),
                Activity.RESULT_CANCELED, null);
        // A cancelled screen with no data still reports success, with resultCode 3 and an empty
        // result.
        assertTrue(app.messages().endsWith("S01 Scanner2 s{\"resultCode\":\"3\",\"result\":\"\"}"));
    }
}
