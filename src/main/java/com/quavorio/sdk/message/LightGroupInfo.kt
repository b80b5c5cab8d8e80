package com.quavorio.sdk.message

class LightGroupInfo
