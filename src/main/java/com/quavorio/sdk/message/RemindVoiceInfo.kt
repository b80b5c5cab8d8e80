/*
 * Describes a reminder voice slot through an Index enum plus play, select and delete operation
 * values, each -1 until set; equality and hashing cover all four fields.
 */
package com.quavorio.sdk.message

data class RemindVoiceInfo(
    var index: Index = Index.INVALID,
    var operatePlay: Int = -1,
    var operateSelect: Int = -1,
    var operateDelete: Int = -1) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RemindVoiceInfo) {
            return false
        }
        val that = other as RemindVoiceInfo?
        if (index != that!!.index) {
            return false
        }
        if (operatePlay != that.operatePlay) {
            return false
        }
        if (operateSelect != that.operateSelect) {
            return false
        }
        return operateDelete == that.operateDelete
    }

    override fun hashCode(): Int {
        // Enum constants hash by identity, so this value can differ between runs while staying the
        // same within one.
        var result = index.hashCode()
        result = 31 * result + operatePlay
        result = 31 * result + operateSelect
        result = 31 * result + operateDelete
        return result
    }
    enum class Index(var index:Int) {
        INVALID(-1),
        CUSTOME(0),
        PRESET_1(1);
        companion object {
            /**
             * Scans the constants in declaration order and returns the first whose number matches,
             * so 1 gives PRESET_1, while an unknown number such as 5 falls back to INVALID rather
             * than null.
             */
            fun getIndex(curIndex: Int): Index {
                Index.values().forEach {
                    if(curIndex == it.index) {
                        return it
                    }
                }
                return INVALID
            }
        }
    }
}
