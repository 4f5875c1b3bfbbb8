/*
 * Stand-in for Huawei HMS Scan Kit's ScanUtil, which no reachable registry serves. The camera scan
 * screen is a device and is not rebuilt: whoever plays the camera answers the request that
 * startScan makes with a result Intent holding an HmsScan under RESULT, or with no data.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    /** Key of the HmsScan in the scan screen's result Intent. */
    public static final String RESULT = "SCAN_RESULT";
    /** The scan screen that startScan names; it is not part of this stand-in. */
    public static final String SCAN_SCREEN = "com.huawei.hms.hmsscankit.ScanScreen";
    /** Key of the scan types that the screen is asked to decode. */
    public static final String SCAN_TYPES = "SCAN_TYPES";

    public static void startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        Intent intent = new Intent().setClassName(activity, SCAN_SCREEN)
                .putExtra(SCAN_TYPES, options.scanTypes);
        activity.startActivityForResult(intent, requestCode);
    }
}
