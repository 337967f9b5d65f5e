/*
 * Lets the user choose target chats for forwarding messages or sharing a contact. onCreate reads a
 * ForwardTo parcelable extra and fills messagesList, forwardMessagesList and userModel from
 * whichever payload it carries, then wires the view model, the recycler, the search field and the
 * observers. Chat rows come from the view model as recent chats or search results, and another
 * page is requested when the list is scrolled to its bottom. Picking chats either returns a copied
 * ForwardTo as the activity result or, when a contact is being shared, opens ChatActivity
 * directly. Online, in-call and user-update events from the view model patch matching adapter rows
 * in place.
 */
package com.r7.ucall.ui.chat.forward

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityForwardToBinding
import com.r7.ucall.models.MessageToForwardVO
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.UserRoomModel
import com.r7.ucall.models.contracts.ForwardTo
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.socket.NetworkConnectivityManager
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.chat.forward.adapter.RecentsToForwardAdapter
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.toArrayList
import com.r7.ucall.utils.getStringWithNumber
import com.r7.ucall.utils.keyboard.KeyboardUtils
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

class ForwardToActivity : BaseActivity() {
    companion object{
        const val EXTRA_FORWARD_TO = "EXTRA_FORWARD_TO"
        private const val TAG = "[ForwardToActivity]"
    }
    private lateinit var binding: ActivityForwardToBinding
    private val viewModel: ForwardToViewModel by viewModels()
    private lateinit var adapter: RecentsToForwardAdapter
    private lateinit var forwardTo: ForwardTo
    /**
     * Set in onCreate from the ForwardTo payload; the payload that isn't being sent stays an empty
     * list, so copy() always gets both lists.
     */
    private lateinit var messagesList: ArrayList<Message>
    private lateinit var forwardMessagesList: ArrayList<MessageToForwardVO>
    private var userModel: UserModel? = null
    /**
     * A cancelled java.util.Timer cannot schedule again, so afterTextChanged replaces this with a
     * new Timer on every edit.
     */
    private var searchTimer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.i(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
        binding = ActivityForwardToBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        val extra = intent.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra(EXTRA_FORWARD_TO, ForwardTo::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra<Parcelable>(EXTRA_FORWARD_TO) as? ForwardTo
            }
        }
        // Without the extra, onCreate stops here: the layout is shown but no view model, listeners
        // or observers are set up.
        if (extra == null){
            return
        }
        forwardTo = extra

