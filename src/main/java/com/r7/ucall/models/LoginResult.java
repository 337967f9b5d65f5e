/*
 * Login payload pairing a User object with its token string.
 */
package com.r7.ucall.models;

public class LoginResult extends BaseModel {

    public User user;
    public String token;
}
