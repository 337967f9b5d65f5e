/*
 * Describes a message to send: text, room id, local id, integer type, and optional attributes,
 * file and location.
 */
package com.r7.ucall.models.post_models;

import com.r7.ucall.models.Attributes;
import com.r7.ucall.models.FileModel;
import com.r7.ucall.models.LocationModel;

public class SendMessageModel {
    public String message;
    public String roomID;
    public String localID;
    public int type;
    public Attributes attributes;
    public FileModel file;
    public LocationModel location;

    /**
     * Takes roomID before message. Attributes, file and location stay null until they are assigned
     * directly.
     */
    public SendMessageModel(String roomID, String message, int type, String localID) {
        this.message = message;
        this.roomID = roomID;
        this.type = type;
        this.localID = localID;
    }
}
