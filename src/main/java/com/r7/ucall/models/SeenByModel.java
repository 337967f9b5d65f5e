/*
 * Records that a user saw something at time at. user is an untyped Object because it may hold a
 * UserModel, a plain id String, or a Gson LinkedTreeMap for a nested JSON object; getUser and
 * getUserId turn each form into what the caller needs. The parcel keeps only the id, so an
 * unparceled instance always has a String or null in user.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.internal.LinkedTreeMap;

import java.util.Objects;

public class SeenByModel implements Parcelable {
    public long at;
    public Object user;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SeenByModel that = (SeenByModel) o;
        return at == that.at && Objects.equals(user, that.user);
    }

    @Override
    public int hashCode() {
        return Objects.hash(at, user);
    }

    /**
     * A LinkedTreeMap is converted once and stored back into user, so later calls take the first
     * branch; a String, null or other value gives a new default UserModel that is not stored.
     */
    public UserModel getUser() {
        if (user instanceof UserModel) {
            return (UserModel) user;
        } else if (user instanceof LinkedTreeMap) {
            user = UserModel.parseFromLinkedTree((LinkedTreeMap) user);
            return (UserModel) user;
        }

        var userModel = new UserModel();
        userModel.setDefaultValue();
        return userModel;
    }

    /**
     * Returns "undefined" when user is null or of another type; a map without an "_id" key returns
     * null.
     */
    public String getUserId() {
        if (user instanceof UserModel) {
            return ((UserModel) user)._id;
        } else if (user instanceof String) {
            return (String) user;
        } else if (user instanceof LinkedTreeMap) {
            return (String) ((LinkedTreeMap) user).get("_id");
        }

        return "undefined";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A UserModel is reduced to its _id; any other value, such as a String or a LinkedTreeMap, is
     * written as its toString text, and null stays null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.at);
        if (user instanceof UserModel) {
            dest.writeString(((UserModel) user)._id);
        } else {
            dest.writeString(Objects.toString(user, null));
        }
    }

    public SeenByModel() {
    }

    /**
     * user comes back as the written String, so getUser on a restored instance falls through to a
     * default UserModel while getUserId still returns the id.
     */
    private SeenByModel(Parcel in) {
        this.at = in.readLong();
        this.user = in.readString();
    }

    public static final Parcelable.Creator<SeenByModel> CREATOR = new Parcelable.Creator<SeenByModel>() {
        @Override
        public SeenByModel createFromParcel(Parcel source) {
            return new SeenByModel(source);
        }

        @Override
        public SeenByModel[] newArray(int size) {
            return new SeenByModel[size];
        }
    };
}
