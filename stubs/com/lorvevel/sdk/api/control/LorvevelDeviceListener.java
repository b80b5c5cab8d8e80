// Stands in for the chip vendor's device listener (Lorvevel SDK): results of reads and of
// changes, and device notifications.
package com.lorvevel.sdk.api.control;

import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

public interface LorvevelDeviceListener {
    void onRead(LorvevelStatusCode code, LorvevelBaseMsg msg);

    void onChanged(LorvevelStatusCode code, LorvevelBaseMsg msg);
}
