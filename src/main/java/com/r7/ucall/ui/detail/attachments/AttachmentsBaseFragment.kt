/*
 * Shows one category of a chat's attachments in a RecyclerView, loading pages from
 * AttachmentsViewModel and keeping the list in step with RxBus socket events. onCreate reads the
 * chat id, names, counts and rights from the arguments, derives the chat type from the id's first
 * character and requests the first page. onViewCreated then calls the subclass's initRecycler,
 * subscribes to the view model's LiveData and the bus, and adds a scroll listener that asks for
 * further pages. A long press opens a MessagePopupCreator whose callbacks route to reply, forward,
 * share, delete, save, go-to-message and R7 document actions. Counter changes go to the
 * activity-scoped AttachmentsActivityViewModel, which is held only between onAttach and onDetach.
 */
package com.r7.ucall.ui.detail.attachments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroupOverlay
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.contracts.ForwardToContract
import com.r7.ucall.databinding.FragmentAttachmentBinding
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.chat.FileAttachment
import com.r7.ucall.models.contracts.ForwardTo
import com.r7.ucall.models.events.MessageRecievedEvent
import com.r7.ucall.models.events.R7DocumentsError
import com.r7.ucall.models.events.RoomDeletedEvent
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.events.RoomUsersChangedEvent
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.room_models.R7Document
import com.r7.ucall.models.socket_models.MessageDeletedModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.chat.ChatViewModel
import com.r7.ucall.ui.chat.r7_documents.OpenR7DocumentDialog
import com.r7.ucall.ui.chat.r7_documents.UploadingR7DocumentDialog
import com.r7.ucall.ui.detail.attachments.adapter.BaseAttachmentsAdapter
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.login.LoginActivity
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.use_case.OpenR7DocumentUseCase
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.removeAllChildPaddings
import com.r7.ucall.utils.extensions.models.generateLastMessageText
import com.r7.ucall.utils.extensions.models.getDownlodableFilename
import com.r7.ucall.utils.requestNotEmpty
import com.r7.ucall.utils.storagePermissions
import com.r7.ucall.utils.storage.StorageManager
import com.r7.ucall.widget.dialogs.ConfirmDialogWithCheckBox
import com.r7.ucall.widget.dialogs.MessagePopupCreator
import com.r7.ucall.widget.dialogs.MessagePopupListener
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

/**
 * Subclasses supply initRecycler and handleMessageClicked. initRecycler must assign adapter,
 * because the LiveData observers and the scroll listener read it. Being KodeinAware lets onCreate
 * hand the nearest injector to the view model.
 */
abstract class AttachmentsBaseFragment : Fragment(), KodeinAware {
    override val kodein by closestKodein()

    companion object {
        // Argument keys for the fragment's Bundle. The user-rights value is read under the literal
        // key "userRights", which is not one of these constants.
        const val ARG_CHAT_ID = "chatId"
        const val ARG_RECENT_ID = "recentId"
        const val ARG_CHAT_NAME = "chatName"
        const val ARG_ATTACHMENTS_TYPE = "attachmentsType"
        const val ATTACHMENT_COUNT = "attachmentsCount"

        private const val TAG = "[AttachmentsBaseFragment]"
    }

    /**
     * Scoped to this fragment, so each attachments tab has its own list and paging state, separate
     * from the shared activityViewModel.
     */
    internal val viewModel by viewModels<AttachmentsViewModel>()

    /**
     * Guards onFragmentSelected. It is true from the end of onCreate until onDestroy, or until
     * roomUpdated closes the screen.
     */
    private var mIsCreated: Boolean = false
    lateinit var chatId: String
    private lateinit var recentId: String
    private lateinit var chatName: String
    internal lateinit var attachmentsType: String
    protected var attachmentCount: Int = 0
    /**
     * Parsed from the first character of chatId in onCreate. The code compares it with 1 (direct
     * chat), 4 (saved messages) and 6 (a chat whose id carries a "6-" prefix).
     */
    protected var chatType: Int = 1

    /**
     * Starts from the "userRights" argument and is later replaced from room and room-user events
     * for the current user. The getter is public but only this class and subclasses can write it.
     */
    var userStatus = 0
        protected set
    protected var _binding: FragmentAttachmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws,
     * because _binding is null there.
     */
    val binding: FragmentAttachmentBinding get() = _binding!!

