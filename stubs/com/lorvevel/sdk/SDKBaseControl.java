// Stands in for the chip vendor's control base (Lorvevel SDK): the global listeners a chip's
// control reports to, and the step that runs a queued flow.
package com.lorvevel.sdk;

import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import java.util.concurrent.CopyOnWriteArraySet;

public abstract class SDKBaseControl {
    private final CopyOnWriteArraySet<LorvevelDeviceListener> mGlobalListeners = new CopyOnWriteArraySet<>();

    public void registerGlobalListener(LorvevelDeviceListener listener) {
        mGlobalListeners.add(listener);
    }

    public void unregisterGlobalListener(LorvevelDeviceListener listener) {
        mGlobalListeners.remove(listener);
    }

    protected void onGlobalRead(LorvevelStatusCode code, LorvevelBaseMsg msg) {
        for (LorvevelDeviceListener listener : mGlobalListeners) {
            listener.onRead(code, msg);
        }
    }

    protected void onGlobalChanged(LorvevelStatusCode code, LorvevelBaseMsg msg) {
        for (LorvevelDeviceListener listener : mGlobalListeners) {
            listener.onChanged(code, msg);
        }
    }

    /** Starts the flow; false when this control has no handling for it. */
    protected abstract boolean execFlow(FlowObj obj);

    public abstract void destroy();
}
