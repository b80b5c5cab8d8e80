package com.quavorio.sdk.message

class StandbyMode
