// Stands in for the chip maker's (BES) SDK byte array helpers.
package com.quavorio.bluetooth.ota.spp.utils;

import java.util.Arrays;

public class ArrayUtil {
    public static byte[] extractBytes(byte[] data, int start, int length) {
        return Arrays.copyOfRange(data, start, start + length);
    }

    /** Two upper-case hex digits per byte, separated by spaces. */
    public static String toHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            if (hex.length() > 0) {
                hex.append(' ');
            }
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
