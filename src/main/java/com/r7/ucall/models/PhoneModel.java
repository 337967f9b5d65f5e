/*
 * Represents a person-like entry with identity, profile, status and avatar fields, and serves both
 * as a call target through CallToModel and as a Parcelable. parseFromLinkedTree builds one from
 * the untyped LinkedTreeMap that Gson produces for a JSON object; if the map has no _id, it
 * returns placeholder values instead. equals and hashCode cover the same seven identity fields,
 * while checkIfTwoModelsEqualsForSync compares a different set. writeToParcel and the private
 * Parcel constructor share one field order, which also carries the inherited code and time values.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.internal.LinkedTreeMap;
import com.r7.ucall.models.call_models.CallToModel;

import java.util.List;

public class PhoneModel extends BaseModel implements CallToModel, Parcelable {

    /**
     * blocked, muted and myToken are not written to the Parcel, not compared by equals and not
     * read by parseFromLinkedTree, so they are null on a model that was unparcelled or parsed.
     */
    public List<String> blocked;
    public List<Muted> muted;
    public String _id;
    public String name;
    public String userid;
    public String sipUri;
    public String shortPhoneNumber;
    public String description;
    public String color;
    public long created;
    public long lastSeen;
    public long tokenGeneratedAt;
    public int status;
    public AvatarModel avatar;
    public int onlineStatus;
    public String myToken;
    public String companyName;
    public String position;

    /**
     * Goes into the Parcel as one byte, 1 for true and 0 for false.
     */
    public boolean doNotDisturb;

    @Override
    public String toString() {
        return "PhoneModel{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", userid='" + userid + '\'' +
                ", sipUri='" + sipUri + '\'' +
                ", shortPhoneNumber='" + shortPhoneNumber + '\'' +
                ", description='" + description + '\'' +
                ", color='" + color + '\'' +
                ", created=" + created +
                ", lastSeen=" + lastSeen +
                ", tokenGeneratedAt=" + tokenGeneratedAt +
                ", status=" + status +
                ", avatar=" + avatar +
                ", onlineStatus=" + onlineStatus +
                '}';
    }

    /**
     * Gson puts every JSON number in a LinkedTreeMap as a Double, so numeric keys are cast to
     * Double and rounded, for example 1.5E12 becomes 1500000000000L for created. Each optional key
     * is copied only when it is present and not null, and otherwise keeps the Java default of null
     * or 0.
     */
    public static PhoneModel parseFromLinkedTree( LinkedTreeMap temp){

        // A map whose _id is missing or JSON null does not give null; it gives a new model filled
        // by setDefaultValue().
        if(temp.get("_id")!=null) {
            PhoneModel mPhoneModel = new PhoneModel();
            mPhoneModel._id = (String) temp.get("_id");
            if (temp.get("created") != null)
                mPhoneModel.created = Math.round((Double)temp.get("created"));
            if (temp.get("lastSeen") != null)
                mPhoneModel.lastSeen = Math.round((Double)temp.get("lastSeen"));
            if (temp.get("description") != null)
                mPhoneModel.description = (String) temp.get("description");
            if (temp.get("color") != null)
                mPhoneModel.color = (String) temp.get("color");
            if (temp.get("name") != null)
                mPhoneModel.name = (String) temp.get("name");
            if (temp.get("status") != null)
                mPhoneModel.status = (int) Math.round((Double)temp.get("status"));
            if (temp.get("userid") != null)
                mPhoneModel.userid = (String) temp.get("userid");
            if (temp.get("sipUri") != null)
                mPhoneModel.sipUri = (String) temp.get("sipUri");
            if (temp.get("shortPhoneNumber") != null)
                mPhoneModel.shortPhoneNumber = (String) temp.get("shortPhoneNumber");

            // Once avatar is present, its thumbnail and picture maps and both size entries are
            // read without null checks. Each must be present, or the cast or unboxing throws.
            if(temp.get("avatar")!=null) {
                LinkedTreeMap aAvatar = (LinkedTreeMap) temp.get("avatar");
                LinkedTreeMap aAvatarThumbnail = (LinkedTreeMap) aAvatar.get("thumbnail");
                LinkedTreeMap aAvatarPicture = (LinkedTreeMap) aAvatar.get("picture");
                String thumbnail_originalName = (String) aAvatarThumbnail.get("originalName");
                long thumbnail_size =  Math.round((Double)aAvatarThumbnail.get("size"));
                String thumbnail_mimeType = (String) aAvatarThumbnail.get("mimeType");
                String thumbnail_nameOnServer = (String) aAvatarThumbnail.get("nameOnServer");
                String picture_originalName = (String) aAvatarPicture.get("originalName");
                long picture_size = Math.round((Double)aAvatarPicture.get("size"));
                String picture_mimeType = (String) aAvatarPicture.get("mimeType");
                String picture_nameOnServer = (String) aAvatarPicture.get("nameOnServer");
                AvatarModel mAvatarModel = new AvatarModel();
                mAvatarModel.thumbnail = new ImageAvatarModel();
                mAvatarModel.thumbnail.nameOnServer = thumbnail_nameOnServer;
                mAvatarModel.thumbnail.size = thumbnail_size;
                mAvatarModel.thumbnail.originalName = thumbnail_originalName;
                mAvatarModel.thumbnail.mimeType = thumbnail_mimeType;
                mAvatarModel.picture = new ImageAvatarModel();
                mAvatarModel.picture.nameOnServer = picture_nameOnServer;
                mAvatarModel.picture.size = picture_size;
                mAvatarModel.picture.originalName = picture_originalName;
                mAvatarModel.picture.mimeType = picture_mimeType;
                mPhoneModel.avatar = mAvatarModel;
            }
            // Keys that are not listed above, such as onlineStatus, companyName or position, are
            // never read from the map.
            return  mPhoneModel;
        }else {
            PhoneModel mPhoneModel = new PhoneModel();
            mPhoneModel.setDefaultValue();
            return mPhoneModel;
        }
    }

    /**
     * Two models are equal when created and the six strings _id, name, userid, sipUri,
     * shortPhoneNumber and description all match, with two nulls counting as a match. color,
     * status, avatar and the other fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PhoneModel that = (PhoneModel) o;

        if (created != that.created)
            return false;
        if (_id != null ? !_id.equals(that._id) : that._id != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null)
            return false;
        if (userid != null ? !userid.equals(that.userid) : that.userid != null)
            return false;
        if (sipUri != null ? !sipUri.equals(that.sipUri) : that.sipUri != null)
            return false;
        if (shortPhoneNumber != null ? !shortPhoneNumber.equals(that.shortPhoneNumber) : that.shortPhoneNumber != null)
            return false;
        return description != null ? description.equals(that.description) : that.description == null;

    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, so equal models hash alike. Starting from the hash
        // of _id, each step multiplies by 31 and adds the next field's hash, or 0 for null.
        // created is folded into 32 bits by XORing its high and low halves.
        int result = _id != null ? _id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (userid != null ? userid.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (sipUri != null ? sipUri.hashCode() : 0);
        result = 31 * result + (shortPhoneNumber != null ? shortPhoneNumber.hashCode() : 0);
        result = 31 * result + (int) (created ^ (created >>> 32));
        return result;
    }

    // region Parcelable
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field, because the Parcel
        // stores no names.
        dest.writeString(this._id);
        dest.writeString(this.name);
        dest.writeString(this.userid);
        dest.writeString(this.sipUri);
        dest.writeString(this.shortPhoneNumber);
        dest.writeString(this.description);
        dest.writeString(this.color);
        dest.writeLong(this.created);
        dest.writeLong(this.lastSeen);
        dest.writeLong(this.tokenGeneratedAt);
        dest.writeInt(this.status);
        // writeParcelable records the avatar's class so readParcelable can rebuild it with
        // AvatarModel's class loader; a null avatar comes back as null.
        dest.writeParcelable(this.avatar, 0);
        dest.writeInt(this.onlineStatus);
        // code and time are inherited fields, sent here so they survive the trip.
        dest.writeInt(this.code);
        dest.writeLong(time);
        dest.writeString(companyName);
        dest.writeString(position);
        dest.writeByte(doNotDisturb ? (byte) 1 : (byte) 0);
    }

    /**
     * Callers and parseFromLinkedTree need this public empty constructor, because the Parcel
     * constructor is private.
     */
    public PhoneModel() {
    }

    private PhoneModel(Parcel in) {
        this._id = in.readString();
        this.name = in.readString();
        this.userid = in.readString();
        this.sipUri = in.readString();
        this.shortPhoneNumber = in.readString();
        this.description = in.readString();
        this.color = in.readString();
        this.created = in.readLong();
        this.lastSeen = in.readLong();
        this.tokenGeneratedAt = in.readLong();
        this.status = in.readInt();
        this.avatar = in.readParcelable(AvatarModel.class.getClassLoader());
        this.onlineStatus = in.readInt();
        this.code = in.readInt();
        this.time = in.readLong();
        this.companyName = in.readString();
        this.position = in.readString();
        // Any byte other than 0 reads back as true.
        this.doNotDisturb = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PhoneModel> CREATOR = new Parcelable.Creator<PhoneModel>() {
        @Override
        public PhoneModel createFromParcel(Parcel source) {
            return new PhoneModel(source);
        }

        @Override
        public PhoneModel[] newArray(int size) {
            return new PhoneModel[size];
        }
    };

    @Override
    public int describeContents() {

        return 0;
    }
    //endregion

    public void setDefaultValue(){
        // Sets placeholder text for the identifiers and description, sets created to the current
        // time in milliseconds, sets status and onlineStatus to 0 and sets avatar to null. color,
        // lastSeen and the other fields are left as they were.
        this._id = "-iv_user_name";
        this.name = "No Name";
        this.userid = "Undefined";
        this.description = "Undefined";
        this.created = System.currentTimeMillis();
        this.status = 0;
        this.avatar = null;
        this.onlineStatus = 0;
        this.sipUri = "Undefined";
        this.shortPhoneNumber = "Undefined";
    }

    public void setDefaultValue( String _id, String avatar, String name ){
        // Same placeholders as the no-argument form, except that _id and name come from the
        // caller.
        this._id = _id;
        this.name = name;
        this.userid = "Undefined";
        this.description = "Undefined";
        this.created = System.currentTimeMillis();
        this.status = 0;
        this.avatar = null;
        this.onlineStatus = 0;
        this.sipUri = "Undefined";
        this.shortPhoneNumber = "Undefined";
    }

    public void setDefaultValue( String _id, String avatar, String name, Long created ){
        this._id = _id;
        this.name = name;
        this.userid = "Undefined";
        this.description = "Undefined";
        // created must not be null, because unboxing a null Long here throws NullPointerException.
        this.created = created;
        this.status = 0;
        this.avatar = null;
        this.onlineStatus = 0;
        this.sipUri = "Undefined";
        this.shortPhoneNumber = "Undefined";
    }

    /* compares only description, name, avatar */
    public static boolean checkIfTwoModelsEqualsForSync( PhoneModel mUserModel1, PhoneModel mUserModel2){
        // Each field check treats two nulls as a match, but both models must be non-null. The
        // avatar check uses AvatarModel's equals, which compares identity unless that class
        // overrides it.
        if (mUserModel1.description != null ? !mUserModel1.description.equals(mUserModel2.description) : mUserModel2.description != null) {
            return false;
        }if (mUserModel1.name != null ? !mUserModel1.name.equals(mUserModel2.name) : mUserModel2.name != null) {
            return false;
        }if(mUserModel1.avatar != null ? !mUserModel1.avatar.equals( mUserModel2.avatar ):mUserModel2.avatar!=null){
            return false;
        }

        return true;
    }

    @Override
    public String getCallName() {
        // A call target is shown by name and identified by _id; getRoomType and getUserType return
        // the same fixed values for every PhoneModel.
        return name;
    }

    @Override
    public String getCallId() {
        return _id;
    }

    @Override
    public int getRoomType() {
        return 0;
    }

    @Override
    public int getUserType() {
        return 2;
    }
}
