package com.quavorio.sdk.message

class SetGestureParam
