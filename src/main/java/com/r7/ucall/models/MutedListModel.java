/*
 * Response wrapper listing muted users, groups and rooms in three separate lists under data.
 */
package com.r7.ucall.models;

import java.util.List;

public class MutedListModel extends BaseModel{
    public MutedListDataModel data;

    public class MutedListDataModel {
        public List<UserModel> users;
        public List<GroupModel> groups;
        public List<RoomModel> rooms;
    }
}
