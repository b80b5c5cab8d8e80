/*
 * A suspend predicate that ignores both strings and always returns true.
 */
package com.galrifen.jbl.feature.voiceprompts.screen

internal val voicePromptsCardLambda: suspend (String, String) -> Boolean = { _, _ -> true }
