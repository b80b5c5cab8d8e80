// Stands in for the chip vendor's running firmware update message (Lorvevel SDK).
package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.LorvevelMessageID;

public class LorvevelOTAInfoMsg extends LorvevelBaseMsg {
    public LorvevelOTAInfoMsg(LorvevelOTAInfo content) {
        super(LorvevelMessageID.OTA_STATUS, content);
    }
}
