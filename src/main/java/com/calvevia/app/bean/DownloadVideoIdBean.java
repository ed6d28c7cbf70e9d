package com.calvevia.app.bean;

/**
 * Pairs a lesson's video id with the id of the download task fetching it.
 */
public class DownloadVideoIdBean {
    private String videoId;
    private int dwonloadId;

    public String getVideoId() { return videoId; }

    public void setVideoId(String videoId) { this.videoId = videoId; }

    public int getDwonloadId() { return dwonloadId; }

    public void setDwonloadId(int dwonloadId) { this.dwonloadId = dwonloadId; }
}
