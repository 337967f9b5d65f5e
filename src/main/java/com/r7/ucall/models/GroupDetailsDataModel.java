/*
 * Response wrapper for one group's details: data holds a single GroupModel. Both wrapper levels
 * extend BaseModel and print their contents through toString.
 */
package com.r7.ucall.models;

public class GroupDetailsDataModel extends BaseModel {

    public GroupDataInsideModel data;

    @Override
    public String toString() {
        return "GroupDataInsideModel{" +
                "data=" + data +
                '}';
    }

    public class GroupDataInsideModel extends BaseModel{
        public GroupModel group;

        @Override
        public String toString() {
            return "GroupDataInsideModel{" +
                    "list=" + group +
                    '}';
        }
    }
}
