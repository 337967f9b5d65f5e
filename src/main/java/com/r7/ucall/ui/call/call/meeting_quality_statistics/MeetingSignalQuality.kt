/*
 * Holds one snapshot of audio and video statistics read from the SDK's media streams, either for a
 * participant or for the local user. The load methods first zero every field, then copy in the
 * statistics of the chosen streams and set audioValid or videoValid for each group that had a
 * stream. MeetingSignalLevel reads those flags to decide which groups to rate. The class is
 * Parcelable, so a snapshot can be passed through Android Bundles or Intents; this relies on
 * writeToParcel and the Parcel constructor keeping the same field order. toString, dumpAudio and
 * dumpVideo format the numbers for logging.
 */
package com.r7.ucall.ui.call.call.meeting_quality_statistics

import android.os.Parcel
import android.os.Parcelable
import com.dallevan.api.sdk.Me
import com.dallevan.api.sdk.MediaStream
import com.dallevan.api.sdk.MediaStreamAudioStatistics
import com.dallevan.api.sdk.MediaStreamVideoStatistics
import com.dallevan.api.sdk.Participant

/**
 * All fields are mutable and start at zero and false, so a new instance reads as having no valid
 * data until a load method runs.
 */
class MeetingSignalQuality() : Parcelable {
    var audioValid: Boolean = false
    var audioRtt: Int = 0
    var audioBitrate: Int = 0
    var audioDelay: Int = 0
    var audioLosses: Int = 0
    var audioLevel: Int = 0
    var audioRate: Int = 0

    var videoValid: Boolean = false
    var videoWidth: Int = 0
    var videoHeight: Int = 0
    var videoRtt: Int = 0
    var videoBitrate: Int = 0
    var videoDelay: Int = 0
    var videoLosses: Int = 0
    var videoRate: Int = 0

