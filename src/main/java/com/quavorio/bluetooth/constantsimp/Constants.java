package com.quavorio.bluetooth.constantsimp;

import java.util.UUID;

/**
 * GATT identifiers of the headset's command service: one service whose characteristics carry
 * notifications to the app (01), writes from the app (02) and raw commands both ways (03), and the
 * standard client configuration descriptor that switches notifications on.
 */
public final class Constants {

    private Constants() {
    }

    public static final UUID UUID_SERVICE_CMD_RXTX_UUID_00 = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");

    public static final UUID BLE_CMD_RX_CHAR_UUID_01 = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");

    public static final UUID BLE_CMD_TX_CHAR_UUID_02 = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    public static final UUID UUID_CHAR_CMD_RAW_RXTX_03 = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");

    public static final UUID UUID_CC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
