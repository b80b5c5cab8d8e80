// Stands in for the chip vendor's ANC status message (Lorvevel SDK).
package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.LorvevelMessageID;

import java.util.LinkedList;

public class LorvevelAncStatusMsg extends LorvevelBaseMsg {
    public LorvevelAncStatusMsg(LinkedList<LorvevelAncSettings> content) {
        super(LorvevelMessageID.ANC_STATUS, content);
    }
}
