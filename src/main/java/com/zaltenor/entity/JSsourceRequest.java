/*
 * Request object describing the client: environment, module names, app name, native API level and
 * platform. It has setters only, and any field never set stays null, including the boxed
 * nativeApiLevel.
 */
package com.zaltenor.entity;

public class JSsourceRequest {
    private String env;
    private String[] modules;
    private String name;
    private Long nativeApiLevel;
    private String platform;

    public void setEnv(String env) {
        this.env = env;
    }

    public void setModules(String[] modules) {
        this.modules = modules;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNativeApiLevel(Long nativeApiLevel) {
        this.nativeApiLevel = nativeApiLevel;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
