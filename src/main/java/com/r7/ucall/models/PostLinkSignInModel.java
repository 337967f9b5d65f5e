/*
 * Bundles a name and an email, set only by the constructor, with no accessors.
 */
package com.r7.ucall.models;

public class PostLinkSignInModel {

    private String name;
    private String email;

    public PostLinkSignInModel(String name, String email) {
        this.name = name;
        this.email = email;
    }
}
