/*
 * Extends BaseModel with a SignInModel in the public data field. The accessors touch only that
 * field, and toString prints just data.
 */
package com.r7.ucall.models.login;

import com.r7.ucall.models.BaseModel;

public class SignInDataModel extends BaseModel {
    public SignInModel data;

    public SignInModel getData() {
        return data;
    }

    public void setData(SignInModel data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SignInDataModel{" +
                "data=" + data +
                '}';
    }
}
