// Stands in for the chip vendor's ANC manager (libanc AAR): environment detection commands over
// the host, reported to the listeners. Response data (after the status byte) is listed with the
// constants.
package com.lorvevel.libanc;

import com.lorvevel.libanc.model.EnvironmentDetectionInfo;
import com.lorvevel.libbase.BaseMgr;
import com.lorvevel.liblinker.host.AbstractHost;
import com.lorvevel.liblinker.model.LinkParam;

public class LorvevelAncMgr extends BaseMgr<LorvevelAncListener> {
    /** - / [isEnabled] */
    public static final int OP_GET_ED_STATUS = 0x0E10;
    /** - / [level][ff gain s16][fb gain s16][agent noise s16][partner noise s16] */
    public static final int OP_GET_ED_INFO = 0x0E11;
    /** [on] / [isEnabled] */
    public static final int OP_SET_ED_STATUS = 0x0E12;

    public LorvevelAncMgr(String targetAddr, AbstractHost host, LinkParam linkParam) {
        super(targetAddr, host, linkParam);
    }

    public void getEnvironmentDetectionStatus() {
        enqueue("AncStageGetEnvironmentDetectionStatus", OP_GET_ED_STATUS, new byte[0]);
    }

    public void getEnvironmentDetectionInfo1562() {
        enqueue("AncStageGetEnvironmentDetectionInfo", OP_GET_ED_INFO, new byte[0]);
    }

    public void setEnvironmentDetectionStatus(boolean on) {
        enqueue("AncStageSetEnvironmentDetectionStatus", OP_SET_ED_STATUS, new byte[]{(byte) (on ? 1 : 0)});
    }

    @Override
    protected void handleResponse(Stage stage, byte status, byte[] p) {
        for (LorvevelAncListener l : mListeners.values()) {
            if (stage.opcode == OP_GET_ED_INFO && status == 0) {
                l.notifyEnvironmentDetectionInfo(new EnvironmentDetectionInfo(p[0],
                        (short) u16(p, 1), (short) u16(p, 3), (short) u16(p, 5), (short) u16(p, 7)));
            } else {
                l.notifyEnvironmentDetectionStatus(status, p.length > 0 ? p[0] : 0);
            }
        }
    }

    @Override
    protected void notifyTimeout(LorvevelAncListener listener) {
        listener.onResponseTimeout();
    }

    @Override
    protected void notifyStopped(LorvevelAncListener listener, String reason) {
        listener.onStopped(reason);
    }

    @Override
    protected void notifyRespSuccess(LorvevelAncListener listener, String stageName) {
        listener.OnRespSuccess(stageName);
    }
}
