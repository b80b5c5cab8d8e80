package com.quavorio.sdk.message

class EqCatIndex
