/*
 * Shows a chat's attachments as tabs in a view pager, with a label counting items of the selected
 * kind, and acts as the single bridge between the tab fragments and a bound MusicService for audio
 * playback. onCreate reads the extras that newInstance packs, seeds the view model, builds the
 * tabs and jumps to the requested one, or finishes when no chat id was passed. Page changes update
 * currentAttachmentType, and the view model's attachmentsCount stream redraws the label for that
 * type. A fragment's play request is stored and either forwarded to the service or, when unbound,
 * replayed in onServiceConnected after starting and binding it. onServiceConnected also launches
 * lifecycle-scoped collectors that mirror the service's playing state, speed and track into the
 * current-audio panel and the selected tab, while onResume, onStop and onDestroy re-add, remove
 * and unbind the listener.
 */
package com.r7.ucall.ui.detail.attachments

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager

import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityAttachmentsBinding
import com.r7.ucall.models.AttachmentsCountModel
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.chat.adapter.AudioMessageHolder
import com.r7.ucall.ui.detail.attachments.adapter.AttachmentViewPagerAdapter
import com.r7.ucall.ui.detail.attachments.adapter.audio.AudioHolder
import com.r7.ucall.ui.detail.attachments.audio.AudiosFragment
import com.r7.ucall.ui.detail.attachments.files.FilesFragment
import com.r7.ucall.ui.detail.attachments.links.LinksFragment
import com.r7.ucall.ui.detail.attachments.photos.PhotosFragment
import com.r7.ucall.ui.detail.attachments.r7_documents.R7DocumentsFragment
import com.r7.ucall.ui.detail.attachments.videos.VideosFragment
import com.r7.ucall.ui.detail.attachments.voice_messages.MusicPlayerFragmentListener
import com.r7.ucall.ui.detail.attachments.voice_messages.VoiceMessagesFragment
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.MusicService
import com.r7.ucall.utils.extensions.getQuantityStringZero

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Implements the audio holder, music service, service connection and progress callbacks itself, so
 * fragments and the service talk to each other only through this activity.
 */
