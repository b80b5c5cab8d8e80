/*
 * Sends queued commands one at a time on its own thread, pausing after each successful write until
 * notifyCommand signals a response or the command's wait time runs out. Commands enter through
 * addCommand, where ListQueue places them behind everything already queued. The target device
 * comes from DevMgr, found by the current HmDevice's BLE address, or by its MAC address when SPP
 * is the preferred protocol, so setCurrentHmDevice has to run before any send.
 */
package com.quavorio.bluetooth.imp.mgr;

import com.quavorio.bluetooth.imp.data.CmdData;
import com.quavorio.sdk.device.HmDevice;
import com.quavorio.sdk.utils.DeviceProtocol;

import timber.log.Timber;

public class HandleSend extends Thread {
    private static final String TAG = "HandleSend";
    private ListQueue listQueue;
    /**
     * Records that a response arrived for the current write; it is reset before each write and
     * read only under the lock, so a notifyCommand that comes before waitCommand is not lost.
     */
    private boolean isNotify;
    private final Object lock = new Object();
    private HmDevice mHmDevice = null;

    public HandleSend() {
        this.listQueue = new ListQueue();
        this.isNotify = false;
    }

    int getListQueuePriority() {
        return listQueue.getPriority();
    }

    void setCurrentHmDevice(HmDevice currentHmDevice) {
        mHmDevice = currentHmDevice;
    }

    void addCommand(CmdData cmd) {
        synchronized (lock) {
            listQueue.add(cmd);
        }
        Timber.tag(TAG).d("listQueue: %s", listQueue.toString());
    }

    int getMaxPriority() {
        synchronized (lock) {
            return listQueue.getMaxPriority();
        }
    }

    public void clearCommand() {
        listQueue.clearCommand();
    }

    public void notifyCommand() {
        synchronized (lock) {
            Timber.tag(TAG).d("notifyCommand ");
            this.isNotify = true;
            lock.notify();
        }
    }

    private void waitCommand(int wait) {
        synchronized (lock) {
            try {
                // Skips waiting if the response already arrived between the write and this call.
                if (!isNotify) {
                    lock.wait(wait);
                }
            } catch (InterruptedException e) {
                Timber.tag(TAG).e("waitCommand Exception:%s", e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            try {
                CmdData cmd = listQueue.take();
                Timber.tag(TAG).d("take command: %s", cmd);
                send(cmd);
            } catch (Exception e) {
                Timber.tag(TAG).e("take command error");
            }
        }
    }
      
    private void send(CmdData cmdData) {
        BaseDevice device = DevMgr.getInstance().getDevice(mHmDevice.getBleAddress());
        if (mHmDevice.getPreferredProtocol() == DeviceProtocol.PROTOCOL_SPP) {
            device = DevMgr.getInstance().getDevice(mHmDevice.getDeviceMAC());
        }
        synchronized (lock) {
            isNotify = false;
        }
        boolean send = device.write(cmdData);
        // A failed write skips the wait, so the next command is taken at once.
        if (send) {
            // -1 selects the default of 1000 ms; 0 waits with no limit until notified.
            if (cmdData.getWait() == -1) {
                waitCommand(1000);
                Timber.tag(TAG).d("send wait 1000");
            } else {
                waitCommand(cmdData.getWait());
                Timber.tag(TAG).d("send wait %s", cmdData.getWait());
            }
        } 
    }

}
