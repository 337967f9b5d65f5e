/*
 * Rates a call's connection quality from the audio and video statistics gathered in
 * MeetingSignalQuality. Each metric is mapped onto a four-step scale by its own thresholds, and
 * the lowest step across all valid metrics becomes the result. getSignalLevelForSummary takes a
 * fresh snapshot through loadForSummary and passes it to decodeSignalQuality. A caller that
 * already holds a snapshot, for example one restored from a Parcel, can call decodeSignalQuality
 * directly. The by* helpers are pure functions of one number each and share no state.
 */
package com.r7.ucall.ui.call.call.meeting_quality_statistics

import com.dallevan.api.sdk.Me
import com.dallevan.api.sdk.Participant

class MeetingSignalLevel {
    /**
     * Declaration order sets the ordinal order used by the comparisons below: UNKNOWN < LOW <
     * MEDIUM < HIGH. Because UNKNOWN is the smallest, it wins any minimum it takes part in, so
     * reordering these constants changes every result.
     */
    enum class SignalLevel {
        UNKNOWN,
        LOW,
        MEDIUM,
        HIGH,
    }
    companion object {
        private val TAG = "[MeetingSignalLevel]"

        /**
         * Builds a new snapshot on each call, so the level reflects the SDK statistics at that
         * moment; no earlier snapshot is reused.
         */
        fun getSignalLevelForSummary(me: Me?, participant: Participant?): SignalLevel {
            val sq: MeetingSignalQuality = MeetingSignalQuality()
            sq.loadForSummary(me, participant)
            return decodeSignalQuality(sq)
        }

        /**
         * The result is the worst level across every metric of each group whose valid flag is set.
         * A group whose flag is false is skipped entirely, so its zeroed fields cannot drag the
         * result down.
         */
        fun decodeSignalQuality(sq: MeetingSignalQuality?):SignalLevel {

            var res: SignalLevel
            var audioLevel: SignalLevel = SignalLevel.HIGH
            var videoLevel: SignalLevel = SignalLevel.HIGH

            if (sq == null) {
                return SignalLevel.UNKNOWN;
            }
            // When neither group is valid all fields are zero, and rating them would give a
            // misleading level.
            if (sq.audioValid == false && sq.videoValid == false) {
                return SignalLevel.UNKNOWN;
            }

            // Starting at HIGH, the best level, lets each later comparison only lower the result.
            res = audioLevel
            if (sq.audioValid) {
                audioLevel = byRate(sq.audioRate)
                if (res > audioLevel) {
                    res = audioLevel
                }
                audioLevel = byRtt(sq.audioRtt)
                if (res > audioLevel) {
                    res = audioLevel
                }
                audioLevel = byDelay(sq.audioDelay)
                if (res > audioLevel) {
                    res = audioLevel
                }
                audioLevel = byLosses(sq.audioLosses)
                if (res > audioLevel) {
                    res = audioLevel
                }
                // After this line audioLevel is the minimum of the four audio ratings. If audio is
                // not valid, audioLevel stays HIGH so it cannot affect the final minimum.
                audioLevel = res
            }
            
            // res is not reset here, so the video checks continue from the audio minimum and
            // videoLevel ends up as the minimum of both groups.
            if (sq.videoValid) {
                // The larger dimension picks the bitrate tier, so 720x1280 and 1280x720 rate the
                // same. A 0x0 frame gives UNKNOWN, which then becomes the overall result.
                videoLevel = byVideoBitrate(maxOf(sq.videoWidth, sq.videoHeight), sq.videoBitrate)
                if (res > videoLevel) {
                    res = videoLevel
                }
                videoLevel = byRate(sq.videoRate)
                if (res > videoLevel) {
                    res = videoLevel
                }
                videoLevel = byRtt(sq.videoRtt)
                if (res > videoLevel) {
                    res = videoLevel
                }
                videoLevel = byDelay(sq.videoDelay)
                if (res > videoLevel) {
                    res = videoLevel
                }
                videoLevel = byLosses(sq.videoLosses)
                if (res > videoLevel) {
                    res = videoLevel
                }
                videoLevel = res
            }
            
            // Example: audio rate 25, rtt 150, delay 50 and losses 0 give MEDIUM. Video 1280x720
            // at bitrate 400 falls in the top tier and gives LOW. The minimum of the two is LOW.
            res = if (videoLevel < audioLevel) videoLevel else audioLevel

            return res
        }

        /**
         * Tiers by the largest frame side: 1080 and above, 720–1079, 480–719 and 1–479. Zero or a
         * negative value gives UNKNOWN.
         */
        private fun byVideoBitrate(videoWidth: Int, videoBitrate: Int):SignalLevel {
            return if (videoWidth >= 1080) {
                byHighBitrate(videoBitrate)
            }
            else if (videoWidth >= 720 && videoWidth < 1080) {
                byMediumBitrate(videoBitrate)
            }

            else if (videoWidth >= 480 && videoWidth < 720) {
                byLowBitrate(videoBitrate)
            }
            else if (videoWidth > 0 && videoWidth < 480) {
                byLowestBitrate(videoBitrate)
            }
            else {
                SignalLevel.UNKNOWN
            }
        }

        /**
         * Top-tier thresholds: above 4000 is HIGH, 1001–4000 is MEDIUM and up to 1000 is LOW. The
         * lower tiers follow the same pattern with smaller limits.
         */
        private fun byHighBitrate(videoBitrate: Int): SignalLevel {
            var res: SignalLevel
            if (videoBitrate > 4000) {
                res = SignalLevel.HIGH
            }
            else if (videoBitrate > 1000 && videoBitrate <= 4000) {
                res = SignalLevel.MEDIUM
            }
            else if (videoBitrate <= 1000) {
                res = SignalLevel.LOW
            }
            else {
                res = SignalLevel.LOW
            }
            return res
        }

        private fun byMediumBitrate(videoBitrate: Int): SignalLevel {
            var res: SignalLevel

            if (videoBitrate > 2000) {
                res = SignalLevel.HIGH
            }
            else if (videoBitrate > 500 && videoBitrate <= 2000) {
                res = SignalLevel.MEDIUM
            }
            else if (videoBitrate <= 500) {
                res = SignalLevel.LOW
            }
            else {
                res = SignalLevel.LOW
            }
            return res
        }

        private fun byLowBitrate(videoBitrate: Int): SignalLevel {
            var res: SignalLevel

            if (videoBitrate > 1200) {
                res = SignalLevel.HIGH
            }
            else if (videoBitrate > 400 && videoBitrate <= 1200) {
                res = SignalLevel.MEDIUM
            }
            else if (videoBitrate <= 400) {
                res = SignalLevel.LOW
            }
            else {
                res = SignalLevel.LOW
            }
            return res
        }

        private fun byLowestBitrate(videoBitrate: Int): SignalLevel {
            var res: SignalLevel

            if (videoBitrate > 700) {
                res = SignalLevel.HIGH;
            }
            else if (videoBitrate > 200 && videoBitrate <= 700) {
                res = SignalLevel.MEDIUM
            }
            else if (videoBitrate <= 200) {
                res = SignalLevel.LOW
            }
            else {
                res = SignalLevel.LOW
            }
            return res
        }

        /**
         * Above 20 is HIGH and 11–20 is MEDIUM. Anything up to 10, including 0 and negative
         * values, is LOW.
         */
        private fun byRate(rate: Int): SignalLevel {

            if (rate > 20) {
                return SignalLevel.HIGH
            }
            else if (rate > 10 && rate <= 20) {
                return SignalLevel.MEDIUM
            }
            else if (rate > 0 && rate <= 10) {
                return SignalLevel.LOW
            }
            return  SignalLevel.LOW
        }

        /**
         * Higher round-trip time is worse here: above 500 is LOW and 101–500 is MEDIUM. 100 or
         * less, including 0, is HIGH.
         */
        private  fun byRtt(rtt: Int): SignalLevel {

            if (rtt > 500) {
                return SignalLevel.LOW
            }
            else if (rtt > 100 && rtt <= 500) {
                return SignalLevel.MEDIUM
            }
            else if (rtt > 0 && rtt <= 100) {
                return SignalLevel.HIGH
            }
            return SignalLevel.HIGH
        }

        /**
         * Above 1000 is LOW and 301–1000 is MEDIUM. A delay of exactly 300 matches neither bounded
         * branch and reaches the final return, so it rates HIGH.
         */
        private fun byDelay(delay: Int): SignalLevel {

            if (delay > 1000) {
                return SignalLevel.LOW
            }
            else if (delay > 300 && delay <= 1000) {
                return SignalLevel.MEDIUM
            }
            else if (delay > 0 && delay < 300) {
                return SignalLevel.HIGH
            }
            return SignalLevel.HIGH
        }

        /**
         * Above 5 is LOW and 2–5 is MEDIUM. Anything up to 1, including 0, is HIGH.
         */
        private fun byLosses(losses: Int): SignalLevel {

            if (losses > 5) {
                return SignalLevel.LOW
            }
            else if (losses > 1 && losses <= 5) {
                return SignalLevel.MEDIUM
            }
            else if (losses > 0 && losses <= 1) {
                return SignalLevel.HIGH
            }
            return SignalLevel.HIGH
        }
    }
}
