package com.r7.ucall.models;

/**
 * Response with one user's details as data.
 */
public class UserDetailDataModel extends BaseModel {
    public UserModel data;

    @Override
    public String toString() {
        return "UserDetailDataModel{code=" + code + ", data=" + data + '}';
    }
}
