/*
 * A kotlinx-serializable legal payload nests a version string, an Eula holding an Item under
 * android, and Privacy strings en and zh.
 */
package com.galrifen.jbl.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class LegalInfo(
    val version: String,
    val eula: Eula,
    val privacy: Privacy,
) {
    @Serializable
    data class Eula(
        val android: Item,
    )

    /**
     * Item holds only an en string, so the Eula gives one value under android.
     */
    @Serializable
    data class Item(
        val en: String,
    )

    @Serializable
    data class Privacy(
        val en: String,
        val zh: String,
    )
}
