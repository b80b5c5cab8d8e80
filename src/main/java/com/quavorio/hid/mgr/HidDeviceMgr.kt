/*
 * Keeps one process-wide map from MAC string to HidDevice; adding under an existing MAC replaces
 * the earlier device, and getAllHidDevices hands back the live mutable map itself.
 */
package com.quavorio.hid.mgr

import com.quavorio.hid.device.HidDevice

object HidDeviceMgr {
    private val TAG = HidDeviceMgr::class.simpleName
    private val map = mutableMapOf<String, HidDevice>()

    fun addHidDevice(mac: String,hidDevice: HidDevice){
        map[mac]=hidDevice
    }

    fun removeHidDevice(mac: String){
        map.remove(mac)
    }

    fun getHidDevice(mac: String) = map[mac]

    fun getAllHidDevices() = map
}
