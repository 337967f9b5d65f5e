/*
 * Shows a chat video full screen in a dialog backed by an ExoPlayer, and lets the user step to the
 * previous or next video message by swipe or by the player's prev/next buttons. Each step goes
 * through requestMessage and loadByMessageId to the view model. The view model's data observer
 * calls applyData, which updates the overlay and, in resolveAndPlay, picks a source: the local
 * file passed in, a saved copy, a remote http(s) stream, or a download requested from the
 * listener. Download progress arrives from a LiveData the listener supplies and is filtered by
 * currentDownloadingMessageId. When a download completes, playback switches to the saved file at
 * the same position.
 */
package com.r7.ucall.ui.chat.attach.video

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.webkit.URLUtil
import androidx.annotation.OptIn
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import com.r7.ucall.R
import com.r7.ucall.databinding.DialogVideoPlayerBinding
import com.r7.ucall.models.media.VideoMediaDataDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.base.BaseDialogFragment
import com.r7.ucall.ui.chat.attach.video.SwipeDirectionDetector.Direction
import com.r7.ucall.ui.detail.attachments.photos.PhotoOverlayView
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.storage.FileLauncher
import com.r7.ucall.utils.storage.StorageManager
import java.io.File
import kotlin.math.abs
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * Also serves as its own player listener for the loader, as the vertical-drag callback that fades
 * the container, and as the dismiss callback that closes the dialog.
 */
