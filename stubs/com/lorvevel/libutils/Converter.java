// Stands in for the chip vendor's byte helpers (libutils AAR). Multi-byte values are
// little-endian, as on the vendor's link.
package com.lorvevel.libutils;

public class Converter {
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF)};
    }

    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static short bytesToShort(byte high, byte low) {
        return (short) (((high & 0xFF) << 8) | (low & 0xFF));
    }

    public static String byte2HexStr(byte value) {
        return String.format("%02X", value);
    }
}
