/*
 * Holds a company string and a token string. toString quotes both, so a null company prints as
 * company='null'.
 */
package com.r7.ucall.models.post_models;

public class PostSignInRefreshModel {
    public String company;
    public String token;

    public PostSignInRefreshModel(String company, String token) {
        this.company = company;
        this.token = token;
    }

    @Override
    public String toString() {
        return "PostSignInRefreshModel{" +
                "company='" + company + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
