/*
 * The user record of a postUser answer, read by Gson field by field under the same JSON names.
 * Both estimates stay strings as sent, while points, signed_today, sign_days and unread are ints.
 * There are no setters and no constructor, so only reflection such as Gson's fills these fields.
 */
package com.brarera.shoppingguide.model;

public class UserBean {
    private String uid;
    private String phone;
    private String nickname;
    private String avatar;
    private int points;
    private String month_estimate;
    private String today_estimate;
    private int signed_today;
    private int sign_days;
    private int unread;

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getPoints() {
        return points;
    }

    public String getMonth_estimate() {
        return month_estimate;
    }

    public String getToday_estimate() {
        return today_estimate;
    }

    public int getSigned_today() {
        return signed_today;
    }

    public int getSign_days() {
        return sign_days;
    }

    public int getUnread() {
        return unread;
    }
}
