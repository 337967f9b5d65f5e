/*
 * Wraps a list of id and name pairs. The constructor keeps the given list itself, not a copy.
 */
package com.r7.ucall.models.post_models;

import java.util.List;

public class UpdateContactPostModel {
    public List<UpdateContactPostModelInside> contacts;

    public UpdateContactPostModel(List<UpdateContactPostModelInside> contacts) {
        this.contacts = contacts;
    }

    /**
     * Static nested, so one contact's id and name can be built without an outer instance.
     */
    public static class UpdateContactPostModelInside {
        public String id;
        public String name;

        public UpdateContactPostModelInside(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
