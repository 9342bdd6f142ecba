/*
 * Extends ShareNewsInfo with two flags that can only be set here and are read back only through
 * toString, which prints them ahead of the parent's own text.
 */
package com.soldaria.catering.bean.information;

/**
 * News list item of the training and search lists: ShareNewsInfo plus the audit and waste flags.
 */
public class IndexNewsListInfo extends ShareNewsInfo {
    private static final long serialVersionUID = 1L;
    private String newsAudit;
    private String newsWaste;

    public void setNewsAudit(String newsAudit) {
        this.newsAudit = newsAudit;
    }

    public void setNewsWaste(String newsWaste) {
        this.newsWaste = newsWaste;
    }

    @Override
    public String toString() {
        return "IndexNewsListInfo [newsAudit=" + newsAudit + ", newsWaste=" + newsWaste + ", "
                + super.toString() + "]";
    }
}
