package com.quavorio.sdk.message

class EQPayload
