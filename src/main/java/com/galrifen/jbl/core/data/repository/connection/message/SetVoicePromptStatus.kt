/*
 * Message wrapping one MultiLangVoicePrompt, and two instances are equal when their prompts are
 * equal.
 */
package com.galrifen.jbl.core.data.repository.connection.message

import com.galrifen.jbl.core.data.repository.connection.model.MultiLangVoicePrompt

data class SetVoicePromptStatus(
    val multiLangVoicePrompt: MultiLangVoicePrompt,
): Message
