/*
 * Source-only parameter annotation that gives a length, its LengthType and an alignment flag
 * defaulting to false.
 */
package com.quavorio.tea

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class TeaDynamic(val length: Int, val lengthType: LengthType, val align: Boolean = false)
