// Stands in for the chip vendor's linker (liblinker AAR): keeps one host per device address.
package com.lorvevel.liblinker;

import com.lorvevel.liblinker.host.AbstractHost;
import com.lorvevel.liblinker.host.SppHost;
import com.lorvevel.liblinker.model.LinkParam;

import java.util.concurrent.ConcurrentHashMap;

public class LorvevelLinker {
    private final ConcurrentHashMap<String, AbstractHost> mHosts = new ConcurrentHashMap<>();

    /** Returns the host for the address, making one for the given link on first use. */
    public AbstractHost openHost(LinkParam linkParam) {
        return mHosts.computeIfAbsent(linkParam.getLinkAddress(), address -> new SppHost(linkParam));
    }

    public AbstractHost getHost(String address) {
        return mHosts.get(address);
    }

    public void closeHost(String address) {
        AbstractHost host = mHosts.remove(address);
        if (host != null) {
            host.disconnect();
        }
    }
}
