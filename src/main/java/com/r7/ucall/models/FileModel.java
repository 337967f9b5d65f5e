/*
 * Bundles an attachment's main file, thumbnail, type code, media metadata and download progress.
 * It flattens them into a Parcel in a fixed order, which the Parcel constructor replays. The
 * nested parts go through writeParcelable, so a null part is carried across and comes back as
 * null.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message attachment: the file, its thumbnail (images) and the media metadata (audio, video).
 * fileType: 1 - audio, 2 - video, 3 - other, 4 - image, 5 - voice mail. progress is the local
 * download progress in percent, 0 while nothing is loading.
 */
public class FileModel implements Parcelable {
    public FileModelDetails file;
    public FileModelDetails thumb;
    public int fileType;
    public FileMetaData metaData;
    /**
     * Marked transient, so serializers that skip transient fields leave progress out. The parcel
     * still writes and reads it, so a parcelled copy keeps the percentage.
     */
    public transient int progress;

    public FileModel() {
    }

    protected FileModel(Parcel in) {
        // Uses the class loaders of FileModelDetails and FileMetaData so the nested objects can be
        // found. The reads follow the write order: file, thumb, type, metadata, progress.
        file = in.readParcelable(FileModelDetails.class.getClassLoader());
        thumb = in.readParcelable(FileModelDetails.class.getClassLoader());
        fileType = in.readInt();
        metaData = in.readParcelable(FileMetaData.class.getClassLoader());
        progress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(file, flags);
        dest.writeParcelable(thumb, flags);
        dest.writeInt(fileType);
        dest.writeParcelable(metaData, flags);
        dest.writeInt(progress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileModel> CREATOR = new Creator<FileModel>() {
        @Override
        public FileModel createFromParcel(Parcel in) {
            return new FileModel(in);
        }

        @Override
        public FileModel[] newArray(int size) {
            return new FileModel[size];
        }
    };

    public FileModelDetails getFile() {
        return file;
    }

    public FileModelDetails getThumb() {
        return thumb;
    }

    public FileMetaData getMetaData() {
        return metaData;
    }

    @Override
    public String toString() {
        return "FileModel{" +
                "file=" + file +
                ", thumb=" + thumb +
                ", fileType=" + fileType +
                ", metaData=" + metaData +
                ", progress=" + progress +
                '}';
    }
}
