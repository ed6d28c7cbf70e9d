package com.calvevia.app.view.banner;

/**
 * One banner slide: the picture url and a name, which callers use for the slide's link. Every
 * slide shows its picture, so the video flag is not kept.
 */
public class CustomData {
    private String url;
    private String name;

    public CustomData(String url, String name, boolean isMovie) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
