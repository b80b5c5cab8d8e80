package com.quavorio.sdk.message

class LightKeyFrameInfo