class VideoPlayerDialog : BaseDialogFragment(),
    Player.Listener,
    OnDismissListener,
    SwipeToDismissListener.OnViewMoveListener {

    private lateinit var binding: DialogVideoPlayerBinding
    /**
     * Built in onStart and released in onStop; callers that may run before the first onStart check
     * isInitialized.
     */
    private lateinit var exoPlayer: ExoPlayer

    private val viewModel: VideoPlayerViewModel by viewModels()


    /**
     * Local file given at creation; it is used only for the message whose id equals
     * initialMessageId, and only while the file exists.
     */
    private var videoPath: String = ""
    private var message: Message? = null
    private var initialMessageId: String? = null
    /**
     * A value of 1 forces FLAG_SECURE in onStart. A value of 0 clears it unless the global
     * secure-screen setting is on. Any other value leaves the flag as it was.
     */
    private var safeChat: Int = 0
    /**
     * When true, the meaning of left/right swipes and prev/next buttons is swapped, so prev loads
     * nextVideoMessageId and next loads prevVideoMessageId.
     */
    private var reverseNav: Boolean = false

    private var currentData: VideoMediaDataDto? = null
    /**
     * Id whose download the loader reflects; progress, completion and failure notices for any
     * other id are ignored.
     */
    private var currentDownloadingMessageId: String? = null
    /**
     * Ids already passed to onRequestDownload, so revisiting a message doesn't request it twice.
     * An id leaves the set on completion or failure, so it can be requested again.
     */
    private val requestedDownloads = mutableSetOf<String>()
    /**
     * Position in ms to resume from; it is saved across recreation and in onStop, and reset to 0
     * by applyData when a different message is applied.
     */
    private var playbackPosition: Long = 0L

    private var overlayView: View? = null
    /**
     * Whether the overlay was shown with the controls, restored after recreation.
     */
    private var overlayVisibility: Int = GONE
    /**
     * Larger of the status bar and cutout top insets, used as the top spacer height and as the top
     * margin of the overlay's topBar.
     */
    private var statusTopInsetPx = 0

    /**
     * Lets the progress observer attach only while a viewLifecycleOwner exists.
     */
    private var isViewReady = false

    /**
     * True from loadByMessageId until the view model posts data or an error. Meanwhile swipes are
     * refused, buttons are dimmed and requestMessage parks its target in pendingMessageId;
     * lastAppliedId is the id last passed to applyData.
     */
    private var isMetaLoading = false
    private var pendingMessageId: String? = null
    private var lastAppliedId: String? = null

    private var listener: VideoPlayerListener? = null
    fun getListener(): VideoPlayerListener? = listener
    fun setListener(l: VideoPlayerListener?) {
        listener = l
    }


    data class DownloadProgress(val id: String, val progress: Int)
    private var externalProgress: LiveData<List<DownloadProgress>>? = null
    private var externalProgressObserver: Observer<List<DownloadProgress>>? = null

    /**
     * Replaces any earlier source and observer. Before the view exists only the source is stored;
     * onViewCreated calls this again with the listener's progressSource when that is not null.
     */
    fun bindProgress(source: LiveData<List<DownloadProgress>>) {
        externalProgressObserver?.let { externalProgress?.removeObserver(it) }
        externalProgressObserver = null
        externalProgress = source
        attachProgressObserverIfPossible()
    }

    private fun attachProgressObserverIfPossible() {
        if (!isViewReady) return
        val lv = externalProgress ?: return
        // Keeps one observer at a time; bindProgress clears the old one first, so a new source
        // still gets attached.
        if (externalProgressObserver != null) return

        // On each emission, an existing saved file for the shown message counts as completed
        // whatever the list says. Otherwise that id's entry decides: below 0 means failed, 100 or
        // more means completed, anything else is progress. For example, 42 sets the bar to 42 and
        // -1 hides the loader.
        externalProgressObserver = Observer<List<DownloadProgress>> { progressList ->
            val msg = message ?: return@Observer
            // Uses localID when the message has no _id.
            val id = msg._id ?: msg.localID

            val saved = StorageManager.getSavedFile(requireContext(), msg, true)
            if (saved.exists()) {
                notifyDownloadCompleted(id)
                return@Observer
            }

            val progress = progressList?.firstOrNull { it.id == id } ?: return@Observer
            when {
                progress.progress < 0 -> notifyDownloadFailed(id)
                progress.progress >= 100 -> notifyDownloadCompleted(id)
                else -> notifyDownloadProgress(id, progress.progress)
            }
        }.also { lv.observe(viewLifecycleOwner, it) }
    }

    /**
     * Called from onDestroyView; the source stays stored, so bindProgress can attach to it again
     * on a new view.
     */
    private fun detachProgressObserver() {
        externalProgressObserver?.let { externalProgress?.removeObserver(it) }
        externalProgressObserver = null
    }

    override fun getTheme() = R.style.VideoPlayerDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.VideoPlayerDialogTheme)
        arguments?.let {
            videoPath = it.getString(VIDEO_FILE_PATH_EXTRA, "") ?: ""
            message = it.getParcelable(MESSAGE_KEY_EXTRA)
            // Marks the message that videoPath belongs to.
            initialMessageId = message?._id
            safeChat = it.getInt(SAFE_CHAT_EXTRA)
            reverseNav = it.getBoolean(REVERSE_NAV_EXTRA, false)
        }
        // Restored position, or 0 on first creation.
        playbackPosition = savedInstanceState?.getLong(PLAYBACK_POSITION_EXTRA) ?: 0L
        overlayVisibility = savedInstanceState?.getInt("OVERLAY_VIS") ?: GONE
    }

    override fun onResume() {
        super.onResume()
        // Keeps the screen on and lets the sensor rotate while resumed; onPause locks the activity
        // back to portrait.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    override fun onPause() {
        super.onPause()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogVideoPlayerBinding.inflate(inflater, container, false)

        // Touches on the loader are forwarded to the player view and consumed, so controls and
        // swipes keep working while the loader covers the player.
        binding.loaderContainer.setOnTouchListener { _, ev ->
            binding.playerView.dispatchTouchEvent(ev)
            true
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the window edge-to-edge, with a transparent status bar, a black navigation bar, no
        // dim and full size, so the video fills the screen and insets are applied by hand below.
        dialog?.window?.let { win ->
            WindowCompat.setDecorFitsSystemWindows(win, false)
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            win.setStatusBarColor(Color.TRANSPARENT)

            win.setNavigationBarColor(Color.BLACK)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                win.navigationBarDividerColor = Color.BLACK
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Wrapped in runCatching so an exception here doesn't stop the rest of the window
                // setup.
                runCatching { win.isNavigationBarContrastEnforced = false }
            }

            val c = WindowInsetsControllerCompat(win, binding.root)
            c.isAppearanceLightStatusBars = false
            c.isAppearanceLightNavigationBars = false

            win.setDimAmount(0f)
            win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            win.setLayout(MATCH_PARENT, MATCH_PARENT)
        }

        // Strip as tall as the top inset, faded in with the controls so the status bar area gets
        // the overlay colour; it starts hidden and transparent.
        val topSpacer = View(requireContext()).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.overlay_color))
            alpha = 0f
            visibility = View.GONE
        }
        binding.rlContainer.addView(topSpacer, ViewGroup.LayoutParams(MATCH_PARENT, 0))
        topSpacer.bringToFront()

        // Reads insets ignoring visibility, so values stay the same when the bars hide and the
        // layout doesn't jump. The top inset sets the spacer height and the topBar margin; side
        // and bottom insets become rlContainer padding, with top padding kept. For example, a
        // system top of 63 and a cutout top of 80 give 80.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val sys = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars())
            val cutout = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.displayCutout())
            statusTopInsetPx = maxOf(sys.top, cutout.top)

            topSpacer.updateLayoutParams<ViewGroup.LayoutParams> {
                height = statusTopInsetPx
            }
            topSpacer.requestLayout()

            overlayView?.findViewById<View?>(R.id.topBar)?.let { anyTop ->
                val ml = anyTop.layoutParams as? ViewGroup.MarginLayoutParams
                if (ml != null && ml.topMargin != statusTopInsetPx) {
                    ml.topMargin = statusTopInsetPx
                    anyTop.layoutParams = ml
                }
            }

            // Padding is set only when it changes, so repeated inset dispatches cause no extra
            // layout pass.
            val needPadding = binding.rlContainer.paddingLeft != sys.left
                    || binding.rlContainer.paddingRight != sys.right
                    || binding.rlContainer.paddingBottom != sys.bottom
            if (needPadding) {
                binding.rlContainer.setPadding(sys.left, binding.rlContainer.paddingTop, sys.right, sys.bottom)
            }

            // Controller padding is zeroed because the container padding already clears the bars.
            binding.playerView.findViewById<View?>(androidx.media3.ui.R.id.exo_controller)?.setPadding(0, 0, 0, 0)

            insets
        }
        // Triggers the first inset pass so the spacer and padding are sized before any bar change.
        ViewCompat.requestApplyInsets(binding.root)

        // Touches seen by rlMain go to dispatchTouchEvent, which splits them between the overlay,
        // the player and the swipe handlers.
        binding.rlMain.onDispatchTouchEventListener = (object : OnDispatchTouchEventListener {
            override fun onDispatchTouchEvent(ev: MotionEvent?) {
                dispatchTouchEvent(ev)
            }
        })

        // Horizontal swipes switch videos, with left meaning next and right meaning previous
        // (swapped by reverseNav). A swipe is refused while metadata loads or when there is no
        // neighbour that way. Vertical drags go to SwipeToDismissListener, with this dialog as the
        // move and dismiss callback.
        val swipeToSwitchListener = SwipeToSwitchListener.create(
            requireContext(),
            binding.rlContainer,
            binding.playerView,
            SwipeToDismissListener(binding.playerView, this, this),
            object : SwipeToSwitchListener.HorizontalCallbacks {
                // Restores the alpha changed during the drag and shows the loader until the new
                // source plays or fails.
                override fun onSwitchedLeft() {
                    binding.rlContainer.alpha = 1f
                    showLoading(true)
                    if (reverseNav) currentData?.prevVideoMessageId?.let { requestMessage(it) }
                    else currentData?.nextVideoMessageId?.let { requestMessage(it) }
                }
                override fun onSwitchedRight() {
                    binding.rlContainer.alpha = 1f
                    showLoading(true)
                    if (reverseNav) currentData?.nextVideoMessageId?.let { requestMessage(it) }
                    else currentData?.prevVideoMessageId?.let { requestMessage(it) }
                }
                override fun onCancelToCenter() {
                    binding.rlContainer.alpha = 1f
                }
                override fun canSwipeLeft(): Boolean {
                    if (isMetaLoading) return false
                    return if (reverseNav) !currentData?.prevVideoMessageId.isNullOrBlank()
                    else !currentData?.nextVideoMessageId.isNullOrBlank()
                }
                override fun canSwipeRight(): Boolean {
                    if (isMetaLoading) return false
                    return if (reverseNav) !currentData?.nextVideoMessageId.isNullOrBlank()
                    else !currentData?.prevVideoMessageId.isNullOrBlank()
                }
                override fun onHorizontalMove(translationX: Float, maxDistance: Int) {}
            },
        )

        binding.playerView.setOnTouchListener(swipeToSwitchListener)

        // Records the direction of the current gesture; dispatchTouchEvent uses it to choose the
        // swipe handler.
        directionDetector = object : SwipeDirectionDetector(context) {
            override fun onDirectionDetected(direction: Direction) {
                this@VideoPlayerDialog.direction = direction
            }
        }

        // The overlay comes from the listener; without a listener or a message none is added.
        if (overlayView == null) {
            val msg = message
            val built = if (msg != null) listener?.onBuildOverlay(requireContext(), msg) else null
            if (built != null) {
                setOverlay(built)
                overlayView?.visibility = overlayVisibility
            }
        }

        // Keeps the system bars and overlay in step with the player controls. When the controls
        // show, the status bar, spacer, topBar and overlay fade in over 200 ms. When they hide,
        // the status bar hides and those views fade out, then become GONE. The navigation bar
        // stays shown in both cases.
        binding.playerView.setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { vis ->
            dialog?.window?.let { win ->
                val controller = WindowInsetsControllerCompat(win, binding.root)

                // Falls back to the whole overlay when it has no topBar.
                val topBar = overlayView?.findViewById<View>(R.id.topBar) ?: overlayView
                fun fadeView(v: View?) {
                    v ?: return
                    fun fadeIn() {
                        // A hidden view starts from alpha 0 so the fade-in is visible.
                        if (v.visibility != VISIBLE) { v.alpha = 0f; v.visibility = VISIBLE }
                        v.animate().alpha(1f).setDuration(200).start()
                    }
                    fun fadeOut() { v.animate().alpha(0f).setDuration(200).withEndAction { v.visibility = View.GONE }.start() }
                    if (vis == View.VISIBLE) fadeIn() else fadeOut()
                }

                if (vis == View.VISIBLE) {
                    controller.show(WindowInsetsCompat.Type.statusBars())
                    controller.show(WindowInsetsCompat.Type.navigationBars())
                    fadeView(topSpacer)
                    fadeView(topBar)
                    fadeView(overlayView)
                    overlayVisibility = VISIBLE
                } else {
                    controller.hide(WindowInsetsCompat.Type.statusBars())
                    controller.show(WindowInsetsCompat.Type.navigationBars())
                    fadeView(topSpacer)
                    fadeView(topBar)
                    fadeView(overlayView)
                    overlayVisibility = GONE
                }
                // Prev/next are re-hooked on every visibility change and layout change, so their
                // listeners and enabled state are set whenever those buttons exist.
                hookPrevNextButtons()
            }
        })

        binding.playerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> hookPrevNextButtons() }

        // Clears the loading flag before applyData so updateExoButtons can enable the buttons,
        // then runs any request queued meanwhile.
        viewModel.data.observe(viewLifecycleOwner) { meta ->
            isMetaLoading = false
            meta?.let { applyData(it) }
            updateExoButtons()
            maybeProcessPending()
        }
        // On error nothing is applied, but loading ends and a queued request may still run.
        viewModel.error.observe(viewLifecycleOwner) {
            isMetaLoading = false
            updateExoButtons()
            maybeProcessPending()
        }

        // Set before bindProgress so the observer attaches at once.
        isViewReady = true
        listener?.progressSource()?.let { bindProgress(it) }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { win ->
            when {
                ApplicationSettings.GetSecureScreen() || safeChat == 1 -> {
                    win.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
                }
                else -> {
                    if (safeChat == 0) win.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
            }
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // The player is built fresh on each start and metadata is loaded. For the initial message
        // with an existing local file, playback starts immediately at the saved position without
        // waiting for metadata.
        initializeExoPlayer()
        message?._id?.let { loadByMessageId(it) }
        if (message?._id == initialMessageId && videoPath.isNotBlank() && File(videoPath).exists()) {
            switchPlayerTo(fileMediaItem(Uri.fromFile(File(videoPath))), startPosition = playbackPosition)
        }
    }

    override fun onStop() {
        // Releasing stores the current position, so the next onStart resumes there.
        releaseExoplayer()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onStop()
    }

    override fun onDestroyView() {
        isViewReady = false
        detachProgressObserver()
        // Lets the listener drop its reference to this dialog.
        listener?.onDialogClosed(this)
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The player may not exist yet if state is saved before onStart.
        if (::exoPlayer.isInitialized) {
            playbackPosition = exoPlayer.currentPosition
        }
        outState.putLong(PLAYBACK_POSITION_EXTRA, playbackPosition)
        outState.putInt("OVERLAY_VIS", overlayVisibility)
        super.onSaveInstanceState(outState)
    }


    /**
     * While a load runs, only the latest target is kept, so a newer request replaces an older
     * pending one.
     */
    private fun requestMessage(targetId: String) {
        if (isMetaLoading) {
            pendingMessageId = targetId
        } else {
            pendingMessageId = null
            loadByMessageId(targetId)
        }
    }

    private fun maybeProcessPending() {
        // A pending id equal to the one just applied is dropped, so the same video isn't loaded
        // and restarted again.
        val pending = pendingMessageId?.takeIf { it != lastAppliedId } ?: return
        pendingMessageId = null
        loadByMessageId(pending)
    }

    /**
     * Marks loading and dims the buttons before asking the view model for the message and its
     * neighbours.
     */
    private fun loadByMessageId(messageId: String) {
        isMetaLoading = true
        updateExoButtons()
        viewModel.loadVideoNeighbors(messageId)
    }

    private fun applyData(meta: VideoMediaDataDto) {
        val newId = meta.message._id
        // Position resets only when moving to a different message. The first apply (lastAppliedId
        // null) and re-applying the same id both keep the restored position.
        if (lastAppliedId != null && lastAppliedId != newId) {
            playbackPosition = 0L
        }
        lastAppliedId = newId

        currentData = meta
        message = meta.message

        updateExoButtons()
        applyOverlay(meta.message)
        resolveAndPlay(meta.message)
    }

    private fun applyOverlay(msg: Message) {
        // Builds the overlay lazily if none exists yet.
        val ov = overlayView ?: run {
            val built = listener?.onBuildOverlay(requireContext(), msg)
            if (built != null) {
                setOverlay(built)
                built
            } else null
        }

        (ov as? PhotoOverlayView)?.setMessage(msg, 0, 1)

        // The listener gets the overlay with each new message so it can bind its own controls.
        ov?.let {
            listener?.onOverlayAttached(it, msg, this)
        }

    }

    /**
     * Sources are tried in this order: the file given at creation (initial message only), the
     * saved download, an http or https stream, and otherwise a download with the loader shown.
     * Streaming also requests a download, so its completion later switches playback to the saved
     * file.
     */
    private fun resolveAndPlay(msg: Message) {
        val initialLocal = initialLocalFileFor(msg)
        val savedFile = StorageManager.getSavedFile(requireContext(), msg, true).takeIf { it.exists() }
        val remoteUrl = StorageManager.getFileUrl(msg).takeIf { URLUtil.isHttpUrl(it) || URLUtil.isHttpsUrl(it) }

        when {
            initialLocal != null -> playLocal(initialLocal)
            savedFile != null -> playLocal(savedFile)
            remoteUrl != null -> streamRemote(remoteUrl, msg)
            else -> startOrAttachDownload(msg)
        }
    }

    private fun initialLocalFileFor(msg: Message): File? {
        return if (msg._id == initialMessageId && videoPath.isNotBlank()) {
            File(videoPath).takeIf { it.exists() }
        } else null
    }

    private fun playLocal(file: File) {
        // Clears the download id so late notices for it no longer touch the loader.
        currentDownloadingMessageId = null
        showLoading(false)

        switchPlayerTo(
            fileMediaItem(FileLauncher.getFileUri(requireContext(), file)),
            startPosition = playbackPosition
        )
    }

    private fun streamRemote(url: String, msg: Message) {
        switchPlayerTo(MediaItem.fromUri(url), startPosition = playbackPosition)
        // Download tracking is skipped for a blank id.
        msg._id.takeIf { it.isNotBlank() }?.let { id ->
            currentDownloadingMessageId = id
            if (requestedDownloads.add(id)) listener?.onRequestDownload(msg)
        }
    }

    /**
     * The player is emptied so the previous video doesn't keep playing while this one downloads.
     */
    private fun startOrAttachDownload(msg: Message) {
        currentDownloadingMessageId = msg._id
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        if (!exoPlayer.isPlaying) showLoading(true)

        // If the progress source already holds an in-flight value (0 to 99) for this id, the bar
        // shows it and no new request is made. Otherwise the download is requested once per id.
        val cachedProgress = externalProgress?.value
            ?.firstOrNull { it.id == msg._id }
            ?.progress
            ?.takeIf { it >= 0 && it < 100 }

        cachedProgress?.let {
            binding.progressBar.setProgress(it.coerceIn(0, 100))
            return
        }

        if (requestedDownloads.add(msg._id)) {
            listener?.onRequestDownload(msg)
        }
    }

    fun notifyDownloadProgress(messageId: String, progress: Int) {
        if (messageId != currentDownloadingMessageId) return
        // Clamped to the bar range, so 130 shows 100 and -5 shows 0.
        binding.progressBar.setProgress(progress.coerceIn(0, 100))
    }

    /**
     * Switches the stream, or the empty player, to the saved file at the current position, keeping
     * play/pause and playback speed. If no saved file exists, only the loader is hidden.
     */
    fun notifyDownloadCompleted(messageId: String) {
        if (messageId != currentDownloadingMessageId) return

        requestedDownloads.remove(messageId)
        val context = requireContext()
        val msg = currentData?.message ?: return
        val savedFile = StorageManager.getSavedFile(context, msg, true)
        if (savedFile.exists()) {
            // Read before the switch and set again after it, so the chosen speed survives the new
            // media item.
            val params = exoPlayer.playbackParameters
            currentDownloadingMessageId = null
            showLoading(false)
            switchPlayerTo(
                fileMediaItem(FileLauncher.getFileUri(requireContext(), savedFile)),
                startPosition = exoPlayer.currentPosition.coerceAtLeast(0L),
                keepPlayWhenReady = exoPlayer.playWhenReady,
                hideLoaderImmediately = true
            )
            exoPlayer.playbackParameters = params
        } else {
            showLoading(false)
        }
        updateExoButtons()
    }

    /**
     * Failures for other ids still refresh the buttons but leave the loader and the tracking
     * untouched.
     */
    fun notifyDownloadFailed(messageId: String) {
        if (messageId == currentDownloadingMessageId) {
            currentDownloadingMessageId = null
            requestedDownloads.remove(messageId)
            showLoading(false)
        }
        updateExoButtons()
    }

    /**
     * Prev loads prevVideoMessageId and next loads nextVideoMessageId, swapped when reverseNav is
     * set.
     */
    private fun hookPrevNextButtons() {
        binding.playerView.findViewById<View?>(androidx.media3.ui.R.id.exo_prev)?.setOnClickListener {
            if (reverseNav) currentData?.nextVideoMessageId?.let { requestMessage(it) }
            else currentData?.prevVideoMessageId?.let { requestMessage(it) }
        }
        binding.playerView.findViewById<View?>(androidx.media3.ui.R.id.exo_next)?.setOnClickListener {
            if (reverseNav) currentData?.prevVideoMessageId?.let { requestMessage(it) }
            else currentData?.nextVideoMessageId?.let { requestMessage(it) }
        }
        updateExoButtons()
    }

    /**
     * A button is enabled only when a neighbour exists that way and no load runs. For example,
     * with reverseNav and only nextVideoMessageId set, prev is enabled and next is dimmed.
     */
    private fun updateExoButtons() {
        val hasPrev = !currentData?.prevVideoMessageId.isNullOrBlank()
        val hasNext = !currentData?.nextVideoMessageId.isNullOrBlank()
        val enablePrev = if (reverseNav) hasNext else hasPrev
        val enableNext = if (reverseNav) hasPrev else hasNext

        binding.playerView.findViewById<View?>(androidx.media3.ui.R.id.exo_prev)
            ?.setEnabledAlpha(enablePrev && !isMetaLoading)
        binding.playerView.findViewById<View?>(androidx.media3.ui.R.id.exo_next)
            ?.setEnabledAlpha(enableNext && !isMetaLoading)
    }


    /**
     * Adds the overlay above the container content and hides the player's controller view. It then
     * aligns topBar with the current inset and requests insets again so the margin stays current.
     */
    private fun setOverlay(view: View) {
        overlayView = view
        binding.rlContainer.addView(overlayView)
        overlayView?.bringToFront()
        setControllerVisible(false)

        overlayView?.findViewById<View?>(R.id.topBar)?.let { anyTop ->
            val ml = anyTop.layoutParams as? ViewGroup.MarginLayoutParams
            if (ml != null && ml.topMargin != statusTopInsetPx) {
                ml.topMargin = statusTopInsetPx
                anyTop.layoutParams = ml
            }
        }

        overlayView?.visibility = overlayVisibility
        ViewCompat.requestApplyInsets(binding.root)
    }


    @OptIn(UnstableApi::class)
    private fun initializeExoPlayer() {
        // Remote URLs go through the view model's HTTP factory, while DefaultDataSource also
        // serves file and content URIs.
        val mediaSourceFactory = DefaultMediaSourceFactory(
            DefaultDataSource.Factory(
                requireContext().applicationContext,
                viewModel.httpFactory()
            )
        )
        exoPlayer = ExoPlayer.Builder(requireContext().applicationContext)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()

        binding.playerView.player = exoPlayer
        // Playback starts as soon as a source is prepared.
        exoPlayer.playWhenReady = true
        exoPlayer.addListener(this)
    }

    private fun releaseExoplayer() {
        // Keeps the position so onStart can resume from it; the player is detached from this
        // listener before release.
        playbackPosition = if (::exoPlayer.isInitialized) exoPlayer.currentPosition else 0L
        if (::exoPlayer.isInitialized) {
            exoPlayer.removeListener(this)
            exoPlayer.release()
        }
    }

    /**
     * Replaces whatever is loaded with one item and seeks to startPosition, or 0 when none is
     * given. playWhenReady keeps its current value unless keepPlayWhenReady is passed.
     */
    private fun switchPlayerTo(
        mediaItem: MediaItem,
        startPosition: Long? = null,
        keepPlayWhenReady: Boolean? = null,
        hideLoaderImmediately: Boolean = false
    ) {
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
        exoPlayer.seekTo(startPosition ?: 0L)
        exoPlayer.playWhenReady = keepPlayWhenReady ?: exoPlayer.playWhenReady
        if (hideLoaderImmediately) showLoading(false)
        updateExoButtons()
    }

    private fun fileMediaItem(fileUri: Uri): MediaItem = MediaItem.fromUri(fileUri)


    /**
     * During buffering the loader shows only if playback has stalled. It hides when the player is
     * ready, ended or playing, and on error.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> showLoading(!exoPlayer.isPlaying)
            Player.STATE_READY, Player.STATE_ENDED -> showLoading(false)
        }
    }
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) showLoading(false)
    }
    override fun onPlayerError(error: PlaybackException) {
        showLoading(false)
    }


    private var swipeDismissListener: SwipeToDismissListener? = null
    private var swipeSwitchListener: SwipeToSwitchListener? = null
    private var direction: Direction? = null
    private var directionDetector: SwipeDirectionDetector? = null
    private var isOverlayWasClicked = false

    /**
     * Fades the container with the vertical drag using alpha = 1 - |translationY| / (4 * limit);
     * with a limit of 400, a drag of 800 gives 0.5.
     */
    override fun onViewMove(translationY: Float, translationLimit: Int) {
        val alpha = 1 - 1f / translationLimit / 4 * abs(translationY)
        binding.rlContainer.alpha = alpha

    }

    override fun onDismiss() {
        dismiss()
    }

    /**
     * Only down and up are routed here; move events reach the handlers through the direction
     * switch in dispatchTouchEvent.
     */
    private fun onUpDownEvent(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_UP) {
            onActionUp(event)
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            onActionDown(event)
        }
    }

    /**
     * Resets direction so each gesture is classified anew, and records whether the overlay took
     * the touch.
     */
    private fun onActionDown(event: MotionEvent) {
        direction = null
        swipeDismissListener?.onTouch(binding.rlContainer, event)
        isOverlayWasClicked = dispatchOverlayTouch(event)
        swipeSwitchListener?.onTouch(binding.rlContainer, event)
    }

    private fun onActionUp(event: MotionEvent) {
        swipeDismissListener?.onTouch(binding.rlContainer, event)
        isOverlayWasClicked = dispatchOverlayTouch(event)
        swipeSwitchListener?.onTouch(binding.rlContainer, event)
    }

    /**
     * Down and up reach every handler, and the detector then updates direction. Unless the overlay
     * took that event, the player gets it first, and if the player handles it nothing else runs.
     * Otherwise horizontal gestures go to the switch handler and vertical ones to the dismiss
     * handler; events before a direction is known go to neither.
     */
    fun dispatchTouchEvent(event: MotionEvent?) {
        if (event != null) {
            onUpDownEvent(event)
        }
        directionDetector?.onTouchEvent(event)
        if (!isOverlayWasClicked) {
            if (binding.playerView.dispatchTouchEvent(event)) {
                return
            }
        }
        when (direction) {
            Direction.LEFT,
            Direction.RIGHT -> {
                if (event != null) {
                    swipeSwitchListener?.onTouch(binding.rlContainer, event)
                }
            }

            Direction.UP,
            Direction.DOWN -> {
                if (event != null) swipeDismissListener?.onTouch(binding.rlContainer, event)

            }

            else -> {
            }
        }
    }

    /**
     * Only a visible overlay can claim the touch.
     */
    private fun dispatchOverlayTouch(event: MotionEvent): Boolean {
        if (overlayView?.visibility == VISIBLE) {
            if (overlayView?.dispatchTouchEvent(event) == true) {
                return true
            }
        }
        return false
    }

    /**
     * Message currently shown, which changes as the user switches videos.
     */
    fun getMessage(): Message? = message

    private fun showLoading(show: Boolean) {
        binding.loaderContainer.visibility = if (show) VISIBLE else GONE
    }



    /**
     * Shows or hides the player's controller view; setOverlay hides it when an overlay is added.
     */
    private fun setControllerVisible(visible: Boolean) {
        binding.playerView.findViewById<View?>(androidx.media3.ui.R.id.exo_controller)
            ?.visibility = if (visible) VISIBLE else GONE
    }

    // Disabled controls stay visible but dimmed.
    private fun View?.setEnabledAlpha(enabled: Boolean) {
        if (this == null) return
        isEnabled = enabled
        alpha = if (enabled) 1f else 0.5f
    }

    companion object {
        private const val SAFE_CHAT_EXTRA = "SAFE_CHAT"
        private const val VIDEO_FILE_PATH_EXTRA = "VIDEO_FILE_PATH"
        private const val PLAYBACK_POSITION_EXTRA = "PLAYBACK_POSITION_EXTRA"
        private const val MESSAGE_KEY_EXTRA = "MESSAGE_KEY"
        private const val REVERSE_NAV_EXTRA = "REVERSE_NAV"

        /**
         * filePath may be empty when no local copy exists; it is used only for the given message.
         */
        fun newInstance(
            filePath: String,
            message: Message,
            safeChat: Int,
            reverseNav: Boolean = false
        ): VideoPlayerDialog {
            val f = VideoPlayerDialog()
            f.arguments = Bundle().apply {
                putInt(SAFE_CHAT_EXTRA, safeChat)
                putString(VIDEO_FILE_PATH_EXTRA, filePath)
                putParcelable(MESSAGE_KEY_EXTRA, message)
                putBoolean(REVERSE_NAV_EXTRA, reverseNav)
            }
            return f
        }
    }
}
