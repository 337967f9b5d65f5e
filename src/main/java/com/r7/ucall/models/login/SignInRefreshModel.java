package com.r7.ucall.models.login;

/**
 * What a token refresh returns: the new access token, the new refresh token, the access token's
 * lifetime in seconds, and the team session.
 */
public class SignInRefreshModel {
    public String accessToken;
    public String refreshToken;
    public long tokenExpiresIn;
    public String teamSession;

    @Override
    public String toString() {
        return "SignInRefreshModel{tokenExpiresIn=" + tokenExpiresIn + '}';
    }
}
