package com.quavorio.sdk.message

class LRBalanceInfo
