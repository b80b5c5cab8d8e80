/*
 * Single-field wrapper around a Bit8_7_60_Value, read and written by GameChatBalanceAdapter.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value

data class GameChatBalance(val value: Bit8_7_60_Value)
