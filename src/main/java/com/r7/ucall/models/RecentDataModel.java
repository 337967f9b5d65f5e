/*
 * Wraps a list of RecentModel entries and a total unread count inside a data field.
 * RecentDataInsideModel is a non-static inner class, so each of its instances is tied to an
 * enclosing RecentDataModel.
 */
package com.r7.ucall.models;

import java.util.List;

public class RecentDataModel extends BaseModel {

    public RecentDataInsideModel data;

    @Override
    public String toString() {
        return "RecentDataModel{" +
                "data=" + data +
                '}';
    }

    public class RecentDataInsideModel extends BaseModel{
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
