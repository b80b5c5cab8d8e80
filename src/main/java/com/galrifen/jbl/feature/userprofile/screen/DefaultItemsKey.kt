/*
 * Turns an index into the key of items[index]; an out-of-range index throws.
 */
package com.galrifen.jbl.feature.userprofile.screen

class DefaultItemsKey(
    private val key: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
