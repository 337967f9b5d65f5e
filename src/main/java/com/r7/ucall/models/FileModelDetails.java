package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stored file of a message attachment: the main file or its thumbnail. Before the upload id
 * holds the absolute local path and uploadFileSuccess stays false; the server answers with its own
 * id. size is kept as a decimal string.
 */
public class FileModelDetails implements Parcelable {
    public String id;
    public String name;
    public String originalName;
    public String size;
    public String mimeType;
    public FrameModel frame;
    public boolean uploadFileSuccess = true;

    public FileModelDetails() {
    }

    protected FileModelDetails(Parcel in) {
        id = in.readString();
        name = in.readString();
        originalName = in.readString();
        size = in.readString();
        mimeType = in.readString();
        frame = in.readParcelable(FrameModel.class.getClassLoader());
        uploadFileSuccess = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(originalName);
        dest.writeString(size);
        dest.writeString(mimeType);
        dest.writeParcelable(frame, flags);
        dest.writeByte((byte) (uploadFileSuccess ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileModelDetails> CREATOR = new Creator<FileModelDetails>() {
        @Override
        public FileModelDetails createFromParcel(Parcel in) {
            return new FileModelDetails(in);
        }

        @Override
        public FileModelDetails[] newArray(int size) {
            return new FileModelDetails[size];
        }
    };

    @Override
    public String toString() {
        return "FileModelDetails{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", originalName='" + originalName + '\'' +
                ", size='" + size + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", frame=" + frame +
                ", uploadFileSuccess=" + uploadFileSuccess +
                '}';
    }
}
