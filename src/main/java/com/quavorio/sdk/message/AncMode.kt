package com.quavorio.sdk.message

class AncMode
