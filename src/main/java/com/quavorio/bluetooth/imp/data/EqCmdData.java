/*
 * Splits one custom EQ command, made of a 4-byte header and a body, into the sequence of smaller
 * CmdData packets that the device receives. getListQueue returns the header packet, then one
 * packet per body chunk of up to 79 bytes, each prefixed with its index byte, then a footer built
 * from SET_APP_FIN_ACK plus 0x41. Every packet is marked not push and carries cmdMaxPriority,
 * which stays 0 unless setCmdMaxPriority is called first. getAppAck separately builds a
 * high-priority success acknowledgement for the custom EQ command id.
 */
package com.quavorio.bluetooth.imp.data;

import com.quavorio.bluetooth.constantsimp.EnumPriority;
import com.quavorio.bluetooth.constantsimp.EnumRequestCmdId;
import com.quavorio.bluetooth.constantsimp.EnumStatusCode;
import com.quavorio.bluetooth.reqimp.CmdGen;
import com.quavorio.bluetooth.reqimp.CommandHeader;
import com.quavorio.bluetooth.utilsimp.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Custom Eq command Data
 */

public class EqCmdData extends CmdData {
    private final static String TAG = "EqCmdData";
    private int cmdMaxPriority = 0;
      
    /**
     * Reads the byte at offset 3 of a raw command as a signed value, so bytes above 127 come back
     * negative; the data needs at least 4 bytes.
     */
    public static int getPacketCount(byte[] data) {
        return data[3];
    }

    public void setCmdMaxPriority(int cmdMaxPriority) {
        this.cmdMaxPriority = cmdMaxPriority;
    }

    public List<CmdData> getListQueue() {
        List<CmdData> queues = new ArrayList<>();
        queues.add(getHeader());
        for (int i = 0; i < getCount(); i++) {
            queues.add(getPayload(i));
        }  
        queues.add(getFooter());
        return queues;
    }

    public CmdData getHeader() {  
        byte[] header = new byte[4];
        // Throws if the command data is shorter than 4 bytes.
        System.arraycopy(getData(), 0, header, 0, 4);
        CmdData data = new CmdData();
        data.setData(header);
        data.setPriority(cmdMaxPriority);
        data.setPush(false);
        return data;
    }

    public CmdData getAppAck() {
        CmdGen cmdGen = new CmdGen();
        byte[] data = cmdGen.generateAppAck(EnumRequestCmdId.CMD_ID_CUSTOM_EQ, EnumStatusCode.SUCCESS);
        CmdData cmdData = new CmdData();
        cmdData.setData(data);
        cmdData.setPush(false);
        cmdData.setPriority(EnumPriority.HIGH.ordinal());
        return cmdData;
    }

    /**
     * Rounds the body size up to whole 79-byte chunks, with a minimum of one. A 200-byte body
     * gives 2 full chunks plus 1 for the remaining 42 bytes, 3 in total; 158 bytes gives exactly
     * 2; any body of 0 to 79 bytes gives 1.
     */
    public int getCount() {
        int totalSize = getData().length - 4;
        int count = totalSize / 79;
        if (totalSize > 79) {
            if (totalSize % 79 > 0) {
                count++;
            }
        } else {
            count = 1;
        }
        return count;
    }

    public CmdData getPayload(int index) {
        Timber.tag(TAG).d("index: %s", index);
        // each packet is a 1-byte index followed by up to 79 bytes taken after the 4-byte header
        byte[] payload;
        int totalSize = getData().length - 4;
        int leftSize = totalSize % 79;
        // A chunk is full when the body reaches its end; for a 200-byte body, indexes 0 and 1 get
        // 80-byte packets and index 2 falls to the else branch.
        if (totalSize >= (index + 1) * 79) {
            payload = new byte[80];
            // The index is cast to a byte, so it wraps after 127.
            payload[0] = (byte) index; 
            Timber.tag(TAG).d("p load len: %s", 80);
            Timber.tag(TAG).d("cmd load len: %s", getData().length);
            Timber.tag(TAG).d("left bytes len: %s", leftSize);
            System.arraycopy(getData(), 4 + index * 79, payload, 1, 79);
            Timber.tag(TAG).d("command[%s]: %s", index, ArrayUtil.toHexAppendToByteStr(payload));
        } else {
            // Last partial chunk: with 42 bytes left, it copies body bytes 158 to 199 into a
            // 43-byte packet, and an empty body gives a 1-byte packet that holds only the index.
            payload = new byte[leftSize + 1];
            Timber.tag(TAG).d("p load len: %s", payload.length);
            Timber.tag(TAG).d("cmd load len: %s", getData().length);
            Timber.tag(TAG).d("left bytes len: %s", leftSize);
            payload[0] = (byte) index;
            System.arraycopy(getData(), 4 + index * 79, payload, 1, leftSize);  
            Timber.tag(TAG).d("command[%s]: %s", index, ArrayUtil.toHexAppendToByteStr(payload));
        }
        CmdData data = new CmdData();
        data.setData(payload);
        data.setPush(false);
        data.setPriority(cmdMaxPriority);
        return data;
    }

    public CmdData getFooter() {
        // Three bytes in total: the copy and the 0x41 written right after it fit only when
        // SET_APP_FIN_ACK has at most two bytes, otherwise this throws.
        byte[] footer = new byte[3];
        System.arraycopy(CommandHeader.SET_APP_FIN_ACK, 0, footer, 0, CommandHeader.SET_APP_FIN_ACK.length);
        footer[CommandHeader.SET_APP_FIN_ACK.length] = (byte) 0x41;
        CmdData data = new CmdData();
        data.setData(footer);
        data.setPriority(cmdMaxPriority);
        data.setPush(false);
        return data;
    }

}
