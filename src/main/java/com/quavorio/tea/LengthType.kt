/*
 * Enumerates the three length modes that TeaDynamic attaches to a parameter.
 */
package com.quavorio.tea

enum class LengthType {

    Fixed,

    All,

    Parameterized,

}
