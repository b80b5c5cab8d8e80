// Stands in for the chip vendor's message (Lorvevel SDK): a result or notification, its id, its
// content and whether the device pushed it unasked.
package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.LorvevelMessageID;

public class LorvevelBaseMsg {
    private LorvevelMessageID mMsgId;
    private Object mMsgContent;
    private boolean mIsPush;

    public LorvevelBaseMsg() {
    }

    protected LorvevelBaseMsg(LorvevelMessageID msgId, Object msgContent) {
        mMsgId = msgId;
        mMsgContent = msgContent;
    }

    public LorvevelMessageID getMsgID() {
        return mMsgId;
    }

    public void setMessageId(LorvevelMessageID msgId) {
        mMsgId = msgId;
    }

    public Object getMsgContent() {
        return mMsgContent;
    }

    public void setMsgContent(Object msgContent) {
        mMsgContent = msgContent;
    }

    public boolean isPush() {
        return mIsPush;
    }

    public void setPush(boolean isPush) {
        mIsPush = isPush;
    }

    @Override
    public String toString() {
        return "LorvevelBaseMsg{" + mMsgId + ", " + mMsgContent + ", push=" + mIsPush + "}";
    }
}
