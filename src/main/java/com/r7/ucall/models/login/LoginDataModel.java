/*
 * Adds a LoginModel payload to BaseModel. Because data is public, the getter and setter are
 * optional, and toString shows only data.
 */
package com.r7.ucall.models.login;

import com.r7.ucall.models.BaseModel;

public class LoginDataModel extends BaseModel {
    public LoginModel data;

    public LoginModel getData() {
        return data;
    }

    public void setData(LoginModel data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LoginDataModel{" +
                "data=" + data +
                '}';
    }
}
