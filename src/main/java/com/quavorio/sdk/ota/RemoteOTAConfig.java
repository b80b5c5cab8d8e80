/*
 * Carries a firmware file's version and local path as a serializable bean; both start as empty
 * strings rather than null, and toString shows them together.
 */
package com.quavorio.sdk.ota;

import java.io.Serializable;

/**
 * Where the downloaded firmware file lies and which version it holds.
 */
public class RemoteOTAConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String version = "";
    private String localPath = "";

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String toString() {
        return "RemoteOTAConfig(version=" + version + ", localPath=" + localPath + ")";
    }
}
