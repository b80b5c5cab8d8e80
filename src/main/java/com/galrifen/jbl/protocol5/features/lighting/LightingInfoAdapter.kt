/*
 * Converts a LightingInfo to and from bytes. The layout is a five-byte header (group id, state,
 * keyframe count, little-endian speed) followed by six-byte keyframes read and written by
 * LightKeyFrameAdapter. Decoding consumes the source to its end.
 */
package com.galrifen.jbl.protocol5.features.lighting

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.readShortLe
import kotlinx.io.writeShortLe

class LightingInfoAdapter : Adapter<LightingInfo> {
    private val lightKeyFrameAdapter: Adapter<LightKeyFrame> = LightKeyFrameAdapter()
    override fun fromBytes(source: Source): LightingInfo {
        val groupId = source.readByte()
        val groupState = source.readByte()
        val numberOfKeyframe = source.readByte()
        val animationSpeed = source.readShortLe()
        val items = buildList {
            // The count byte does not bound this loop. For example, 5 + 12 bytes yields two frames
            // whatever numberOfKeyframe says.
            while (!source.exhausted()) {
                add(lightKeyFrameAdapter.fromBytes(source))
            }
        }
        return LightingInfo(groupId, groupState, numberOfKeyframe, animationSpeed, items.toTypedArray())
    }

    override fun toBytes(sink: Sink, value: LightingInfo) {
        sink.writeByte(value.groupId)
        sink.writeByte(value.groupState)
        sink.writeByte(value.numberOfKeyframe)
        sink.writeShortLe(value.animationSpeed)
        value.items.forEach { lightKeyFrameAdapter.toBytes(sink, it) }
        sink.flush()
    }
}
