package com.quavorio.sdk.message

class DeviceUnitBatteryInfo
