package com.quavorio.sdk.message

class AutoOff
