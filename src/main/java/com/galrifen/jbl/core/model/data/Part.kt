/*
 * Names three parts, each tagged with an integer code from 0 to 2.
 */
package com.galrifen.jbl.core.model.data

enum class Part(val code: Int) {
    Headphone(0),
    Case(1),
    Dongle(2)
}
