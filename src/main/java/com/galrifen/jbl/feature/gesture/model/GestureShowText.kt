/*
 * Holds the display strings for gesture settings screens as immutable data classes under one
 * sealed interface, so a `when` over it can cover every variant. Every string defaults to NONE_ID,
 * so callers can set only the fields they have. The tap-based variants share an inner interface
 * for reading tap labels without knowing the concrete class.
 */
package com.galrifen.jbl.feature.gesture.model

sealed interface GestureShowText {

    companion object {
        /**
         * Sentinel default for every string field; a real label equal to "none" cannot be told
         * apart from an unset one.
         */
        const val NONE_ID = "none"
    }

    val titleGesture: String

    data class Quantum360GestureShowText(
        override val titleGesture: String = NONE_ID,
        val slidUpDesc: String = NONE_ID,
        val slidDownDesc: String = NONE_ID
    ): GestureShowText

    /**
     * Adds title, label and description fields for short and long press to the slide pair.
     */
    data class Quantum910GestureShowText(
        override val titleGesture: String = NONE_ID,
        val slidUpDesc: String = NONE_ID,
        val slidDownDesc: String = NONE_ID,

        val titleShortPressGesture: String = NONE_ID,
        val shortPress: String = NONE_ID,
        val shortPressDesc: String = NONE_ID,

        val titleLongPressGesture: String = NONE_ID,
        val longPress: String = NONE_ID,
        val longPressDesc: String = NONE_ID

    ): GestureShowText

    /**
     * Nested sealed interface, so a `when` over it covers exactly the two data classes below.
     */
    sealed interface QuantumTwsGestureShowText: GestureShowText {
        val signalTap: String
        val doubleTap: String
        val tripleTap: String
        val tapAndHold: String
        val longPress: String
    }

    data class QuantumTwsAirGestureShowText(
        override val titleGesture: String = NONE_ID,
        override val signalTap: String = NONE_ID,
        override val doubleTap: String = NONE_ID,
        override val tripleTap: String = NONE_ID,
        override val tapAndHold: String = NONE_ID,
        override val longPress: String = NONE_ID
    ): QuantumTwsGestureShowText

    /**
     * Same fields as the Air variant plus a voice assistant label.
     */
    data class QuantumTwsGlobalGestureShowText(
        override val titleGesture: String = NONE_ID,
        override val signalTap: String = NONE_ID,
        override val doubleTap: String = NONE_ID,
        override val tripleTap: String = NONE_ID,
        override val tapAndHold: String = NONE_ID,
        override val longPress: String = NONE_ID,
        val voiceAssistant: String = NONE_ID
    ): QuantumTwsGestureShowText

}
