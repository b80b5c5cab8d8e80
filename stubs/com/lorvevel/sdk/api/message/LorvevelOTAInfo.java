// Stands in for the chip vendor's running firmware update info (Lorvevel SDK).
package com.lorvevel.sdk.api.message;

public class LorvevelOTAInfo {
    private int mFotaStatus;

    public int getFotaStatus() {
        return mFotaStatus;
    }

    public void setFotaStatus(int fotaStatus) {
        mFotaStatus = fotaStatus;
    }
}
