/*
 * Wraps a message id, an untyped content object, a status, and push and type flags in one mutable
 * envelope, plus a string-keyed map for extra values. Readers must cast msgContent to the type the
 * id implies, and nothing here checks that pairing.
 */
package com.quavorio.sdk.message;

import com.quavorio.sdk.utils.MessageID;
import com.quavorio.sdk.utils.MsgType;
import com.quavorio.sdk.utils.StatusCode;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One message from or about a device: its kind, its content (whose type the kind decides), the
 * status of the request it answers, and whether the device pushed it unasked.
 */
public class BaseMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id starts as UNKNOWN and the status as STATUS_SUCCESS, so a freshly built message reads
     * as a successful unknown message until these are set.
     */
    private MessageID msgID = MessageID.UNKNOWN;
    private Object msgContent;
    private StatusCode statusCode = StatusCode.STATUS_SUCCESS;
    private boolean isPush;
    private MsgType msgType;
    /**
     * The map is serialized with the message, so its values must be serializable too.
     */
    private final HashMap<String, Object> extraInfo = new HashMap<>();

    public MessageID getMsgID() {
        return msgID;
    }

    /**
     * Reads the same field as getMsgID; setMessageId is the only setter for it.
     */
    public MessageID getMessageId() {
        return msgID;
    }

    public void setMessageId(MessageID msgID) {
        this.msgID = msgID;
    }

    public Object getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(Object msgContent) {
        this.msgContent = msgContent;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isPush() {
        return isPush;
    }

    public void setPush(boolean push) {
        isPush = push;
    }

    public MsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgType msgType) {
        this.msgType = msgType;
    }

    /**
     * A null value removes the key.
     */
    public void setExtraInfo(String key, Object value) {
        if (value != null) {
            extraInfo.put(key, value);
        } else {
            extraInfo.remove(key);
        }
    }

    public Object getExtraInfo(String key) {
        return extraInfo.get(key);
    }

    @Override
    public String toString() {
        return "BaseMessage(msgID=" + msgID + ", statusCode=" + statusCode + ", isPush=" + isPush
                + ", msgType=" + msgType + ", msgContent=" + msgContent + ", extraInfo=" + extraInfo + ")";
    }
}
