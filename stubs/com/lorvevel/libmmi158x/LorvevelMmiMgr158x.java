// Stands in for the chip vendor's MMI manager of the 158x chips (libmmi158x AAR): the firmware
// info command, whose answer names the role and the vendor and product ids, and the agent side
// it is told.
package com.lorvevel.libmmi158x;

import com.lorvevel.libbase.BaseMgr;
import com.lorvevel.libbase.constant.AgentPartnerEnum;
import com.lorvevel.liblinker.host.AbstractHost;
import com.lorvevel.liblinker.model.LinkParam;
import com.lorvevel.libmmi1562.LorvevelMmiMgr;

public class LorvevelMmiMgr158x extends BaseMgr<LorvevelMmiListener158x> {
    private volatile boolean mAgentIsRight;

    public LorvevelMmiMgr158x(String targetAddr, AbstractHost host, LinkParam linkParam) {
        super(targetAddr, host, linkParam);
    }

    public void getFwInfo(AgentPartnerEnum role) {
        enqueue("MmiStageGetFwInfo", LorvevelMmiMgr.OP_GET_FW_INFO, new byte[]{(byte) role.getId()});
    }

    public void setAgentIsRight(boolean agentIsRight) {
        mAgentIsRight = agentIsRight;
    }

    @Override
    protected void handleResponse(Stage stage, byte status, byte[] p) {
        if (stage.opcode != LorvevelMmiMgr.OP_GET_FW_INFO || status != 0) {
            return;
        }
        for (LorvevelMmiListener158x l : mListeners.values()) {
            l.notifyFwInfo(p[0], String.format("%04X", u16(p, 1)), String.format("%04X", u16(p, 3)));
        }
    }
}
