/*
 * Extends BaseModel with a single UUID string field.
 */
package com.r7.ucall.models.socket_models;

import com.r7.ucall.models.BaseModel;

public class DeviceBlockedModelFromSocket extends BaseModel {

    public String UUID;

}
