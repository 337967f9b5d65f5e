/*
 * Response wrapper for a list of groups: data holds the GroupModel list. Both wrapper levels
 * extend BaseModel and print their contents through toString.
 */
package com.r7.ucall.models;

import java.util.List;

public class GroupDataModel extends BaseModel {

    public GroupDataInsideModel data;

    @Override
    public String toString() {
        return "GroupDataInsideModel{" +
                "data=" + data +
                '}';
    }

    public class GroupDataInsideModel extends BaseModel{
        public List<GroupModel> list;

        @Override
        public String toString() {
            return "GroupDataInsideModel{" +
                    "list=" + list +
                    '}';
        }
    }
}
