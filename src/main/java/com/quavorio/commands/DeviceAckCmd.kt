/*
 * Reads a device acknowledgement frame into the acknowledged command id and its status. The
 * frame's single length byte must match the data after it.
 */
package com.quavorio.commands

import com.quavorio.common.commands.CmdBase
import timber.log.Timber

class DeviceAckCmd : CmdBase() {
    companion object {
        const val COMMAND_ID = 0x00
        private var TAG = DeviceAckCmd::class.java.simpleName
    }

    data class DeviceAckInfo(
            // 保存接收到的命令ID，默认是 -1
            var commandId: Int = -1,
            // 保存设备回应的状态，默认是 -1
            var status: Int = -1
    )

    /** 获取返回值，并解析
     * @param [receivedData] 返回的数据
     * @return [DeviceAckInfo]
     */
    fun parseRet(receivedData: ByteArray): DeviceAckInfo? {
        // payload 长度 payload.length == receivedData.length -3
        if (receivedData[2].toInt() != receivedData.size - 3) {
            // Byte 2 is read before any size check, so input shorter than three bytes throws. The
            // byte is signed, so values of 0x80 or more never match.
            logger.d("parseDeviceAck received invalid length")
            return null
        }

        // 解析错误，长度不够
        if (receivedData.size < 5) {
            logger.d("parseDeviceAck length error")
            return null
        }

        // 生成 保存返回值的对象
        var ret = DeviceAckInfo()
        // 获取命令ID
        ret.commandId = receivedData[3].toInt().and(0xff)
        // 获取响应状态
        ret.status = receivedData[4].toInt().and(0xff)
        /**
         * Both fields are masked to 0–255, so -1 only remains on a fresh DeviceAckInfo.
         */
        return ret
    }

    private val logger
        get() = Timber.tag(TAG)
}
