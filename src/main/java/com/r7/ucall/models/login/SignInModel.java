package com.r7.ucall.models.login;

import com.r7.ucall.models.OrganizationModel;
import com.r7.ucall.models.UserModel;

/**
 * What a sign-in returns: the signed-in user and their organization, the access token (newToken),
 * the refresh token with the access token's lifetime in seconds (tokenExpiresIn), and the team
 * session.
 */
public class SignInModel {
    public UserModel user;
    public OrganizationModel organization;
    public String newToken;
    public String refreshToken;
    public long tokenExpiresIn;
    public String teamSession;

    @Override
    public String toString() {
        return "SignInModel{" +
                "user=" + user +
                ", tokenExpiresIn=" + tokenExpiresIn +
                '}';
    }
}