    lateinit var adapter: BaseAttachmentsAdapter
    private var permissionDisposable: Disposable? = null

    /**
     * Holds the bus subscription. onDestroyView only clears it, so the next onViewCreated can add
     * a new one. roomUpdated disposes it, after which any later add is disposed at once.
     */
    private val compositeDisposable = CompositeDisposable()
    private var activityViewModel: AttachmentsActivityViewModel? = null
    /**
     * Read once per fragment instance. When true, roomUpdated leaves userStatus alone and only
     * RoomUsersChangedEvent updates it.
     */
    private val isSupportNewRoomMembersProcessing: Boolean by lazy {
        MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_NEW_ROOM_MEMBERS_PROCESSING")
    }

    /**
     * The flag selects page-number paging (getMessages with nextPage) or cursor paging
     * (getMessagesOld with the id of the last loaded message).
     */
    protected fun loadMoreData(nextPage: Int, lastMessageId: String) {
        if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_NEW_MEDIA_REQUEST")) {
            viewModel.getMessages(chatId, nextPage, attachmentsType)
        } else {
            viewModel.getMessagesOld(chatId, lastMessageId, attachmentsType)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The injector is given to the view model before it is registered as a lifecycle observer,
        // so it has its dependencies before it reacts to lifecycle events.
        viewModel.init(kodein)
        lifecycle.addObserver(viewModel)

        // Missing arguments become empty strings or zero. An empty chatId makes chatId[0] below
        // throw, which the catch turns into chat type 1.
        chatId = arguments?.getString(ARG_CHAT_ID) ?: ""
        recentId = arguments?.getString(ARG_RECENT_ID) ?: ""
        chatName = arguments?.getString(ARG_CHAT_NAME) ?: ""
        attachmentsType = arguments?.getString(ARG_ATTACHMENTS_TYPE) ?: ""
        attachmentCount = arguments?.getInt(ATTACHMENT_COUNT) ?: 0
        userStatus = arguments?.getInt("userRights") ?: 0

        // The first character of the chat id encodes the chat type
        chatType = try {
            Character.getNumericValue(chatId[0])
        } catch (e: Exception) {
            1 //user
        }

        // For "6-abc" the parent message "abc" is requested. Ids without the prefix are passed
        // through unchanged.
        viewModel.getParentMessage(chatId.removePrefix("6-"))

        LogCS.d(TAG, "onCreate($chatId, $recentId, $attachmentsType).")

        // The first page uses the view model's current nextPage in page mode, or the cursor "0" in
        // the older mode.
        if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_NEW_MEDIA_REQUEST")) {
            viewModel.getMessages(chatId, viewModel.nextPage, attachmentsType)
        } else {
            viewModel.getMessagesOld(chatId, "0", attachmentsType)
        }

        // The flag is set before the selection check, so the onFragmentSelected call just below is
        // not skipped by its own mIsCreated guard. This covers the case where the activity
        // selected this tab before the fragment finished being created.
        mIsCreated = true

        if ((activity as? AttachmentsActivity)?.mFragmentSelected == this) {
            onFragmentSelected()
        }

