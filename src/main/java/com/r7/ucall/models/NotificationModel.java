/*
 * Builds a notification payload from separate JSON strings and turns its parts into the app's
 * regular models. generateFromStrings parses each non-empty string with Gson into a matching
 * nested class, and sets chatType from whether a room or a group was given. The nested classes
 * then convert themselves into UserModel, AvatarModel, FileModel, GroupModel and RoomModel
 * instances. Every class here is Serializable, so the whole payload can be passed as one object.
 */
package com.r7.ucall.models;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

import javax.annotation.Nullable;

public class NotificationModel implements Serializable {

    public From from;
    public Message message;
    public File file;
    public Location location;
    public String roomId;
    public Room room;
    public Group group;
    /**
     * Holds 1, 2 or 3, as set by generateFromStrings from which parts were present.
     */
    public int chatType;
    /**
     * generateFromStrings does not set timestamp, so it keeps its previous value, 0 on a new
     * instance.
     */
    public long timestamp;

    @Override
    public String toString() {
        return "NotificationModel{" +
                "from=" + from +
                ", message=" + message +
                ", file=" + file +
                ", location=" + location +
                ", roomId='" + roomId + '\'' +
                ", room=" + room +
                ", chattype=" + chatType +
                ", group=" + group +
                '}';
    }

    /**
     * Shaped like AvatarModel for JSON parsing; From copies it field by field into an AvatarModel.
     */
    public class Avatar implements Serializable {

        public AvatarImage picture;
        public AvatarImage thumbnail;

    }

    public class AvatarImage implements Serializable {

        public String originalName;
        public long size;
        /**
         * Annotated as possibly null; the conversion in From copies it unchanged, null included.
         */
        @Nullable
        public String mimeType;
        public String nameOnServer;

    }

    public class File implements Serializable {
        public FileDetails file;
        public FileDetails thumb;

        /**
         * file must be non-null, while thumb is optional; when thumb is absent, the FileModel's
         * thumb is not set. Numeric sizes become strings, so 2048 becomes "2048".
         */
        public FileModel getFileModelFromThisModel(){
            FileModel fileModel = new FileModel();
            FileModelDetails mainFile = new FileModelDetails();
            mainFile.name = file.name;
            mainFile.size = String.valueOf(file.size);
            mainFile.id = file.id;
            mainFile.mimeType = file.mimeType;
            fileModel.file = mainFile;
            if(thumb!=null) {
                FileModelDetails thumbFile = new FileModelDetails();
                thumbFile.name = thumb.name;
                thumbFile.size = String.valueOf(thumb.size);
                thumbFile.id = thumb.id;
                thumbFile.mimeType = thumb.mimeType;
                fileModel.thumb = thumbFile;
            }
            return fileModel;
        }
    }

    public class FileDetails implements Serializable {
        public String name;
        public long size;
        public String id;
        public String mimeType;
    }

    public class Group implements Serializable {
        public String id;
        public String name;
        public String thumb;
        public long created;

        /**
         * Copies only id, name and created. thumb and every other GroupModel field are not set
         * here.
         */
        public GroupModel getGroupModelFromThisModel(){
            GroupModel group = new GroupModel();
            group._id = this.id;
            group.name = this.name;
            group.created = this.created;
            return group;
        }
    }

    public class Room implements Serializable {
        public String id;
        public String name;
        public String thumb;
        public long created;
        public String owner;

        /**
         * Copies id, name, created and owner into a new RoomModel. thumb and the remaining
         * RoomModel fields are not set here.
         */
        public RoomModel getRoomModelFromThisModel() {
            RoomModel roomModel = new RoomModel();
            roomModel._id = this.id;
            roomModel.name = this.name;
            roomModel.created = this.created;
            roomModel.owner = this.owner;
            return roomModel;
        }
    }

    public class Location implements Serializable {

        public String lat;
        public String lng;

        @Override
        public String toString() {
            return "Location{" +
                    "lat='" + lat + '\'' +
                    ", lng='" + lng + '\'' +
                    '}';
        }
    }

    public class Message implements Serializable {

