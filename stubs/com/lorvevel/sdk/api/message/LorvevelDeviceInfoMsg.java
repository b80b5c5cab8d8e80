// Stands in for the chip vendor's device info message (Lorvevel SDK).
package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.device.LorvevelDevice;

import java.util.LinkedList;

public class LorvevelDeviceInfoMsg extends LorvevelBaseMsg {
    public LorvevelDeviceInfoMsg(LinkedList<LorvevelDevice> content) {
        super(LorvevelMessageID.DEVICE_INFO, content);
    }
}
