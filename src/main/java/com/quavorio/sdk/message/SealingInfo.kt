package com.quavorio.sdk.message

class SealingInfo
