package com.belvinor.parse;

import com.google.gson.annotations.SerializedName;

/**
 * An article of an RSS or Wordpress feed. pubDate is the feed's date text (RSS pubDate form).
 * Setters let a feed parser fill it; the JSON names serve a JSON feed.
 */
public class Article {

    @SerializedName("guid")
    private String guid;
    @SerializedName("title")
    private String title;
    @SerializedName("synopsis")
    private String synopsis;
    @SerializedName("pub_date")
    private String pubDate;
    @SerializedName("feature_image_small")
    private String featureImageSmall;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getFeatureImageSmall() {
        return featureImageSmall;
    }

    public void setFeatureImageSmall(String featureImageSmall) {
        this.featureImageSmall = featureImageSmall;
    }
}
