package com.galrifen.jbl.feature.powersaving.screen

// Content type for list items: always none.
object PowerSavingBodyNoKey : (Any?) -> Nothing? {
    /**
     * Nothing? admits only null, so no other value can be returned.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
