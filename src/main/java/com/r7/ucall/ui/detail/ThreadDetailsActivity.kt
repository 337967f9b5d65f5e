/*
 * Shows a details screen for a thread chat. It reads a room and a thread chat id from the
 * launching intent, then fills in the name, description and avatar, and shows an attachments row
 * only when there is something in it. onCreate reads the extras, then sets up the click handler,
 * the bus subscription and the recent-model observer. Each resume asks the view model to reload
 * the room under "3-" plus the room id and to recount the thread's attachments. Bus events for
 * that room or thread can update the room, refresh the counts or close the screen; onDestroy
 * clears the subscriptions.
 */
package com.r7.ucall.ui.detail

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.r7.ucall.R
import com.r7.ucall.databinding.ThreadDetailsActivityBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.events.MessageRecievedEvent
import com.r7.ucall.models.events.RoomDeletedEvent
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.socket_models.MessageDeletedModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.detail.attachments.AttachmentsActivity
import com.r7.ucall.ui.detail.room.DetailRoomViewModel
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.models.isAudioFile
import com.r7.ucall.utils.extensions.models.isFile
import com.r7.ucall.utils.extensions.models.isImageFile
import com.r7.ucall.utils.extensions.models.isLink
import com.r7.ucall.utils.extensions.models.isVideoFile
import com.r7.ucall.utils.extensions.models.isVoiceMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

class ThreadDetailsActivity : BaseActivity() {

    companion object {

        /**
         * The keys "ROOM" and "chatId" must match the ones read in onCreate. A missing room
         * finishes the screen, and a missing chat id throws there.
         */
        fun newIntent(
            context: Context,
            roomModel: RoomModel,
            chatId: String
        ): Intent {
            val intent = Intent(context, ThreadDetailsActivity::class.java)
            intent.putExtra("ROOM", roomModel)
            intent.putExtra("chatId", chatId)
            return intent
        }
    }

