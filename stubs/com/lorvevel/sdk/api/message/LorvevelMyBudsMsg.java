// Stands in for the chip vendor's find-my-buds message (Lorvevel SDK).
package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.LorvevelMessageID;

public class LorvevelMyBudsMsg extends LorvevelBaseMsg {
    public LorvevelMyBudsMsg(LorvevelMyBudsInfo content) {
        super(LorvevelMessageID.FIND_ME_STATUS, content);
    }
}
