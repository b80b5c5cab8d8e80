package com.quavorio.sdk.message

class AncSettings
