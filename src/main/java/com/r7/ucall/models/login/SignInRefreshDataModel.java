/*
 * Pairs BaseModel with a SignInRefreshModel payload in data. toString relies on that payload's own
 * toString and prints "null" when data is unset.
 */
package com.r7.ucall.models.login;

import com.r7.ucall.models.BaseModel;

public class SignInRefreshDataModel extends BaseModel {
    public SignInRefreshModel data;

    public SignInRefreshModel getData() {
        return data;
    }

    public void setData(SignInRefreshModel data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SignInRefreshDataModel{" +
                "data=" + data +
                '}';
    }
}
