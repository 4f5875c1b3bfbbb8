/*
 * Cordova plugin with one action, "scan", which opens the HMS scan kit camera screen for all code
 * types and returns the decoded text to JavaScript. Permissions are requested when the plugin
 * loads, and each scan fails at once if any of them is missing. The callback context is kept in a
 * field between execute and onActivityResult, so the scan result goes to whichever call started a
 * scan last. The result is a JSON string: resultCode "1" with the text on success, "3" when no
 * intent came back, and "0" otherwise.
 */
package com.jalsaro.cordova.plugin.scanner;

import android.Manifest;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Scanner extends CordovaPlugin {

    /**
     * Matched in onActivityResult to pick out results that belong to the scan activity.
     */
    private final int REQUEST_CODE_SCAN = 1;
    private static final int PERMISSION_REQUEST_CODE = 500;

    /**
     * Every entry must be granted; hasPermissions stops at the first one that is not.
     */
    protected String[] needPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    /**
     * Set by startScanner and read by onActivityResult; a second scan started before the first
     * returns overwrites it.
     */
    CallbackContext scannerCallbackContext;


    /**
     * Returning null gives no opinion, leaving the decision to Cordova's other plugins and its
     * default policy.
     */
    public Boolean shouldAllowNavigation(String url) {
        return null;
    }

    public Boolean shouldAllowRequest(String url) {
        return null;
    }

    public Boolean shouldAllowBridgeAccess(String url) {
        return null;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Any other action returns false, which Cordova treats as an unknown action.
        if (action.equals("scan")) {
            this.startScanner(callbackContext);
            return true;
        }
        return false;
    }


    private void startScanner(CallbackContext callbackContext) throws JSONException {
        scannerCallbackContext = callbackContext;
        if (!hasPermissions()) {
            // Permissions are not requested again here; that happens only in pluginInitialize.
            callbackContext.error("没有权限");
            return;
        }
        // Without registering, the scan activity's result would not be routed to this plugin's
        // onActivityResult.
        cordova.setActivityResultCallback(this);
        ScanUtil.startScan(cordova.getActivity(), REQUEST_CODE_SCAN, new HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(HmsScan.ALL_SCAN_TYPE)
                .create());
    }

    public boolean hasPermissions() {
        for (String p : needPermissions)
            if (!cordova.hasPermission(p))
                return false;
        return true;
    }

    @Override
    protected void pluginInitialize() {
        // The grant outcome is not handled here, so startScanner checks the permissions again on
        // each scan.
        cordova.requestPermissions(this, PERMISSION_REQUEST_CODE, this.needPermissions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN) {
            // Default for result extras that are not an HmsScan.
            String output = "{\"resultCode\":\"0\",\"result\":\"\"}";
            if (data == null) {
                output = "{\"resultCode\":\"3\",\"result\":\"\"}";
            } else {
                Parcelable obj = data.getParcelableExtra(ScanUtil.RESULT);
                if (obj instanceof HmsScan) {
                    if (!TextUtils.isEmpty(((HmsScan) obj).getOriginalValue())) {
                        // quote escapes the text so quotes in scanned content keep the JSON valid,
                        // e.g. a"b becomes "a\"b".
                        output = "{\"resultCode\":\"1\",\"result\":" + JSONObject.quote(((HmsScan) obj).getOriginalValue()) + "}";
                    } else {
                        output = "{\"resultCode\":\"0\",\"result\":\"\"}";
                    }
                }
            }
            // success completes the callback, so each scan delivers exactly one result.
            sendPluginStringResult(scannerCallbackContext, output);
        }
    }

    /**
     * 返回jsonobject
     *
     * @param callbackContext
     * @param jsonObject
     */
    public void sendPluginJsonResult(CallbackContext callbackContext, JSONObject jsonObject) {
        PluginResult mResult = new PluginResult(PluginResult.Status.OK, jsonObject);
        // Keeping the callback lets later results reach the same JavaScript callback.
        mResult.setKeepCallback(true);
        callbackContext.sendPluginResult(mResult);
    }
    public void sendPluginStringResult(CallbackContext callbackContext, String json) {
        callbackContext.success(json);
    }
}
