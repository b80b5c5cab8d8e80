package com.quavorio.sdk.message

class AudioLimiterFeatureInfo
