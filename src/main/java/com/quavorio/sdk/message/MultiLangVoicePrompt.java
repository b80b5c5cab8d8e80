/*
 * Holds one voice prompt choice (off, tones or a language with its number) together with the local
 * path, version, status and progress of a language file being sent to a device. It is a plain
 * mutable bean: every field has a getter and setter, and the setters accept any value, null
 * included. Equality and hashing cover all six fields, so two objects are equal only when both the
 * choice and the transfer state match.
 */
package com.quavorio.sdk.message;

/**
 * Voice prompt settings: prompts off, tones or a spoken language, and the state of a language file
 * being sent to the device.
 */
public class MultiLangVoicePrompt implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to INVALID rather than null, so a fresh object reads as no choice made.
     */
    private VoiceType voiceType = VoiceType.INVALID;
    /**
     * Stays -1 until a language number is set.
     */
    private int languageType = -1;
    private String langFilePath;
    private String version;
    private UpdateStatus updateStatus = UpdateStatus.IDLE;
    private float updateProgress;

    public MultiLangVoicePrompt() {
    }

    public VoiceType getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(VoiceType voiceType) {
        this.voiceType = voiceType;
    }

    public int getLanguageType() {
        return languageType;
    }

    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    public String getLangFilePath() {
        return langFilePath;
    }

    public void setLangFilePath(String langFilePath) {
        this.langFilePath = langFilePath;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public UpdateStatus getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(UpdateStatus updateStatus) {
        this.updateStatus = updateStatus;
    }

    public float getUpdateProgress() {
        return updateProgress;
    }

    public void setUpdateProgress(float updateProgress) {
        this.updateProgress = updateProgress;
    }

    /**
     * Nothing in this class requires statuses to follow their declared order; setUpdateStatus
     * takes any of them.
     */
    public enum UpdateStatus {
        IDLE,
        TRANSFER_STARTED,
        TRANSFER_COMPLETED,
        DEVICE_REBOOT_STARTED,
        DEVICE_REBOOT_COMPLETED,
        UPDATE_FAILED,
        UPDATE_SUCCEED
    }

    public enum VoiceType {
        NONE,
        TONE,
        LANGUAGE,
        INVALID
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also accepts subclasses, and a null argument gives false here.
        if (!(o instanceof MultiLangVoicePrompt)) {
            return false;
        }
        MultiLangVoicePrompt that = (MultiLangVoicePrompt) o;
        // Objects.equals boxes the float, so Float.equals applies: a NaN progress equals NaN, and
        // 0.0f differs from -0.0f.
        return java.util.Objects.equals(voiceType, that.voiceType)
                && java.util.Objects.equals(languageType, that.languageType)
                && java.util.Objects.equals(langFilePath, that.langFilePath)
                && java.util.Objects.equals(version, that.version)
                && java.util.Objects.equals(updateStatus, that.updateStatus)
                && java.util.Objects.equals(updateProgress, that.updateProgress);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the same way, keeping hashes consistent with equals.
        return java.util.Objects.hash(voiceType, languageType, langFilePath, version, updateStatus, updateProgress);
    }

    @Override
    public String toString() {
        return "MultiLangVoicePrompt(voiceType=" + voiceType + ", languageType=" + languageType + ", langFilePath=" + langFilePath + ", version=" + version + ", updateStatus=" + updateStatus + ", updateProgress=" + updateProgress + ")";
    }
}
