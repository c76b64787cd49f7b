/*
 * Holds one injury's date, type, gravity name and color, read through getters. It has no setters
 * and no constructor arguments, so only code that writes the fields directly fills it.
 */
package com.zaldelix.sportsolutions.data;

import java.io.Serializable;
import java.util.Date;

public class Injury implements Serializable {
    private Date date;
    private String type;
    private String gravity_name;
    private String color;

    public Date getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getGravity_name() {
        return gravity_name;
    }

    public String getColor() {
        return color;
    }
}
