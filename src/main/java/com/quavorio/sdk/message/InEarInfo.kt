package com.quavorio.sdk.message

class InEarInfo
