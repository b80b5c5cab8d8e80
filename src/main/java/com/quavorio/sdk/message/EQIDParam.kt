package com.quavorio.sdk.message

class EQIDParam
