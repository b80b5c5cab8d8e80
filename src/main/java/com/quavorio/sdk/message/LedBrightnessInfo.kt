package com.quavorio.sdk.message

class LedBrightnessInfo
