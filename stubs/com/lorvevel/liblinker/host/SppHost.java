// Stands in for the chip vendor's SPP host (liblinker AAR): an RFCOMM socket to the device on
// the serial port service, read on its own thread.
package com.lorvevel.liblinker.host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.lorvevel.liblinker.model.LinkParam;
import com.lorvevel.liblinker.model.SppLinkParam;
import com.lorvevel.liblogger.LorvevelLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SppHost extends AbstractHost {
    private static final String TAG = "SppHost";
    private volatile BluetoothSocket mSocket;
    private volatile OutputStream mOutput;

    public SppHost(LinkParam linkParam) {
        super(linkParam);
    }

    @Override
    public void connect() {
        new Thread(() -> {
            try {
                BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter()
                        .getRemoteDevice(mLinkParam.getLinkAddress().toUpperCase())
                        .createRfcommSocketToServiceRecord(SppLinkParam.SPP_UUID);
                socket.connect();
                mSocket = socket;
                mOutput = socket.getOutputStream();
                InputStream input = socket.getInputStream();
                onLinkOpened();
                byte[] buffer = new byte[4096];
                int length;
                while ((length = input.read(buffer)) >= 0) {
                    onBytes(buffer, length);
                }
            } catch (IOException | RuntimeException e) {
                LorvevelLogger.getInstance().d(TAG, "link ended: " + e);
            }
            closeSocket();
            if (mConnected) {
                onLinkClosed();
            } else {
                onLinkFailed();
            }
        }, TAG).start();
    }

    @Override
    public void disconnect() {
        closeSocket();
    }

    private void closeSocket() {
        BluetoothSocket socket = mSocket;
        mSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                LorvevelLogger.getInstance().e(e);
            }
        }
    }

    @Override
    protected void write(byte[] frame) throws IOException {
        OutputStream output = mOutput;
        if (output == null) {
            throw new IOException("not connected");
        }
        synchronized (this) {
            output.write(frame);
            output.flush();
        }
    }
}
