/*
 * Keeps seven per-kind attachment counts and moves them between Android components as a Parcel.
 * The setters clamp negative input to zero, so lowering an empty count by one leaves it at 0. The
 * Parcel constructor and writeToParcel use the same seven-field order, and CREATOR relies on that
 * order when it rebuilds a copy. Adding a field therefore needs matching edits in both the read
 * and the write sequence.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How many attachments of each kind a chat holds: photos, files, audio, video, R7 documents,
 * links and voice messages. Counts never go below zero.
 */
public class AttachmentsCountModel implements Parcelable {
    private int photoCount;
    private int filesCount;
    private int audioCount;
    private int videoCount;
    private int r7DocsCount;
    private int linkCount;
    private int voiceMessageCount;

    public AttachmentsCountModel() {
    }

    /**
     * Reads the ints in exactly the order writeToParcel writes them. It assigns the fields
     * directly, without the clamping that the setters apply.
     */
    protected AttachmentsCountModel(Parcel in) {
        photoCount = in.readInt();
        filesCount = in.readInt();
        audioCount = in.readInt();
        videoCount = in.readInt();
        r7DocsCount = in.readInt();
        linkCount = in.readInt();
        voiceMessageCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding, removing or reordering a write here shifts every later value that the Parcel
        // constructor reads. For example, swapping the photo and file writes would restore the
        // photo count into filesCount.
        dest.writeInt(photoCount);
        dest.writeInt(filesCount);
        dest.writeInt(audioCount);
        dest.writeInt(videoCount);
        dest.writeInt(r7DocsCount);
        dest.writeInt(linkCount);
        dest.writeInt(voiceMessageCount);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only ints and no file descriptors.
        return 0;
    }

    /**
     * Android finds this public static field by name to recreate instances from a Parcel, and
     * newArray backs arrays of the model.
     */
    public static final Creator<AttachmentsCountModel> CREATOR = new Creator<AttachmentsCountModel>() {
        @Override
        public AttachmentsCountModel createFromParcel(Parcel in) {
            return new AttachmentsCountModel(in);
        }

        @Override
        public AttachmentsCountModel[] newArray(int size) {
            return new AttachmentsCountModel[size];
        }
    };

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        // Math.max turns any negative input into 0: setPhotoCount(-1) stores 0 and
        // setPhotoCount(3) stores 3. The other setters follow the same rule.
        this.photoCount = Math.max(0, photoCount);
    }

    public int getFilesCount() {
        return filesCount;
    }

    public void setFilesCount(int filesCount) {
        this.filesCount = Math.max(0, filesCount);
    }

    public int getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = Math.max(0, audioCount);
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = Math.max(0, videoCount);
    }

    public int getR7DocsCount() {
        return r7DocsCount;
    }

    public void setR7DocsCount(int r7DocsCount) {
        this.r7DocsCount = Math.max(0, r7DocsCount);
    }

    public int getLinkCount() {
        return linkCount;
    }

    public void setLinkCount(int linkCount) {
        this.linkCount = Math.max(0, linkCount);
    }

    public int getVoiceMessageCount() {
        return voiceMessageCount;
    }

    public void setVoiceMessageCount(int voiceMessageCount) {
        this.voiceMessageCount = Math.max(0, voiceMessageCount);
    }

    @Override
    public String toString() {
        return "AttachmentsCountModel{" +
                "photoCount=" + photoCount +
                ", filesCount=" + filesCount +
                ", audioCount=" + audioCount +
                ", videoCount=" + videoCount +
                ", r7DocsCount=" + r7DocsCount +
                ", linkCount=" + linkCount +
                ", voiceMessageCount=" + voiceMessageCount +
                '}';
    }
}
