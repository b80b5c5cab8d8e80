/*
 * Returns null for every item, giving all items the same content type.
 */
package com.galrifen.jbl.feature.userprofile.screen

internal object NoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? =
        null
}
