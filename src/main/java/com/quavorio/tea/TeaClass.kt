/*
 * Marks a class, with a featureId that defaults to Short.MIN_VALUE; kept in source only.
 */
package com.quavorio.tea

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class TeaClass(val featureId: Short = Short.MIN_VALUE)
