/*
 * Wraps a PriorityBlockingQueue of ReceiveData ordered by ascending priority, so take() blocks
 * until an item exists and then returns the one with the smallest priority value. add() lifts an
 * item's priority above every one currently queued, so it is taken after them, while
 * addNormalPriority() keeps the caller's value. priority() and maxPriority both scan a snapshot
 * array of the queue.
 */
package com.quavorio.hid.queue

import java.util.Comparator
import java.util.concurrent.PriorityBlockingQueue

import timber.log.Timber

class PriorityList {

    private var customerComparator: CustomerComparator? = CustomerComparator()
    private val queue = PriorityBlockingQueue<ReceiveData>(1024, customerComparator)

    fun get() = queue

    // Lowest queued priority above 100, or 1000 when there is none
    fun priority(): Int {
        var lowest = 1000
        for (data in queue.toTypedArray()) {
            val priority = data.priority
            // Values above 1000 are skipped as well: with queued priorities 50, 150 and 2000 the
            // result is 150.
            if (priority in 101..lowest) {
                lowest = priority
            }
        }
        return lowest
    }

    fun add(value: ReceiveData) {
        synchronized(queue) {
            // This changes the caller's object: with queued priorities 0 and 5, an item given 2
            // becomes 2 + 5 + 1 = 8 and is taken after both. Reading the maximum and adding happen
            // under the same lock, so two add() calls cannot read the same maximum.
            value.priority += maxPriority + 1
            queue.add(value)
        }
    }

    fun addNormalPriority(value: ReceiveData) {
        synchronized(queue) {
            queue.add(value)
        }
    }

    fun remove(value: ReceiveData) {
        synchronized(queue) {
            // Matching uses ReceiveData.equals, which compares only the byte contents, so an item
            // with the same bytes is removed whatever its priority.
            queue.remove(value)
        }
    }

    @Throws(InterruptedException::class) fun take(): ReceiveData {
        Timber.tag(TAG).d("take: $queue")
        return queue.take()
    }

    fun isEmpty() = queue.isEmpty()

    fun totalSize(): Int {
        return queue.size
    }

    fun clearCommand() {
        queue.clear()
    }

    /**
     * Returns 0 on an empty queue, so the first add() into an empty list raises the priority by
     * exactly 1.
     */
    private val maxPriority: Int
        get() {
            var max = 0
            for (data in queue.toTypedArray()) {
                val priority = data.priority
                if (max < priority) {
                    max = priority
                }
            }
            return max
        }

    override fun toString(): String {
        return "ListQueue{" +
            "queue=" + queue.toTypedArray().contentToString() +
            '}'
    }


    class CustomerComparator : Comparator<ReceiveData> {

        /**
         * Equal priorities compare as 0, and PriorityBlockingQueue gives no ordering among such
         * ties.
         */
        override fun compare(cmdData1: ReceiveData, cmdData2: ReceiveData): Int {
            /**
             *
             * 根据优先级排序，优先级小的优先从队列取出；
             *
             */
            if (cmdData1.priority < cmdData2.priority) {
                return -1
            } else if (cmdData1.priority > cmdData2.priority) {
                return 1
            }
            return 0
        }

        override fun hashCode(): Int {
            return javaClass.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            return false
        }
    }

    companion object {
        private val TAG = "PriorityList"
    }
}
