/*
 * Lists the feature fields a discovery payload can flag, in the order decodeServiceData checks
 * their support bits.
 */
package com.galrifen.jbl.core.scanner.internal.ble

enum class ScanFeature {
    ColorID,
    SrcName1,
    SrcName2,
    BTMacAddressCrc,
    MacAddress,
    BatteryInfo,
    DeviceMiscInfo,
    PartyMethodInfo,
    PartyInfo,
    StereoGroupId,
    FirmwareVersion,
    DeviceId,
    PartyLightInfo
}
