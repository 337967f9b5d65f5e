/*
 * Holds one user's profile and passes it between Android components. Instances come from the
 * no-arg constructor, from a Gson LinkedTreeMap through parseFromLinkedTree, or from a Parcel,
 * whose private constructor must read fields in exactly the order writeToParcel writes them.
 * parcelCopy and copy reuse that same parcel round trip, so a field that is not written to the
 * parcel does not survive a copy. ALPHABETICAL_ORDER reads the signed-in user from UserSingleton
 * to place that user first. The CallToModel methods expose the user as a call target.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.internal.LinkedTreeMap;
import com.r7.ucall.models.call_models.CallToModel;
import com.r7.ucall.models.room_models.UserProvider;
import com.r7.ucall.models.user_mood_status_models.MoodDto;
import com.r7.ucall.singletons.UserSingleton;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

public class UserModel extends BaseModel implements CallToModel, Parcelable {

    public String _id;
    public int type;
    public String name;
    public String login;
    public String userid;
    public String password;
    public String description;
    public String color;
    public long created;
    public long lastSeen;
    public long tokenGeneratedAt;
    public int status;
    public String organizationId;
    public Organization organization;
    public String organizationName;
    public String companyName;
    public String position;
    public boolean doNotDisturb;
    public String extensionNumber;
    public List<SipModel> sip;
    public String phoneNumber;
    public AvatarModel avatar;
    public int onlineStatus;
    public boolean isSelected = false;
    public UserProvider provider;
    /**
     * Initialized to an empty list rather than null because the Parcel constructor fills this
     * existing list with readList instead of assigning a new one.
     */
    public List<UserAttributeModel> attributes = new ArrayList<>();
    public MoodDto mood;
    public String myImageStringFromPreferences;
    /**
     * Nullable on purpose: null means no value, and the parcel encodes it as -1.
     */
    public Integer showCallStatus;
    public Integer inCall;
    public Manager manager;

    public List<Muted> muted;

    public List<String> blocked;

    public int isFavorite;

    public UserModel() {
    }

    /**
     * Reads in the same order writeToParcel writes, and any change to one side must be mirrored in
     * the other. sip, muted, blocked, organizationName, login-independent extras such as
     * myImageStringFromPreferences are never written, so they stay at their defaults here. code
     * and time are not declared in this class; they are fields inherited from BaseModel.
     */
    private UserModel(Parcel in) {
        _id = in.readString();
        type = in.readInt();
        name = in.readString();
        login = in.readString();
        userid = in.readString();
        password = in.readString();
        description = in.readString();
        color = in.readString();
        created = in.readLong();
        lastSeen = in.readLong();
        tokenGeneratedAt = in.readLong();
        status = in.readInt();
        isFavorite = in.readInt();
        avatar = in.readParcelable(AvatarModel.class.getClassLoader());
        onlineStatus = in.readInt();
        isSelected = in.readByte() != 0;
        phoneNumber = in.readString();
        code = in.readInt();
        time = in.readLong();
        companyName = in.readString();
        position = in.readString();
        provider = in.readParcelable(UserProvider.class.getClassLoader());
        doNotDisturb = in.readByte() != 0;
        extensionNumber = in.readString();
        organizationId = in.readString();
        // Field initializers run before this constructor body, so attributes is already a non-null
        // ArrayList when readList appends into it.
        in.readList(attributes, UserAttributeModel.class.getClassLoader());
        mood = in.readParcelable(MoodDto.class.getClassLoader());
        organization = in.readParcelable(Organization.class.getClassLoader());
        int readInt = in.readInt();
        // Any negative int comes back as null, not just -1. For example, a written -1 becomes null
        // and a written 2 becomes 2, but a stored -3 would also become null.
        showCallStatus = readInt > -1 ? readInt : null;
        readInt = in.readInt();
        inCall = readInt > -1 ? readInt : null;
        manager = in.readParcelable(Manager.class.getClassLoader());
    }

    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };

    @Override
    public String toString() {
        return "UserModel{" +
                "_id='" + _id + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", login='" + login + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", userid='" + userid + '\'' +
                ", password='" + password + '\'' +
                ", description='" + description + '\'' +
                ", color='" + color + '\'' +
                ", created=" + created +
                ", lastSeen=" + lastSeen +
                ", tokenGeneratedAt=" + tokenGeneratedAt +
                ", status=" + status +
                ", doNotDisturb=" + doNotDisturb +
                ", extensionNumber=" + extensionNumber +
                ", sip=" + sip +
                ", avatar=" + avatar +
                ", onlineStatus=" + onlineStatus +
                ", isSelected=" + isSelected +
                ", position=" + position +
                ", provider=" + provider +
                ", attributes=" + attributes +
                ", mood=" + mood +
                ", showCallStatus=" + showCallStatus +
                ", inCall=" + inCall +
                ", manager=" + manager +
                ", isFavorite=" + isFavorite +
                '}';
    }

    /**
     * Returns a user filled from the keys that are present; absent keys leave field defaults. If
     * the map has no "_id", the method returns a placeholder user from setDefaultValue instead of
     * null.
     */
    public static UserModel parseFromLinkedTree(LinkedTreeMap temp) {
        if (temp.get("_id") != null) {
            UserModel user = new UserModel();
            user._id = (String) temp.get("_id");
            if (temp.get("type") != null)
                user.type = ((Number) temp.get("type")).intValue();
            if (temp.get("created") != null)
                user.created = Math.round((Double) temp.get("created"));
            if (temp.get("lastSeen") != null)
                user.lastSeen = Math.round((Double) temp.get("lastSeen"));
            if (temp.get("description") != null)
                user.description = (String) temp.get("description");
            if (temp.get("color") != null)
                user.color = (String) temp.get("color");
            if (temp.get("name") != null)
                user.name = (String) temp.get("name");
            if (temp.get("login") != null)
                user.login = (String) temp.get("login");
            if (temp.get("status") != null)
                user.status = ((Number) temp.get("status")).intValue();
            if (temp.get("userid") != null)
                user.userid = (String) temp.get("userid");
            if (temp.get("phoneNumber") != null)
                user.phoneNumber = (String) temp.get("phoneNumber");
            // When "avatar" is present, both "thumbnail" and "picture" must be maps that each
            // carry a numeric "size"; a missing entry fails on the cast or on unboxing.
            if (temp.get("avatar") != null) {
                LinkedTreeMap avatar = (LinkedTreeMap) temp.get("avatar");
                LinkedTreeMap thumbnail = (LinkedTreeMap) avatar.get("thumbnail");
                LinkedTreeMap picture = (LinkedTreeMap) avatar.get("picture");

                String originalNameThumbnail = (String) thumbnail.get("originalName");
                long sizeThumbnail = Math.round((Double) thumbnail.get("size"));
                String mimeTypeThumbnail = (String) thumbnail.get("mimeType");
                String nameOnServerThumbnail = (String) thumbnail.get("nameOnServer");

                String originalNamePic = (String) picture.get("originalName");
                long sizePic = Math.round((Double) picture.get("size"));
                String mimeTypePic = (String) picture.get("mimeType");
                String nameOnServerPic = (String) picture.get("nameOnServer");

                user.avatar = new AvatarModel();
                user.avatar.thumbnail = new ImageAvatarModel();
                user.avatar.thumbnail.nameOnServer = nameOnServerThumbnail;
                user.avatar.thumbnail.size = sizeThumbnail;
                user.avatar.thumbnail.originalName = originalNameThumbnail;
                user.avatar.thumbnail.mimeType = mimeTypeThumbnail;

                user.avatar.picture = new ImageAvatarModel();
                user.avatar.picture.nameOnServer = nameOnServerPic;
                user.avatar.picture.size = sizePic;
                user.avatar.picture.originalName = originalNamePic;
                user.avatar.picture.mimeType = mimeTypePic;
            }

            return user;
        } else {
            UserModel userModel = new UserModel();
            userModel.setDefaultValue();

            return userModel;
        }
    }

    // Sorts by name, keeping the current user first
    public static Comparator<UserModel> ALPHABETICAL_ORDER = (model1, model2) -> {
        // A null model sorts before any non-null one. Names use nullsLast with case-insensitive
        // order, so a null name sorts after every named user.
        int res = 0;
        if(model1 == null) return -1;
        if(model2 == null) return 1;

        res = Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER).compare(model1.name, model2.name);
        // Breaks case-insensitive ties with case-sensitive order. For example, "Anna" and "anna"
        // compare equal at first, then compareTo puts "Anna" first because 'A' (65) sorts before
        // 'a' (97). The result stays 0 only when both names are null or the names are identical.
        if (res == 0 && model1.name != null) {
            res = model1.name.compareTo(model2.name);
        }

        // The current-user check runs after the name result and overrides it. model1 is checked
        // last, so if both models carry the current user's _id the result is -1. When a current
        // user is set, both models need a non-null _id.
        if (UserSingleton.getInstance().getUser() != null) {
            if (model2._id.equals(UserSingleton.getInstance().getUser()._id)) {
                res = 1;
            }
            if (model1._id.equals(UserSingleton.getInstance().getUser()._id)) {
                res = -1;
            }
        }

        return res;
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserModel userModel = (UserModel) o;
        // isSelected is part of equality, so changing the UI selection flag makes two otherwise
        // identical users unequal. manager and organizationId are not compared.
        return created == userModel.created &&
                type == userModel.type &&
                lastSeen == userModel.lastSeen &&
                tokenGeneratedAt == userModel.tokenGeneratedAt &&
                isFavorite == userModel.isFavorite &&
                onlineStatus == userModel.onlineStatus &&
                doNotDisturb == userModel.doNotDisturb &&
                isSelected == userModel.isSelected &&
                Objects.equals(status, userModel.status) &&
                Objects.equals(extensionNumber, userModel.extensionNumber) &&
                Objects.equals(_id, userModel._id) &&
                Objects.equals(name, userModel.name) &&
                Objects.equals(login, userModel.login) &&
                Objects.equals(userid, userModel.userid) &&
                Objects.equals(password, userModel.password) &&
                Objects.equals(description, userModel.description) &&
                Objects.equals(color, userModel.color) &&
                Objects.equals(avatar, userModel.avatar) &&
                Objects.equals(sip, userModel.sip) &&
                Objects.equals(muted, userModel.muted) &&
                Objects.equals(blocked, userModel.blocked) &&
                Objects.equals(organization, userModel.organization) &&
                Objects.equals(organizationName, userModel.organizationName) &&
                Objects.equals(companyName, userModel.companyName) &&
                Objects.equals(position, userModel.position) &&
                Objects.equals(provider, userModel.provider) &&
                Objects.equals(phoneNumber, userModel.phoneNumber) &&
                Objects.equals(attributes, userModel.attributes) &&
                Objects.equals(mood, userModel.mood) &&
                Objects.equals(myImageStringFromPreferences, userModel.myImageStringFromPreferences) &&
                Objects.equals(showCallStatus, userModel.showCallStatus) &&
                Objects.equals(inCall, userModel.inCall);
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares, so equal objects always produce
        // equal hashes. attributes and mood affect equality but not the hash.
        return Objects.hash(_id, type, name,
                login, userid, password,
                description, color, created,
                lastSeen, tokenGeneratedAt, status,
                avatar, sip, onlineStatus,
                muted, blocked, doNotDisturb,
                extensionNumber, organization, organizationName,
                companyName, position, provider,
                phoneNumber, isSelected, myImageStringFromPreferences,
                showCallStatus, inCall, isFavorite
        );
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the format that the Parcel constructor reads back.
        dest.writeString(_id);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(login);
        dest.writeString(userid);
        dest.writeString(password);
        dest.writeString(description);
        dest.writeString(color);
        dest.writeLong(created);
        dest.writeLong(lastSeen);
        dest.writeLong(tokenGeneratedAt);
        dest.writeInt(status);
        dest.writeInt(isFavorite);
        dest.writeParcelable(avatar, 0);
        dest.writeInt(onlineStatus);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(phoneNumber);
        // code and time are inherited from BaseModel and are carried through the parcel along with
        // this class's own fields.
        dest.writeInt(code);
        dest.writeLong(time);
        dest.writeString(companyName);
        dest.writeString(position);
        dest.writeParcelable(provider, 0);
        dest.writeByte((byte) (doNotDisturb ? 1 : 0));
        dest.writeString(extensionNumber);
        dest.writeString(organizationId);
        dest.writeList(attributes);
        dest.writeParcelable(mood, 0);
        dest.writeParcelable(organization, 0);
        // -1 stands for a null value
        dest.writeInt(showCallStatus != null ? showCallStatus : -1);
        dest.writeInt(inCall != null ? inCall : -1);
        dest.writeParcelable(manager, 0);
    }

    /**
     * Fills a placeholder user, used by parseFromLinkedTree when the map has no _id. created is
     * set to the current time, so two placeholders made at different moments are not equal.
     */
    public void setDefaultValue() {
        this._id = "-iv_user_name";
        this.name = "No Name";
        this.userid = "Undefined";
        this.description = "Undefined";
        this.organization = new Organization("Undefined", "Undefined", "Undefined");
        this.created = System.currentTimeMillis();
        this.status = 0;
        this.avatar = null;
        this.onlineStatus = 0;
        this.isSelected = false;
    }

    public boolean shouldShowInCallStatus() {
        // The null checks must come first because comparing an Integer with == 1 unboxes it. The
        // result is true only when both values are exactly 1.
        return inCall != null && showCallStatus != null && inCall == 1 && showCallStatus == 1;
    }

    /**
     * Treats two users as unchanged for sync when description, name and avatar match; every other
     * field is ignored. Nulls are handled on the old item's side, for example null versus null
     * counts as equal, but newItem itself must be non-null.
     */
    public static boolean checkIfTwoModelsEqualsForSync(UserModel oldItem, UserModel newItem) {

        if (oldItem.description != null ? !oldItem.description.equals(newItem.description) : newItem.description != null)
            return false;
        if (oldItem.name != null ? !oldItem.name.equals(newItem.name) : newItem.name != null)
            return false;
        if (oldItem.avatar != null ? !oldItem.avatar.equals(newItem.avatar) : newItem.avatar != null)
            return false;

        return true;
    }

    @Override
    public String getCallName() {
        return this.name;
    }

    @Override
    public String getCallId() {
        return this._id;
    }

    @Override
    public int getUserType() {
        return this.type;
    }

    @Override
    public int getRoomType() {
        // Always 1 for a user, whatever the user's own type.
        return 1;
    }

    /**
     * Makes a copy by writing this object into a pooled Parcel and reading it back, so nested
     * parcelables are rebuilt from the parcel data rather than shared. Only fields that
     * writeToParcel writes are carried over.
     */
    public UserModel parcelCopy() {

        Parcel parcel = Parcel.obtain();
        try {
            this.writeToParcel(parcel, 0);
            // Writing leaves the position at the end, so it must be rewound to 0 before
            // createFromParcel reads the data.
            parcel.setDataPosition(0);

            return CREATOR.createFromParcel(parcel);
        } finally {
            // Recycles the parcel in finally, so it returns to the pool even if writing or reading
            // throws.
            parcel.recycle();
        }
    }

    /**
     * applyBlock changes only the fresh copy, so the fields carried through the parcel stay
     * untouched on the original. Nested objects in the copy are separate instances as well.
     */
    public UserModel copy(Consumer<UserModel> applyBlock) {
        UserModel model = parcelCopy();
        applyBlock.accept(model);
        return model;
    }
}
