/*
 * Converts a LightKeyFrame to and from exactly six bytes in constructor order: frameId, r, g, b,
 * effectId, segment. Reading and writing use the same order, so a frame that is written and then
 * read back is equal to the original.
 */
package com.galrifen.jbl.protocol5.features.lighting

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

class LightKeyFrameAdapter : Adapter<LightKeyFrame> {
    override fun fromBytes(source: Source): LightKeyFrame {
        val frameId = source.readByte()
        val r = source.readByte()
        val g = source.readByte()
        val b = source.readByte()
        val effectId = source.readByte()
        val segment = source.readByte()
        return LightKeyFrame(frameId, r, g, b, effectId, segment)
    }

    override fun toBytes(sink: Sink, value: LightKeyFrame) {
        sink.writeByte(value.frameId)
        sink.writeByte(value.r)
        sink.writeByte(value.g)
        sink.writeByte(value.b)
        sink.writeByte(value.effectId)
        sink.writeByte(value.segment)
        // The sink is flushed after every frame, so a caller that writes several keyframes flushes
        // once per keyframe.
        sink.flush()
    }
}
