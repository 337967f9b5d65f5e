/*
 * Wraps a single roomId string. toString prints it inside single quotes, for example roomId='abc'.
 */
package com.r7.ucall.models.post_models;

public class RoomIdModel {
    public String roomId;

    public RoomIdModel(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        return "PostSignInModel{" +
                "roomId='" + roomId + '\'' +
                '}';
    }
}
