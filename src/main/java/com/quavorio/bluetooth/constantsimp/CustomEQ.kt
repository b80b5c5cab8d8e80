package com.quavorio.bluetooth.constantsimp

import java.util.Arrays

import timber.log.Timber

/**
 * Class that describes an EQ configuration
 *
 * @property index                 index number
 * @property eqCategory            EQ category
 * @property sampleRate            sample rate
 * @property gain0                 first gain value
 * @property gain1                 second gain value
 * @property bandCount             amount of used filters
 * @property calib                 calibration value
 * @property bands                 filter bands
 */

class CustomEQ {
    companion object {
        private const val TAG = "CustomEQ"
        private val Log
            get() = Timber.tag(TAG);
    }

    var index: Int = 0
    var eqCategory: Int = 0
    var sampleRate: Int = 0
    var gain0: Float = 0f
    var gain1: Float = 0f
    var bandCount: Int = 0
    var calib: Float = 0f
    var bands: Array<Band> = emptyArray()

    var isUpdate: Boolean = false

    /**
     * Method for copy configuration to a new class
     *
     * @return new instance of the class
     */
    fun copy(): CustomEQ {
        // Field-by-field copy; isUpdate is not copied, so the result always starts with isUpdate
        // false.
        Log.d("copy: $this")
        return CustomEQ().also {
            it.index = this.index
            it.eqCategory = this.eqCategory
            it.sampleRate = this.sampleRate
            it.gain0 = this.gain0
            it.gain1 = this.gain1
            // bandCount is copied as stored, not recomputed from bands.size.
            it.bandCount = this.bandCount
            it.calib = this.calib
            // Each Band is rebuilt, so changing a band in the copy leaves this instance's bands
            // untouched.
            it.bands = this.bands.map { b ->
                Band(
                    b.type,
                    b.gain,
                    b.fc,
                    b.q
                )
            }.toTypedArray()
        }
    }

    /**
     * This method collects the band gains into a float array
     *
     * @return gain values array
     */
    fun gainFloatArray(): FloatArray {
        Log.d("bands: $bands ${bands.size},${bands.indices}")
        // Result length follows bands.size, not bandCount; with no bands the result is an empty
        // array.
        return FloatArray(bands.size).apply {
            if (bands.isNotEmpty()) {
                for (i in 0 until bands.size) {
                    this[i] = bands[i].gain
                }
            }
        }
    }

    fun getIntArrayGains(): IntArray{
        var gainsArray: IntArray = IntArray(bands.size)
        for (i in 0 until bands.size){
            // toInt() truncates toward zero: 2.9 becomes 2 and -3.7 becomes -3.
            gainsArray[i] = bands[i].gain.toInt()
        }
        return gainsArray
    }

    fun print( name: String) {
        Log.d("${name}$this")
    }

    override fun toString(): String {
        // Arrays.toString lists each band rather than the array's identity.
        return "CustomEQ(index=$index, eqCategory=$eqCategory, sampleRate=$sampleRate, gain0=$gain0, " +
                "gain1=$gain1, bandCount=$bandCount, calib=$calib, bands=${Arrays.toString(bands)})"
    }
}
