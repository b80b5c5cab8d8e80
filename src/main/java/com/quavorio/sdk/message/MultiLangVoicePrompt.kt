package com.quavorio.sdk.message

class MultiLangVoicePrompt
