/*
 * BaseModel response whose data holds a list of RecentModel entries and a total unread count.
 * toString nests the inner model's own toString.
 */
package com.r7.ucall.models.response_models;

import com.r7.ucall.models.BaseModel;
import com.r7.ucall.models.room_models.RecentModel;

import java.util.List;

public class RecentDataModel extends BaseModel {
    public RecentDataInsideModel data;

    @Override
    public String toString() {
        return "RecentDataModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Inner rather than static, so each instance is tied to an enclosing RecentDataModel.
     */
    public class RecentDataInsideModel extends  BaseModel{
        public List<RecentModel> list;
        public long totalUnreadCount;

        @Override
        public String toString() {
            return "RecentDataInsideModel{" +
                    "list=" + list +
                    ", totalUnreadCount=" + totalUnreadCount +
                    '}';
        }
    }
}
