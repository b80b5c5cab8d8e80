package com.quavorio.sdk.message

class MyBudsInfo
