/*
 * Shows which users have and have not read a chat message. The activity passes its Kodein and
 * launching intent to MessageReadersViewModel, then renders what the view model publishes: a
 * seen-count label, separate seen and unseen user lists, and online-status changes for unseen
 * users. Text typed in the search field is lowercased and sent to the view model as a query. The
 * back button and a left-to-right swipe both close the screen, and touching the lists hides the
 * keyboard.
 */
package com.r7.ucall.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.R
import com.r7.ucall.adapters.ReaderUserAdapter
import com.r7.ucall.databinding.ActivityMessageReadersBinding
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.base.BaseActivity1
import com.r7.ucall.utils.SwipeDetector
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.kodein.di.Kodein
import org.kodein.di.android.closestKodein
import java.util.Date

class MessageReadersActivity : BaseActivity1() {

    override val kodein: Kodein by closestKodein()

    private val viewModel: MessageReadersViewModel by viewModels()

    private lateinit var binding: ActivityMessageReadersBinding
    private lateinit var seenAdapter: ReaderUserAdapter
    private lateinit var unseenAdapter: ReaderUserAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessageReadersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The view model gets its dependencies and the intent extras before any observer below is
        // registered.
        viewModel.init(kodein)
        viewModel.getArguments(intent)
        viewModel.mActivity = this
        observeData()
        observeTextChanges()
        setOnClickListeners()
        initTouchListeners()
        observeOnlineStatus()
        KeyboardVisibilityEvent.setEventListener(this
        ) { isOpen ->
            binding.etSearch.isCursorVisible = isOpen
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tear-down is called explicitly here, so it runs each time this activity instance is
        // destroyed.
        viewModel.destroy()
    }

    override fun onPause() {
        super.onPause()
        // The shared search text is cleared whenever the screen leaves the foreground, so it does
        // not persist in QueryData.
        QueryData.query = ""
    }

    companion object {
        /**
         * The returned intent is what onCreate later hands to viewModel.getArguments.
         */
        fun getIntent(context: Context, roomModel: RoomModel, message: Message): Intent =
            Intent(context, MessageReadersActivity::class.java).apply {
                putExtra("ROOM", roomModel)
                putExtra("MESSAGE", message)
            }
    }

    private fun observeData() {
        viewModel.seenByCountLiveData.observe(this) {
            // The pair's first and second values fill the template's two placeholders in that
            // order.
            binding.tvSeenCount.text = getString(
                R.string.seen_template,
                it.first,
                it.second
            )
        }

        viewModel.seenUsersLiveData.observe(this) {
            // Reader rows are not clickable
            seenAdapter = ReaderUserAdapter(clickListener = { })
            // Each emission builds a fresh adapter and layout manager rather than updating the
            // existing list.
            seenAdapter.submitList(it)
            binding.rvReadPeople.layoutManager = LinearLayoutManager(this)
            binding.rvReadPeople.adapter = seenAdapter
            // The spinner is hidden on the first delivery and stays hidden for later ones.
            binding.pbLoadingRead.visibility = View.GONE
        }

        viewModel.unseenUsersLiveData.observe(this) {
            // Replacing unseenAdapter here also means observeOnlineStatus patches whichever list
            // arrived most recently.
            unseenAdapter = ReaderUserAdapter(clickListener = { })
            unseenAdapter.submitList(it)
            binding.rvUnreadPeople.layoutManager = LinearLayoutManager(this)
            binding.rvUnreadPeople.adapter = unseenAdapter
            binding.pbLoadingNotRead.visibility = View.GONE
        }
    }

    private fun observeTextChanges() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                /* Need only afterTextChanged method */
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                /* Need only afterTextChanged method */
            }

            override fun afterTextChanged(p0: Editable?) {
                p0?.let {
                    // The clear button shows only while there is text, and the query is
                    // lowercased, so "Anna" is sent as "anna".
                    binding.ibClear.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                    viewModel.updateQuery(it.toString().lowercase())
                }
            }
        })
    }

    private fun setOnClickListeners() {
        binding.ibBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.ibClear.setOnClickListener {
            // Setting empty text fires afterTextChanged, which hides the clear button and sends an
            // empty query.
            binding.etSearch.setText("")
            binding.etSearch.isCursorVisible = true
            showKeyboard(binding.etSearch)
        }
    }

    private fun initTouchListeners() {
        binding.rvUnreadPeople.setOnTouchListener { _, _ ->
            this.hideKeyboard(this)
            // Returning false leaves the touch unconsumed, so the list still scrolls after the
            // keyboard is hidden.
            false
        }
        binding.rvReadPeople.setOnTouchListener { _, _ ->
            this.hideKeyboard(this)
            false
        }
        binding.svParent.setOnTouchListener { _, _ ->
            this.hideKeyboard(this)
            false
        }
        binding.svParent.setOnSwipeListener(object :
            SwipeDetector.onSwipeEvent {
            override fun swipeEventDetected(v: View?, swipeType: SwipeDetector.SwipeTypeEnum?) {
                if (swipeType == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        })

        // A second detector on the window's decor view lets a left-to-right swipe anywhere on the
        // screen go back, not only over svParent.
        SwipeDetector(window.decorView).setOnSwipeListener(object :
            SwipeDetector.onSwipeEvent {
            override fun swipeEventDetected(v: View?, swipeType: SwipeDetector.SwipeTypeEnum?) {
                if (swipeType == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        })
    }

    private fun observeOnlineStatus() {
        viewModel.onlineStatusLiveData.observe(this) { statusChange ->
            // The unseen list may not have arrived yet
            if (!::unseenAdapter.isInitialized) return@observe
            unseenAdapter.apply {
                val indexOfFirst =
                    list.indexOfFirst { it.user._id == statusChange.userId }
                if (indexOfFirst != -1) {
                    // The list entry is changed in place instead of submitting a new list.
                    list[indexOfFirst].apply {
                        user.onlineStatus = statusChange.status
                        // When the update carries no lastSeen, the current time in milliseconds is
                        // used instead.
                        user.lastSeen = statusChange.lastSeen ?: Date().time
                    }
                    // Only the matching row is rebound.
                    notifyItemChanged(indexOfFirst)
                }
            }
        }
    }
}
