// Stand-in for the EZVIZ camera SDK (not served here; the camera and its cloud are a device that can't be had).
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String moduleCode;
    public String description;

    public ErrorInfo(int errorCode, String moduleCode, String description) {
        this.errorCode = errorCode;
        this.moduleCode = moduleCode;
        this.description = description;
    }
}
