/*
 * Checks whether a CRC taken from a device matches a CRC16 of this phone's Bluetooth adapter name.
 * isCrcPass computes the phone-side CRC twice, over the name's UTF-8 bytes cut to 31 and to 50
 * bytes. It passes if either value equals the given one. The name is read again through
 * BluetoothManager on each call, and any failure is logged and replaced by an empty string before
 * hashing.
 */
package com.galrifen.jbl.core.scanner.internal.crc

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import com.galrifen.jbl.core.api.crc.CRC16
import timber.log.Timber

internal class CRC16Helper(private val context: Context) {
    fun getCrc(bytes: ByteArray): Int = CRC16.getCRC(bytes)

    /**
     * Each call reads the adapter name twice, once for each length limit.
     */
    fun isCrcPass(crc: Int): Boolean {
        val phoneCrc1 = getPhoneCrc(PHONE_NAME_MAX_1)
        val phoneCrc2 = getPhoneCrc(PHONE_NAME_MAX_2)
        val crcPass1 = crc == phoneCrc1
        val crcPass2 = crc == phoneCrc2

        val logger = Timber.tag("CRC16Helper")
        logger.d(
            "isCrcPass: headphone crc=%s, phone crc1(%d)=%d, phone crc2(%d)=%d",
            crc, PHONE_NAME_MAX_1, phoneCrc1, PHONE_NAME_MAX_2, phoneCrc2
        )

        return crcPass1 || crcPass2
    }

    /**
     * Public variant that uses only the 31-byte limit.
     */
    fun getPhoneCrc(): Int = getPhoneCrc(PHONE_NAME_MAX_1)

    /**
     * Keeps the first min(byte length, maxLength) bytes. A 40-byte name is cut to 31 bytes under
     * the first limit and kept whole under the 50-byte limit. Cutting by bytes can split a
     * multi-byte character.
     */
    private fun getPhoneCrc(maxLength: Int): Int {
        val nameBytes = getBluetoothName().toByteArray()
        val snapshotSize = nameBytes.size.coerceAtMost(maxLength)
        val snapshot = ByteArray(snapshotSize)

        for (snapshotCounter in 0..<snapshotSize) {
            snapshot[snapshotCounter] = nameBytes[snapshotCounter]
        }
        return CRC16.getCRC(snapshot)
    }

    private fun getBluetoothName(): String {
        val result = runCatching {
            val adapter: BluetoothAdapter? = try {
                (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
            } catch (e: Exception) {
                Timber.tag("BluetoothMonitor").e(e, "Failed to get BluetoothManager")
                null
            }
            // A null adapter throws here and, like any other exception in this block, becomes a
            // failed result.
            requireNotNull(adapter).name
        }
        result.onSuccess {
            Timber.tag("CRC16Helper").d("getBluetoothName: name=%s", it)
        }
        result.onFailure {
            Timber.tag("CRC16Helper").e(it, "getBluetoothName")
        }
        return result.getOrDefault("")
    }

    companion object {
        /**
         * Public, and it is the limit the public getPhoneCrc applies.
         */
        const val PHONE_NAME_MAX_1 = 31
        private const val PHONE_NAME_MAX_2 = 50
    }
}
