// Stands in for the chip vendor's link host (liblinker AAR): one link to one device, carrying
// framed packets. A frame is 0x05, a type byte (command, response or notification), a
// little-endian 16-bit length and then that many bytes: a little-endian 16-bit opcode and its data.
package com.lorvevel.liblinker.host;

import com.lorvevel.liblinker.model.LinkParam;
import com.lorvevel.liblogger.LorvevelLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractHost {
    public static final byte START = 0x05;
    public static final byte TYPE_CMD = 0x5A;
    public static final byte TYPE_RESP = 0x5B;
    public static final byte TYPE_NOTIFY = 0x5D;

    public interface HostListener {
        void onHostConnected();

        void onHostDisconnected();

        void onHostPacket(byte type, int opcode, byte[] data);
    }

    private static final String TAG = "AbstractHost";
    protected final LinkParam mLinkParam;
    private final List<HostListener> mListeners = new CopyOnWriteArrayList<>();
    private final ByteArrayOutputStream mPending = new ByteArrayOutputStream();
    protected volatile boolean mConnected;

    protected AbstractHost(LinkParam linkParam) {
        mLinkParam = linkParam;
    }

    public LinkParam getLinkParam() {
        return mLinkParam;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void addHostListener(HostListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeHostListener(HostListener listener) {
        mListeners.remove(listener);
    }

    /** Opens the link; the result arrives through onHostConnected or onHostDisconnected. */
    public abstract void connect();

    public abstract void disconnect();

    protected abstract void write(byte[] frame) throws IOException;

    public boolean send(byte type, int opcode, byte[] data) {
        if (!mConnected) {
            LorvevelLogger.getInstance().e(TAG, "send: link is not open, opcode=" + opcode);
            return false;
        }
        int length = data.length + 2;
        byte[] frame = new byte[length + 4];
        frame[0] = START;
        frame[1] = type;
        frame[2] = (byte) length;
        frame[3] = (byte) (length >> 8);
        frame[4] = (byte) opcode;
        frame[5] = (byte) (opcode >> 8);
        System.arraycopy(data, 0, frame, 6, data.length);
        try {
            write(frame);
            return true;
        } catch (IOException e) {
            LorvevelLogger.getInstance().e(e);
            onLinkClosed();
            return false;
        }
    }

    protected void onLinkOpened() {
        mConnected = true;
        for (HostListener listener : mListeners) {
            listener.onHostConnected();
        }
    }

    protected void onLinkClosed() {
        if (!mConnected) {
            return;
        }
        mConnected = false;
        synchronized (mPending) {
            mPending.reset();
        }
        for (HostListener listener : mListeners) {
            listener.onHostDisconnected();
        }
    }

    /** The link could not be opened. */
    protected void onLinkFailed() {
        for (HostListener listener : mListeners) {
            listener.onHostDisconnected();
        }
    }

    /** Takes bytes as they come off the link and hands on each complete frame. */
    protected void onBytes(byte[] buffer, int length) {
        synchronized (mPending) {
            mPending.write(buffer, 0, length);
            byte[] bytes = mPending.toByteArray();
            int offset = 0;
            while (bytes.length - offset >= 4) {
                if (bytes[offset] != START) {
                    offset++;
                    continue;
                }
                int frameLength = (bytes[offset + 2] & 0xFF) | ((bytes[offset + 3] & 0xFF) << 8);
                if (bytes.length - offset - 4 < frameLength) {
                    break;
                }
                byte type = bytes[offset + 1];
                int opcode = (bytes[offset + 4] & 0xFF) | ((bytes[offset + 5] & 0xFF) << 8);
                byte[] data = new byte[frameLength - 2];
                System.arraycopy(bytes, offset + 6, data, 0, data.length);
                offset += 4 + frameLength;
                for (HostListener listener : mListeners) {
                    listener.onHostPacket(type, opcode, data);
                }
            }
            mPending.reset();
            mPending.write(bytes, offset, bytes.length - offset);
        }
    }
}
