// Stands in for the chip vendor's voice prompt message (Lorvevel SDK).
package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.LorvevelMessageID;

public class LorvevelMultiLangVPStatusMsg extends LorvevelBaseMsg {
    public LorvevelMultiLangVPStatusMsg(LorvevelMultiLangVoicePrompt content) {
        super(LorvevelMessageID.MULTI_LANG_VOICE_PROMPT, content);
    }
}
