package com.quavorio.sdk.message

class OTAInfo
