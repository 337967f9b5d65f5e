/*
 * Response wrapper whose data holds the list of favourite entries. Both levels extend BaseModel,
 * and the outer toString embeds the inner list's text.
 */
package com.r7.ucall.models;

import java.util.List;

public class FavoriteDataModel extends BaseModel {

    public FavoriteDataInsideModel data;

    @Override
    public String toString() {
        return "FavoriteDataModel{" +
                "data=" + data +
                '}';
    }

    public class FavoriteDataInsideModel extends BaseModel{

        public List<FavoriteModel> favorites;

        @Override
        public String toString() {
            return "FavoriteDataInsideModel{" +
                    "favorites=" + favorites +
                    '}';
        }
    }
}
