package com.quavorio.sdk.message

class SmartSwitchInfo
