/*
 * Exposes a top-level suspending function value that takes two strings and returns true whatever
 * they hold.
 */
package com.galrifen.jbl.feature.asc.screen

@Suppress("INAPPLICABLE_JVM_NAME", "MemberVisibilityCanBePrivate", "PrivatePropertyName", "FunctionName", "KotlinRedundantDiagnosticSuppress", "RedundantVisibilityModifier", "ObjectPropertyName", "UnusedReceiverParameter")
public val ComposableSingletonsAscNoAaCardScreen1: suspend (String, String) -> Boolean =
    { mac: String, profile: String -> true }
