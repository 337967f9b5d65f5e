/*
 * Holds an organization record with its own _id, a separate organizationId, a name and a created
 * number; toString prints all four fields.
 */
package com.r7.ucall.models;

public class OrganizationModel extends BaseModel {

    public String _id;
    public String name;
    public long created;
    public String organizationId;

    @Override
    public String toString() {
        return "OrganizationModel{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", created=" + created +
                ", organizationId=" + organizationId +
                '}';
    }
}
