/*
 * Response wrapper whose nested data holds one Message, with BaseModel's code and time.
 */
package com.r7.ucall.models;

import com.r7.ucall.models.room_models.Message;

public class GetMessageModel extends BaseModel{

    public GetMessageModelInside data;

    public class GetMessageModelInside {

        public Message message;

    }
}
