/*
 * Models the gesture-settings tabs as a closed set of singleton objects in three groups:
 * left/right, two dials, and two dials plus a button. Each object carries a numeric code.
 */
package com.galrifen.jbl.feature.gesture.model

/**
 * This defines the current tab for gesture settings
 */
sealed interface TabType {
    /**
     * Codes are distinct only within one group. LEFT and the 910 DIAL1 both return 1, and the
     * plain DIAL1 returns 0, so a code alone identifies a tab only when its group is known.
     */
    val code: Int
    sealed interface TabLRType : TabType {
        data object LEFT : TabLRType {
            override val code: Int
                get() = 1
        }

        data object RIGHT : TabLRType {
            override val code: Int
                get() = 2
        }
    }

    sealed interface TabDialType : TabType {
        data object DIAL1 : TabDialType {
            override val code: Int
                get() = 0
        }

        data object DIAL2 : TabDialType {
            override val code: Int
                get() = 1
        }
    }

    /**
     * Define Dial and Button types for 910 gestures
     */
    sealed interface TabDialType910 : TabType {
        /**
         * Numbering in this group starts at 1, unlike TabDialType, where DIAL1 is 0.
         */
        data object DIAL1 : TabType.TabDialType910 {
            override val code: Int
                get() = 1
        }

        data object DIAL2 : TabType.TabDialType910 {
            override val code: Int
                get() = 2
        }

        data object Button : TabType.TabDialType910 {
            override val code: Int
                get() = 3
        }
    }
}
