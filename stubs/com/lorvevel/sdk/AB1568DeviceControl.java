// Stands in for the chip vendor's AB1568 control (Lorvevel SDK): the AB1562 control, with the
// link parameters kept for the 158x managers, and the pushes and firmware info answers that the
// AB1568 v3 control passes up to it.
package com.lorvevel.sdk;

import com.lorvevel.liblinker.model.GattLinkParam;
import com.lorvevel.liblinker.model.LinkParam;
import com.lorvevel.liblinker.model.SppLinkParam;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

public class AB1568DeviceControl extends AB1562DeviceControl {
    LinkParam mLinkParam;

    public AB1568DeviceControl(LorvevelSDK lorvevelSDK, LorvevelConnector lorvevelConnector) {
        super(lorvevelSDK, lorvevelConnector);
        mLinkParam = mLorvevelDevice.getPreferredProtocol() == ConnectionProtocol.PROTOCOL_BLE
                ? new GattLinkParam(mTargetAddr)
                : new SppLinkParam(mTargetAddr);
    }

    void updateGlobalResult(LorvevelStatusCode statusCode, LorvevelBaseMsg msg) {
        msg.setPush(true);
        onGlobalChanged(statusCode, msg);
    }

    public void notifyFwInfo(byte role, String vendorId, String productId) {
        mLorvevelMmiListener.notifyFwInfo(role, vendorId, productId);
    }
}
