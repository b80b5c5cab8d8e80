package com.quavorio.sdk.message

class PersoniFiModeStatus
