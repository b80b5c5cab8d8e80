package com.quavorio.sdk.message

class EnumDeviceStatusType
