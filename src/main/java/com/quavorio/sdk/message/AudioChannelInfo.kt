package com.quavorio.sdk.message

class AudioChannelInfo
