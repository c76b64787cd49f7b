/*
 * One news entry, as returned by the API to NewsList and NewsDetails; datetime is parsed with
 * ApiManager's yyyy-MM-dd HH:mm:ss format.
 */
package com.zaldelix.sportsolutions.data;

import java.util.Date;

public class News {
    private int news_id;
    private String title;
    private Date datetime;
    private String image;
    private String text;

    public int getNews_id() {
        return news_id;
    }

    public String getTitle() {
        return title;
    }

    public Date getDatetime() {
        return datetime;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }
}
