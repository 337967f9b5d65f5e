/*
 * Response wrapper carrying a list of User objects in data.
 */
package com.r7.ucall.models;

import java.util.List;

public class GetUserModel extends BaseModel {
    public List<User> data;
}
