/*
 * Room id plus localID and id string lists, all set directly as fields.
 */
package com.r7.ucall.models.post_models;

import java.util.ArrayList;

public class ForwardMessageModel {
    public String roomID;
    public ArrayList<String> localID;
    public ArrayList<String> id;
}
