/*
 * Holds an image and a link; the id field has no getter.
 */
package com.zaldelix.sportsolutions.data;

public class AdvItem {
    private int id;
    private String image;
    private String link;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
