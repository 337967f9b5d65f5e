/*
 * Login response wrapper whose data holds the resulting user and token.
 */
package com.r7.ucall.models;

public class Login extends BaseModel {

    public LoginResult data;
}
