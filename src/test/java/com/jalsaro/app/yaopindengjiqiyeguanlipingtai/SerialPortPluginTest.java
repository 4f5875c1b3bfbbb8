/*
 * Uses a temporary file as the serial device: it opens the file, reads text, switches to hex,
 * appends bytes and closes. It also checks that read and close fail when nothing is open and that
 * open fails on a missing device.
 */
package com.jalsaro.app.yaopindengjiqiyeguanlipingtai;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerialPortPluginTest {

    /** Adds what the read loop sends to seen until it holds the expected message, for up to 5 s. */
    private static void assertArrives(Bridge app, String seen, String expected) throws Exception {
        // 500 waits of 10 ms give the 5-second limit, since replies from the read loop can arrive
        // after read returns.
        for (int i = 0; i < 500 && !seen.contains(expected); i++) {
            Thread.sleep(10);
            seen += app.messages();
        }
        // On failure the message shows everything that did arrive.
        assertTrue(seen, seen.contains(expected));
    }

    @Test
    public void openReadsTextThenHexAndCloses() throws Exception {
        File device = File.createTempFile("tty", null);
        device.deleteOnExit();
        Files.write(device.toPath(), "AB".getBytes());
        Bridge app = new Bridge();
        String open = "[{\"dev\":\"" + device + "\",\"baudrate\":9600,\"flags\":0,\"isHex\":false}]";

        assertTrue(app.exec("SerialPortPlugin", "openDevice", "Serial1", open).contains("S01 Serial1"));
        try {
            // read's immediate reply seeds seen, since the first data may already be in it. S11
            // means the callback is kept, so later chunks reuse Serial2.
            assertArrives(app, app.exec("SerialPortPlugin", "read", "Serial2", "[]"), "S11 Serial2 sAB");

            assertTrue(app.exec("SerialPortPlugin", "setHex", "Serial3", "[\"true\"]").contains("S01 Serial3"));
            try (FileOutputStream line = new FileOutputStream(device, true)) {
                // Bytes 0x01 and 0xff come back as lowercase hex, 01ff, on the same Serial2
                // callback.
                line.write(new byte[]{0x01, (byte) 0xff});
            }
            assertArrives(app, "", "S11 Serial2 s01ff");
        } finally {
            // Closes the device even when an assertion above fails.
            assertTrue(app.exec("SerialPortPlugin", "closeDevice", "Serial4", "[]").contains("S01 Serial4"));
        }
    }

    @Test
    public void readAndCloseBeforeOpenAndAMissingDeviceFail() throws Exception {
        Bridge app = new Bridge();
        assertTrue(app.exec("SerialPortPlugin", "read", "Serial1", "[]").endsWith("F09 Serial1 s读取失败，串口未打开"));
        assertTrue(app.exec("SerialPortPlugin", "closeDevice", "Serial2", "[]").endsWith("F09 Serial2 s关闭串口失败！"));
        String missing = "[{\"dev\":\"/nonexistent/ttyS9\",\"baudrate\":9600,\"flags\":0,\"isHex\":false}]";
        assertTrue(app.exec("SerialPortPlugin", "openDevice", "Serial3", missing).endsWith("F09 Serial3 s开启串口失败！"));
    }
}
