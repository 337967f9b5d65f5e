/*
 * Shows a read-only snapshot of one participant's call quality as a list of title/value rows. A
 * caller builds the launch intent with newIntent, passing a name, a MeetingSignalQuality parcel
 * and a safe-chat value. onCreate reads those extras, and initList turns the quality object into
 * fourteen localized rows for MeetingQualityStatisticsAdapter, with the overall level in the first
 * row. While the screen is resumed it listens on RxBus for RoomUpdatedEvent, which can change the
 * header name and safeChat. safeChat is passed to setSecureScreen again on every resume.
 */
package com.r7.ucall.ui.call.call.meeting_quality_statistics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityMeetingQualityStatisticsBinding
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.meeting_quality_statistics.QualityStatistics
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MeetingQualityStatisticsActivity : BaseActivity() {

    private lateinit var binding: ActivityMeetingQualityStatisticsBinding

    /**
     * Shown in the header. It stays null if the launch intent had no name extra, and a
     * RoomUpdatedEvent can later replace the text on screen.
     */
    private var mName: String? = null

    private var mQuality: MeetingSignalQuality? = null
    /**
     * Value passed to setSecureScreen. It starts at 0 when the extra is absent and is overwritten
     * by RoomUpdatedEvent payloads that carry one.
     */
    private var safeChat = 0

    private val mAdapter: MeetingQualityStatisticsAdapter = MeetingQualityStatisticsAdapter()

    /**
     * Holds the RxBus subscription. clear() in onPause disposes it but keeps the container usable,
     * so onResume can add a fresh subscription each time.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    companion object {
        private const val EXTRA_USER_NAME = "EXTRA_USER_NAME"
        private const val EXTRA_SIGNAL_QUALITY = "EXTRA_SIGNAL_QUALITY"
        private const val EXTRA_SAFE_CHAT = "EXTRA_SAFE_CHAT"

        private val TAG = "[MeetingQualityStatisticsActivity]"

        // Each extra written here is read back in onCreate under the same key, and quality is
        // later read with getParcelableExtra.
        fun newIntent(context: Context, name: String, quality: MeetingSignalQuality, safeChat: Int): Intent {
            return Intent(context, MeetingQualityStatisticsActivity::class.java).apply {
                putExtra(EXTRA_USER_NAME, name)
                putExtra(EXTRA_SIGNAL_QUALITY, quality)
                putExtra(EXTRA_SAFE_CHAT, safeChat)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.i(TAG, "onCreate()")
        super.onCreate(savedInstanceState)

        binding = ActivityMeetingQualityStatisticsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent.hasExtra(EXTRA_USER_NAME)) {
            mName = intent.getStringExtra(EXTRA_USER_NAME)
        }

        if (intent.hasExtra(EXTRA_SIGNAL_QUALITY)) {
            mQuality = intent.getParcelableExtra(EXTRA_SIGNAL_QUALITY)
        }
        // A missing extra or a null parcel falls back to a default MeetingSignalQuality, so
        // mQuality is non-null from here on and initList always has something to decode.
        if (mQuality == null) mQuality = MeetingSignalQuality()

        if (intent.hasExtra(EXTRA_SAFE_CHAT)) {
            safeChat = intent.getIntExtra(EXTRA_SAFE_CHAT, 0)
        }

        binding.ibBack.setOnClickListener { onBackPressed() }

        // Rows are built only once, here. Later room updates change just the header text and
        // safeChat, not the list.
        initList()
    }

    /**
     * Reacts only to RoomUpdatedEvent and ignores every other event type. Events are observed on
     * the main thread because the handler writes to views.
     */
    private fun observeRxEvent() {
        compositeDisposable?.add(
            RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy {
                    if (it is RoomUpdatedEvent) {
                        // Null fields in the event leave the current name or safe-chat value as
                        // they are.
                        it.name?.let { binding.userName.text = it }
                        it.safeChat?.let {
                            safeChat = it
                            // Applied at once so a change during the call takes effect without
                            // waiting for the next resume.
                            setSecureScreen(safeChat)
                        }
                    }
                }
        )
    }

    override fun onResume() {
        super.onResume()
        // Subscribing here and clearing in onPause means this subscription handles events only
        // between resume and pause.
        observeRxEvent()
        // Runs on every resume as well as on events, so the stored safeChat is applied again after
        // the user returns to the screen.
        setSecureScreen(safeChat)
    }

    override fun onPause() {
        compositeDisposable?.clear()
        super.onPause()
    }

    override fun onBackPressed() {
        LogCS.i(TAG, "onBackPressed()")
        super.onBackPressed()
    }

    private fun initList() {
        binding.rvQualityStatistics.layoutManager = LinearLayoutManager(this)
        binding.rvQualityStatistics.adapter = mAdapter

        val locale = Locale.getDefault()
        // Formats the current wall-clock time, for example 14:05:09, so the generation-time row
        // shows when this list was built.
        val dateFormat = SimpleDateFormat("HH:mm:ss", locale)
        val timestamp = System.currentTimeMillis()
        val date = Date(timestamp)
        val dateString = dateFormat.format(date)

        // The decoded level selects one of four localized labels. The adapter matches this exact
        // text to pick the row colour, so both sides must use the same string resources.
        val connectionQuality = MeetingSignalLevel.decodeSignalQuality(mQuality)
        val connectionQualityString = when (connectionQuality) {
            MeetingSignalLevel.SignalLevel.UNKNOWN -> getString(R.string.statistics_connection_quality_unknown)
            MeetingSignalLevel.SignalLevel.LOW -> getString(R.string.statistics_connection_quality_bad)
            MeetingSignalLevel.SignalLevel.MEDIUM -> getString(R.string.statistics_connection_quality_average)
            MeetingSignalLevel.SignalLevel.HIGH -> getString(R.string.statistics_connection_quality_good)
        }

        binding.userName.text = mName

        // Index 0 must hold the connection quality, because the adapter styles position 0 as the
        // signal-level row.
        val list = arrayOfNulls<QualityStatistics>(14)
        list[0] = QualityStatistics(getString(R.string.statistics_connection_quality_title), connectionQualityString)
        list[1] = QualityStatistics(getString(R.string.statistics_generation_time), dateString)
        list[2] = QualityStatistics(getString(R.string.statistics_audio_rtt), getString(R.string.milliseconds_template, mQuality?.audioRtt))
        // Bitrates are divided by 1024 before formatting, so 65536 is shown as 64. A null field
        // passes null to the template.
        list[3] = QualityStatistics(getString(R.string.statistics_audio_bitrate), getString(R.string.bitrate_template, mQuality?.audioBitrate?.div(1024)))
        list[4] = QualityStatistics(getString(R.string.statistics_audio_delay), getString(R.string.milliseconds_template, mQuality?.audioDelay))
        list[5] = QualityStatistics(getString(R.string.statistics_audio_losses), getString(R.string.percent_template, mQuality?.audioLosses))
        list[6] = QualityStatistics(getString(R.string.statistics_audio_level), getString(R.string.percent_template, mQuality?.audioLevel))
        list[7] = QualityStatistics(getString(R.string.statistics_audio_rate), getString(R.string.rate_template, mQuality?.audioRate))
        list[8] = QualityStatistics(getString(R.string.statistics_video_resolution), getString(R.string.video_resolution_template, mQuality?.videoHeight, mQuality?.videoWidth))
        list[9] = QualityStatistics(getString(R.string.statistics_video_rtt), getString(R.string.milliseconds_template, mQuality?.videoRtt))
        list[10] = QualityStatistics(getString(R.string.statistics_video_bitrate), getString(R.string.bitrate_template, mQuality?.videoBitrate?.div(1024)))
        list[11] = QualityStatistics(getString(R.string.statistics_video_delay), getString(R.string.milliseconds_template, mQuality?.videoDelay))
        list[12] = QualityStatistics(getString(R.string.statistics_video_losses), getString(R.string.percent_template, mQuality?.videoLosses))
        list[13] = QualityStatistics(getString(R.string.statistics_video_rate), getString(R.string.rate_template, mQuality?.videoRate))

        // filterNotNull turns the nullable array into the non-null list that submitList expects.
        // Every slot is filled above, so all fourteen rows are shown.
        mAdapter.submitList(list.filterNotNull())
    }
}
