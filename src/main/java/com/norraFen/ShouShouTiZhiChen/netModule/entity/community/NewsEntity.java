package com.norraFen.ShouShouTiZhiChen.netModule.entity.community;

import java.util.List;

/**
 * An article of the news list; html_url is the page to open.
 */
public class NewsEntity {
    private String title;
    private List<String> image;
    private String add_time;
    private String html_url;

    public String getTitle() {
        return title;
    }

    public List<String> getImage() {
        return image;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getHtml_url() {
        return html_url;
    }
}
