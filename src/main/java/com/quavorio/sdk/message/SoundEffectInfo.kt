package com.quavorio.sdk.message

class SoundEffectInfo
