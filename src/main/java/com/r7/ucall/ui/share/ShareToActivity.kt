/*
 * Lets the user pick a chat to receive content that another app or screen shared, then opens that
 * chat with the content ready to send. Incoming intents are built by the companion factories and
 * carry a share-type integer in "TYPE_OF_SHARE_INTENT". onItemClicked branches on that integer to
 * build a Message or pass attachments to ChatActivity, then finishes this screen. The view model
 * supplies paged recents and search results through LiveData, and user, online and in-call updates
 * are patched into the recents adapter in place. Two expandable sections host SearchUsersFragment
 * and SearchGroupsFragment; the flags isUsersClicked and isGroupsClicked track which one is open.
 */
package com.r7.ucall.ui.share

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityShareToNewBinding
import com.r7.ucall.models.FileModel
import com.r7.ucall.models.FileModelDetails
import com.r7.ucall.models.UserRoomModel
import com.r7.ucall.models.chat.FileAttachment
import com.r7.ucall.models.conference.ConferenceRateModel
import com.r7.ucall.models.conference.ConferenceRateType
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.chat.forward.adapter.RecentsToForwardAdapter
import com.r7.ucall.ui.home.search.groups.SearchGroupsFragment
import com.r7.ucall.ui.home.search.users.SearchUsersFragment
import com.r7.ucall.ui.login.LoginActivity
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.DetachableResultReceiver
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.getStringWithNumber
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.toArrayList
import com.r7.ucall.utils.keyboard.KeyboardUtils
import com.r7.ucall.utils.storage.StorageManager
import ezvcard.Ezvcard
import ezvcard.VCard
import java.io.File
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

class ShareToActivity : BaseActivity(), DetachableResultReceiver.Receiver {

    companion object {

        private const val TAG = "[ShareToActivity]"

        private const val REQUEST_CODE_PHOTO_EDITOR = 1109

        /**
         * Builds the intent for a shared stream: the Uri goes in EXTRA_STREAM and the MIME type
         * goes in the intent type. NEW_TASK lets a non-activity context start it.
         */
        fun newIntent(
            context: Context,
            shareContentType: Int,
            extraStream: Uri,
            mimeType: String?
        ): Intent {
            val intent = Intent(context, ShareToActivity::class.java)
            intent.putExtra("TYPE_OF_SHARE_INTENT", shareContentType)
            intent.putExtra(Intent.EXTRA_STREAM, extraStream)
            intent.type = mimeType
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }

        /**
         * Builds the intent for shared plain text. onItemClicked reads it back from EXTRA_TEXT
         * when the share type is 4.
         */
        fun newIntent(
            context: Context,
            shareContentType: Int,
            extraText: String
        ): Intent {
            val intent = Intent(context, ShareToActivity::class.java)
            intent.putExtra("TYPE_OF_SHARE_INTENT", shareContentType)
            intent.putExtra(Intent.EXTRA_TEXT, extraText)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }

        /**
         * Puts the attachment list under "ATTACHMENTS" and the optional text under
         * "TEXT_ATTACHMENTS", the keys that the share type 7 branch reads. Unlike the other
         * factories it sets no NEW_TASK flag, so the caller needs an activity context.
         */
        fun newIntentWithAttachments(
            context: Context,
            shareType: Int,
            attachments: List<FileAttachment>,
            extraText: String? = null
        ): Intent {
            val intent = Intent(context, ShareToActivity::class.java)
            intent.putExtra("TYPE_OF_SHARE_INTENT", shareType)
            intent.putParcelableArrayListExtra("ATTACHMENTS", attachments.toArrayList())
            extraText?.let { intent.putExtra("TEXT_ATTACHMENTS", it) }
            return intent
        }
    }

    lateinit var binding: ActivityShareToNewBinding
    private val viewModel: ShareToViewModel by viewModels()
    private lateinit var recentAdapter: RecentsToForwardAdapter
    private lateinit var usersAdapter: RecentsToForwardAdapter
    private lateinit var groupsAdapter: RecentsToForwardAdapter
    private lateinit var channelsAdapter: RecentsToForwardAdapter
    private lateinit var receiver: DetachableResultReceiver
    /**
     * The chat the user tapped. It is set at the start of onItemClicked, and every send helper
     * dereferences it with !!, so they may only run after a click.
     */
    private var selectedRecentModel: UserRoomModel? = null
    /**
     * Debounce timer for search input. It is cancelled and replaced on every text change, because
     * a cancelled java.util.Timer cannot schedule again.
     */
    private var searchTimer: Timer = Timer()