class AttachmentsActivity : BaseActivity(),
    AudioHolder.OnAudioHolderListener,
    MusicService.MusicServiceListener, ServiceConnection,
    AudioMessageHolder.OnProgressChangeListener {

    private val TAG = "[AttachmentsActivity]"

    /**
     * Holds chatId and the attachmentsCount live data; chatId must be set before initViewPager,
     * because every fragment is created with it.
     */
    private val viewModel: AttachmentsActivityViewModel by viewModels()
    /**
     * One of the ATTACHMENTS_TYPE_* strings, not a tab index; it starts at photo and
     * onPageSelected replaces it with the selected fragment's attachmentsType, which picks the
     * count shown in the label.
     */
    var currentAttachmentType = ATTACHMENTS_TYPE_PHOTO
    /**
     * Maps the integer values accepted in the which extra to tab titles; onCreate finds the tab by
     * comparing these titles with the titles in getFragmentsList, so a key whose title matches no
     * built tab falls back to position 0.
     */
    private val list =
        arrayListOf(0 to MainApp.appContextLocale.getString(R.string.photo_abbreviated),
            1 to MainApp.appContextLocale.getString(R.string.files),
            4 to MainApp.appContextLocale.getString(R.string.r7_docs_abbreviated),
            6 to MainApp.appContextLocale.getString(R.string.voice_messages_abbreviated),
            5 to MainApp.appContextLocale.getString(R.string.links_attachments),
            2 to MainApp.appContextLocale.getString(R.string.audio_abbreviated),
            3 to MainApp.appContextLocale.getString(R.string.video_abbreviated))
    private lateinit var adapter: AttachmentViewPagerAdapter
    /**
     * Set only by onPageSelected and cleared in onDestroy; the music callbacks cast it to a
     * voice-messages fragment or MusicPlayerFragmentListener and do nothing when it is null or
     * neither.
     */
    var mFragmentSelected: AttachmentsBaseFragment? = null
    internal lateinit var binding: ActivityAttachmentsBinding
    lateinit var chatName: String
    private lateinit var recentId: String
    /**
     * Null when the extra is missing or is not a RoomModel.
     */
    var roomModel: RoomModel? = null
    private var user: UserModel? = null
    var userStatus = 0

    /**
     * Message of the track the panel controls; set by onPlayOrPauseClicked, by the track collector
     * in onServiceConnected and by syncWithMusicService, and checked before play/pause, close and
     * invoker updates.
     */
    private var audioMessage: Message? = null
    /**
     * With musicStartPosition, this keeps the last play request so onServiceConnected can replay
     * it once binding completes.
     */
    private var musicPlayable: MusicService.MusicPlayable? = null
    private var musicStartPosition = 0
    private var permissionDisposable: Disposable? = null
    var musicService: MusicService? = null
    /**
     * True only between onServiceConnected and a disconnect or onDestroy; onPlayOrPauseClicked and
     * onResume use it to choose between binding and calling the service directly.
     */
    var musicServiceIsBound = false


    /**
     * The binding is inflated before observeAttachmentsCount because the observer writes to
     * binding.vtAttachCount, and the count is handed to the view model before initViewPager
     * because the photos tab reads it when it is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE is set before the content view, so the screen cannot be captured in
        // screenshots or shown on non-secure displays when the secure-screen setting is on.
        if (ApplicationSettings.GetSecureScreen()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        binding = ActivityAttachmentsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeAttachmentsCount()
        if (intent.hasExtra(EXTRA_CHAT_ID)) {
            val stringExtra = intent.getStringExtra(EXTRA_CHAT_ID)!!
            viewModel.chatId = stringExtra
            // The recent id is required whenever a chat id is present; recentId is lateinit and is
            // read by several fragments.
            recentId = intent.getStringExtra(EXTRA_RECENT_ID)!!
            chatName = intent.getStringExtra(EXTRA_CHAT_NAME) ?: ""
            // On API 33 and later the typed getParcelableExtra is used; older versions use the
            // untyped call with a safe cast, so an extra of the wrong type becomes null instead of
            // throwing.
            roomModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_ROOM, RoomModel::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>(EXTRA_ROOM) as? RoomModel
            }
            viewModel.setAttachmentsCount(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra(
                        EXTRA_ATTACHMENTS_COUNT, AttachmentsCountModel::class.java
                    )
                } else {
                    intent.getParcelableExtra<Parcelable>(
                        EXTRA_ATTACHMENTS_COUNT
                    ) as? AttachmentsCountModel
                })
            user = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_USER, UserModel::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>(EXTRA_USER) as? UserModel
            }
            userStatus = intent.getIntExtra(EXTRA_USER_STATUS, 0)
            initViewPager()
            setOnClickListeners()
            // Example with R7 documents off and voice messages on: tabs are photos 0, files 1,
            // voice 2, so which = 6 maps to the voice title and then to pos 2. An unknown which
            // value leaves pos at 0.
            if (intent.hasExtra(EXTRA_WHICH)) {
                // Open the tab whose title matches the requested attachment kind
                var pos = 0
                for (it in list) {
                    if (it.first == intent.getIntExtra(EXTRA_WHICH, 0)) {
                        for (item in adapter.fragmentsList) {
                            if (item.second == it.second) {
                                pos = item.third
                            }
                        }
                    }
                }
                // Jumps without the scroll animation, so the pager opens directly on the requested
                // tab.
                binding.viewpager.setCurrentItem(pos, false)
            }
        } else {
            finish()
        }
        setupCurrentAudio()
    }

    /**
     * Wires the current-audio panel buttons. Play/pause and close act only once audioMessage is
     * known, while the speed button works whenever a service reference exists. Each call is a
     * no-op while unbound.
     */
    private fun setupCurrentAudio() {
        binding.viewCurrentAudio.apply {
            onPlayPauseClick = {
                if (audioMessage != null) {
                    musicService?.updatePlayPause(false)
                }
            }

            onCloseClick = {
                if (audioMessage != null) {
                    musicService?.stopPlaybackAndRelease(musicPlayable)
                }
            }

            onPlaybackSpeedClick = {
                musicService?.setNextPlaybackSpeed()
            }
        }
    }

    /**
     * The service is unbound only when the bound flag is set, because unbinding a connection that
     * is not registered throws IllegalArgumentException.
     */
    override fun onDestroy() {
        super.onDestroy()
        mFragmentSelected = null
        if (musicServiceIsBound) {
            unbindService(this)
            musicServiceIsBound = false
        }
    }

    /**
     * The listener is removed while the activity is stopped, and onResume adds it back if the
     * service is still bound.
     */
    override fun onStop() {
        super.onStop()
        permissionDisposable?.dispose()
        musicService?.removeListener(this)
    }

    private fun setOnClickListeners() {
        binding.ibBack.setOnClickListener { onBackPressed() }
    }

    /**
     * The tab layout takes its titles from the adapter, so tab order and titles come entirely from
     * getFragmentsList.
     */
    private fun initViewPager() {
        adapter = AttachmentViewPagerAdapter(
            supportFragmentManager,
            viewModel.chatId,
            getFragmentsList()
        )
        binding.viewpager.adapter = adapter
        binding.tablayout.setupWithViewPager(binding.viewpager)
        binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // empty
            }

            override fun onPageSelected(position: Int) {
                LogCS.d(TAG, "onPageSelected($position).")
                // Positions outside the fragment list clear the selection and blank the count
                // label.
                if (position < adapter.fragmentsList.size) {
                    mFragmentSelected =
                        adapter.fragmentsList[position].first as AttachmentsBaseFragment
                    mFragmentSelected?.onFragmentSelected()
                    currentAttachmentType = mFragmentSelected!!.attachmentsType
                    // Asks the view model to notify again so the count label can be redrawn for
                    // the type chosen just above.
                    viewModel.notifyAttachmentsCount()
                } else {
                    mFragmentSelected = null
                    binding.vtAttachCount.text = ""
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // empty
            }
        })
    }

    /**
     * Picks the count field and plural resources for the given ATTACHMENTS_TYPE_* string. For
     * example, "3" formats audioCount with the audio plurals. A type that matches no branch leaves
     * fullString as the integer 0, so the label shows "0".
     */
    private fun setAttachmentCount(position: String, attachmentsCountModel: AttachmentsCountModel) {
        var fullString: Any = 0
        when (position) {
            ATTACHMENTS_TYPE_PHOTO -> fullString = resources.getQuantityStringZero(
                R.plurals.photos_count,
                R.string.photos_count_zero,
                attachmentsCountModel.photoCount
            )
            ATTACHMENTS_TYPE_FILE -> fullString = resources.getQuantityStringZero(
                R.plurals.files_count,
                R.string.files_count_zero,
                attachmentsCountModel.filesCount
            )
            ATTACHMENTS_TYPE_AUDIO -> fullString = resources.getQuantityStringZero(
                R.plurals.audios_count,
                R.string.audios_count_zero,
                attachmentsCountModel.audioCount
            )
            ATTACHMENTS_TYPE_VIDEO -> fullString = resources.getQuantityStringZero(
                R.plurals.videos_count,
                R.string.videos_count_zero,
                attachmentsCountModel.videoCount
            )
            ATTACHMENTS_TYPE_R7_DOCUMENTS -> fullString = resources.getQuantityStringZero(
                R.plurals.r7_docs_count,
                R.string.r7_docs_count_zero,
                attachmentsCountModel.r7DocsCount
            )
            ATTACHMENTS_TYPE_LINKS -> fullString = resources.getQuantityStringZero(
                R.plurals.link_count,
                R.string.link_count_zero,
                attachmentsCountModel.linkCount
            )
            ATTACHMENTS_TYPE_VOICE_MESSAGES -> fullString = resources.getQuantityStringZero(
                R.plurals.voice_messages_count,
                R.string.voice_messages_count_zero,
                attachmentsCountModel.voiceMessageCount
            )
        }
        binding.vtAttachCount.text = fullString.toString()
    }

    /**
     * Builds the tabs in the order photos, files, optional R7 documents, optional voice messages,
     * optional links, audio, video. Each Triple's third value is list.size at insertion, which
     * equals the tab index. With every optional feature off, audio is 2 and video is 3. Only the
     * photos tab receives an initial count, which is 0 when the view model has none yet.
     */
    private fun getFragmentsList(): java.util.ArrayList<Triple<Fragment, String, Int>> {
        val isLinkSupported = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_SMART_LINKS")
        val isVoiceMessagesSupported =
            MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_VOICE_MESSAGES")
        val list = arrayListOf<Triple<Fragment, String, Int>>()
        list.add(
            Triple(
                PhotosFragment.newInstance(
                    viewModel.chatId,
                    user = user,
                    userStatus = userStatus,
                    attachmentCount = viewModel.attachmentsCount.value?.photoCount ?: 0
                ), getString(R.string.photo_abbreviated), list.size
            )
        )
        list.add(
            Triple(
                FilesFragment.newInstance(
                    viewModel.chatId,
                    recentId,
                    user = user,
                    userStatus = userStatus
                ), getString(R.string.files),
                list.size
            )
        )
        if (ApplicationSettings.getSystemFeatureR7Documents()) {
            list.add(
                Triple(
                    R7DocumentsFragment.newInstance(
                        viewModel.chatId,
                        chatName,
                        user = user,
                        userStatus = userStatus
                    ),
                    getString(R.string.r7_docs_abbreviated),
                    list.size
                )
            )
        }
        if (isVoiceMessagesSupported) {
            list.add(
                Triple(
                    VoiceMessagesFragment.newInstance(
                        viewModel.chatId,
                        recentId,
                        user = user,
                        userStatus = userStatus
                    ),
                    getString(R.string.voice_messages_abbreviated),
                    list.size
                )
            )
        }
        if (isLinkSupported) {
            list.add(
                Triple(
                    LinksFragment.newInstance(
                        viewModel.chatId,
                        recentId,
                        user = user,
                        userStatus = userStatus
                    ), getString(R.string.links),
                    list.size
                )
            )
        }
        list.add(
            Triple(
                AudiosFragment.newInstance(viewModel.chatId, user = user,
                    userStatus = userStatus), getString(R.string.audio_abbreviated), list.size
            )
        )
        list.add(
            Triple(
                VideosFragment.newInstance(viewModel.chatId, user = user,
                    userStatus = userStatus), getString(R.string.video_abbreviated), list.size
            )
        )
        return list
    }

    /**
     * The ATTACHMENTS_TYPE_* strings are compared with fragments' attachmentsType and differ from
     * the integer keys used by the which extra; photo is "1" here but 0 in list.
     */
    companion object {
        const val ATTACHMENTS_TYPE_PHOTO = "1"
        const val ATTACHMENTS_TYPE_FILE = "2"
        const val ATTACHMENTS_TYPE_AUDIO = "3"
        const val ATTACHMENTS_TYPE_VIDEO = "4"
        const val ATTACHMENTS_TYPE_R7_DOCUMENTS = "5"
        const val ATTACHMENTS_TYPE_LINKS = "6"
        const val ATTACHMENTS_TYPE_VOICE_MESSAGES = "7"

        private const val EXTRA_CHAT_ID = "chatId"
        private const val EXTRA_RECENT_ID = "recentId"
        private const val EXTRA_CHAT_NAME = "chatName"
        private const val EXTRA_ROOM = "EXTRA_ROOM"
        private const val EXTRA_WHICH = "which"
        private const val EXTRA_ATTACHMENTS_COUNT = "attachmentsCount"
        private const val EXTRA_USER = "extra_user"
        private const val EXTRA_USER_STATUS = "extra_user_status"

        /**
         * Builds the launch intent. which must be one of the integer keys in list, and roomModel
         * and user may be null; onCreate reads them back as null.
         */
        fun newInstance(
            context: Context,
            chatId: String,
            recentId: String,
            chatName: String,
            roomModel: RoomModel?,
            which: Int,
            attachmentsCount: AttachmentsCountModel,
            user: UserModel?,
            userStatus: Int = 0
        ): Intent {
            val intent = Intent(context, AttachmentsActivity::class.java)
            intent.putExtra(EXTRA_CHAT_ID, chatId)
            intent.putExtra(EXTRA_RECENT_ID, recentId)
            intent.putExtra(EXTRA_CHAT_NAME, chatName)
            intent.putExtra(EXTRA_ROOM, roomModel)
            intent.putExtra(EXTRA_WHICH, which)
            intent.putExtra(EXTRA_ATTACHMENTS_COUNT, attachmentsCount)
            intent.putExtra(EXTRA_USER, user)
            intent.putExtra(EXTRA_USER_STATUS, userStatus)
            return intent
        }
    }

    override fun onFileNotFound(message: Message) {
    }

    /**
     * Reports not playing while no service is bound.
     */
    override fun isPlayingNow(messageId: String): Boolean {
        return musicService?.isPlaying(messageId) ?: false
    }

    /**
     * Waits 100 ms on the main looper, then tells the selected tab the track ended, if that tab
     * implements MusicPlayerFragmentListener. It passes the current bound state.
     */
    override fun onTrackCompleted(message: Message) {
        Handler(Looper.getMainLooper()).postDelayed({
            val listener = mFragmentSelected as? MusicPlayerFragmentListener
            listener?.onTrackCompleted(message, musicServiceIsBound)
        }, 100)
    }

    /**
     * Dropping the reference turns later service calls into no-ops through the safe calls.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        musicService?.removeListener(this)
        musicService = null
        musicServiceIsBound = false
    }

    /**
     * The binder must be a MusicService.MusicBinder, or the cast throws. Each collector below runs
     * only while started and restarts on the next start. It reads musicService when it restarts,
     * so it does nothing if the service has disconnected by then.
     */
    override fun onServiceConnected(
        name: ComponentName?,
        service: IBinder?,
    ) {
        val binder = service as MusicService.MusicBinder
        musicService = binder.getService()
        musicServiceIsBound = true
        musicService?.addListener(this)
        // Keep the current audio panel and the selected tab in sync with the player state
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeTrackDuration()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                musicService?.let { service ->
                    service.isTrackPlaying.collectLatest { playing ->
                        binding.viewCurrentAudio.setPlayPauseIcon(playing)
                        // When playback stops on the panel's own message, that message's row is
                        // redrawn in the voice-messages tab; any other listening tab is told the
                        // track completed.
                        if (!playing) {
                            audioMessage?.let { message ->
                                val data = service.getCurrentAudioTrack()
                                if (data != null && data.audioMessage == message) {
                                    val fragment = mFragmentSelected as? VoiceMessagesFragment
                                    if (fragment != null) {
                                        val adapterPosition =
                                            fragment.adapter.currentList.indexOf(message)
                                        // indexOf returns -1 when the message is not in the
                                        // adapter's current list, which is the case for messages
                                        // filtered out or not loaded.
                                        if (adapterPosition > -1) fragment.adapter.notifyItemChanged(
                                            adapterPosition
                                        )
                                    } else {
                                        val listener =
                                            mFragmentSelected as? MusicPlayerFragmentListener
                                        listener?.onTrackCompleted(message, mFragmentSelected?.isAdded == true)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                musicService?.let { service ->
                    combine(service.trackPlaybackSpeed,
                        service.isTrackPlaying) { playbackSpeedKey, isPlaying -> playbackSpeedKey to isPlaying }
                        .collectLatest {
                            // Nothing is redrawn while the service has no current track.
                            val data = service.getCurrentAudioTrack() ?: return@collectLatest
                            val fragment = mFragmentSelected as? VoiceMessagesFragment
                            if (fragment != null) {
                                val adapterPosition = fragment.adapter.currentList.indexOf(data.audioMessage)
                                if (adapterPosition > -1) {
                                    fragment.adapter.notifyItemChanged(
                                        adapterPosition,
                                        it.first
                                    )
                                }
                            } else {
                                val listener =
                                    mFragmentSelected as? MusicPlayerFragmentListener
                                listener?.onTrackCompleted(data.audioMessage, mFragmentSelected?.isAdded == true)
                            }
                        }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeTrackPosition()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeTrackPlaybackSpeed()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeTrackMessage()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                musicService?.let { service ->
                    service.isTrackPlaying.collectLatest {
                        val track = service.getCurrentAudioTrack() ?: return@collectLatest
                        // Adopts the service's current track whenever its _id differs from the
                        // stored one, so the panel buttons act on whatever is actually playing.
                        if (audioMessage == null || track.audioMessage._id != audioMessage!!._id) {
                            audioMessage = track.audioMessage
                        }
                    }
                }
            }
        }
        // When audioMessage is set, a queued request is replayed only if musicPlayable also
        // exists. When audioMessage is null, the state is read from the service instead. A message
        // without a player skips both, because apply returns the non-null message.
        audioMessage?.apply {
            musicPlayable?.let {
                musicService?.playOrPause(this, it, musicStartPosition, true)
            }
        } ?: syncWithMusicService()
    }

    override fun onProgressChanged(messageId: String, progress: Int) {
    }

    /**
     * Forwards a seek from the panel as the service's new start position.
     */
    override fun onProgressChanged(progress: Int) {
        musicService?.changeStartPosition(progress)
    }

    /**
     * Delegates only when bound and the id matches the panel's message. Otherwise it returns the
     * pair (-1, -1L).
     */
    override fun onInvokerUpdated(
        audioMessageId: String,
        invoker: MusicService.MusicPlayable,
    ): Pair<Int, Long> {
        if (musicService != null && musicServiceIsBound && audioMessage?._id == audioMessageId) {
            return musicService!!.updateInvoker(invoker)
        }
        return Pair(-1, -1L)
    }

    /**
     * The request is stored first, so that onServiceConnected can replay it if binding is needed.
     * The last argument to playOrPause is false only for messages of type 8.
     */
    override fun onPlayOrPauseClicked(
        message: Message,
        invoker: MusicService.MusicPlayable,
        startPosition: Int,
    ) {
        audioMessage = message
        musicPlayable = invoker
        musicStartPosition = startPosition
        if (!musicServiceIsBound) {
            initMusicService()
        } else {
            musicService?.playOrPause(
                message,
                invoker,
                startPosition,
                message.type != 8
            )
        }
    }

    /**
     * If the service runs and is bound, the listener removed in onStop is restored and the stored
     * player is re-attached. If it runs unbound, it is bound again. If it does not run, the panel
     * is hidden.
     */
    override fun onResume() {
        super.onResume()
        if (MusicService.isServiceRunning()) {
            if (musicServiceIsBound) {
                musicService?.addListener(this)
                if (musicServiceIsBound && audioMessage != null && musicPlayable != null) {
                    musicService?.updateInvoker(musicPlayable!!)
                }
            } else {
                initMusicService()
            }
        } else {
            binding.viewCurrentAudio.visibility = View.GONE
        }
    }

    /**
     * Reads the service's current track after 100 ms on the main looper and keeps the old
     * audioMessage when the service has none.
     */
    private fun syncWithMusicService() {
        Handler(Looper.getMainLooper()).postDelayed({
            val musicData = musicService?.getCurrentAudioTrack()
            if (musicData != null) {
                audioMessage = musicData.audioMessage
            }
        }, 100)
    }

    /**
     * The service is started before binding with flags 0 (no BIND_AUTO_CREATE). Binding relies on
     * the start to create the service, and the started service keeps running after this activity
     * unbinds.
     */
    private fun initMusicService() {
        Intent(this, MusicService::class.java).also { intent ->
            startService(intent)
            bindService(intent, this, 0)
        }
    }

    /**
     * Playback stops only when the deleted message is the one the panel controls and a player is
     * stored. The toast is shown whenever the ids match.
     */
    fun handleDeleteMessageEvent(deletedMessageId: String) {
        if (deletedMessageId == audioMessage?._id) {
            musicPlayable?.let { it1 -> musicService?.stopPlaybackAndRelease(it1) }
            Toast.makeText(this, R.string.message_deleted, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Counts are re-fetched only on the transition to online.
     */
    override fun onConnectivityChanged(isOnline: Boolean) {
        super.onConnectivityChanged(isOnline)
        if (isOnline) {
            viewModel.getAttachmentsCount()
        }
    }

    /**
     * The observer is tied to this activity's lifecycle and reads currentAttachmentType when each
     * value arrives, so a page change followed by a new emission relabels the count for the new
     * tab.
     */
    private fun observeAttachmentsCount() = with(viewModel) {
        attachmentsCount.observe(this@AttachmentsActivity) {
            setAttachmentCount(currentAttachmentType, it!!)
        }
    }
}
