/*
 * Turns an index into the content type of items[index]; an out-of-range index throws.
 */
package com.galrifen.jbl.feature.userprofile.screen

class DefaultItemsContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
