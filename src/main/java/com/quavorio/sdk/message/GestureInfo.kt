package com.quavorio.sdk.message

class GestureInfo
