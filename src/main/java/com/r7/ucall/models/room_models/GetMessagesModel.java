/*
 * BaseModel response carrying a GetMessagesData whose list holds the messages.
 */
package com.r7.ucall.models.room_models;

import com.r7.ucall.models.BaseModel;

public class GetMessagesModel extends BaseModel {
    public GetMessagesData data;
}
