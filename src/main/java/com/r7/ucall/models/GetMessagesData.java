/*
 * Holds a list of messages in data, alongside BaseModel's code and time.
 */
package com.r7.ucall.models;

import com.r7.ucall.models.room_models.Message;

import java.util.List;

public class GetMessagesData extends BaseModel {

    public List<Message> data;

}
