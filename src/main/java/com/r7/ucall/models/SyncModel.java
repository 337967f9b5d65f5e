/*
 * Wraps a sync response whose data holds a list of users.
 */
package com.r7.ucall.models;

import java.util.List;

public class SyncModel extends BaseModel {
    public SyncDataInside data;

    public class SyncDataInside {
        public List<UserModel> users;
    }
}
