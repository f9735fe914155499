/*
 * A read-only model of one event from the events JSON; Gson fills the fields by their
 * @SerializedName keys, and the class has only getters.
 */
package com.belvinor.parse;

import com.google.gson.annotations.SerializedName;

/**
 * An event of an Event tab; a media URL marks it as a video.
 */
public class Event {

    @SerializedName("news_id")
    private String newsID;
    @SerializedName("title")
    private String title;
    @SerializedName("synopsis")
    private String synopsis;
    @SerializedName("thumbnail_url")
    private String thumbnailImageURL;
    /**
     * Kept as the raw image_date text; nothing here parses it into a date.
     */
    @SerializedName("image_date")
    private String imageDate;
    /**
     * Gson leaves this null when media_url is absent from the JSON.
     */
    @SerializedName("media_url")
    private String mediaURL;

    public String getNewsID() {
        return newsID;
    }

    public String getTitle() {
        return title;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getThumbnailImageURL() {
        return thumbnailImageURL;
    }

    public String getImageDate() {
        return imageDate;
    }

    public String getMediaURL() {
        return mediaURL;
    }
}
