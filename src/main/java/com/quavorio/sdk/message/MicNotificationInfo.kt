package com.quavorio.sdk.message

class MicNotificationInfo
