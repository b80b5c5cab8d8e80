/*
 * Runs a worker thread that takes commands from a SendQueue one at a time and writes each one to
 * the device that DevMgr finds by the current HmDevice's BLE address. The worker starts each write
 * on its own short-lived thread, then waits on a shared lock until notifyCommand wakes it or the
 * command's wait time passes, so commands go out one response at a time. setCurrentHmDevice has to
 * be called before the first send, because send reads the address from it. A wait that runs past
 * its limit is reported through the SendListener's onTimeOut.
 */
package com.quavorio.bluetooth.hmota;

import com.quavorio.bluetooth.imp.data.CmdData;
import com.quavorio.bluetooth.imp.mgr.BaseDevice;
import com.quavorio.bluetooth.imp.mgr.DevMgr;
import com.quavorio.commands.DfuCmd;
import com.quavorio.sdk.device.HmDevice;

import timber.log.Timber;

public class SendThread extends Thread {

    private final static String TAG = "SendThread";
    /**
     * Guards the response wait: send holds this lock while it starts the write and waits, and
     * notifyCommand must take it to wake that wait.
     */
    private final Object lock = new Object();
    private final SendQueue listQueue;
    /**
     * Volatile so that a stopThread call from another thread is seen by the run loop; the flag is
     * checked only between commands.
     */
    private volatile boolean stop;
    private HmDevice mHmDevice = null;
    private SendListener mSendListener;

    public SendThread() {
        this.listQueue = new SendQueue();
        this.stop = false;
    }

    public SendListener getSendListener() {
        return mSendListener;
    }

    public void setSendListener(SendListener listener) {
        mSendListener = listener;
    }

    int getListQueuePriority() {
        return listQueue.getPriority();
    }

    void setCurrentHmDevice(HmDevice currentHmDevice) {
        mHmDevice = currentHmDevice;
    }

    void addCommand(CmdData cmd) {
        listQueue.add(cmd);
    }

    int getMaxPriority() {
        synchronized (lock) {
            return listQueue.getMaxPriority();
        }
    }

    @Override
    public synchronized void start() {
        super.start();
        Timber.tag(TAG).d("thread is started...");
    }

    void stopThread() {
        // Wakes a send that is waiting for a response, so the loop can get back to its stop check.
        notifyCommand();
        stop = true;
    }

    public void clearCommand() {
        listQueue.clearCommand();
    }

    public void notifyCommand() {
        synchronized (lock) {
            lock.notify();
        }
    }

    private void waitCommand(int wait) {
        synchronized (lock) {
            try {
                // wait(0) waits with no time limit until notified; a negative value makes wait
                // throw, and that is caught and logged here.
                lock.wait(wait);
            } catch (Exception e) {
                Timber.tag(TAG).e("waitCommand Exception:%s", e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void run() {
        super.run();

        while (!stop) {
            try {
                CmdData cmd = listQueue.take();
                Timber.tag(TAG).d("threadRun take offset: %s", DfuCmd.INSTANCE.getSendDfuDataOffset(cmd.getData()));
                send(cmd);
            } catch (Exception e) {
                Timber.tag(TAG).e("threadRun error:  %s", e.getLocalizedMessage());
            }
        }
        Timber.tag(TAG).d("threadRun is stopped...");
    }

    /**
     * Writes directly on the caller's thread, without queueing and without waiting for a response.
     */
    public void sendWithNoResponse(CmdData cmdData) {
        BaseDevice device = DevMgr.getInstance().getDevice(mHmDevice.getBleAddress());
        if(device != null) {
            device.writeWithNoResponse(cmdData);
        }else{
            Timber.tag(TAG).e("send error: BleDevice is null");
        }
    }

    private void send(final CmdData cmdData) {
        BaseDevice device = DevMgr.getInstance().getDevice(mHmDevice.getBleAddress());
        if(device != null) {
            long startTime = System.currentTimeMillis();
            int pedTime;
            synchronized (lock) {
                // The write starts while this thread holds the lock, so a notifyCommand fired by
                // the response blocks until waitCommand releases the lock by waiting, and the
                // signal cannot be lost.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        device.write(cmdData);
                    }
                }).start();

                // wait for the response or time out (default 4000 ms)
                pedTime = cmdData.getWait();
                // -1 selects the default limit of 4000 ms; 0 waits with no limit.
                if (cmdData.getWait() == -1) {
                    pedTime = 4000;
                }
                waitCommand(pedTime);
            }

            long lastTime = System.currentTimeMillis();
            lastTime -= startTime;
            // Elapsed time beyond the limit means the wait ended by timing out rather than by
            // notifyCommand. For example, a response after 1200 ms against a 4000 ms limit is not
            // reported, and with pedTime 0 no timeout is ever reported.
            if (pedTime > 0 && lastTime > pedTime) {
                Timber.tag(TAG).e("send pedTime:  %s", lastTime);
                mSendListener.onTimeOut();
            }
        }else{
            Timber.tag(TAG).e("send error: BleDevice is null");
        }
    }

    interface SendListener {
        void onTimeOut();
    }

}
