/*
 * Builds the battery query frame and decodes the device's reply into a BatteryInfo. getBatteryInfo
 * passes the header bytes 0xAA 0x25 and a single 0x00 payload byte to combine. parseBatteryInfo
 * reads a reply whose byte 2 holds a length and byte 3 a subcommand. The two methods share no
 * state, so they can be called in any order.
 */
package com.quavorio.bluetooth.imp.cmd

import com.quavorio.common.commands.CmdBase
import com.quavorio.sdk.message.BatteryInfo

import timber.log.Timber

class BatteryInfoCmd : CmdBase() {


    companion object {
        //header information
        const val header = 0xAA
        const val cmd = 0x25
        /**
         * The header and command bytes written as lowercase hex text.
         */
        const val RET_HEAD = "aa25"
        private const val TAG = "BatteryInfoCmd"
        private val Log
            get() = Timber.tag(TAG)
    }

    fun getBatteryInfo(): ByteArray {
        val data = mutableListOf<Byte>()
        //content
        data.add(0x00)
        return combine(byteArrayOf(header.toByte(), cmd.toByte()), data.toByteArray())
    }

    /**
     * Indexes 2 and 3 are always read, so every reply needs at least 4 bytes. With subcommand
     * 0x01, fixed offsets up to index 15 are read, so the reply needs at least 16 bytes or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    fun parseBatteryInfo(receivedData: ByteArray): BatteryInfo {
        val length = receivedData[2].toInt() and 0xFF
        Log.d("parseBatteryInfo length: $length")

        val subCommand = (receivedData[3].toInt() and 0xFF)
        Log.d("parseBatteryInfo subCommand: $subCommand")
        val batteryStatus = BatteryInfo()
            // Only subcommand 0x01 fills the result. For any other value the freshly created
            // BatteryInfo is returned untouched.
            if (subCommand == 0x01) {
            // status 1 byte
            val leftChangeStatus = receivedData[4].toInt() and 0xFF
            Log.d("parseBatteryInfo leftChangeStatus: $leftChangeStatus")

            val rightChangeStatus = receivedData[5].toInt() and 0xFF
            Log.d("parseBatteryInfo rightChangeStatus: $rightChangeStatus")

            // battery 1 byte
            val leftBatteryLevel = receivedData[6].toInt() and 0xFF
            Log.d("parseBatteryInfo leftBatteryLevel: $leftBatteryLevel")

            val rightBatteryLevel = receivedData[7].toInt() and 0xFF
            Log.d("parseBatteryInfo rightBatteryLevel: $rightBatteryLevel")

            val boxChangeStatus = receivedData[8].toInt() and 0xFF
            Log.d("parseBatteryInfo boxChangeStatus: $boxChangeStatus")

            val boxBatteryLevel = receivedData[9].toInt() and 0xFF
            Log.d("parseBatteryInfo boxBatteryLevel: $boxBatteryLevel")

            // voltage 2 byte, little endian
            val leftVoltage =
                (receivedData[10].toInt() and 0xFF) or ((receivedData[11].toInt() and 0xFF) shl 8)
            // Low byte first: receivedData[10] = 0x10 and receivedData[11] = 0x0E give 0x0E10,
            // which is 3600.
            Log.d("parseBatteryInfo leftVoltage: $leftVoltage")

            val rightVoltage =
                (receivedData[12].toInt() and 0xFF) or ((receivedData[13].toInt() and 0xFF) shl 8)
            Log.d("parseBatteryInfo rightVoltage: $rightVoltage")

            val boxVoltage =
                (receivedData[14].toInt() and 0xFF) or ((receivedData[15].toInt() and 0xFF) shl 8)
            Log.d("parseBatteryInfo boxVoltage: $boxVoltage")

            // left maps to slave, right maps to master
            batteryStatus.setSlaveCharging(leftChangeStatus != 0)
            batteryStatus.setSlaveLevel(leftBatteryLevel)
            // As with the left side, any non-zero status byte counts as charging, so 0x02 sets the
            // flag just as 0x01 does.
            batteryStatus.setMasterCharging(rightChangeStatus != 0)
            batteryStatus.setMasterLevel(rightBatteryLevel)
            batteryStatus.setBoxCharging(boxChangeStatus != 0)
            batteryStatus.setBoxLevel(boxBatteryLevel)
            batteryStatus.setSlaveVoltage(leftVoltage)
            batteryStatus.setMasterVoltage(rightVoltage)
        }
        Log.d("parseBatteryInfo batteryStatus: $batteryStatus")
        return batteryStatus
    }
}
