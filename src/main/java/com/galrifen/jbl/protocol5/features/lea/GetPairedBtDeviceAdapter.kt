package com.galrifen.jbl.protocol5.features.lea

import com.quavorio.tea.Adapter
import kotlinx.io.Sink
import kotlinx.io.Source

/**
 * Adapter for the GetPairedBtDevice command payload.
 *
 * This adapter is responsible for serializing and deserializing a list of PairedBtDevice objects.
 * It reads the byte stream knowing that the stream consists of a repeating sequence of PairedBtDevice structures
 * and relies on each PairedBtDevice adapter to correctly consume its own bytes.
 */
class GetPairedBtDeviceAdapter : Adapter<GetPairedBtDevice> {
    // A helper adapter that handles the parsing of a single PairedBtDevice object.
    private val pairedBtDeviceAdapter: Adapter<PairedBtDevice> = PairedBtDeviceAdapter()

    /**
     * Deserializes an entire byte stream into a GetPairedBtDevice object.
     * It continuously reads PairedBtDevice objects until the source stream is empty.
     */
    override fun fromBytes(source: Source): GetPairedBtDevice {
        // The payload has no count: records are read back to back until the source ends. An empty
        // source gives an empty list; a trailing partial record throws from the device adapter.
        val devices = buildList {
            // Loop as long as there is data left in the stream.
            while (!source.exhausted()) {
                // Use the helper adapter to read one complete PairedBtDevice object from the stream.
                val device = pairedBtDeviceAdapter.fromBytes(source)
                add(device)
            }
        }.toTypedArray()

        return GetPairedBtDevice(devices)
    }

    /**
     * Serializes a GetPairedBtDevice object to a byte stream.
     * It iterates through the list and delegates the serialization of each
     * PairedBtDevice object to the helper adapter.
     */
    override fun toBytes(sink: Sink, value: GetPairedBtDevice) {
        // Iterate through each device in the list.
        value.deviceList.forEach { deviceItem ->
            // Use the helper adapter to write the device to the sink.
            pairedBtDeviceAdapter.toBytes(sink, deviceItem)
        }
        // Mirrors fromBytes: records go out with no count or separator, so the list length is
        // known only from the total size.
        sink.flush()
    }
}