    // Parcelable
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {

        writeByte(if (audioValid) 1 else 0)
        writeInt(audioRtt)
        writeInt(audioBitrate)
        writeInt(audioDelay)
        writeInt(audioLosses)
        writeInt(audioLevel)
        writeInt(audioRate)

        writeByte(if (videoValid) 1 else 0)
        writeInt(videoWidth)
        writeInt(videoHeight)
        writeInt(videoRtt)
        writeInt(videoBitrate)
        writeInt(videoDelay)
        writeInt(videoLosses)
        writeInt(videoRate)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Android finds this creator through the static field named CREATOR, so the companion must
     * keep that name.
     */
    companion object CREATOR: Parcelable.Creator<MeetingSignalQuality> {
        override fun createFromParcel(parcel: Parcel): MeetingSignalQuality {
            return MeetingSignalQuality(parcel)
        }

        override fun newArray(size: Int): Array<MeetingSignalQuality?> {
            return arrayOfNulls(size)
        }

    }
    /**
     * Reads fields in the same order writeToParcel writes them. A nonzero byte is read as true.
     */
    constructor(parcel: Parcel) : this() {
        audioValid = parcel.readByte() != 0.toByte()
        audioRtt = parcel.readInt()
        audioBitrate = parcel.readInt()
        audioDelay = parcel.readInt()
        audioLosses = parcel.readInt()
        audioLevel = parcel.readInt()
        audioRate = parcel.readInt()

        videoValid = parcel.readByte() != 0.toByte()
        videoWidth = parcel.readInt()
        videoHeight = parcel.readInt()
        videoRtt = parcel.readInt()
        videoBitrate = parcel.readInt()
        videoDelay = parcel.readInt()
        videoLosses = parcel.readInt()
        videoRate = parcel.readInt()
    }
    
    /**
     * Leaves out both valid flags, so a group of zeros here may mean either no stream or a stream
     * that really reported zero.
     */
    override  fun toString() : String {
        return "{ audioRtt: ${audioRtt}. " +
                "audioBitrade: $audioBitrate. " +
                "audioDelay: $audioDelay. " +
                "audioLosses: $audioLosses. " +
                "audioLevel: $audioLevel. " +
                "audioRate: $audioRate. " +
                "videoWidth: $videoWidth. " +
                "videoHeight: $videoHeight. " +
                "videoRtt: $videoRtt. " +
                "videoBitrate: $videoBitrate. " +
                "videoDelay: $videoDelay. " +
                "videoLosses: $videoLosses. " +
                "videoRate: $videoRate}"
    }
    fun dumpAudio() : String {
        return "{ Rtt: $audioRtt. " +
                "Bitrade: $audioBitrate. " +
                "Delay: $audioDelay. " +
                "Losses: $audioLosses. " +
                "Level: ${audioLevel}. " +
                "Rate: $audioRate}"
    }
    fun dumpVideo() : String {
        return "{ Width: $videoWidth. " +
                "Height: $videoHeight. " +
                "Rtt: $videoRtt. " +
                "Bitrate: $videoBitrate. " +
                "Delay: $videoDelay. " +
                "Losses: $videoLosses. " +
                "Rate: ${videoRate}}"
    }

    /**
     * Zeroing every field first means a reused instance keeps nothing from an earlier load. A null
     * stream leaves its group invalid and zeroed.
     */
    private fun loadForStream(streamAudio: MediaStream?, streamVideo: MediaStream?) {
        audioValid = false
        audioLevel = 0
        audioRtt = 0
        audioBitrate = 0
        audioDelay = 0
        audioLosses = 0
        audioRate = 0

        videoValid = false
        videoWidth = 0
        videoHeight = 0
        videoRtt = 0
        videoBitrate = 0
        videoDelay = 0
        videoLosses = 0
        videoRate = 0

        if (streamAudio != null) {
            val statsA: MediaStreamAudioStatistics = streamAudio.audioStatistics
            audioValid = true
            audioLevel = statsA.level
            audioRtt = statsA.rtt
            audioBitrate = statsA.bitrate
            audioDelay = statsA.delay
            audioLosses = statsA.losses
            audioRate = statsA.rate
        }

        if (streamVideo != null) {
            val statsV: MediaStreamVideoStatistics = streamVideo.videoStatistics
            videoValid = true
            videoWidth = statsV.width
            videoHeight = statsV.height
            videoRtt = statsV.rtt
            videoBitrate = statsV.bitrate
            videoDelay = statsV.delay
            videoLosses = statsV.losses
            videoRate = statsV.rate
        }
    }

    /**
     * A null participant loads nothing, and both groups end invalid.
     */
    fun loadForParticipant(participant: Participant?) {
        var laudio: MediaStream? = null
        var lvideo: MediaStream? = null

        // participant is not null
        if (participant != null) {
            // When the participant streams both kinds of audio, the secondary stream replaces the
            // primary one.
            laudio = if (participant.isStreamingAudio == true) participant.mediaStream else null
            if (participant.isStreamingSecondaryAudio == true) {
                laudio = participant.secondaryMediaStream
            }

            // For video the primary stream takes precedence, and the secondary stream is used only
            // when primary video is off.
            if (participant.isStreamingVideo == true) {
                lvideo = participant.mediaStream
            }
            else if (participant.isStreamingSecondaryVideo == true) {
                lvideo = participant.secondaryMediaStream
            }
        }
        this.loadForStream(laudio, lvideo);
    }

     /**
      * Streams are chosen by case. With both arguments set, the participant's streams are used
      * first and the local user's fill only a missing kind. With one argument set, only that one's
      * streams are used. With neither, both groups end invalid.
      */
     fun loadForSummary(me: Me?, participant: Participant?) {
        var laudio: MediaStream? = null
        var lvideo: MediaStream? = null

        // me is not null
        if (me != null) {
            if (participant != null) {
                // An exception part way through keeps whatever streams were picked before it, and
                // loading still goes ahead with them.
                try {

                    laudio = if (participant.isStreamingAudio == true) participant.mediaStream else null
                    if (participant.isStreamingSecondaryAudio == true) {
                        laudio = participant.secondaryMediaStream
                    }

                    if (participant.isStreamingVideo == true) {
                        lvideo = participant.mediaStream
                    }
                    else if (participant.isStreamingSecondaryVideo == true) {
                        lvideo = participant.secondaryMediaStream
                    }
                    // The local user's audio fills in only when the participant gave none, and the
                    // same secondary-over-primary rule applies.
                    if (laudio == null) {
                        laudio = if (me.isStreamingAudio == true) me.mediaStream else laudio
                        if (me.isStreamingSecondaryAudio == true) {
                            laudio = me.secondaryMediaStream
                        }
                    }
                    // The local user's video is used only when the participant has no video, with
                    // primary preferred over secondary.
                    if (lvideo == null) {
                        if (me.isStreamingVideo == true) {
                            lvideo = me.mediaStream
                        }
                        else if (me.isStreamingSecondaryVideo == true) {
                            lvideo = me.secondaryMediaStream
                        }
                    }
                }
                catch (ex: Exception) {
                    // keep the streams collected so far
                }

            }
            else {
                try {
                    laudio = if (me.isStreamingAudio == true) me.mediaStream else null
                    if (me.isStreamingSecondaryAudio == true) {
                        laudio = me.secondaryMediaStream
                    }

                    if (me.isStreamingVideo == true) {
                        lvideo = me.mediaStream
                    }
                    else if (me.isStreamingSecondaryVideo == true) {
                        lvideo = me.secondaryMediaStream
                    }
                }
                catch (ex: Exception) {
                    // keep the streams collected so far
                }

            }
        }
        else {
            if (participant != null) {
                try {
                    laudio = if (participant.isStreamingAudio == true) participant.mediaStream else null
                    if (participant.isStreamingSecondaryAudio == true) {
                        laudio = participant.secondaryMediaStream
                    }

                    if (participant.isStreamingVideo == true) {
                        lvideo = participant.mediaStream
                    }
                    else if (participant.isStreamingSecondaryVideo == true) {
                        lvideo = participant.secondaryMediaStream
                    }
                }
                catch (ex: Exception) {
                    // keep the streams collected so far
                }
            }
        }
        // Always runs, even when both streams are null, so the snapshot never keeps values from a
        // previous call.
        this.loadForStream(laudio, lvideo);
    }


    /**
     * Loads audio only; video is always left invalid and zeroed. When both streams are present,
     * the one with the higher level supplies every audio field, so the metrics always come from a
     * single stream.
     */
    private fun loadForAudioStreams(streamAudio: MediaStream?, streamSecondaryAudio: MediaStream?) {
        audioValid = false
        audioLevel = 0
        audioRtt = 0
        audioBitrate = 0
        audioDelay = 0
        audioLosses = 0
        audioRate = 0

        videoValid = false
        videoWidth = 0
        videoHeight = 0
        videoRtt = 0
        videoBitrate = 0
        videoDelay = 0
        videoLosses = 0
        videoRate = 0

        if (streamAudio != null) {
            val statsA: MediaStreamAudioStatistics = streamAudio.audioStatistics
            audioValid = true
            audioLevel = statsA.level
            audioRtt = statsA.rtt
            audioBitrate = statsA.bitrate
            audioDelay = statsA.delay
            audioLosses = statsA.losses
            audioRate = statsA.rate
        }
        if (streamSecondaryAudio != null) {
            val statsA: MediaStreamAudioStatistics = streamSecondaryAudio.audioStatistics
            // A secondary stream replaces the primary only when its level is strictly higher. On a
            // tie the primary's values stay. Example: primary level 30 and secondary level 45
            // means the secondary's rtt, delay and the rest are kept.
            if (audioValid == true) {
                audioValid = true
                if (statsA.level > audioLevel) {
                    audioLevel = statsA.level
                    audioRtt = statsA.rtt
                    audioBitrate = statsA.bitrate
                    audioDelay = statsA.delay
                    audioLosses = statsA.losses
                    audioRate = statsA.rate
                }
            }
            else {
                audioValid = true
                audioLevel = statsA.level
                audioRtt = statsA.rtt
                audioBitrate = statsA.bitrate
                audioDelay = statsA.delay
                audioLosses = statsA.losses
                audioRate = statsA.rate
            }
        }




    }

    /**
     * Unlike loadForParticipant, the primary and secondary audio streams are kept apart here, so
     * loadForAudioStreams can choose the louder one instead of always preferring the secondary.
     */
    fun loadForParticipantAudio(participant: Participant?) {
        var laudio: MediaStream? = null
        var lsecondaryAudio: MediaStream? = null

        // participant is not null
        if (participant != null) {
            laudio = if (participant.isStreamingAudio == true) participant.mediaStream else null
            if (participant.isStreamingSecondaryAudio == true) {
                lsecondaryAudio = participant.secondaryMediaStream
            }

        }
        this.loadForAudioStreams(laudio, lsecondaryAudio);
    }
}
