/*
 * Builds frames for command 0xA7 with header 0xAA: a request frame and a set frame. The set frame
 * sends the current local time under feature ID 0x01 as hour, minute, second, weekday, day, month
 * and a two-byte year.
 */
package com.quavorio.bluetooth.imp.cmd

import com.quavorio.common.commands.CmdBase

import java.util.Calendar

class SyncTimeToDeviceCmd: CmdBase() {

    private var subSetCmd:Byte = 0x00
    private val subReqCmd:Byte = 0x01
    private val subRetCmd:Byte = 0x02
    private var byteZero:Byte = 0
    private var header = 0xAA
    private var cmd = 0xA7
    private var setDeviceTimeFeatureId:Byte = 0x01

    fun toBytesSet(systemTime:Long): ByteArray{
        val byteArray: MutableList<Byte> = arrayListOf()
        byteArray.add(subSetCmd)
        byteArray.add(setDeviceTimeFeatureId)
        // The fields come from Calendar.getInstance(), which gives the current moment in the
        // default time zone and locale.
        val now = Calendar.getInstance()
        var year = now.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so January is sent as 1. DAY_OF_WEEK runs from 1 for
        // Sunday to 7 for Saturday.
        var month = now.get(Calendar.MONTH)+1
        var day = now.get(Calendar.DAY_OF_MONTH)
        var week = now.get(Calendar.DAY_OF_WEEK)
        var hour =   now.get(Calendar.HOUR_OF_DAY)
        var minute =now.get(Calendar.MINUTE)
        var second =now.get(Calendar.SECOND)
        System.out.println("systemTime year:$year month:$month day:$day week:$week hour:$hour minute:$minute second:$second systemTime:$systemTime")
        byteArray.add(hour.toByte())
        byteArray.add(minute.toByte())
        byteArray.add(second.toByte())
        byteArray.add(week.toByte())
        byteArray.add(day.toByte())
        byteArray.add(month.toByte())
        // The year goes low byte first: 0x1234 is sent as 0x34 and then 0x12.
        byteArray.add((year and 0xFF).toByte())
        byteArray.add(((year shr 8)  and 0xFF).toByte())
        return combine(byteArrayOf(header.toByte(), cmd.toByte()),byteArray.toByteArray())
    }
    fun toBytesReq(): ByteArray{
        val byteArray: MutableList<Byte> = arrayListOf()
        byteArray.add(subReqCmd)
        return combine(byteArrayOf(header.toByte(), cmd.toByte()),byteArray.toByteArray())
    }

    companion object {
        val TAG:String = "SyncTimeToDeviceCmd"
        const val RET_HEADER = "aaa7"

    }
}
