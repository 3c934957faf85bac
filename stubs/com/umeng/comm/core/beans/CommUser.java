/*
 * Stand-in for the Umeng community SDK's com.umeng.comm.core.beans.CommUser: a community user (its id is the
 * app's account name or phone number).
 */
package com.umeng.comm.core.beans;

public class CommUser {
    public String id;
    public String name;
    public String iconUrl;
    public Gender gender;
    public int level;
    public int score;

    public CommUser(String id) {
        this.id = id;
    }

    public enum Gender {
        MALE, FEMALE
    }
}
