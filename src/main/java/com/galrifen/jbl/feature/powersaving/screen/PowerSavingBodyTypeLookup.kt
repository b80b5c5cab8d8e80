package com.galrifen.jbl.feature.powersaving.screen

// Maps a list index to the content type of the item at that index.
class PowerSavingBodyTypeLookup(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The index must lie within items; a null content type passes through.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
