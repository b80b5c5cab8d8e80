package com.quavorio.bluetooth.utilsimp;

/**
 * Byte array helpers for command logging and version fields.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    /**
     * Two upper-case hex digits per byte, no separator: {0x0A, 0xFF} gives "0AFF".
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * Each byte as a 0x literal, comma separated: {0x0A, 0xFF} gives "0x0A, 0xFF".
     */
    public static String toHexAppendToByteStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 6);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(String.format("0x%02X", bytes[i] & 0xFF));
        }
        return builder.toString();
    }

    /**
     * A dotted version, one byte per part: "1.2.10" gives {1, 2, 10}. Null when a part is not a
     * number.
     */
    public static byte[] versionToBytes(String version) {
        if (version == null || version.isEmpty()) {
            return null;
        }
        String[] parts = version.split("\\.");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                bytes[i] = (byte) Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return bytes;
    }
}
