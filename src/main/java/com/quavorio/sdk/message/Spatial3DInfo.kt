package com.quavorio.sdk.message

class Spatial3DInfo
