/*
 * Holds one notice: its serial number, topic, short text, publish date, publisher name and a URL
 * for its full content. It implements Serializable, so Java serialization can write it whole, for
 * example to pass it between components.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

public class Notice implements Serializable {
    /**
     * Fixed at 1L so that serialized notices keep matching this class while the value stays the
     * same. Changing it makes previously serialized data fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String serialNo;
    private String topic;
    private String simpleText;
    private String publishDate;
    private String publishName;
    /**
     * Kept apart from simpleText, which holds the short text, while this field points to the full
     * content.
     */
    private String contentUrl;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getSimpleText() {
        return simpleText;
    }

    public void setSimpleText(String simpleText) {
        this.simpleText = simpleText;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getPublishName() {
        return publishName;
    }

    public void setPublishName(String publishName) {
        this.publishName = publishName;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
