/*
 * Metadata for one stored avatar image: original name, byte size, MIME type and server-side name,
 * plus BaseModel's code and time. It moves through Parcels in a fixed field order. For equals and
 * hashCode it is identified solely by its server-side name.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageAvatarModel extends BaseModel implements Parcelable {
    public String originalName;
    public long size;
    public String mimeType;
    public String nameOnServer;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ImageAvatarModel{" +
                "originalName='" + originalName + '\'' +
                ", size=" + size +
                ", mimeType='" + mimeType + '\'' +
                ", nameOnServer='" + nameOnServer + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.originalName);
        dest.writeLong(this.size);
        dest.writeString(this.mimeType);
        dest.writeString(this.nameOnServer);
        // code and time are written after the image fields, and the Parcel constructor reads them
        // at the same position.
        dest.writeInt(this.code);
        dest.writeLong(this.time);
    }

    public ImageAvatarModel() {
    }

    private ImageAvatarModel(Parcel in) {
        this.originalName = in.readString();
        this.size = in.readLong();
        this.mimeType = in.readString();
        this.nameOnServer = in.readString();
        this.code = in.readInt();
        this.time = in.readLong();
    }

    public static final Parcelable.Creator<ImageAvatarModel> CREATOR = new Parcelable.Creator<ImageAvatarModel>() {
        @Override
        public ImageAvatarModel createFromParcel(Parcel source) {
            return new ImageAvatarModel(source);
        }

        @Override
        public ImageAvatarModel[] newArray(int size) {
            return new ImageAvatarModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageAvatarModel that = (ImageAvatarModel) o;
        // Only nameOnServer decides equality. Two images both named "a.jpg" on the server are
        // equal even when their sizes differ, and two images with null names are equal as well.
        if (nameOnServer != null) return nameOnServer.equals(that.nameOnServer);
        return that.nameOnServer == null;
    }

    @Override
    public int hashCode() {
        // Hashes only nameOnServer, using 0 for null, so the hash stays consistent with equals.
        return nameOnServer != null ? nameOnServer.hashCode() : 0;
    }
}
