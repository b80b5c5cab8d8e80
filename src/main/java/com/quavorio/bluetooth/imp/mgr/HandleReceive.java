/*
 * Consumes received CmdData on its own thread. addToParseQueue puts each item into a ListQueue
 * without changing its priority, and the endless run loop takes the item with the lowest priority
 * value, blocking while the queue is empty, and passes it to HandleParse.
 */
package com.quavorio.bluetooth.imp.mgr;

import com.quavorio.bluetooth.imp.data.CmdData;

import timber.log.Timber;

public class HandleReceive extends Thread {
    private static final String TAG = "HandleReceive";
    private HandleParse parseData = new HandleParse();
    private ListQueue receivedDataQueue = new ListQueue();

    void addToParseQueue(CmdData cmdData) {
        receivedDataQueue.addNormalPriority(cmdData);
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            Timber.tag(TAG).d("runnable start size: %s", receivedDataQueue.getTotalSize());
            CmdData data = null;
            try {
                // If interrupted, data stays null, no item is parsed, and the loop goes on.
                data = receivedDataQueue.take();
            } catch (InterruptedException e) {
                Timber.tag(TAG).e("receive data exception");
            }
            if (data != null) {
                Timber.tag(TAG).d("receive data: %s", data.toString());
                try {
                    // Parse failures are logged and swallowed, so one bad packet does not end the
                    // thread.
                    parseData.parseData(data);
                } catch (Exception e) {
                    Timber.tag(TAG).e("Exception: %s", e.getLocalizedMessage());
                }
            }
        }
    }
}
