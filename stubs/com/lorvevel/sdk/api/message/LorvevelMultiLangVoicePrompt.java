// Stands in for the chip vendor's voice prompt info (Lorvevel SDK): the prompt package version,
// its language and whether the device speaks or only beeps.
package com.lorvevel.sdk.api.message;

public class LorvevelMultiLangVoicePrompt {
    public enum VoiceType {
        TONE,
        LANGUAGE
    }

    private String mVersion;
    private int mLanguageType;
    private VoiceType mVoiceType;

    public void setVersion(String version) {
        mVersion = version;
    }

    public void setLanguageType(int languageType) {
        mLanguageType = languageType;
    }

    public void setVoiceType(VoiceType voiceType) {
        mVoiceType = voiceType;
    }

    @Override
    public String toString() {
        return "LorvevelMultiLangVoicePrompt{" + mVersion + ", " + mLanguageType + ", " + mVoiceType + "}";
    }
}
