package com.quavorio.sdk.message

class SpeakToChatInfo
