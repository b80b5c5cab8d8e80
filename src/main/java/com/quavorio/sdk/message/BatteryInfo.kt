package com.quavorio.sdk.message

class BatteryInfo
