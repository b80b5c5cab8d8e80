package com.quavorio.sdk.message

class VoiceAwareInfo
