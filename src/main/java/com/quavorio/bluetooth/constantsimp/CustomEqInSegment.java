/*
 * Splits a command byte array into a 4-byte header, numbered payload segments of at most 79 data
 * bytes and a fixed 3-byte footer. The caller reads the header, takes the segment count from byte
 * 3, requests each segment by index, then sends the footer.
 */
package com.quavorio.bluetooth.constantsimp;

import com.quavorio.bluetooth.reqimp.CommandHeader;
import com.quavorio.bluetooth.utilsimp.ArrayUtil;

import timber.log.Timber;

public class CustomEqInSegment {

    private static final String TAG = "CustomEqInSegment";

    private static final int MAX_PAYLOAD_LEN = 79;

    public static int getPacketCount(byte[] cmd) {
        // Byte 3 is a signed byte widened to int, so stored counts above 127 come back negative.
        return cmd[3];
    }

    public static byte[] getHeader(byte[] cmd) {
        byte[] newArray = new byte[4];
        System.arraycopy(cmd, 0, newArray, 0, 4);
        return newArray;
    }

    /**
     * Returns the segment at the given index of the bytes after the 4-byte header,
     * prefixed with the index byte.
     */
    public static byte[] getPayload(byte[] cmd, int index) {
        Timber.tag(TAG).d("index: %s", index);
        // Example with a 200-byte command (196 data bytes): indexes 0 and 1 take full 79-byte
        // slices since 79 and 158 fit in 196, and index 2 takes rest = 196 % 79 = 38 bytes; when
        // the data is an exact multiple of 79, rest is 0 and a later index yields only its index
        // byte.
        int rest = (cmd.length - 4) % MAX_PAYLOAD_LEN;
        if ((cmd.length - 4) >= (index + 1) * MAX_PAYLOAD_LEN) {
            byte[] payload = new byte[MAX_PAYLOAD_LEN + 1];
            // The index is cast to a byte, so values past 127 wrap.
            payload[0] = (byte) index;
            Timber.tag(TAG).d("p load len: %d", payload.length);
            Timber.tag(TAG).d("cmd load len: %d", cmd.length);
            Timber.tag(TAG).d("left bytes len: %d", rest);
            System.arraycopy(cmd, 4 + index * MAX_PAYLOAD_LEN, payload, 1, MAX_PAYLOAD_LEN);
            Timber.tag(TAG).d("command[" + index + "]: " + ArrayUtil.toHexAppendToByteStr(payload));
            return payload;
        } else {
            byte[] payload = new byte[rest + 1];
            Timber.tag(TAG).d("p load len: %d", payload.length);
            Timber.tag(TAG).d("cmd load len: %d", cmd.length);
            Timber.tag(TAG).d("left bytes len: %d", rest);
            payload[0] = (byte) index;
            System.arraycopy(cmd, 4 + index * MAX_PAYLOAD_LEN, payload, 1, rest);
            Timber.tag(TAG).d("command[" + index + "]: " + ArrayUtil.toHexAppendToByteStr(payload));
            return payload;
        }
    }

    public static byte[] getFooter() {
        byte[] footer = new byte[3];
        // The footer array is fixed at 3 bytes and 0x41 is written right after the copied
        // constant, so SET_APP_FIN_ACK must be at most 2 bytes long.
        System.arraycopy(CommandHeader.SET_APP_FIN_ACK, 0, footer, 0, CommandHeader.SET_APP_FIN_ACK.length);
        footer[CommandHeader.SET_APP_FIN_ACK.length] = 0x41;
        return footer;
    }

}
