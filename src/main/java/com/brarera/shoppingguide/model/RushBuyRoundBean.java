/*
 * Gson fills each field from a rounds answer by its exact name. The half-fare screen labels a tab
 * with round_show and status_text joined by a space. It shows title and subtitle in the bar once
 * the round is selected, and it opens on the last round whose is_current is 1.
 */
package com.brarera.shoppingguide.model;

import java.io.Serializable;

/**
 * A round of the day (Ddq or half-fare): status 0 ended, 1 started, 2 coming.
 */
public class RushBuyRoundBean implements Serializable {
    private String id;
    private String round_show;
    private String time;
    private int status;
    private String status_text;
    private String title;
    private String subtitle;
    private int is_current;

    public String getId() {
        return id;
    }

    public String getRound_show() {
        return round_show;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIs_current() {
        return is_current;
    }
}