    /**
     * Expansion flags for the "all users" and "all groups" sections. The click handlers always
     * collapse the other section before setting one, so at most one is true through them.
     */
    var isUsersClicked = false
    var isGroupsClicked = false
    var usersFragment: Fragment? = null
    var groupsFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityShareToNewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The receiver delivers results on the main looper. It is handed to the search fragments
        // when they are created, so their callbacks reach onReceiveResult on the UI thread.
        receiver = DetachableResultReceiver(Handler(Looper.getMainLooper()))
        receiver.setReceiver(this)

        // Without both saved server and user settings the activity finishes before any observer or
        // view-model setup runs.
        if (!LoginSettings.ServerSettingsIsSaved() || !LoginSettings.UserSettingsIsSaved()) {
            LoginActivity.newIntent(this)
            finish()
            return
        }

        // The view model is initialised before the observers are attached, because observeChatList
        // immediately asks it for the first page of recents.
        viewModel.init(kodein)
        observeErrorResponse()
        setOnClickListeners()
        observeChatList()
        observeErrorMessage()
        observeProgressBar()
        observeUploadingPercent()
        observeOnlineStatus()
        observeInCallStatus()
        observeUserUpdatedEvent()

        initSearch()

        KeyboardVisibilityEvent.setEventListener(
            this,
            object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    binding.etSearch.isCursorVisible = isOpen
                }
            })

        initNestedScroll()
        initAdapters()

        // The count is fixed at 1, so the label always shows the plural form for a single message.
        val count = getStringWithNumber(this, R.plurals.messages_count, 1)
        val messagesCountText = getString(R.string.will_be_forwarded) + " " + count
        binding.tvMessagesCount.text = messagesCountText
    }

    override fun onDestroy() {
        // Cancelling before teardown drops any pending debounced search, so it cannot run against
        // a destroyed activity's binding.
        searchTimer.cancel()
        super.onDestroy()
        viewModel.destroy()
    }

    private fun initAdapters() {
        initChannelsAdapter()
        initGroupsAdapter()
        initUsersAdapter()
        initRecentsAdapter()
    }

    /**
     * On every scroll of the nested content this hides the keyboard. It also shows the floating
     * "moving" header of an expanded section while that section's container is still on screen.
     * The groups header additionally needs the users list to be off screen, so the two floating
     * headers do not stack.
     */
    private fun initNestedScroll() {
        binding.nsvContent.setOnScrollChangeListener { _: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            KeyboardUtils.hideKeyboard(this)
            binding.etSearch.isCursorVisible = false
            val scrollViewBounds = Rect()
            binding.nsvContent.getHitRect(scrollViewBounds)

            val isVisibleAllUser: Boolean = binding.flAllUsers.getLocalVisibleRect(scrollViewBounds)
            val isVisibleAllGroups: Boolean = binding.flAllGroups.getLocalVisibleRect(scrollViewBounds)

            val isVisibleRecyclerView = binding.rvUsers.getLocalVisibleRect(scrollViewBounds)

            if (isUsersClicked && isVisibleAllUser) {
                binding.movingRlAllUsers.visibility = View.VISIBLE
            } else {
                binding.movingRlAllUsers.visibility = View.GONE
            }

            if (isGroupsClicked && isVisibleAllGroups && !isVisibleRecyclerView) {
                binding.movingRlAllGroups.visibility = View.VISIBLE
            } else {
                binding.movingRlAllGroups.visibility = View.GONE
            }
        }
    }

    /**
     * The four list adapters are built identically. Each routes a tap to onItemClicked, ignores
     * the second callback and passes false.
     */
    private fun initGroupsAdapter() {
        groupsAdapter =
            RecentsToForwardAdapter(
                { onItemClicked(it) },
                { _, _ -> },
                false
            )
        binding.rvGroups.layoutManager = LinearLayoutManager(this)
        binding.rvGroups.adapter = groupsAdapter
    }

    private fun initChannelsAdapter() {
        channelsAdapter =
            RecentsToForwardAdapter(
                { onItemClicked(it) },
                { _, _ -> },
                false
            )
        binding.rvChannels.layoutManager = LinearLayoutManager(this)
        binding.rvChannels.adapter = channelsAdapter
    }

    private fun initUsersAdapter() {
        usersAdapter =
            RecentsToForwardAdapter(
                { onItemClicked(it) },
                { _, _ -> },
                false
            )
        binding.rvUsers.layoutManager = LinearLayoutManager(this)
        binding.rvUsers.adapter = usersAdapter
    }

    private fun initRecentsAdapter() {
        recentAdapter =
            RecentsToForwardAdapter(
                { onItemClicked(it) },
                { _, _ -> },
                false
            )
        binding.rvRecent.layoutManager = LinearLayoutManager(this)
        binding.rvRecent.adapter = recentAdapter

        // Pagination: when a scroll state change leaves the recents list unable to scroll further
        // down, it has reached the end and the next page is requested. With an empty search box
        // the next page comes from the plain recents API, otherwise from chat search with the
        // current query. The hasNext flags stop requests once the last page has arrived.
        binding.rvRecent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                Utils.hideKeyboard(null, this@ShareToActivity)
                if (binding.rvRecent.canScrollVertically(1).not()) {
                    if (binding.etSearch.text.isNullOrEmpty()) {
                        if (viewModel.hasNextPage) {
                            viewModel.getRecentsFromApi(viewModel.nextPage)
                        }
                    } else {
                        if (viewModel.hasNextSearchPage) {
                            viewModel.searchChats(
                                binding.etSearch.text.toString(),
                                viewModel.searchNextPage
                            )
                        }
                    }

                }
                KeyboardUtils.hideKeyboard(this@ShareToActivity)
                binding.etSearch.isCursorVisible = false
            }
        })
    }

    private fun initSearch() {
        // Clearing the text triggers afterTextChanged with an empty value, which resets the lists
        // to plain recents.
        binding.ibClear.setOnClickListener {
            binding.etSearch.setText("")
            binding.etSearch.isCursorVisible = true
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each edit restarts the 500 ms debounce. For example, typing "ab" quickly cancels the
            // task scheduled for "a", and only "ab" is searched.
            override fun afterTextChanged(s: Editable?) {
                searchTimer.cancel() //Terminates the timer and discards scheduled tasks.
                searchTimer = Timer()
                if(!s.isNullOrEmpty()) {
                    //Set a new Timer - if the user keeps typing within 500 milliseconds, the searchTimer will be canceled
                    searchTimer.schedule(object : TimerTask() {
                        override fun run() {
                            // TimerTask runs on the timer's background thread, so the view and
                            // fragment updates are posted back to the UI thread.
                            runOnUiThread {
                                with(binding) {
                                    rvRecent.visibility = View.GONE
                                    rvGroups.visibility = View.GONE
                                    rvChannels.visibility = View.GONE
                                    rvUsers.visibility = View.GONE

                                    ibClear.visibility = View.VISIBLE

                                    // An expanded section's fragment is looked up in its container
                                    // and given the new query, so it filters alongside the chat
                                    // search. The chat search always restarts at page 1.
                                    if (isUsersClicked) {
                                        usersFragment = supportFragmentManager.findFragmentById(R.id.fl_all_users)
                                        if(usersFragment is SearchUsersFragment) (usersFragment as SearchUsersFragment).viewModel.updateQuery(s.toString())
                                    }
                                    if (isGroupsClicked) {
                                        groupsFragment = supportFragmentManager.findFragmentById(R.id.fl_all_groups)
                                        if(groupsFragment is SearchGroupsFragment) (groupsFragment as SearchGroupsFragment).viewModel.updateQuery(s.toString())
                                    }
                                    viewModel.searchChats(s.toString(), 1)
                                }
                            }
                        }
                    }, 500)
                } else {
                    // An empty query collapses both search sections, hides every list and the
                    // clear button, and reloads recents from page 1. The chat-list observer makes
                    // the recents list visible again when data arrives.
                    removeSearchUsersFragment()
                    removeSearchGroupsFragment()
                    binding.rvGroups.visibility = View.GONE
                    binding.rvChannels.visibility = View.GONE
                    binding.rvUsers.visibility = View.GONE

                    binding.ibClear.visibility = View.GONE
                    binding.rvRecent.visibility = View.GONE
                    binding.movingRlAllUsers.visibility = View.GONE
                    binding.movingRlAllGroups.visibility = View.GONE
                    viewModel.getRecentsFromApi(1)
                }
            }
        })
    }

    private fun observeUploadingPercent() {
        binding.pbUploading.max = 100
        // A value of 0 hides the bar and any other value shows it. For example, 45 shows the bar
        // at 45 of the max of 100. Null values are ignored.
        viewModel.uploadingPercentLiveData.observe(this) { percent ->
            percent?.let { p ->
                if (p != 0) {
                    binding.pbUploading.visibility = View.VISIBLE
                    binding.pbUploading.progress = p
                } else {
                    binding.pbUploading.visibility = View.GONE
                }
            }
        }
    }

    private fun observeProgressBar() {
        viewModel.loadingLiveData.observe(this) { state ->
            state?.let {
                binding.pbLoading.visibility = if (state) View.VISIBLE else View.GONE
            }
        }
    }

    private fun observeErrorMessage() {
        viewModel.errorMessageLiveData.observe(this) {
            it?.let {
                Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Dispatches on the share type stored in the launching intent. A missing extra reads as 0 and
     * falls to the else branch. Each Uri branch casts the parcelable with as Uri, so that extra
     * must be present and be a Uri or the cast throws. API 33 and later use the class-typed
     * getters; older versions use the deprecated untyped ones.
     */
    private fun onItemClicked(userRoomModel: UserRoomModel) {
        selectedRecentModel = userRoomModel
        when (intent.getIntExtra("TYPE_OF_SHARE_INTENT", 0)) {
            2 -> {
                // Nothing is sent for this share type
            }
            4 -> {
                val text = intent.getStringExtra(Intent.EXTRA_TEXT) as String
                sendText(text)
            }
            5 -> {
                val shareUri: Uri =
                    if (Build.VERSION.SDK_INT >= 33) {
                        intent.getParcelableExtra(Intent.EXTRA_STREAM, Parcelable::class.java) as Uri
                    } else {
                        intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri
                    }

                sendContact(shareUri)
            }

            6 -> {
                val extras = intent.extras!!
                val shareUri: Uri =
                    if (Build.VERSION.SDK_INT >= 33) {
                        extras.getParcelable(Intent.EXTRA_STREAM, Parcelable::class.java) as Uri
                    } else {
                        extras.getParcelable<Parcelable>(Intent.EXTRA_STREAM) as Uri
                    }

                sendAudio(shareUri)
            }

            // Attachments are forwarded to ChatActivity together with the optional text. If the
            // list is missing or empty nothing happens and this screen stays open.
            7 -> {
                val attachments: ArrayList<FileAttachment>? =
                    if (Build.VERSION.SDK_INT >= 33) {
                        intent.getParcelableArrayListExtra("ATTACHMENTS", FileAttachment::class.java)
                    } else {
                        intent.getParcelableArrayListExtra<FileAttachment>("ATTACHMENTS")
                    }
                val textAttachment = intent.getStringExtra("TEXT_ATTACHMENTS")
                attachments?.let {
                    if (it.isNotEmpty()) {
                        startActivity(
                            ChatActivity.newIntentWithAttachments(
                                this,
                                userRoomModel,
                                it,
                                textAttachment
                            )
                        )
                        finish()
                    }
                }
            }
            else -> {
                val shareUri: Uri =
                    if (Build.VERSION.SDK_INT >= 33) {
                        intent.getParcelableExtra(Intent.EXTRA_STREAM, Parcelable::class.java) as Uri
                    } else {
                        intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri
                    }

                uploadFile(shareUri)
            }
        }
    }

    /**
     * Copies the content behind the Uri to local storage and stores the returned path as the file
     * name of a type-2 message. ChatActivity is started with mode argument 1 and this screen
     * finishes.
     */
    private fun sendAudio(
        uri: Uri,
        messageString: String = ""
    ) {
        val message = Message()
        message.type = 2
        val fileModel = FileModel()
        val fileModelDetails = FileModelDetails()
        val filePath = StorageManager.downloadFileAndReturnPath(this, uri)
        fileModelDetails.name = filePath
        fileModel.file = fileModelDetails
        message.file = fileModel
        message.message = messageString
        startActivity(
            ChatActivity.newIntentWithRecentModelAndMessage(
                this,
                selectedRecentModel!!,
                message,
                1
            )
        )
        finish()
    }

    /**
     * The Uri's string form itself is stored as the file name; nothing is copied here.
     */
    private fun uploadFile(uri: Uri) {
        val filePath = uri.toString()
        val message = Message()
        message.type = 2
        val fileModel = FileModel()
        val fileModelDetails = FileModelDetails()
        fileModelDetails.name = filePath
        fileModel.file = fileModelDetails
        message.file = fileModel

        goToChat(selectedRecentModel!!, message)
    }

    private fun sendText(text: String) {
        val message = Message()
        message.type = 1
        message.message = text
        goToChat(selectedRecentModel!!, message)
    }

    /**
     * Turns a shared contact file into a type-4 message whose text is the re-serialised vCard. It
     * returns without sending when the Uri string is empty, the Uri has no path, or the path
     * resolves inside the app's own data directories. Only the first vCard in the file is used,
     * and first() throws if the file contains none.
     */
    private fun sendContact(uri: Uri) {
        if (uri.toString() == "") {
            LogCS.e(TAG, "Share uri is empty")
            return
        }
        val path = uri.path
        if (path.isNullOrEmpty()) {
            LogCS.e(TAG, "Share uri path is empty")
            return
        }
        val file = File(path)
        if (isInAppDataDir(file)) {
            LogCS.e(TAG, "Share uri points to application data")
            return
        }
        val vcard: VCard = file.inputStream().use { Ezvcard.parse(it).first() }
        val contentString = Ezvcard.write(vcard).go()
        val message = Message()
        message.type = 4
        message.message = contentString
        goToChat(selectedRecentModel!!, message)
    }

    /**
     * Compares canonical paths, so symlinks and ".." segments resolve before the prefix check.
     * File.startsWith matches whole path components, not raw text. The device-protected data
     * directory exists only from API 24, and null entries are dropped.
     */
    private fun isInAppDataDir(file: File): Boolean {
        val dirs = mutableListOf<String?>(applicationInfo.dataDir)
        if (Build.VERSION.SDK_INT >= 24) dirs.add(applicationInfo.deviceProtectedDataDir)
        val target = file.canonicalFile
        return dirs.filterNotNull().any { dir ->
            target.startsWith(File(dir).canonicalFile)
        }
    }

    private fun goToChat(selectedRecentModel: UserRoomModel, message: Message) {
        val intent = ChatActivity.newIntentWithRecentModelAndMessage(
            this,
            selectedRecentModel,
            message
        )
        // CLEAR_TASK together with NEW_TASK clears the current task, so the chat becomes its root.
        // finish() closes this screen as well.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    private fun observeChatList() {
        // The first page is requested before observing. Every emission then switches the screen
        // back to the recents list, hides the user and group lists and their headers, shows the
        // empty-state text when the list is empty, and replaces the adapter data.
        viewModel.getRecentsFromApi(1)
        viewModel.getChatList().observe(this) { roomList ->
            roomList?.let {
                with(binding) {
                    rvRecent.visibility = View.VISIBLE
                    rvGroups.visibility = View.GONE
                    rvUsers.visibility = View.GONE
                    rlAllUsers.visibility = View.GONE
                    rlAllGroups.visibility = View.GONE
                    tvEmptyList.visibility = if (roomList.isEmpty()) View.VISIBLE else View.GONE
                }
                recentAdapter.updateData(roomList)
            }
        }
    }

    /**
     * Builds a type-2 message for a local video path, with the optional caption, and opens the
     * chat with mode argument 2.
     */
    private fun onVideoPath(pathToUpload: String, messageString: String?) {
        val message = Message()
        message.type = 2
        val fileModel = FileModel()
        val fileModelDetails = FileModelDetails()
        fileModelDetails.name = pathToUpload
        fileModel.file = fileModelDetails
        message.file = fileModel
        if (messageString != null) {
            message.message = messageString
        }
        startActivity(
            ChatActivity.newIntentWithRecentModelAndMessage(
                this,
                selectedRecentModel!!,
                message,
                2
            )
        )
        finish()
    }

    /**
     * Like onVideoPath, but it also records the original file name and opens the chat with mode
     * argument 4 and an extra true flag.
     */
    private fun onImagePath(
        pathToUpload: String,
        originalName: String,
        messageString: String?
    ) {
        val message = Message()
        message.type = 2
        val fileModel = FileModel()
        val fileModelDetails = FileModelDetails()
        fileModelDetails.name = pathToUpload
        fileModelDetails.originalName = originalName
        fileModel.file = fileModelDetails
        message.file = fileModel
        if (messageString != null) {
            message.message = messageString
        }

        startActivity(
            ChatActivity.newIntentWithRecentModelAndMessage(
                this,
                selectedRecentModel!!,
                message,
                4,
                true
            )
        )

        finish()
    }

    private fun setOnClickListeners() {
        binding.ibBack.setOnClickListener {
            binding.etSearch.visibility = View.GONE
            hideKeyboard(this)
            finish()
        }
        // The inline section headers and their floating "moving" copies share one toggle handler,
        // so tapping either keeps the state in sync.
        binding.rlAllUsers.setOnClickListener {
            rlUsersOnClick()
        }
        binding.rlAllGroups.setOnClickListener {
            rlGroupsOnClick()
        }
        binding.movingRlAllUsers.setOnClickListener {
            rlUsersOnClick()
        }
        binding.movingRlAllGroups.setOnClickListener {
            rlGroupsOnClick()
        }
    }

    /**
     * The first tap collapses the groups section and then adds a users fragment seeded with the
     * current search text. The transaction goes on the back stack. A second tap collapses the
     * section and scrolls back to its header. The scroll is posted so it runs after the collapse
     * has been laid out.
     */
    private fun rlUsersOnClick() {
        if (!isUsersClicked) {
            removeSearchGroupsFragment()
            isUsersClicked = true
            val text = binding.etSearch.text.toString()
            usersFragment = SearchUsersFragment.newInstance(text, receiver, true)
            if (usersFragment?.isAdded == true) return
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fl_all_users, usersFragment!!)
                .addToBackStack(null)
                .commit()
            binding.llAllUsersText.visibility = View.VISIBLE
        } else {
            removeSearchUsersFragment()
            binding.nsvContent.post { binding.nsvContent.scrollTo(0, binding.rlAllUsers.top) }
        }
    }

    /**
     * Mirror of rlUsersOnClick for groups. The fragment also gets a ConferenceRateModel built with
     * UNKNOWN type, empty strings and zero values.
     */
    private fun rlGroupsOnClick() {
        if (!isGroupsClicked) {
            removeSearchUsersFragment()
            isGroupsClicked = true
            val text = binding.etSearch.text.toString()
            groupsFragment = SearchGroupsFragment.newInstance(text, receiver, ConferenceRateModel(ConferenceRateType.UNKNOWN, "", "", 0, 0, 0, 0), true)
            if (groupsFragment?.isAdded == true) return
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fl_all_groups, groupsFragment!!)
                .addToBackStack(null)
                .commit()
            binding.llAllGroupsText.visibility = View.VISIBLE
        } else {
            removeSearchGroupsFragment()
            binding.nsvContent.post { binding.nsvContent.scrollTo(0, binding.rlAllGroups.top) }
        }
    }

    /**
     * Guarded by the flag, so calling it while collapsed is a no-op. The arrow icons are set back
     * to 90 degrees and the plain users list is shown again. The removal transaction is also added
     * to the back stack.
     */
    fun removeSearchUsersFragment() {
        if (isUsersClicked) {
            binding.llAllUsersText.visibility = View.GONE
            binding.flAllUsers.visibility = View.GONE
            binding.rvUsers.visibility = View.VISIBLE
            binding.ivAllUsers.rotation = 90.0F
            binding.movingIvAllUsers.rotation = 90.0F
            usersFragment?.let { supportFragmentManager.beginTransaction().remove(it).addToBackStack(null).commit() }

            isUsersClicked = false
        }
    }

    /**
     * Group counterpart of removeSearchUsersFragment, with the same guard and reset steps.
     */
    fun removeSearchGroupsFragment() {
        if (isGroupsClicked) {
            binding.llAllGroupsText.visibility = View.GONE
            binding.flAllGroups.visibility = View.GONE
            binding.rvGroups.visibility = View.VISIBLE
            binding.ivAllGroups.rotation = 90.0F
            binding.movingIvAllGroups.rotation = 90.0F
            groupsFragment?.let { supportFragmentManager.beginTransaction().remove(it).addToBackStack(null).commit() }
            isGroupsClicked = false
        }
    }

    override fun onStart() {
        super.onStart()
        // The activity's hash code string is registered in SocketManager.activities while it is
        // started and removed in onStop, so it is listed only between those two calls.
        SocketManager.getInstance().activities.add(hashCode().toString())
    }

    override fun onStop() {
        super.onStop()
        SocketManager.getInstance().activities.remove(hashCode().toString())
    }

    private fun observeErrorResponse() {
        viewModel.errorCodeLiveData.observe(this) {
            // A 401 error code signs the user out. Any other value, null included, just reveals
            // the content view.
            if (it != null && it == 401) {
                signOut()
            } else {
                binding.content.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sign-out and finish are posted to the main looper, so they run after the current LiveData
     * dispatch returns.
     */
    fun signOut() {
        Handler(Looper.getMainLooper()).post {
            UserSingleton.getInstance().signOut(this, false, true)
            finish()
        }
    }

    /**
     * Result code 1 carries a "query" string from a search fragment into the search box, with the
     * cursor moved to the end. Setting the text fires afterTextChanged, which starts a new
     * debounced search.
     */
    override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
        if (resultCode == 1) {
            binding.etSearch.setText(resultData.getString("query"))
            binding.etSearch.setSelection(binding.etSearch.text.length)
        }

    }

    /**
     * Updates only arrive here when the payload has no avatar. The first recents row whose user id
     * matches gets the non-null mood, do-not-disturb and call-status fields copied in place, and
     * only that row is redrawn. Rows are mutated directly rather than replaced with a new list.
     */
    private fun observeUserUpdatedEvent() {
        viewModel.userUpdated.observe(this) {

            val doNotDisturb = it.user.doNotDisturb
            val mood = it.user.mood
            val showCallStatus = it.user.showCallStatus

            LogCS.d(TAG, "handleUserUpdate(). doNotDisturb=$doNotDisturb, mood=$mood, showCallStatus=$showCallStatus")

            if (it.user.avatar == null) {
                for (i in 0 until recentAdapter.currentList.size) {
                    if (recentAdapter.currentList[i].userModel?._id == it._id) {

                        if (it.user.mood != null) recentAdapter.currentList[i].userModel?.mood =
                            it.user.mood
                        if (it.user.doNotDisturb != null) recentAdapter.currentList[i].userModel?.doNotDisturb =
                            it.user.doNotDisturb
                        if (it.user.showCallStatus != null) recentAdapter.currentList[i].userModel?.showCallStatus =
                            it.user.showCallStatus
                        recentAdapter.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    private fun observeInCallStatus() {
        viewModel.inCallStatusChanged.observe(this) {
            LogCS.d(TAG, "inCallStatusChanged $it")

            // Only the first row matching the user id is updated; the break stops any later
            // duplicates from changing.
            for (i in 0 until recentAdapter.currentList.size) {
                if (recentAdapter.currentList[i].userModel?._id == it.userId) {

                    recentAdapter.currentList[i].userModel?.inCall = it.inCall
                    recentAdapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    private fun observeOnlineStatus() {
        viewModel.onlineStatusLiveData.observe(this) {
            for (i in 0 until recentAdapter.currentList.size) {
                if (recentAdapter.currentList[i].userModel?._id == it.userId) {

                    recentAdapter.currentList[i].userModel?.onlineStatus = it.status
                    // When the event carries no last-seen value, the current time in epoch
                    // milliseconds is used instead.
                    recentAdapter.currentList[i].userModel?.lastSeen = it.lastSeen ?: Date().time
                    recentAdapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }

}
