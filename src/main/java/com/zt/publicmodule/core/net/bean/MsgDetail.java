/*
 * Serializable message record of five Strings: id, title, content, createTime and status.
 */
package com.zt.publicmodule.core.net.bean;

import java.io.Serializable;

public class MsgDetail implements Serializable {
    private String id;
    private String title;
    private String content;
    /**
     * createTime is a String with no format fixed here, so ordering by it depends on what the
     * source sends.
     */
    private String createTime;
    /**
     * status is text, not an enum or a number; its values are not defined in this class.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