        public String id;
        public String message;
        public long created;
        public int type;

        @Override
        public String toString() {
            return "Message{" +
                    "id='" + id + '\'' +
                    ", message='" + message + '\'' +
                    ", type=" + type +
                    '}';
        }
    }

    public class From implements Serializable {

        public String id;
        public String name;
        public String thumb;
        public long created;
        public Avatar avatar;

        /**
         * Builds a UserModel from id, name, created and the converted avatar. Because it calls
         * getAvatarModelFromThisModel, avatar and both of its images must be present. thumb is not
         * copied.
         */
        public UserModel getUserModelFromThisModel() {
            UserModel from = new UserModel();
            from._id = this.id;
            from.name = this.name;
            from.created = this.created;
            from.avatar = this.getAvatarModelFromThisModel();

            return from;
        }

        public AvatarModel getAvatarModelFromThisModel() {
            AvatarModel avatarModel = new AvatarModel();
            ImageAvatarModel imageAvatarModel = new ImageAvatarModel();

            // avatar, avatar.thumbnail and avatar.picture must all be non-null here, since each is
            // dereferenced directly. The thumbnail's four fields go into a fresh ImageAvatarModel.
            imageAvatarModel.mimeType = this.avatar.thumbnail.mimeType;
            imageAvatarModel.nameOnServer = this.avatar.thumbnail.nameOnServer;
            imageAvatarModel.originalName = this.avatar.thumbnail.originalName;
            imageAvatarModel.size = this.avatar.thumbnail.size;

            avatarModel.thumbnail = imageAvatarModel;

            ImageAvatarModel imageAvatarModel1 = new ImageAvatarModel();

            // The picture gets its own ImageAvatarModel instance, so thumbnail and picture never
            // share an object.
            imageAvatarModel1.mimeType = this.avatar.picture.mimeType;
            imageAvatarModel1.nameOnServer = this.avatar.picture.nameOnServer;
            imageAvatarModel1.originalName = this.avatar.picture.originalName;
            imageAvatarModel1.size = this.avatar.picture.size;

            avatarModel.picture = imageAvatarModel1;

            return avatarModel;
        }
    }

    /**
     * Заполнение NotificationModel из JSON-строк.
     * Тип чата: 1 по умолчанию, 3 при наличии room, 2 при наличии group.
     * @param from    from в формате СТРИНГ
     * @param message message в формате СТРИНГ
     * @param roomId  roomId в формате СТРИНГ
     * @param file    file в формате СТРИНГ
     * @param location location в формате СТРИНГ
     * @param room    room в формате СТРИНГ
     * @param group   group в формате СТРИНГ
     */

    public void generateFromStrings(String from, String message, String roomId, String file, String location, String room, String group) throws Exception{
        // A parse error in any part propagates to the caller through the throws clause. Parts
        // assigned before the failure stay set.
        Gson gson = new Gson();
        // chatType starts at 1 on every call, so a previous room or group type does not carry
        // over.
        this.chatType = 1;
        // TextUtils.isEmpty treats null and "" alike, so a missing part leaves its field as it was
        // rather than clearing it.
        if (!TextUtils.isEmpty(from)){
            this.from = gson.fromJson(from, NotificationModel.From.class);
        }
        if (!TextUtils.isEmpty(message)){
            this.message = gson.fromJson(message, NotificationModel.Message.class);
        }
        // roomId is stored as given, null included, without any JSON parsing.
        this.roomId = roomId;
        if(!TextUtils.isEmpty(file)) {
            this.file = gson.fromJson(file, NotificationModel.File.class);
        }
        if(!TextUtils.isEmpty(location)) {
            this.location = gson.fromJson(location, NotificationModel.Location.class);
        }
        if(!TextUtils.isEmpty(room)) {
            this.room = gson.fromJson(room, NotificationModel.Room.class);
            this.chatType = 3;
        }
        // group is checked after room, so when both are given chatType goes from 3 to 2 and ends
        // as 2.
        if(!TextUtils.isEmpty(group)) {
            this.group = gson.fromJson(group, NotificationModel.Group.class);
            this.chatType = 2;
        }
    }
}
