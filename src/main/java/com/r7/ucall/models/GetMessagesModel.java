/*
 * Outer response wrapper whose data is a GetMessagesData holding the message list.
 */
package com.r7.ucall.models;

public class GetMessagesModel extends BaseModel {

    public GetMessagesData data;
}
