package com.quavorio.sdk.message

class NoiseSuppressionInfo
