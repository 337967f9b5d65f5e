/*
 * Response wrapper for group members: data holds a list of UserModel entries and a count. Both
 * levels extend BaseModel, and toString prints the list and count together.
 */
package com.r7.ucall.models;

import java.util.List;

public class GroupMembersModel extends BaseModel {

    public GroupMembersInsideModel data;

    @Override
    public String toString() {
        return "GroupDataInsideModel{" +
                "data=" + data +
                '}';
    }

    public class GroupMembersInsideModel extends BaseModel {
        public List<UserModel> list;
        public int count;

        @Override
        public String toString() {
            return "GroupMembersInsideModel{" +
                    "list=" + list +
                    ", count=" + count +
                    '}';
        }
    }
}
