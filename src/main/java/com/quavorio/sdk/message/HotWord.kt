package com.quavorio.sdk.message

class HotWord
