/*
 * A chat group with id, name, description, organization, colour, creation time, member count,
 * avatar, member ids and optional full member models. equals and hashCode cover all of these
 * fields. It is carried across Parcels, where writer and reader must agree field by field: five
 * strings, created, usersCount, avatar, each list behind a presence byte, then BaseModel's code
 * and time.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GroupModel extends BaseModel implements Parcelable {

    public String _id;
    public String name;
    public String description;
    public String  organizationId;
    public long created;
    public String color;
    public int usersCount;
    public AvatarModel avatar;
    /**
     * users holds member id strings and userModels holds full member objects. The two lists are
     * stored, parcelled and compared independently.
     */
    public List<String> users;
    public List<UserModel> userModels;

    @Override
    public String toString() {
        return "GroupModel{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", organizationId='" + organizationId + '\'' +
                ", created=" + created +
                ", usersCount=" + usersCount +
                ", avatar=" + avatar +
                ", users=" + users +
                ", userModels=" + userModels +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass with the same fields compare equal. BaseModel's code and time
        // are not compared.
        if (!(o instanceof GroupModel)) return false;
        GroupModel that = (GroupModel) o;
        return created == that.created &&
                usersCount == that.usersCount &&
                Objects.equals(_id, that._id) &&
                Objects.equals(name, that.name) &&
                Objects.equals(description, that.description) &&
                Objects.equals(organizationId, that.organizationId) &&
                Objects.equals(color, that.color) &&
                Objects.equals(avatar, that.avatar) &&
                Objects.equals(users, that.users) &&
                Objects.equals(userModels, that.userModels);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal groups share a hash. Because list
        // hashes depend on their elements, changing a list changes the hash.
        return Objects.hash(_id, name, description, organizationId, created, color, usersCount, avatar, users, userModels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.organizationId);
        dest.writeString(this.color);
        dest.writeLong(this.created);
        dest.writeInt(this.usersCount);
        // avatar may be null; writeParcelable records that, and the reader gets null back.
        dest.writeParcelable(this.avatar, 0);
        // A presence byte (0 absent, 1 present) precedes each list, so a null list and an empty
        // list stay distinct. For example, users == null writes only 0, while users = ["a"] writes
        // 1 and then the list.
        if (this.users == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.users);
        }
        if (this.userModels == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.userModels);
        }
        dest.writeInt(this.code);
        dest.writeLong(this.time);
    }

    public GroupModel() {
    }

    private GroupModel(Parcel in) {
        this._id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.organizationId = in.readString();
        this.color = in.readString();
        this.created = in.readLong();
        this.usersCount = in.readInt();
        this.avatar = in.readParcelable(AvatarModel.class.getClassLoader());
        // Mirrors the presence byte: 1 means a list follows and is read into a fresh ArrayList.
        // Any other value leaves the field null.
        if (in.readByte() == 1) {
            this.users = new ArrayList<String>();
            in.readList(this.users, String.class.getClassLoader());
        } else {
            this.users = null;
        }
        if (in.readByte() == 1) {
            this.userModels = new ArrayList<UserModel>();
            // UserModel's class loader is passed so readList can rebuild the list's elements.
            in.readList(this.userModels, UserModel.class.getClassLoader());
        } else {
            this.userModels = null;
        }
        // code and time come last, matching their position in writeToParcel.
        this.code = in.readInt();
        this.time = in.readLong();
    }

    public static final Creator<GroupModel> CREATOR = new Creator<GroupModel>() {
        @Override
        public GroupModel createFromParcel(Parcel source) {
            return new GroupModel(source);
        }

        @Override
        public GroupModel[] newArray(int size) {
            return new GroupModel[size];
        }
    };
}
