package com.quavorio.sdk.message

class PersonifyEnDjPresetValue