    var roomModel: RoomModel? = null
    private lateinit var binding: ThreadDetailsActivityBinding
    private val viewModel: DetailRoomViewModel by viewModels()
    private var deleteGroupClicked: Boolean = false
    private val compositeDisposable = CompositeDisposable()
    /**
     * Status of the current user in the room, or 0 when the user is not listed. It is passed on to
     * AttachmentsActivity.
     */
    private var userStatus = 0
    /**
     * Set to "3-" plus the room id. It is used to match room events and to load the recent model.
     */
    private lateinit var paretnChatId: String
    private lateinit var chatId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ThreadDetailsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.init(kodein)
        // API 33 and later use the typed getParcelableExtra overload. If the room extra is absent,
        // the activity finishes and returns before the lateinit fields are set.
        roomModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("ROOM", RoomModel::class.java)
        } else {
            intent.getParcelableExtra<RoomModel>(
                    "ROOM")
        } ?: run {
            finish()
            return
        }
        // For a room _id of "abc" this gives "3-abc".
        paretnChatId = "3-${roomModel?._id}"
        userStatus = roomModel?.users?.find {
            it.id == UserSingleton.getInstance().user._id
        }?.status ?: 0
        setSecureScreen(roomModel?.safeChat ?: 0)
        // The !! makes a missing "chatId" extra throw a NullPointerException.
        chatId = intent.getStringExtra("chatId")!!
        setRoomInfo()
        setOnClickListeners()
        observeRxBusEvents()
        observeRecentModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.destroy()
        // Disposes the bus subscription added in observeRxBusEvents.
        compositeDisposable.clear()
    }

    override fun onResume() {
        super.onResume()
        getRecentModel()
        getAttachments()
        deleteGroupClicked = false

    }

    private fun setOnClickListeners() {
        binding.ibBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun getAttachments() {
        viewModel.getAttachmentsCount("$chatId").observe(this) { countModel ->
            if (countModel != null) {
                // The listener is set again on every emission, so it always carries the latest
                // count model.
                binding.rlAttachements.setOnClickListener {
                    startActivity(AttachmentsActivity.newInstance(
                        this,
                        "$chatId",
                        "$chatId",
                        getString(R.string.thread_chat_title, roomModel?.name),
                        roomModel,
                        0,
                        countModel,
                        null,
                        userStatus
                    ))
                }
                // The row is hidden only when all seven counts are zero and the parent message is
                // not itself an attachment.
                if (countModel.audioCount == 0 &&
                    countModel.photoCount == 0 &&
                    countModel.filesCount == 0 &&
                    countModel.videoCount == 0 &&
                    countModel.linkCount == 0 &&
                    countModel.r7DocsCount == 0 &&
                    countModel.voiceMessageCount == 0 &&
                    !isParentMessageAttachment()
                ) {
                    binding.rlAttachements.visibility = View.GONE
                } else {
                    binding.rlAttachements.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun setRoomInfo() {
        binding.tvName.text =
            getString(R.string.thread_chat_title, roomModel?.name?.trim())

        val roomDescription = roomModel?.description
        // A null or blank description hides the description row entirely.
        if (roomDescription == null || roomDescription.isBlank()) {
            binding.rlDescription.visibility = View.GONE
        } else {
            binding.rlDescription.visibility = View.VISIBLE
            binding.tvDescription.text = roomDescription
        }
        roomModel?.let {
            binding.ivAvatar.loadAvatarForRoom(
                avatar = Utils.getAvatarUrl(
                    it.avatar
                ), name = it.name, colorStub = it.color, isChannel = false
            )
        }

        // post runs after layout, so lineCount reflects the wrapped text. More than three lines
        // shows tvTransparent.
        binding.tvDescription.post {
            if (binding.tvDescription.lineCount > 3) {
                binding.tvTransparent.visibility = View.VISIBLE
            } else {
                binding.tvTransparent.visibility = View.GONE
            }
        }
    }

    private fun observeRxBusEvents() {
        compositeDisposable.add(RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            when (it) {
                                is RoomDeletedEvent -> {
                                    // Matching is by substring, so any roomID that contains "3-"
                                    // plus the room id counts, for example "3-abc" inside a longer
                                    // id.
                                    if (it.roomID.contains(paretnChatId)) {
                                        onBackPressedDispatcher.onBackPressed()
                                    }
                                }

                                is RoomUpdatedEvent -> {
                                    if (it.roomID.contains(paretnChatId)) {
                                        viewModel.updateChat(it)
                                    }
                                }

                                is MessageRecievedEvent -> {
                                    // Only messages in this thread that carry a file trigger a
                                    // recount.
                                    if (it.message.roomID == chatId && it.message.file != null) {
                                        getAttachments()
                                    }
                                }

                                is MessageDeletedModel -> {
                                    // A deleted message id that occurs inside chatId closes the
                                    // screen. Otherwise, a deletion in this thread only refreshes
                                    // the attachment counts.
                                    if (chatId.contains(it.messageID)) {
                                        onBackPressedDispatcher.onBackPressed()
                                    } else if (it.roomID == chatId) {
                                        getAttachments()
                                    }
                                }
                            }
                        }
                ))
    }

    private fun observeRecentModel() {
        viewModel.recentModelLiveData.observe(this) { recentModel ->
            if (recentModel != null) {
                // The room is replaced by the fresh one, and the chat type from the recent model
                // is copied onto it.
                roomModel = recentModel.room
                roomModel?.let {
                    it.chatType = recentModel.chatType
                }
                recentModel.room.users.forEach {
                    if (it.id == UserSingleton.getInstance().user._id)
                        userStatus = it.status
                }
                setRoomInfo()
                // The user's status is looked up again after setRoomInfo, and it falls back to 0
                // when the user is absent. This overrides whatever the loop above stored.
                userStatus = roomModel?.users?.find {
                    it.id == UserSingleton.getInstance().user._id
                }?.status ?: 0
                setSecureScreen(roomModel?.safeChat ?: 0)
            }
        }
    }

    private fun getRecentModel() {
        viewModel.getRecentModel(paretnChatId)

    }

    private fun isParentMessageAttachment(): Boolean {
        val parentMessage =
            viewModel.getParentMessage(chatId.removePrefix("6-"))
        // Returns true when the parent message is any attachment kind. It returns false when there
        // is no parent message.
        return parentMessage?.let {
            it.isImageFile() ||
                    it.isAudioFile() ||
                    it.isVideoFile() ||
                    it.isFile() && !it.isImageFile() && !it.isAudioFile() && !it.isVideoFile() ||
                    it.isLink() ||
                    it.r7Document != null ||
                    it.isVoiceMessage()
        } ?: false
    }

}
