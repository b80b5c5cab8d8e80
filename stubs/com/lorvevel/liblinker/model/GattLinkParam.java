// Stands in for the chip vendor's GATT link parameters (liblinker AAR). The link itself is made by
// the SPP host here, since the products of this chip family connect over classic Bluetooth.
package com.lorvevel.liblinker.model;

public class GattLinkParam extends LinkParam {
    public GattLinkParam(String linkAddress) {
        super(linkAddress);
    }
}
