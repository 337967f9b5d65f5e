package com.r7.ucall.models;

/**
 * Response that carries the current user under data.user (profile changes, avatar, mood).
 */
public class UserDataModel extends BaseModel {
    public UserData data;

    public static class UserData {
        public UserModel user;

        @Override
        public String toString() {
            return "UserData{user=" + user + '}';
        }
    }

    @Override
    public String toString() {
        return "UserDataModel{code=" + code + ", data=" + data + '}';
    }
}
