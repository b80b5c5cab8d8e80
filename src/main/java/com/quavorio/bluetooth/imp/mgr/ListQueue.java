/*
 * Wraps a PriorityBlockingQueue of CmdData ordered by ascending priority value, so take hands out
 * the smallest value first and blocks while the queue is empty. add renumbers each command to sit
 * behind everything queued, which keeps commands roughly in arrival order, while addNormalPriority
 * inserts with the priority unchanged. getMaxPriority and getPriority scan a snapshot of the queue
 * to report the largest value and the smallest value above 100.
 */
package com.quavorio.bluetooth.imp.mgr;

import com.quavorio.bluetooth.imp.data.CmdData;

import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

import timber.log.Timber;

public class ListQueue {
    private final static String TAG = "ListQueue";
    private final PriorityBlockingQueue<CmdData> queue;

    CustomerComparator customerComparator = new CustomerComparator();

    public ListQueue() {
        // 1024 is only the initial capacity, and the queue grows as needed; equal priorities come
        // out in no guaranteed order.
        queue = new PriorityBlockingQueue<>(1024, customerComparator);
    }

    public PriorityBlockingQueue<CmdData> get() {
        return queue;
    }

    /**
     * Smallest priority in the range (100, 1000] among queued commands, or 1000 when none
     * qualifies; priorities 50, 150 and 120 give 120.
     */
    public int getPriority() {
        Object[] datas = queue.toArray();
        int priority = 1000;
        for (Object data : datas) {
            int currentPriority = ((CmdData) data).getPriority();
            if (currentPriority > 100 && currentPriority <= priority) {
                priority = currentPriority;
            }
        }
        return priority;
    }

    public void add(CmdData cmd) {
        synchronized (queue) {
            // The new priority is the current maximum plus 1 plus the command's own: with a queued
            // maximum of 5, a command of priority 0 becomes 6 and one of priority 2 becomes 8, and
            // on an empty queue it becomes 1 plus its own. Locking the queue keeps the scan and
            // the insert together across concurrent add calls.
            cmd.setPriority(getMaxPriority() + 1 + cmd.getPriority());
            queue.add(cmd);
        }
    }

    public void addNormalPriority(CmdData cmd) {
        synchronized (queue) {
            Timber.tag(TAG).d("take: %s", cmd);
            queue.add(cmd);
        }
    }

    public void remove(CmdData cmd) {
        synchronized (queue) {
            queue.remove(cmd);
        }
    }

    CmdData take() throws InterruptedException {
        Timber.tag(TAG).d("take: %s", queue);
        return queue.take();
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }

    int getTotalSize() {
        return queue.size();
    }

    void clearCommand() {  
        queue.clear();
    }

    int getMaxPriority() {
        Object[] datas = queue.toArray();
        // Starts at 0, so an empty queue, or one holding only negative priorities, reports 0.
        int priority  = 0;
        for (Object data : datas) {
            int pri = ((CmdData) data).getPriority();
            if (priority < pri) {
                priority = pri;
            }
        }
        return priority;
    }

    @Override
    public String toString() {
        return "ListQueue{" +
                "queue=" + Arrays.toString(queue.toArray()) +
                '}';
    }
  
    static class CustomerComparator implements Comparator<CmdData> {

        @Override
        public int compare(CmdData cmdData1, CmdData cmdData2) {
            // Lower priority values sort first, so the head of the queue holds the smallest value.
            if (cmdData1.getPriority() < cmdData2.getPriority()) {
                return -1;
            }
            if (cmdData1.getPriority() > cmdData2.getPriority()) {
                return 1;
            }
            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            // Always false, so this comparator is never reported equal to another object.
            return false;
        }
    }

}
