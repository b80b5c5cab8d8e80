package com.quavorio.sdk.message

class EQSettings
