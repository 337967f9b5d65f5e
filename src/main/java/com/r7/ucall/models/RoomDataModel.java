/*
 * Wraps one RoomModel two levels deep, at data.room, using the non-static inner class
 * RoomDataInsideModel; toString nests the output of each level.
 */
package com.r7.ucall.models;

public class RoomDataModel extends BaseModel {

    public RoomDataInsideModel data;

    @Override
    public String toString() {
        return "RoomDataModel{" +
                "data=" + data +
                '}';
    }

    public class RoomDataInsideModel extends BaseModel{
        public RoomModel room;

        @Override
        public String toString() {
            return "RoomDataInsideModel{" +
                    "room=" + room +
                    '}';
        }
    }
}
