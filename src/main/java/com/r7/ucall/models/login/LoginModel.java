package com.r7.ucall.models.login;

import com.r7.ucall.models.UserModel;

/**
 * What the login with an access token returns: the user it belongs to.
 */
public class LoginModel {
    public UserModel user;

    @Override
    public String toString() {
        return "LoginModel{user=" + user + '}';
    }
}
