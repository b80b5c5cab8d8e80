package com.galrifen.jbl.feature.powersaving.screen

// Maps a list index to the key of the item at that index.
class PowerSavingBodyKeyLookup(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * The index must lie within items, or the lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
