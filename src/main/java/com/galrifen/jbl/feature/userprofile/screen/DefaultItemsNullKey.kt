/*
 * A key function that ignores its item and always returns null.
 */
package com.galrifen.jbl.feature.userprofile.screen

object DefaultItemsNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
