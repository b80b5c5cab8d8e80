package com.quavorio.sdk.message

class RetPersoniFiTestStatus
