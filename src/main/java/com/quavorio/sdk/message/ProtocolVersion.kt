package com.quavorio.sdk.message

class ProtocolVersion
