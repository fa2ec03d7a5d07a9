/*
 * A Serializable record of one catalogue video: its id, title, address fields, thumbnail, category
 * pair, counts and row type. Every string starts as "" or "0" and type starts as 1, so a record
 * filled from partial data never returns null unless a setter is given null. Being Serializable
 * lets it travel as an Intent or Bundle extra.
 */
package com.prirara.effects.video.status.maker.Models;

import java.io.Serializable;

/**
 * A video of the catalogue.
 */
public class VideoData implements Serializable {

    private long video_id = 0;
    private String title = "";
    private String url = "";
    private String real_videopath = "";
    private String thumbnail = "";
    private String catagory = "";
    private String sub_catagory = "";
    /**
     * The view and like counts are kept as text, defaulting to "0"; a caller must parse them
     * before doing arithmetic on them.
     */
    private String views = "0";
    private String likes = "0";
    private int type = 1;

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReal_videopath() {
        return real_videopath;
    }

    public void setReal_videopath(String real_videopath) {
        this.real_videopath = real_videopath;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCatagory() {
        return catagory;
    }

    public void setCatagory(String catagory) {
        this.catagory = catagory;
    }

    public void setSub_catagory(String sub_catagory) {
        this.sub_catagory = sub_catagory;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
