/*
 * Names a room and the list of user strings for it. The constructor stores the caller's own list,
 * so later changes to that list show up here.
 */
package com.r7.ucall.models.post_models;

import java.util.ArrayList;

public class AddUserToRoomModel {
    public String roomId;
    public ArrayList<String> users;

    public AddUserToRoomModel(String roomId, ArrayList<String> users) {
        this.roomId = roomId;
        this.users = users;
    }

    @Override
    public String toString() {
        return "AddUserToRoomModel{" +
                "roomId='" + roomId + '\'' +
                ", users=" + users +
                '}';
    }
}
