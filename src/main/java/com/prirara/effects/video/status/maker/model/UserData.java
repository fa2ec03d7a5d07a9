/*
 * A Serializable holder of one platform video and its author's details, with a row type. All
 * strings start as "", all arrays as empty arrays and type as 1, so a partly filled instance
 * yields no null unless a setter is given one. Being Serializable lets it be passed whole as an
 * Intent extra.
 */
package com.prirara.effects.video.status.maker.model;

import java.io.Serializable;

/**
 * A video of the short-video platform with its author, as the user and hashtag screens show it.
 */
public class UserData implements Serializable {

    private String uid = "";
    private String userid = "";
    private String nickname = "";
    private String bio = "";
    private String userimage = "";
    private String thumnail = "";
    private String uservideo = "";
    private String shareurl = "";
    private String musictitlte = "";
    private String caption = "";
    private String counterlimit = "";
    /**
     * The token arrays are stored and returned as the same array objects, so changing an element
     * through a getter changes this object too.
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

    public String getUserid() {
        return userid;
    }

    /**
     * The setter is named setuserid, in lower case, while the getter is getUserid; code that
     * writes this field must use that exact name.
     */
    public void setuserid(String userid) {
        this.userid = userid;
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

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getThumnail() {
        return thumnail;
    }

    public void setThumnail(String thumnail) {
        this.thumnail = thumnail;
    }

    public String getUservideo() {
        return uservideo;
    }

    public void setUservideo(String uservideo) {
        this.uservideo = uservideo;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getMusictitlte() {
        return musictitlte;
    }

    public void setMusictitlte(String musictitlte) {
        this.musictitlte = musictitlte;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCounterlimit() {
        return counterlimit;
    }

    public void setCounterlimit(String counterlimit) {
        this.counterlimit = counterlimit;
    }

    public String[] getTokens() {
        return tokens;
    }

    public void setTokens(String[] tokens) {
        this.tokens = tokens;
    }

    public String[] getUsertokens() {
        return usertokens;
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
