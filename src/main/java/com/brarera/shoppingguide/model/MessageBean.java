/*
 * Holds one message as Gson reads it from a postMessages answer. Each field takes the JSON key of
 * the same name, and read is kept as an int.
 */
package com.brarera.shoppingguide.model;

public class MessageBean {
    private String id;
    private String title;
    private String content;
    private String time;
    private int read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getRead() {
        return read;
    }
}
