package com.quavorio.sdk.message

class GameChatBalanceInfo
