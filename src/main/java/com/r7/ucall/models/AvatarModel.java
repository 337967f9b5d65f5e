/*
 * Pairs a thumbnail and a full-size picture for one avatar and compares avatars by those two
 * images only. It carries both images through Parcels along with the code and time inherited from
 * BaseModel. Writing and reading follow one fixed order: thumbnail, picture, code, time.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AvatarModel extends BaseModel implements Parcelable {
    public ImageAvatarModel thumbnail;
    public ImageAvatarModel picture;

    @Override
    public String toString() {
        return "AvatarModel{" +
                "thumbnail=" + thumbnail +
                ", picture=" + picture +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.thumbnail, flags);
        dest.writeParcelable(this.picture, flags);
        // code and time come from BaseModel and are appended after the images. The Parcel
        // constructor reads them at the same position.
        dest.writeInt(this.code);
        dest.writeLong(this.time);
    }

    public AvatarModel() {
    }

    private AvatarModel(Parcel in) {
        this.thumbnail = in.readParcelable(ImageAvatarModel.class.getClassLoader());
        this.picture = in.readParcelable(ImageAvatarModel.class.getClassLoader());
        this.code = in.readInt();
        this.time = in.readLong();
    }

    public static final Parcelable.Creator<AvatarModel> CREATOR = new Parcelable.Creator<AvatarModel>() {
        @Override
        public AvatarModel createFromParcel(Parcel source) {
            return new AvatarModel(source);
        }

        @Override
        public AvatarModel[] newArray(int size) {
            return new AvatarModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AvatarModel that = (AvatarModel) o;
        // Equality compares thumbnail and picture, each null-safely, and ignores code and time.
        // Two avatars whose images match but whose codes differ are therefore equal.
        if (thumbnail != null ? !thumbnail.equals(that.thumbnail) : that.thumbnail != null)
            return false;
        return picture != null ? picture.equals(that.picture) : that.picture == null;
    }

    @Override
    public int hashCode() {
        // Combines the two image hashes with the 31 multiplier so the hash agrees with equals. For
        // example, a thumbnail hash of 5 and a null picture give 31*5+0 = 155.
        int result = thumbnail != null ? thumbnail.hashCode() : 0;
        result = 31 * result + (picture != null ? picture.hashCode() : 0);
        return result;
    }
}
