/*
 * Plain holder of one banner's fields, all kept as strings and set one by one by whoever parses
 * the banner data; nothing here checks or converts them.
 */
package com.soldaria.catering.bean;

/**
 * Banner item: image url, text, jump kind (a number as text), the id it jumps to, end time.
 */
public class ADInfo {
    private String url;
    private String content;
    private String jump;
    private String jumpForId;
    /**
     * Only a setter exists, so the end value is stored but nothing here reads it back.
     */
    private String end;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public String getJumpForId() {
        return jumpForId;
    }

    public void setJumpForId(String jumpForId) {
        this.jumpForId = jumpForId;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
