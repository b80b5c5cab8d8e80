// Stands in for the chip vendor's SPP link parameters (liblinker AAR): an RFCOMM link on the
// serial port service.
package com.lorvevel.liblinker.model;

import java.util.UUID;

public class SppLinkParam extends LinkParam {
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public SppLinkParam(String linkAddress) {
        super(linkAddress);
    }
}
