/*
 * Response wrapper whose nested data holds the list of sticker categories.
 */
package com.r7.ucall.models;

import java.util.List;

public class GetStickersData extends BaseModel {

    public GetStickersInsideData data;

    public class GetStickersInsideData {
        public List<StickerCategory> stickers;
    }
}
