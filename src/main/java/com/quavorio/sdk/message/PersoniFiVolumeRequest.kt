package com.quavorio.sdk.message

class PersoniFiVolumeRequest
