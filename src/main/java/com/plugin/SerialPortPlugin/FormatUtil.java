/*
 * Converts between hex text and bytes for serial data: hex strings to byte arrays, bytes to
 * lowercase two-digit hex, and an unsigned integer read from a byte range in either byte order.
 */
package com.plugin.SerialPortPlugin;

public class FormatUtil {
    /***
     * 将十六进制的字符串转换为byte数组
     * @param hexStr 待转换的16进制字符串
     */
    public static byte[] hexString2Bytes(String hexStr){
        // Whitespace-only input gives an empty array, but any other input is not trimmed before
        // parsing.
        if(hexStr == null || hexStr.trim().equals("")){
            return new byte[0];
        }
        // Odd lengths drop the last character, so "abc" gives the single byte 0xab; non-hex
        // characters make parseInt throw NumberFormatException.
        byte[] bytes = new byte[hexStr.length() / 2];
        int i = 0;
        while (i < hexStr.length() / 2){
            bytes[i] = (byte) Integer.parseInt(hexStr.substring(2 * i, 2 * i + 2), 16);
            i++;
        }
        return bytes;
    }

    /***
     * 将byte数组转换为十六进制的字符串
     * @param bytes 待转换的byte数组
     */
    public static String bytes2HexString(byte[] bytes) {
        StringBuilder strBuilder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking prevents sign extension, so byte -1 prints "ff" rather than "ffffffff".
            strBuilder.append(String.format("%02x", b & 0xff));
        }
        return strBuilder.toString();
    }

    /***
     * 将byte数组转换为十六进制的字符串
     * @param bytes 待转换的byte数组
     * @param len 转换长度
     */
    public static String bytes2HexString(byte[] bytes, int len) {
        StringBuilder strBuilder = new StringBuilder(len);
        int i = 0;
        // Only the first len bytes are converted; a len larger than the array converts all of
        // them, and a len of zero or less gives "".
        for (byte b : bytes) {
            i++;
            if (i > len)
                break;
            strBuilder.append(String.format("%02x", b & 0xff));
        }
        return strBuilder.toString();
    }

    /**
     * 将byte数组转换为int（无符号）
     * @param byteArray 待转换的byte数组
     * @param offset 偏移量
     * @param len 长度
     * @param isBigEndian 是否使用大端模式
     */
    public static int ByteArrayToInt(byte[] byteArray, int offset, int len, boolean isBigEndian) {
        int value = 0;
        if (isBigEndian) {
            // 大端模式(即高位字节在前，低位字节在后，这也是比较直观的存放模式)
            for (int i = 0; i < len; i++) {
                // The last byte in the range is least significant; {0x01,0x02} with len 2 gives
                // 0x0102 = 258 here and 0x0201 = 513 in the little-endian branch.
                value += (byteArray[offset + len - i - 1] & 0xFF) << (8*i);
            }
        } else {
            // 小端模式(即低位字节在前，高位字节在后)
            for (int i = 0; i < len; i++) {
                value += (byteArray[offset + i] & 0xFF) << (8*i);
            }
        }
        // With len 4 and a top byte of 0x80 or more the int comes out negative; a range past the
        // array end throws ArrayIndexOutOfBoundsException.
        return value;
    }
}
