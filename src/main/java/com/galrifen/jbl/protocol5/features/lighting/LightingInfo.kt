/*
 * Holds one lighting group's id, state, keyframe count, animation speed and keyframes.
 */
package com.galrifen.jbl.protocol5.features.lighting

data class LightingInfo(
    val groupId: Byte, // Group 类型 ID
    val groupState: Byte,
    val numberOfKeyframe: Byte, // 关键帧的数量
    val animationSpeed: Short, // 当前关键帧动画的 delay
    val items: Array<LightKeyFrame>
) {
    /**
     * Compares items by content. The generated data-class equals would compare the arrays by
     * reference, so two separately decoded copies would never be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LightingInfo) return false

        if (groupId != other.groupId) return false
        if (groupState != other.groupState) return false
        if (numberOfKeyframe != other.numberOfKeyframe) return false
        if (animationSpeed != other.animationSpeed) return false
        if (!items.contentEquals(other.items)) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses contentHashCode for items to stay consistent with equals. The byte and short fields
        // widen to Int before the 31-multiplier mixing.
        var result = groupId.toInt()
        result = 31 * result + groupState
        result = 31 * result + numberOfKeyframe
        result = 31 * result + animationSpeed
        result = 31 * result + items.contentHashCode()
        return result
    }
}
