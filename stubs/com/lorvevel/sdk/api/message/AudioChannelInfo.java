// Stands in for the chip vendor's audio channel info (Lorvevel SDK): the agent's side.
package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.AudioChannel;

public class AudioChannelInfo {
    private AudioChannel mChannel;

    public AudioChannel getChannel() {
        return mChannel;
    }

    public void setChannel(AudioChannel channel) {
        mChannel = channel;
    }
}
