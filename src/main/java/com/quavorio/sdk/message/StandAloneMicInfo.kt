package com.quavorio.sdk.message

class StandAloneMicInfo
