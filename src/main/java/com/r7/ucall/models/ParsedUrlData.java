/*
 * Holds the details of a link preview (title, description, host, URL, image URL and site name) and
 * lets Android pass it between components as a Parcelable. writeToParcel and the private Parcel
 * constructor handle the six strings in one fixed order, because a Parcel is read back by position
 * and not by name. CREATOR is what the platform calls to run that constructor.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ParsedUrlData implements  Parcelable  {

    public String title;
    public String desc;
    public String host;
    public String url;
    public String imageUrl;
    public String siteName;

    @Override
    public String toString() {
        return "ParsedUrlData{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", host='" + host + '\'' +
                ", url='" + url + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", siteName='" + siteName + '\'' +
                '}';
    }

    // region Parcelable
    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags value is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.host);
        dest.writeString(this.url);
        dest.writeString(this.imageUrl);
        dest.writeString(this.siteName);
    }

    /**
     * This is the usual way to build one: every field starts as null and is set directly.
     */
    public ParsedUrlData() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them, so a new field has to go at
     * the same position in both methods.
     */
    private ParsedUrlData(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        this.host = in.readString();
        this.url = in.readString();
        this.imageUrl = in.readString();
        this.siteName = in.readString();
    }

    public static final Parcelable.Creator<ParsedUrlData> CREATOR = new Parcelable.Creator<ParsedUrlData>() {
        @Override
        public ParsedUrlData createFromParcel(Parcel source) {
            return new ParsedUrlData(source);
        }

        @Override
        public ParsedUrlData[] newArray(int size) {
            return new ParsedUrlData[size];
        }
    };
    // endregion
}
