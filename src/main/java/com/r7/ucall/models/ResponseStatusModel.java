/*
 * Adds an int status to the inherited code; toString prints both, for example {code=0, status=1}.
 */
package com.r7.ucall.models;

public class ResponseStatusModel extends BaseModel {

    public int status;

    @Override
    public String toString() {
        return "{" +
                "code=" + code +
                ", status=" + status +
                '}';
    }
}
