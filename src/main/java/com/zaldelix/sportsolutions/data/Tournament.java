/*
 * Name and classification of a tournament, exposed only through getters.
 */
package com.zaldelix.sportsolutions.data;

public class Tournament {
    private String name;
    private String classification;

    public String getName() {
        return name;
    }

    public String getClassification() {
        return classification;
    }
}
