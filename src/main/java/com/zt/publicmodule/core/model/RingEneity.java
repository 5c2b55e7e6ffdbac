/*
 * Serializable record of ten String fields (id, displayName, album, albumId, artist, data,
 * duration, type, title, isInnerRing) with plain getters and setters and no checks.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

public class RingEneity implements Serializable {
    private String id;
    private String displayName;
    private String album;
    private String albumId;
    private String artist;
    /**
     * data is an opaque String; this class gives it no meaning beyond storing it.
     */
    private String data;
    /**
     * duration is a String, not a number; no unit or format is set here, so it must be parsed
     * before any arithmetic.
     */
    private String duration;
    private String type;
    private String title;
    /**
     * isInnerRing is a String rather than a boolean, so its values are whatever callers store, and
     * no true/false check happens here.
     */
    private String isInnerRing;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsInnerRing() {
        return isInnerRing;
    }

    public void setIsInnerRing(String isInnerRing) {
        this.isInnerRing = isInnerRing;
    }
}
