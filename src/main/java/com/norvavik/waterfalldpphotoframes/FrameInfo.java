package com.norvavik.waterfalldpphotoframes;

/**
 * One frame of the server's list: its file name and its encrypted download path.
 */
class FrameInfo {
    private final String frameName;
    private final String framePath;

    FrameInfo(String frameName, String framePath) {
        this.frameName = frameName;
        this.framePath = framePath;
    }

    public String getFrameName() {
        return frameName;
    }

    public String getFramePath() {
        return framePath;
    }
}
