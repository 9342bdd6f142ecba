/*
 * Pairs one news image's path with its caption text, serializable so it can be put into a Bundle
 * or Intent.
 */
package com.soldaria.catering.bean.information;

import java.io.Serializable;

/**
 * One image of a news item: its path and the caption shown with it.
 */
public class NewsImgInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Stored as given; nothing here checks whether it is a URL or a local path.
     */
    private String path;
    private String content;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
