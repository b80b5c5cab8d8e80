/*
 * Serializes GameChatBalance by passing its one field to a private Bit8_7_60_ValueAdapter and adds
 * no bytes of its own; toBytes flushes the sink after the delegate has written.
 */
package com.galrifen.jbl.protocol5.features.misc

import com.quavorio.tea.Adapter
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_ValueAdapter
import kotlinx.io.Sink
import kotlinx.io.Source

class GameChatBalanceAdapter : Adapter<GameChatBalance> {
    private val valueAdapter: Adapter<Bit8_7_60_Value> = Bit8_7_60_ValueAdapter()

    override fun fromBytes(source: Source): GameChatBalance = GameChatBalance(valueAdapter.fromBytes(source))

    override fun toBytes(sink: Sink, value: GameChatBalance) {
        valueAdapter.toBytes(sink, value.value)
        sink.flush()
    }
}
