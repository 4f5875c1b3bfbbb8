/*
 * Cordova plugin that opens a serial device, streams the bytes it receives back to JavaScript, and
 * closes the device. openDevice installs a new port and its streams before closing any previous
 * port. "read" starts a polling loop on Cordova's thread pool, and that loop sends each chunk
 * through a kept callback as hex or plain text according to dataModel. The volatile fields isOpen
 * and readLoop are shared between the calls from JavaScript and the polling thread; clearing
 * isOpen, or starting another read, ends a loop.
 */
package com.plugin.SerialPortPlugin;

import com.example.x6.serial.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SerialPortPlugin extends CordovaPlugin {


    private static String TAG = "SerialPortPlugin";
    private InputStream inputStream;
    private OutputStream outputStream;
    private SerialPort serialPort;

    /**
     * True means hex output; set by openDevice's "isHex" and by setHex, and read for every chunk,
     * so a change also affects a loop already running.
     */
    private boolean dataModel = false;

    /**
     * Volatile so the polling thread notices a close made from another thread.
     */
    private volatile boolean isOpen = false;

    // Counts "read" calls; a loop ends once a later call has started its own.
    private volatile int readLoop = 0;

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
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {

        try {

            // Unmatched actions fall through to false; a JSONException from bad arguments is not
            // caught here and leaves execute.
            switch (action) {
                case "openDevice":
                    // args[0] must be an object with dev, baudrate, flags and isHex; a missing key
                    // throws before any port is touched.
                    this.openDevice(args.getJSONObject(0));
                    callbackContext.success();
                    return true;
                case "closeDevice":
                    this.closeDevice();
                    callbackContext.success();
                    return true;
                case "read":
                    // No success is sent here; data arrives later through the kept callback.
                    this.readSerialData(callbackContext);
                    return true;
                case "setHex":
                    this.setHex(args.getString(0));
                    callbackContext.success();
                    return true;
            }
        } catch (SerialPortPluginException e) {
            callbackContext.error(e.getMessage());
        }
        return false;
    }

    /**
     * 打开串口操作
     */
    private void openDevice(JSONObject param) throws JSONException, SerialPortPluginException {
        String dev = param.getString("dev");
        int baudrate = param.getInt("baudrate");
        int flags = param.getInt("flags");
        // Set before the port opens, so a failed open still changes the output format.
        dataModel = param.getBoolean("isHex");
        try {
            System.out.println("dataModel:" + dataModel);
            // The old port is closed only after the fields point at the new one, so a running read
            // loop reads the new inputStream field on its next pass.
            SerialPort previous = isOpen ? serialPort : null;
            serialPort = new SerialPort(new File(dev), baudrate, flags);
            inputStream = serialPort.getInputStream();
            outputStream = serialPort.getOutputStream();
            isOpen = true;
            if (previous != null) previous.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new SerialPortPluginException("开启串口失败！");
        }

    }

    /**
     * 关闭串口操作
     */
    private void closeDevice() throws SerialPortPluginException {
        try {
            // Before any open these fields are null; the resulting exception is caught below and
            // reported as a close failure.
            outputStream.close();
            serialPort.close();
            // Cleared only after both closes succeed; the polling loop stops at its next check.
            isOpen = false;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            //获取异常栈信息，根据实际需要，此处仅打印
            throw new SerialPortPluginException("关闭串口失败！");
        }
    }

    /**
     * 读取串口数据
     * @param callbackContext
     */
    private void readSerialData(final CallbackContext callbackContext) throws SerialPortPluginException {
        if (!isOpen) {
            throw new SerialPortPluginException("读取失败，串口未打开");
        }
        // Polls without waiting until the port is closed or a later "read" call starts its own loop.
        final int loop = ++readLoop;
        cordova.getThreadPool().execute(new Runnable() {
            public void run() {
                // Declared outside the loop, so a failed available() keeps the previous size.
                int readSize = 0;
                // The loop spins without sleeping while no data is available.
                while (isOpen && loop == readLoop) {
                    try {
                        // 获取串口可读大小。avaliable()获取串口输入可读缓存大小，当串口数据比较多的时候，可能数据需要读好几次才能读完，所以可以根据数据大小判断有没有读完
                        readSize = inputStream.available();
                    } catch (IOException e) {
                        // 获取失败时沿用上次的大小
                    }

                    if (readSize > 0) {
                        //定义数组，用于存放读到的数据。
                        //初始化放入数组中
                        byte[] readBytes = new byte[readSize];
                        int bytesRead;
                        try {
                            // read may return fewer bytes than requested; both modes convert only
                            // the count read.
                            bytesRead = inputStream.read(readBytes);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A read failure ends this loop, and the callback receives nothing
                            // more.
                            return;
                        }
                        String readStr = "";
                        if (dataModel) {
                            // Three bytes 0x01 0x0a 0xff give "010aff".
                            readStr = FormatUtil.bytes2HexString(readBytes, bytesRead);
                        } else {
                            // Decodes with the platform default charset.
                            readStr = new String(readBytes, 0, bytesRead);
                        }
                        PluginResult mResult = new PluginResult(PluginResult.Status.OK, readStr);
                        // Keeping the callback lets every chunk reach the same JavaScript
                        // callback.
                        mResult.setKeepCallback(true);
                        callbackContext.sendPluginResult(mResult);
                    }
                }

            }
        });
    }

    /**
     * 设置读取的数据格式，默认是字符串格式
     * @param model
     */
    private void setHex(String model) {
        // Only "true", in any letter case, turns hex on; other text, empty or null turns it off.
        if (model!=null && model.length() > 0){
            dataModel = Boolean.parseBoolean(model);
        }
        else {
            dataModel = false;
        }
    }

}
