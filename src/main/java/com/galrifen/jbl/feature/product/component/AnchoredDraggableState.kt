package com.galrifen.jbl.feature.product.component

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.math.abs

/**
 * The positions, in pixels, that a [AnchoredDraggableState] settles at, one for each value.
 */
class DraggableAnchors<T> internal constructor(private val anchors: Map<T, Float>) {

    fun positionOf(value: T): Float = anchors[value] ?: Float.NaN

    fun hasAnchorFor(value: T): Boolean = anchors.containsKey(value)

    fun minAnchor(): Float = anchors.values.minOrNull() ?: Float.NaN

    internal fun maxAnchor(): Float = anchors.values.maxOrNull() ?: Float.NaN

    /**
     * The value whose anchor lies nearest to [position], or null when there are no anchors.
     */
    fun closestAnchor(position: Float): T? = anchors.minByOrNull { abs(it.value - position) }?.key

    /**
     * The nearest value whose anchor lies above ([searchUpwards]) or below [position].
     */
    fun closestAnchor(position: Float, searchUpwards: Boolean): T? = anchors
        .filter { if (searchUpwards) it.value <= position else it.value >= position }
        .minByOrNull { abs(it.value - position) }?.key

    override fun equals(other: Any?): Boolean = other is DraggableAnchors<*> && anchors == other.anchors

    override fun hashCode(): Int = anchors.hashCode()
}

class DraggableAnchorsConfig<T> {
    internal val anchors = mutableMapOf<T, Float>()

    infix fun T.at(position: Float) {
        anchors[this] = position
    }
}

fun <T : Any> DraggableAnchors(builder: DraggableAnchorsConfig<T>.() -> Unit): DraggableAnchors<T> =
    DraggableAnchors(DraggableAnchorsConfig<T>().apply(builder).anchors.toMap())

/**
 * Holds which of the anchors a draggable element rests at and its offset while it moves between
 * them. The offset stays NaN until the first anchors are set.
 */
class AnchoredDraggableState<T : Any>(
    initialValue: T,
    internal val positionalThreshold: (totalDistance: Float) -> Float,
    internal val velocityThreshold: () -> Float,
    val animationSpec: AnimationSpec<Float>,
    val confirmValueChange: (newValue: T) -> Boolean = { true },
) {
    private val mutex = MutatorMutex()

    var currentValue: T by mutableStateOf(initialValue)
        private set

    private var animationTarget: T? by mutableStateOf(null)

    val targetValue: T get() = animationTarget ?: currentValue

    var offset: Float by mutableFloatStateOf(Float.NaN)
        private set

    var lastVelocity: Float by mutableFloatStateOf(0f)
        private set

    var anchors: DraggableAnchors<T> by mutableStateOf(DraggableAnchors(emptyMap()))
        private set

    fun requireOffset(): Float {
        check(!offset.isNaN()) { "The offset was read before being initialized. Set the anchors first." }
        return offset
    }

    /**
     * Takes new anchors. When nothing is animating, the offset moves at once to [newTarget]'s
     * anchor; a running animation goes on to its own target.
     */
    fun updateAnchors(newAnchors: DraggableAnchors<T>, newTarget: T = targetValue) {
        if (anchors == newAnchors) return
        anchors = newAnchors
        if (animationTarget == null && newAnchors.hasAnchorFor(newTarget)) {
            offset = newAnchors.positionOf(newTarget)
            currentValue = newTarget
        }
    }

    /**
     * Moves the offset by [delta], kept between the anchors, and returns how far it moved.
     */
    fun dispatchRawDelta(delta: Float): Float {
        val from = if (offset.isNaN()) 0f else offset
        if (anchors.minAnchor().isNaN()) return 0f
        val to = (from + delta).coerceIn(anchors.minAnchor(), anchors.maxAnchor())
        offset = to
        anchors.closestAnchor(to)?.let { if (it == currentValue || confirmValueChange(it)) currentValue = it }
        return to - from
    }

    suspend fun snapTo(targetValue: T) = mutex.mutate {
        val position = anchors.positionOf(targetValue)
        if (!position.isNaN()) offset = position
        currentValue = targetValue
    }

    suspend fun animateTo(targetValue: T, velocity: Float = lastVelocity) = mutex.mutate {
        val position = anchors.positionOf(targetValue)
        try {
            animationTarget = targetValue
            if (!position.isNaN()) {
                val start = if (offset.isNaN()) position else offset
                animate(start, position, velocity, animationSpec) { value, newVelocity ->
                    offset = value
                    lastVelocity = newVelocity
                }
            }
            currentValue = targetValue
        } finally {
            animationTarget = null
            lastVelocity = 0f
        }
    }

    /**
     * Goes to the anchor that a release at the current offset with [velocity] points to: a fast
     * fling to the next anchor that way, else the nearest one unless the move passed the
     * positional threshold. [confirmValueChange] may refuse it, and the offset returns.
     */
    suspend fun settle(velocity: Float) {
        val position = requireOffset()
        val currentPosition = anchors.positionOf(currentValue)
        val target = (if (abs(velocity) >= velocityThreshold()) {
            anchors.closestAnchor(position, velocity < 0)
        } else if (currentPosition.isNaN() || position == currentPosition) {
            anchors.closestAnchor(position)
        } else {
            val next = anchors.closestAnchor(position, position < currentPosition) ?: currentValue
            val distance = abs(anchors.positionOf(next) - currentPosition)
            if (abs(position - currentPosition) >= positionalThreshold(distance)) next else currentValue
        }) ?: currentValue
        animateTo(if (confirmValueChange(target)) target else currentValue, velocity)
    }
}
