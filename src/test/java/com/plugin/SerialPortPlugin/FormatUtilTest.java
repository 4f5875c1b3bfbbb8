/*
 * Checks FormatUtil's hex and integer conversions on small fixed arrays.
 */
package com.plugin.SerialPortPlugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatUtilTest {

    @Test
    public void convertsBetweenHexBytesAndInts() {
        byte[] bytes = {0x0a, (byte) 0xff};
        // The odd trailing digit is dropped and case is ignored, so 0aFF1 gives two bytes.
        assertArrayEquals(bytes, FormatUtil.hexString2Bytes("0aFF1"));
        assertEquals("0aff", FormatUtil.bytes2HexString(bytes));
        assertEquals("0a", FormatUtil.bytes2HexString(bytes, 1));
        // Reads 01 and 02 from offset 1; true puts the first byte high.
        assertEquals(0x0102, FormatUtil.ByteArrayToInt(new byte[]{0, 1, 2}, 1, 2, true));
        assertEquals(0x0201, FormatUtil.ByteArrayToInt(new byte[]{0, 1, 2}, 1, 2, false));
    }
}
