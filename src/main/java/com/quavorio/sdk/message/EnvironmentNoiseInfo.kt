package com.quavorio.sdk.message

class EnvironmentNoiseInfo
