package com.quavorio.sdk.message

class RetPersoniFiModeStatus
