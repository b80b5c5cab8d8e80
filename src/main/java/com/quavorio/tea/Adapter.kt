/*
 * Converts a value of one type to and from kotlinx-io byte streams.
 */
package com.quavorio.tea

import kotlinx.io.Sink
import kotlinx.io.Source

interface Adapter<T> {

    fun fromBytes(source: Source): T

    fun toBytes(sink: Sink, value: T)

}
