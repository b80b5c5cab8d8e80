/*
 * Provides a suspend lambda that ignores both String arguments and always returns true.
 */
package com.galrifen.jbl.feature.findmybuds.screen

internal val findMyBudsCardLambda: suspend (String, String) -> Boolean = { _, _ ->
    true
}