        (activity as? AttachmentsActivity)?.setSecureScreen((activity as? AttachmentsActivity)?.roomModel?.safeChat ?: 0)
    }

    abstract fun initRecycler()

    override fun onDestroy() {
        LogCS.d(TAG, "onDestroy($chatId, $attachmentsType).")
        super.onDestroy()

        // Tears down the fragment-scoped view model after the base destroy. Clearing mIsCreated
        // makes any later onFragmentSelected call a no-op.
        viewModel.destroy()
        mIsCreated = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Using the activity as the provider owner gives every fragment of the same activity one
        // shared instance, so counter updates from each tab meet in one place.
        activityViewModel = ViewModelProvider(requireActivity()).get(AttachmentsActivityViewModel::class.java)
    }

    override fun onDetach() {
        // Dropped on detach so bus and LiveData handlers that run late do nothing, through the
        // safe calls, instead of touching a stale activity model.
        activityViewModel = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAttachmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Bus handlers update views, so they are stopped together with the view. clear keeps the
        // container usable for the next view.
        compositeDisposable.clear()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first: the observers registered next and the scroll listener all call into
        // adapter.
        initRecycler()
        observeFilesList()
        observeUpdatedMessage()
        observeProgressBar()
        observeErrorMessages()
        observeUploadProgress()
        observeAddParentMessageLiveData()
        observeAttachmentCounterEvent()
        observeRxBusEvents()

        binding.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once the list cannot move further down. While
                // the user stays at the bottom each scroll callback requests again, as long as
                // hasNextPage is set. In cursor mode the last shown item's id is the cursor.
                if (!binding.rvContent.canScrollVertically(1)) {
                    if (viewModel.hasNextPage) {
                        if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_NEW_MEDIA_REQUEST")) {
                            viewModel.getMessages(chatId, viewModel.nextPage, attachmentsType)
                        } else {
                            viewModel.getMessagesOld(chatId, adapter.currentList.last()._id, attachmentsType)
                        }
                    }
                }
            }
        })
    }

    private fun observeRxBusEvents() {
        // Events are delivered on the main thread because the handlers touch views, LiveData and
        // the activity.
        compositeDisposable.add(RxBus.instance.toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { message ->
                    when (message) {
                        is MessageRecievedEvent -> {
                            // A new message counts only if it belongs to this room and matches
                            // this tab's attachment type. It is then added to the list and the
                            // shared counter goes up by one.
                            if (message.message.roomID == chatId) {
                                if (viewModel.isCorrectFileType(message.message, attachmentsType)) {
                                    LogCS.d(TAG, "AttachmentsobserveRxBusEvents().   MessageRecievedEvent")

                                    viewModel.addMessage(message.message)

                                    activityViewModel?.updateAttachmentCount(attachmentsType, true)
                                }
                            }
                        }
                        is MessageDeletedModel -> {
                            if (message.roomID == chatId) {
                                // The delete event is emitted and the counter goes down only when
                                // deleteMessageById returns true for this id.
                                if (viewModel.deleteMessageById(message.messageID)) {
                                    viewModel.setDeleteMessageEvent(message.messageID)
                                    LogCS.d(TAG, "AttachmentsobserveRxBusEvents().   MessageDeletedModel")

                                    activityViewModel?.updateAttachmentCount(attachmentsType, false)
                                }
                            } else if (chatId.contains(message.messageID)) {
                                if (activity is AttachmentsActivity) {
                                    (activity as AttachmentsActivity).finish()
                                }
                            }
                        }
                        is R7DocumentsError -> {
                            // Shows a non-cancelable dialog. Choosing sign-in calls
                            // LoginActivity.newIntent and finishes this activity; cancel only
                            // dismisses the dialog.
                            MaterialAlertDialogBuilder(requireContext())
                                    .setTitle(R.string.r7_service_error_title)
                                    .setMessage(R.string.r7_service_error_desc)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.sign_in) { dialog, which ->
                                        LoginActivity.newIntent(requireActivity(), true)
                                        requireActivity().finish()
                                    }
                                    .setNegativeButton(R.string.cancel, null)
                                    .show()
                        }
                        is RoomUpdatedEvent -> {
                            // Updates are applied for this room, or for a room whose id contains
                            // the activity's room id.
                            if (message.roomID == chatId) {
                                roomUpdated(message)
                            } else {
                                if (message.roomID.contains(((activity as? AttachmentsActivity)?.roomModel?._id) ?: "")) {
                                    roomUpdated(message)
                                }
                            }
                        }
                        is RoomDeletedEvent -> {
                            // The screen is closed when this room, or a room whose id contains the
                            // activity's room id, is deleted.
                            if (message.roomID == chatId) {
                                if (activity is AttachmentsActivity) {
                                    (activity as AttachmentsActivity).finish()
                                }
                            } else {
                                if (message.roomID.contains(((activity as? AttachmentsActivity)?.roomModel?._id) ?: "")) {
                                    if (activity is AttachmentsActivity) {
                                        (activity as AttachmentsActivity).finish()
                                    }
                                }
                            }
                        }
                        is RoomUsersChangedEvent -> {
                            if (message.roomID == chatId) {
                                message.changedUsers?.apply {
                                    // If the list is null or does not contain the current user,
                                    // return@apply ends the block and userStatus keeps its value.
                                    userStatus = find { it.id == UserSingleton.getInstance().user._id }?.status
                                            ?: return@apply
                                }
                            } else {
                                if (message.roomID.contains(((activity as? AttachmentsActivity)?.roomModel?._id) ?: "")) {
                                    message.changedUsers?.apply {
                                        val status = find { it.id == UserSingleton.getInstance().user._id }?.status
                                                ?: return@apply
                                        // Same lookup as above for the related room. The status is
                                        // stored only when the current user is found.
                                        userStatus = status
                                    }
                                }
                            }
                        }
                    }
                }))
    }

    /**
     * Applies a room update. An external user is closed out when guest message access is forbidden
     * (flag value 1), and the secure-screen flag and the user's status are refreshed.
     */
    private fun roomUpdated(message: RoomUpdatedEvent) {
        if (message.guestMessageAccessForbidden == 1) {
            if (UserSingleton.getInstance().isExternalUser()) {
                // The teardown matches onDestroy, and it also disposes the bus subscriptions so no
                // more events reach a finishing screen.
                with(viewModel) { destroy() }
                compositeDisposable.dispose()
                mIsCreated = false
                activity?.finish()
            }
        }

        // A null safeChat leaves the current secure-screen setting unchanged.
        message.safeChat?.let { (activity as? AttachmentsActivity)?.setSecureScreen(it) }

        // In the older members mode the status comes from the full user list. The bare return
        // leaves roomUpdated when the current user is absent, which skips nothing because this is
        // the last step.
        if (!isSupportNewRoomMembersProcessing) {
            message.users.apply {
                userStatus = find { it.id == UserSingleton.getInstance().user._id }?.status
                        ?: return
            }
        }
    }

    private fun observeErrorMessages() {
        viewModel.errorMessageLiveData.observe(viewLifecycleOwner, { errorText ->
            errorText?.let {
                // The value is reset to null after showing, so the same error is not shown again
                // when the LiveData redelivers it, for example to a recreated view. The null is
                // then ignored by the let.
                Snackbar.make(binding.content, it, Snackbar.LENGTH_SHORT).removeAllChildPaddings().show()
                viewModel.errorMessageLiveData.value = null
            }
        })
    }

    private fun observeProgressBar() {
        viewModel.loadingLiveData.observe(viewLifecycleOwner, { show ->
            show?.let { view?.findViewById<View>(R.id.pb_loading)?.isVisible = it }
        })
    }

    override fun onPause() {
        LogCS.d(TAG, "onPause($chatId, $attachmentsType).")
        super.onPause()
    }

    override fun onResume() {
        LogCS.d(TAG, "onResume($chatId, $attachmentsType).")
        super.onResume()
        // Clearing messageClicked on every resume means a value left true by an earlier click does
        // not carry over once the user returns to this screen.
        messageClicked = false
    }

    override fun onStop() {
        LogCS.d(TAG, "onStop().")
        super.onStop()
        permissionDisposable?.dispose()
    }

    private fun observeFilesList() {
        viewModel.messagesLiveData.observe(viewLifecycleOwner, { files ->
            files?.let {
                // The whole list is handed to the adapter. The empty-state image and text are
                // shown only when the list has no items.
                updateData(files)

                if (files.isEmpty()) {
                    binding.ivEmpty.visibility = View.VISIBLE
                    binding.tvEmpty.visibility = View.VISIBLE
                } else {
                    binding.ivEmpty.visibility = View.GONE
                    binding.tvEmpty.visibility = View.GONE
                }
            }
        })
    }

    private fun observeUpdatedMessage() {
        viewModel.updatedMessageLiveData.observe(viewLifecycleOwner, { message ->
            message?.let {
                // A single changed message is patched in the adapter rather than reloading the
                // list.
                adapter.updateCurrentItem(it)
            }
        })
    }

    private fun observeUploadProgress() {
        viewModel.progressLiveData.observe(viewLifecycleOwner, { progressList ->
            progressList?.let {
                updateProgress(it)
            }
        })
    }

    fun updateData(messagesList: List<Message>) {
        adapter.updateData(messagesList)
    }

    private fun updateProgress(progressPair: ArrayList<ChatViewModel.ProgressPair>) {
        adapter.updateProgress(progressPair)
    }

    internal var messageClicked = false

    abstract fun handleMessageClicked(message: Message)

    /**
     * The userStatus parameter shadows the property, so the delete action uses the value passed by
     * the caller. Each popup callback forwards to one of the handlers below with the pressed
     * message.
     */
    internal fun handleMessageLongClicked(message: Message, user: UserModel?, userStatus: Int, isCanDownload: Boolean) {
        val room = (activity as? AttachmentsActivity)?.roomModel

        MessagePopupCreator(requireActivity(),
                requireActivity().window.decorView.rootView as ViewGroup,
                MessagePopupCreator.MessagePopupType.IN_ATTACHMENT,
                message,
                chatType,
                chatId,
                room,
                object : MessagePopupListener {
                    override fun onReply() {
                        onReplyClicked(message, user)
                    }

                    override fun onForward() {
                        onForwardClicked(message)
                    }

                    override fun onShare() {
                        onShareClicked(message)
                    }

                    override fun onDelete() {
                        onDeleteClicked(message, userStatus)
                    }

                    override fun onSave() {
                        downloadFile(message)
                    }

                    override fun onGoToMessage() {
                        onGoToMessageClicked(message, user)
                    }

                    override fun onConvertToR7Document() {
                        showConvertToR7DocumentDialog(message)
                    }

                    override fun onOpenInR7Disk() {
                        openR7DocumentInDisk(message)
                    }

                    override fun onOpenR7Document() {
                        showOpenR7DocumentDialog(message)
                    }

                    override fun onCopyLink() {
                        copyR7DocumentLink(message)
                    }
                },
                null,
                null).show()
    }

    protected fun showConvertToR7DocumentDialog(message: Message) {
        // Saved-messages chats (type 4) show a localized title; other chats take the activity's
        // chat name, or an empty string without it.
        val chatName = if (chatType == 4) {
            getString(R.string.saved_messages)
        } else {
            (activity as? AttachmentsActivity)?.chatName ?: ""
        }
        val filename = message.file?.file?.originalName ?: ""
        val dialog = UploadingR7DocumentDialog("", filename, chatName, chatId, true, message)
        // If the dialog closes with a document, it is posted as a reply to the original message. A
        // null result posts nothing.
        dialog.onCloseClick = { r7Document ->
            r7Document?.apply {
                replyR7DocumentMessage(message, this)
            }
        }
        dialog.show(childFragmentManager, "[UploadingR7DocumentDialog]")
    }

    protected fun showOpenR7DocumentDialog(message: Message) {
        // External users open the document directly in the editable mode (the true argument to
        // execute) without the choice dialog. Other users pick the mode in OpenR7DocumentDialog.
        if (UserSingleton.getInstance().isExternalUser()) {
            OpenR7DocumentUseCase().execute(requireContext(), message, true)
        } else {
            OpenR7DocumentDialog.newInstance(message.r7Document.name).apply {
                onOpenClick = { isEditable ->
                    OpenR7DocumentUseCase().execute(this.requireContext(), message, isEditable)
                }
            }.show(childFragmentManager, OpenR7DocumentDialog.TAG)
        }
    }

    private fun openR7DocumentInDisk(message: Message) {
        // Observed with the fragment itself as owner, not the view owner. A null or empty URL
        // opens nothing. The bearer token goes into Browser.EXTRA_HEADERS so the viewing app can
        // send it as an Authorization header.
        viewModel.getR7DocumentLocationLink(message).observe(this, { documentUrl ->
            if (documentUrl != null && documentUrl.isNotEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(documentUrl))
                val headers = Bundle().apply {
                    putString("Authorization", LoginSettings.getBearerToken())
                }
                intent.putExtra(Browser.EXTRA_HEADERS, headers)
                startActivity(intent)
            }
        })
    }

    private fun replyR7DocumentMessage(messageToReply: Message, r7Document: R7Document) {
        try {
            val lastMessage = messageToReply.generateLastMessageText(requireContext())
            val userName = messageToReply.user.name ?: ""
            var replyMessage = lastMessage.first
            val replyCreated = messageToReply.created.toString()

            // The quoted text is capped. Example: a 30-character text keeps its first 23
            // characters plus "...", so 26 characters in total.
            if (replyMessage.length > 23) {
                replyMessage = replyMessage.substring(0, 23) + "..."
            }

            // The reply carries no text and an empty list, and a FileAttachment of type 4 wrapping
            // the chosen document. Any exception while building it is logged and shown as a
            // generic error toast.
            viewModel.replyR7Message(chatId, recentId, messageToReply._id, "",
                    mutableListOf(), userName, replyMessage, replyCreated, false,
                    FileAttachment("", "", 4, r7Document))
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(requireContext(), R.string.error_has_occurred, Toast.LENGTH_SHORT).show()
        }
    }

    private fun copyR7DocumentLink(message: Message) {
        // A null value means no result, and nothing happens. An empty URL shows an error toast.
        // Otherwise the link is put on the clipboard as plain text.
        viewModel.getR7DocumentLink(message).observe(this, { documentUrl ->
            if (documentUrl != null) {
                if (documentUrl.isNotEmpty()) {
                    val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Copied link", documentUrl)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(requireContext(), getString(R.string.toast_link_copied), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(requireContext(), getString(R.string.error), Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    private fun isFileExists(message: Message): Boolean {
        val savedFile = StorageManager.getSavedFile(requireContext(), message)
        return savedFile.exists()
    }

    /**
     * Runs only after the storage permissions are granted. If the file is already in app storage
     * it is copied to a downloadable file name with saveMedia; otherwise a download is started.
     * The toast uses the application context, so it can still show if the fragment is gone by
     * then.
     */
    fun downloadFile(message: Message) {
        RxPermissions(this)
                .requestNotEmpty(storagePermissions())
                .subscribeBy(onNext = { granted ->
                    if (granted) {
                        val savedFile = StorageManager.getSavedFile(requireContext(), message)
                        if (savedFile.exists()) {
                            LogCS.d(TAG, "Save to device")
                            val file = message.getDownlodableFilename()

                            if (file != null) {
                                if (StorageManager.saveMedia(requireContext(), savedFile, file)) {
                                    Toast.makeText(MainApp.appContext, MainApp.appContext.getString(R.string.file_downloaded), Toast.LENGTH_SHORT).show()
                                }
                            }
                        } else {
                            // Compared with false, so a null downloadingFile starts no download,
                            // just like a download already running.
                            if (message.downloadingFile == false) {
                                LogCS.d(TAG, "Download")
                                viewModel.downloadFile(message)
                            }
                        }
                    }
                })
    }

    /**
     * Adds a black layer over the whole parent. Example: dimAmount 0.5 gives alpha (255 *
     * 0.5).toInt() = 127.
     */
    private fun applyDim(parent: ViewGroup, dimAmount: Float) {
        val dim = ColorDrawable(Color.BLACK).apply {
            setBounds(0, 0, parent.width, parent.height)
            alpha = (255 * dimAmount).toInt()
        }

        val overlay: ViewGroupOverlay = parent.overlay
        overlay.add(dim)
    }

    /**
     * Clears every drawable in the parent's overlay, not only the one added by applyDim.
     */
    private fun clearDim(parent: ViewGroup) {
        val overlay: ViewGroupOverlay = parent.overlay
        overlay.clear()
    }

    /**
     * Delegates to the private overload below that builds the ChatActivity intent.
     */
    private fun onGoToMessageClicked(message: Message, user: UserModel?) {
        startActivity(onGoToMessageClicked(requireContext(), message, user))
    }

    fun onReplyClicked(message: Message, user: UserModel?) {
        startActivity(onReplyClicked(requireContext(), message, user))
    }

    /**
     * Builds the delete confirmation. In saved messages (type 4) ownership is ignored. The "delete
     * for everyone" option is offered only to an owner or admin outside a channel.
     */
    fun onDeleteClicked(message: Message, userStatus: Int) {
        try {
            var needDeleteWay = false
            var isOwner = message.userID == UserSingleton.getInstance().user._id

            var isAdmin = Const.RoomUserStatus.isAdmin(userStatus)

            if (chatType == 4) {
                isOwner = false
            }

            val room = (activity as? AttachmentsActivity)?.roomModel
            val isChannel = room?.isChannel() ?: false

            if (isOwner || isAdmin) {
                if (!isChannel) {
                    needDeleteWay = true
                }
            }

            val title = getString(R.string.delete_message_title_singular)
            val messageText = getString(R.string.delete_message_massege_singular)
            val buttonDelete = getString(R.string.OK)
            val hint = getString(R.string.delete_everyone)

            ConfirmDialogWithCheckBox.newInstance(buttonDelete, title, hint, false, messageText, needDeleteWay) { needDeleteMessageWay ->
                viewModel.deleteMessage(message, needDeleteMessageWay || isChannel && isAdmin)
            }.show(childFragmentManager, null)
        } catch (exc: Exception) {
            // Any failure while preparing the dialog is reported to Crashlytics instead of
            // crashing the screen.
            FirebaseCrashlytics.getInstance().recordException(exc)
            exc.printStackTrace()
        }
    }

    /**
     * Registered as a property initializer, so it exists before the fragment is started, which the
     * Activity Result API requires. A null result means nothing was chosen.
     */
    private val forwardResultLauncher = registerForActivityResult(ForwardToContract()) { result ->
        if (result == null) {
            return@registerForActivityResult
        }

        val userRoomModelList = result.userRoomModelList
        val messages = result.messages
        val forwardMessages = result.forwardMessages

        // Only the first chosen target is used. Its chat is opened with the forwarded messages and
        // this activity finishes.
        if (!userRoomModelList.isNullOrEmpty()) {
            startActivity(ChatActivity.newIntentWithRecentModelToForward(requireActivity(), userRoomModelList[0], messages, forwardMessages))
            requireActivity().finish()
        }
    }

    fun onForwardClicked(message: Message) {
        forwardResultLauncher.launch(ForwardTo(messages = arrayListOf(message)))
    }

    private fun onShareClicked(message: Message) {
        Utils.shareMessage(message, context)
    }

    /**
     * Builds the intent that opens ChatActivity at a message. FLAG_ACTIVITY_CLEAR_TOP reuses a
     * ChatActivity already on the task stack. Direct chats also carry the user. In a type 6 chat,
     * a message whose room id lacks "6-" gets its roomId replaced with the one from the intent of
     * the stored chat activity, which is null when no such activity or extra exists.
     */
    private fun onGoToMessageClicked(context: Context, message: Message, user: UserModel?): Intent {
        return Intent(context, ChatActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("roomId", chatId)
            putExtra("chatType", chatType)
            putExtra("messageId", message._id)
            putExtra("wasIntentWithMessage", true)
            if (chatType == 1) {
                putExtra("userid", user?._id)
                putExtra("recent", user)
            }
            if (chatType == 6) {
                if (!message.roomID.startsWith("6-")) {
                    val chatActivity = ApplicationSettings.mChatActivity
                    putExtra("roomId", chatActivity?.intent?.getStringExtra("roomId"))
                }
            }
        }
    }

    /**
     * Builds the intent that opens ChatActivity for replying, passing the message itself under
     * "MESSAGE". Room handling matches onGoToMessageClicked, but without the clear-top flag.
     */
    protected fun onReplyClicked(context: Context, message: Message, user: UserModel?): Intent {
        return Intent(context, ChatActivity::class.java).apply {
            putExtra("roomId", chatId)
            putExtra("chatType", chatType)
            putExtra("MESSAGE", message)
            putExtra("wasIntentReplyClicked", true)
            if (chatType == 1) {
                putExtra("userid", user?._id)
                putExtra("recent", user)
            }
            if (chatType == 6) {
                if (!message.roomID.startsWith("6-")) {
                    val chatActivity = ApplicationSettings.mChatActivity
                    putExtra("roomId", chatActivity?.intent?.getStringExtra("roomId"))
                }
            }
        }
    }

    /**
     * Called when this tab becomes selected. Before onCreate has finished it does nothing, and
     * onCreate makes the call itself if the tab was already selected.
     */
    fun onFragmentSelected() {
        if (!mIsCreated) {
            return
        }

        LogCS.d(TAG, "onFragmentSelected($chatId, $attachmentsType).")

        viewModel.sendProcessingProgressEvent()
    }

    private fun observeAddParentMessageLiveData() {
        viewModel.addParentMessageLiveData.observe(viewLifecycleOwner, {
            // One-shot flag: after adding one to the counter it is set back to false, so a
            // redelivered true does not count the parent message twice.
            if (viewModel.addParentMessageLiveData.value == true) {
                activityViewModel?.updateAttachmentCount(attachmentsType, true)
                viewModel.addParentMessageLiveData.value = false
            }
        })
    }

    private fun observeAttachmentCounterEvent() {
        viewModel.attachmentCounterEvent.observe(viewLifecycleOwner, {
            // Each event names an attachment type and a count, which are passed to the shared
            // counter unchanged, so this tab can update a type other than its own.
            activityViewModel?.updateAttachmentCount(it.type, it.count)
        })
    }
}
