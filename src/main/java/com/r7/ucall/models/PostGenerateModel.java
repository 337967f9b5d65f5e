/*
 * Holds a target and a link URL, both set only by its constructor.
 */
package com.r7.ucall.models;

public class PostGenerateModel {
    private String target;
    private String linkUrl;

    public PostGenerateModel(String target, String linkUrl) {
        this.target = target;
        this.linkUrl = linkUrl;
    }
}
