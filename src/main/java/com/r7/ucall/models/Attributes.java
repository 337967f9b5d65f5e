/*
 * Holds a parsed link preview and two strings, userclient and uuid. It renders them as readable
 * text, or as JSON through Gson, and carries them across Android Parcels. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class Attributes implements Parcelable {

    public ParsedUrlData linkData;
    public   String userclient;
    public           String uuid;

    @Override
    public String toString() {
        // linkData is left out completely when null, so userclient "c" and uuid "u1" render as `
        // {userclient: "c", uuid: "u1"}`.
        return " {" +
                (linkData == null ? "" : "linkData: \"" + linkData + "\", ") +
                "userclient: \"" + userclient + "\", " +
                "uuid: \"" + uuid + "\"" +
                '}';
    }

    public String parseToString() {
        try {
            Gson gson = new Gson();
            return gson.toJson(this);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.linkData, flags);
        dest.writeString(this.userclient);
        dest.writeString(this.uuid);
    }

    public Attributes() {
    }

    private Attributes(Parcel in) {
        // Fields are read back in the order writeToParcel wrote them. ParsedUrlData's class loader
        // is passed so the nested Parcelable can be rebuilt.
        this.linkData = in.readParcelable(ParsedUrlData.class.getClassLoader());
        this.userclient = in.readString();
        this.uuid = in.readString();
    }

    public static final Parcelable.Creator<Attributes> CREATOR = new Parcelable.Creator<Attributes>() {
        @Override
        public Attributes createFromParcel(Parcel source) {
            return new Attributes(source);
        }

        @Override
        public Attributes[] newArray(int size) {
            return new Attributes[size];
        }
    };
}
