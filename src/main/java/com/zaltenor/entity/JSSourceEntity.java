/*
 * Read-only holder for a release description: version, download url, forced flag and description
 * text. It has no setters. forceUpdate is boxed, so it can be null.
 */
package com.zaltenor.entity;

public class JSSourceEntity {
    private String version;
    private String url;
    private Boolean forceUpdate;
    private String description;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public Boolean getForceUpdate() {
        return forceUpdate;
    }

    public String getDescription() {
        return description;
    }
}