        // The three checks run in order and each later one overwrites the earlier ones. For
        // example, if both messages and forwardMessages are set, messagesList ends up empty and
        // the count shows forwardMessages.size. A userModel overrides both and switches the label
        // to contact sharing.
        if(!forwardTo.messages.isNullOrEmpty()){
            messagesList = forwardTo.messages ?: arrayListOf()
            forwardMessagesList = arrayListOf()
            binding.tvMessagesCount.text =
                    "${getString(R.string.will_be_forwarded)} ${this.getStringWithNumber(
                            R.plurals.messages_count,
                            messagesList.size
                    )}"
        }
        if(!forwardTo.forwardMessages.isNullOrEmpty()){
            messagesList = arrayListOf()
            forwardMessagesList = forwardTo.forwardMessages ?: arrayListOf()
            binding.tvMessagesCount.text =
                    "${getString(R.string.will_be_forwarded)} ${this.getStringWithNumber(
                            R.plurals.messages_count,
                            forwardMessagesList.size
                    )}"
        }
        if(forwardTo.userModel != null){
            userModel = forwardTo.userModel
            messagesList = arrayListOf()
            forwardMessagesList = arrayListOf()
            binding.tvMessagesCount.text = getString(R.string.share_contact)
        }
        // This runs before any other view model call in this class, including the first recents
        // request made in observeList.
        viewModel.init(kodein)
        // The adapter is lateinit and is created here, so this must run before the switch and the
        // observers that touch it.
        initRecycler()
        initSwitchCompat()
        initEditText()
        setOnClickListeners()
        observeList()
        observeProgressBar()
        observeErrorMessage()
        observeOnlineStatus()
        observeInCallStatus()
        observeUserUpdatedEvent()

        KeyboardVisibilityEvent.setEventListener(this, KeyboardVisibilityEventListener { isOpen ->
            binding.etSearch.isCursorVisible = isOpen
        })
    }

    override fun onDestroy() {
        LogCS.i(TAG, "onDestroy()")
        // Cancels a pending debounced search so it cannot call runOnUiThread on a destroyed
        // activity.
        searchTimer.cancel()
        super.onDestroy()
        viewModel.destroy()
    }

    override fun onStart() {
        super.onStart()
        // The hash code string is added to the SocketManager activities while the activity is
        // started and removed with the same key in onStop.
        SocketManager.getInstance().activities.add(hashCode().toString())
    }

    override fun onStop() {
        super.onStop()
        SocketManager.getInstance().activities.remove(hashCode().toString())
    }

    override fun onResume() {
        super.onResume()
        updateNetworkStatus()
    }

    override fun onPause() {
        super.onPause()
    }

    private fun updateNetworkStatus() {
        onConnectivityChanged(NetworkConnectivityManager.IsInternetActive())
    }

    override fun onConnectivityChanged(isOnline: Boolean) {
        super.onConnectivityChanged(isOnline)
        binding.rlNoConnection.visibility = if (isOnline) View.GONE else View.VISIBLE
    }

    private fun initSwitchCompat(){
        // The switch turns multi-select mode on or off. Turning it off clears the view model
        // selection, and the done button is shown only while the switch is on.
        binding.switchcompat.setOnCheckedChangeListener { _, checked ->
            if(!checked){
                viewModel.clearSelectedList()
            }
            adapter.updateOnSelection(checked)
            binding.ibDone.isVisible = checked
        }
    }

    private fun initEditText(){
        binding.etSearch.addTextChangedListener(object : TextWatcher{

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Each edit drops both the pending timer and any running search, so only the
                // latest text can produce results.
                searchTimer.cancel()
                searchTimer = Timer()
                viewModel.searchCancel()
                // Cleared text reloads recents page 1 right away, with no delay.
                if(s.isNullOrEmpty()){
                    binding.ibClear.visibility = View.GONE
                    viewModel.getRecentsFromApi(1)
                }else{
                    // Debounce: search only after typing pauses for 500 ms
                    searchTimer.schedule(object : TimerTask(){
                        // TimerTask runs on the timer's background thread, so UI and view model
                        // calls are posted to the main thread. s is the live Editable, so
                        // toString() reads the text as it is when the timer fires.
                        override fun run() {
                            runOnUiThread {
                                binding.ibClear.visibility = View.VISIBLE
                                viewModel.searchChats(s.toString(), 1)
                            }
                        }
                    }, 500)
                }
            }
        })
    }

    private fun observeErrorMessage(){
        viewModel.errorMessageLiveData.observe(this){
            it?.let {
                Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun observeProgressBar(){
        viewModel.loadingLiveData.observe(this){
            it?.let {
                if (it){
                    binding.pbLoading.visibility = View.VISIBLE
                }else{
                    binding.pbLoading.visibility = View.GONE
                }
            }
        }
    }

    private fun observeList(){
        viewModel.getRecentsFromApi(1)
        viewModel.chatList.observe(this){
            it?.let {
                // An empty result shows the empty-list placeholder instead of leaving a blank
                // list.
                binding.tvEmptyList.isVisible = it.isEmpty()
                adapter.updateData(it)
            }
        }
        viewModel.selectedChats.observe(this){
            it?.let {
                // The send icon shows as active only while at least one chat is selected.
                binding.ibDone.setImageResource(if(it.isEmpty()) R.drawable.ic_sent_inactive else  R.drawable.ic_sent_active)
            }
        }
    }

    private fun setOnClickListeners(){
        binding.ibClear.setOnClickListener {
            viewModel.searchCancel()
            binding.etSearch.setText("")
            binding.etSearch.isCursorVisible = true
            KeyboardUtils.showKeyboard(this, binding.etSearch)
        }
        binding.ibBack.setOnClickListener {
            finish()
        }
        binding.ibDone.setOnClickListener {
            // An empty selection makes the tap do nothing.
            val list = viewModel.selectedChats.value!!.toArrayList()
            if(list.isNotEmpty()){
                // Contact sharing does not return a result: this activity finishes and
                // ChatActivity opens with the selected rooms and the contact.
                if (userModel != null) {
                    finish()
                    startActivity(ChatActivity.newIntentForwardWithUserModel(this, list, userModel!!))
                    return@setOnClickListener
                }
                val intent = Intent().apply {
                    // The result carries the selected rooms plus the payload lists prepared in
                    // onCreate, under the same extra key used for input.
                    putExtra(EXTRA_FORWARD_TO, forwardTo.copy(list, messagesList, forwardMessagesList, userModel))
                }
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun initRecycler(){
        adapter = RecentsToForwardAdapter(::onItemClicked, { userRoomModel, isSelected ->
            viewModel.changeUserRoomModelSelection(userRoomModel, isSelected)
        }, false)
        binding.rvRecent.layoutManager = LinearLayoutManager(this)
        binding.rvRecent.adapter = adapter
        binding.rvRecent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Runs on every scroll-state change and hides the keyboard each time. When
            // canScrollVertically(1) is false the list is at its bottom. The search text then
            // chooses the source: with "an" typed and hasNextSearchPage true, it asks for
            // searchChats("an", searchNextPage); with empty text it asks for recents at nextPage.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                Utils.hideKeyboard(null, this@ForwardToActivity)
                if (!binding.rvRecent.canScrollVertically(1)) {
                    if (binding.etSearch.text.isNullOrEmpty()) {
                        if (viewModel.hasNextPage) {
                            viewModel.getRecentsFromApi(viewModel.nextPage)
                        }
                    } else {
                        if (viewModel.hasNextSearchPage) {
                            viewModel.searchChats(binding.etSearch.text.toString(), viewModel.searchNextPage)
                        }
                    }
                }
                KeyboardUtils.hideKeyboard(this@ForwardToActivity)
                binding.etSearch.isCursorVisible = false
            }
        })
    }

    /**
     * A plain tap sends only the tapped chat and ignores any multi-selection, following the same
     * contact or result branches as the done button.
     */
    private fun onItemClicked(item: UserRoomModel){
        if (userModel != null) {
            finish()
            startActivity(ChatActivity.newIntentForwardWithUserModel(this, arrayListOf(item), userModel!!))
            return
        }
        val intent = Intent().apply {
            putExtra(EXTRA_FORWARD_TO, forwardTo.copy(arrayListOf(item), messagesList, forwardMessagesList, userModel))
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun observeUserUpdatedEvent() {
        viewModel.userUpdated.observe(this) { user ->
            LogCS.d(TAG, "handleUserUpdate(). doNotDisturb=${user.user.doNotDisturb}, mood=${user.user.mood}, showCallStatus=${user.user.showCallStatus}")
            // The update is applied only when the event has no avatar. Only the non-null fields
            // overwrite the row's userModel, and the loop stops at the first row whose userModel
            // _id matches.
            if (user.user.avatar == null) {
                for (i in 0 until adapter.currentList.size)
                    if (adapter.currentList[i].userModel?._id == user._id) {
                        if (user.user.mood != null) adapter.currentList[i].userModel?.mood = user.user.mood
                        if (user.user.doNotDisturb != null) adapter.currentList[i].userModel?.doNotDisturb = user.user.doNotDisturb
                        if (user.user.showCallStatus != null) adapter.currentList[i].userModel?.showCallStatus = user.user.showCallStatus
                        adapter.notifyItemChanged(i)
                        break
                    }
            }
        }
    }

    private fun observeInCallStatus() {
        viewModel.inCallStatusChanged.observe(this) {
            LogCS.i(TAG, "inCallStatusChanged $it")
            // Rows without a userModel never match. Only the first matching row is updated and
            // redrawn.
            for (i in 0 until adapter.currentList.size)
                if (adapter.currentList[i].userModel?._id == it.userId) {
                    adapter.currentList[i].userModel?.inCall = it.inCall
                    adapter.notifyItemChanged(i)
                    break
                }
        }
    }

    private fun observeOnlineStatus() {
        viewModel.onlineStatusLiveData.observe(this) {
            for (i in 0 until adapter.currentList.size)
                if (adapter.currentList[i].userModel?._id == it.userId) {
                    adapter.currentList[i].userModel?.onlineStatus = it.status
                    // When the event has no lastSeen, the current time in milliseconds is stored
                    // instead.
                    adapter.currentList[i].userModel?.lastSeen = it.lastSeen ?: Date().time
                    adapter.notifyItemChanged(i)
                    break
                }
        }
    }
}
