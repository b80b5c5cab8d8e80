// Stands in for the chip maker's (BES) SDK constants: the RFCOMM services of the command link and
// of the firmware update link.
package com.quavorio.bluetooth.ota.spp.cst;

import java.util.UUID;

public class BesSdkConstants {
    public static final UUID BES_SPP_CONNECT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final UUID BES_OTA_SERVICE_OTA_UUID = UUID.fromString("6b1f6d2a-5c3e-4f0a-9d7e-2b8c4a1e9f30");
}
