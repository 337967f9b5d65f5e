/*
 * Common base giving models and responses a numeric code and a timestamp.
 */
package com.r7.ucall.models;

public class BaseModel {

    public int code;

    public long time;

    @Override
    public String toString() {
        return "{" +
                "code=" + code +
                '}';
    }
}
