// Stands in for the chip vendor's link parameters (liblinker AAR): which device a link goes to.
package com.lorvevel.liblinker.model;

public abstract class LinkParam {
    private final String mLinkAddress;

    protected LinkParam(String linkAddress) {
        mLinkAddress = linkAddress;
    }

    public String getLinkAddress() {
        return mLinkAddress;
    }
}
