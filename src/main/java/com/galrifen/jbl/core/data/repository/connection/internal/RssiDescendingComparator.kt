/*
 * Orders BLE devices by strongest signal first by swapping the arguments, so an rssi of -40 sorts
 * before -70.
 */
package com.galrifen.jbl.core.data.repository.connection.internal

import com.galrifen.jbl.core.scanner.BleDevice

import kotlin.comparisons.compareValues

/**
 * RSSI 倒序比较器，用于按信号强度从高到低排序。
 */
internal class RssiDescendingComparator : Comparator<BleDevice> {
    override fun compare(a: BleDevice, b: BleDevice): Int = compareValues(b.rssi, a.rssi)
}
