/*
 * A Serializable bag of fields that each builder fills as it needs. HomeFragment sets the author
 * and video fields from the feed reply, and UploadVideostyleActivity sets only hashname. Every
 * string starts as "", every array as an empty array and type as 1, so unset fields read back
 * empty, not null. Serializable lets an instance ride in an Intent extra, as HomeFragment does
 * when it opens a profile.
 */
package com.prirara.effects.video.status.maker.model;

import java.io.Serializable;

/**
 * An item of the platform's feed, or a hashtag of a search.
 */
public class Infodata implements Serializable {

    private String uid = "";
    private String uniqid = "";
    private String nickname = "";
    private String bio = "";
    private String userImage = "";
    private String path = "";
    private String vidthumb = "";
    private String thumnail = "";
    private String musictitle = "";
    private String cid = "";
    private String hashname = "";
    private String searchstring = "";
    /**
     * The arrays are held by reference: the setters keep the caller's array and getTagclickid
     * returns the held one, so a change made through either side shows in the other.
     */
    private String[] tokens = new String[0];
    private String[] usertokens = new String[0];
    private String[] tagclickid = new String[0];
    private int type = 1;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUniqid() {
        return uniqid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVidthumb() {
        return vidthumb;
    }

    public void setVidthumb(String vidthumb) {
        this.vidthumb = vidthumb;
    }

    public void setThumnail(String thumnail) {
        this.thumnail = thumnail;
    }

    public void setMusictitle(String musictitle) {
        this.musictitle = musictitle;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getHashname() {
        return hashname;
    }

    public void setHashname(String hashname) {
        this.hashname = hashname;
    }

    public String getSearchstring() {
        return searchstring;
    }

    public void setSearchstring(String searchstring) {
        this.searchstring = searchstring;
    }

    public void setTokens(String[] tokens) {
        this.tokens = tokens;
    }

    public void setUsertokens(String[] usertokens) {
        this.usertokens = usertokens;
    }

    public String[] getTagclickid() {
        return tagclickid;
    }

    public void setTagclickid(String[] tagclickid) {
        this.tagclickid = tagclickid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
