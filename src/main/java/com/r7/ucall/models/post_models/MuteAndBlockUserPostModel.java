/*
 * Carries an action, a target and an integer type, each stored exactly as passed to the
 * constructor.
 */
package com.r7.ucall.models.post_models;

public class MuteAndBlockUserPostModel {
    public String action;
    public String target;
    public int type;

    public MuteAndBlockUserPostModel(String action, String target, int type) {
        this.action = action;
        this.target = target;
        this.type = type;
    }
}
