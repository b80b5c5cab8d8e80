/*
 * Channel choices, each paired with a numeric code; NoneChannel uses zero.
 */
package com.galrifen.jbl.core.data.repository.connection.model

enum class AudioChannel(val code: Int){
    NoneChannel(0x00),
    StereoLeft(0x01),
    StereoRight(0x02),
}
