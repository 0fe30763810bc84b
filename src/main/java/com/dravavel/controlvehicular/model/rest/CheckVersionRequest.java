package com.dravavel.controlvehicular.model.rest;

/**
 * Body of /CheckVersion: the app's version number and its app id, both as text.
 */
public class CheckVersionRequest {

    private String version;
    private String appId;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
