/*
 * Shows who read a chat message and who reacted to it, as a pager with one tab per page. The
 * message, optional room and read count come from intent extras. setupPager turns them into a list
 * of TypedFragment entries, whose order fixes both the pages and the tabs. TabLayoutMediator draws
 * each tab from that list, a collector on the view model's seenByCount refreshes the readers tab's
 * count, and a tab listener recolours tabs as the selection changes. The list must be built before
 * the mediator attaches, because the tab callbacks read it by tab position.
 */
package com.r7.ucall.ui.chat.details_of_reading

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TableLayout
import androidx.activity.viewModels
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityDetailsOfReadingBinding
import com.r7.ucall.databinding.ItemTabDetailsOfReadingBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.call.participants_management.TabAdapter
import com.r7.ucall.ui.chat.details_of_reading.readers.ReadersFragment
import com.r7.ucall.ui.chat.details_of_reading.user_reactions.UserReactionsFragment
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.url.UrlUtils
import kotlinx.coroutines.launch

class DetailsOfReadingActivity : BaseActivity() {

    companion object {
        private const val TAG = "[DetailsOfReadingActivity]"

        private const val ROOM = "ROOM"
        private const val MESSAGE = "MESSAGE"
        private const val SEEN_BY_COUNT = "SEEN_BY_COUNT"

        /**
         * A null roomModel is allowed, but then setupPager builds no reaction tabs at all.
         */
        fun getIntent(
            context: Context,
            roomModel: RoomModel?,
            message: Message,
            seenByCount: Int
        ): Intent =
            Intent(context, DetailsOfReadingActivity::class.java).apply {
                putExtra(ROOM, roomModel)
                putExtra(MESSAGE, message)
                putExtra(SEEN_BY_COUNT, seenByCount)
            }

        /**
         * Each fragment entry carries one of these codes, and the code decides how its tab's
         * custom view is filled and whether its icon gets tinted.
         */
        private const val TYPE_READERS = 0
        private const val TYPE_ALL_REACTIONS = 1
        private const val TYPE_EMOJI_REACTIONS = 2
        private const val TYPE_CUSTOM_REACTIONS = 3
    }

    private lateinit var binding: ActivityDetailsOfReadingBinding

    private val viewModel: DetailsOfReadingViewModel by viewModels()

    /**
     * Index i here is both pager page i and tab i, because the adapter is built from this same
     * list; tab callbacks look up type and data by tab position.
     */
    private var fragments: List<TypedFragment<Any?>> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogCS.i(TAG, "onCreate")
        binding = ActivityDetailsOfReadingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupPager()
        setupNavigation()
    }

    private fun setupPager() {
        // If the message extra is missing, the method returns before setting an adapter, so the
        // pager stays empty and no listeners are added.
        val message: Message = intent?.extras?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(MESSAGE, Message::class.java)
            } else {
                it.getParcelable(MESSAGE) as? Message
            }
        } ?: return
        val isMyMessage = message.userID == UserSingleton.getInstance().user._id

        // Bundle.getInt gives 0 when the key is absent, so a missing count behaves like nobody
        // having read the message.
        intent?.extras?.getInt(SEEN_BY_COUNT)?.let { viewModel.setSeenByCount(it) }

        val roomModel = intent?.extras?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ROOM, RoomModel::class.java)
            } else {
                it.getParcelable(ROOM) as? RoomModel
            }
        }

        // The readers tab exists only for the current user's own message with a positive count at
        // this moment; a count that rises later updates the text but never adds the tab.
        val numberOfReadersFragments =
            if (isMyMessage && viewModel.seenByCount.value > 0) listOf(
                TypedFragment<Any?>(
                    ReadersFragment.newInstance(
                        message._id
                    ), TYPE_READERS
                )
            ) else emptyList()
        // The combined tab, passing a null reactionId, appears only when there are reactions and a
        // room was supplied.
        val allReactionsFragments = if (message.reactions.isNotEmpty() && roomModel != null) {
            listOf(
                TypedFragment<Any?>(
                    UserReactionsFragment.newInstance(
                        reactionId = null,
                        messageId = message._id
                    ), TYPE_ALL_REACTIONS,
                    message.reactions
                )
            )
        } else emptyList()
        val reactionsFragments: List<TypedFragment<Any?>> =
            if (message.reactions.isNotEmpty() && roomModel != null) {
                // One tab per reaction, most-counted first; counts 2, 5, 1 give tabs in order 5,
                // 2, 1. Type "emoji" shows the emoji as text, and any other type loads an image
                // from the reaction's path.
                message.reactions.sortedByDescending { it.count }.map {
                    TypedFragment<Any?>(
                        UserReactionsFragment.newInstance(
                            reactionId = it.id,
                            messageId = message._id
                        ),
                        if (it.type == "emoji") TYPE_EMOJI_REACTIONS else TYPE_CUSTOM_REACTIONS,
                        data = it
                    )
                }
            } else emptyList()

        // For example, an own message seen by 3 with two reactions gives four pages: readers at 0,
        // all at 1, then the two single reactions at 2 and 3.
        fragments = numberOfReadersFragments + allReactionsFragments + reactionsFragments

        binding.pager.adapter =
            TabAdapter(fragments.map { it.fragment }, supportFragmentManager, lifecycle)

        // Posting defers the first styling until the tabs exist. The selection listener is added
        // only later, so it does not style the tab that starts out selected.
        binding.tabLayout.post {
            setTabSelection(
                fragments,
                binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition)
            )
        }

        TabLayoutMediator(binding.tabLayout, binding.pager) { tab: TabLayout.Tab, position: Int ->
            tab.customView = View.inflate(this, R.layout.item_tab_details_of_reading, null)
            tab.customView?.let { customView ->
                val tabBinding = ItemTabDetailsOfReadingBinding.bind(customView)
                tabBinding.viewIndicator.isVisible = tab.isSelected
                customView.layoutParams = TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.MATCH_PARENT
                )
                when (fragments[position].type) {
                    TYPE_READERS -> {
                        tabBinding.ivIcon.setImageResource(
                            R.drawable.ic_message_status
                        )
                        tabBinding.tvCount.text = viewModel.seenByCount.value.toString()
                    }
                    TYPE_ALL_REACTIONS -> {
                        tabBinding.ivIcon.setImageResource(R.drawable.ic_all_reactions)
                        // The total is the sum of all reaction counts, so counts 5, 2 and 1 show
                        // 8.
                        tabBinding.tvCount.text = message.reactions.sumOf { it.count }.toString()
                    }
                    TYPE_EMOJI_REACTIONS -> {
                        val data = fragments[position].data as? MessageReactionDto
                        // Invisible rather than gone, so the icon keeps its space while the emoji
                        // text is shown.
                        tabBinding.ivIcon.isInvisible = true
                        tabBinding.tvTitle.isVisible = true
                        tabBinding.tvTitle.text = data?.emoji
                        tabBinding.tvCount.text = data?.count?.toString()
                    }
                    TYPE_CUSTOM_REACTIONS -> {
                        val data = fragments[position].data as? MessageReactionDto
                        tabBinding.ivIcon.isVisible = true
                        tabBinding.tvTitle.isInvisible = true
                        // Custom reactions are images loaded from the path resolved by UrlUtils,
                        // cross-faded in and cached on disk.
                        Glide.with(this@DetailsOfReadingActivity)
                            .load(UrlUtils.getReactionPath(data?.path))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(tabBinding.ivIcon)
                        tabBinding.tvCount.text = data?.count?.toString()
                    }
                }
            }
        }.attach()

       // Collection restarts each time the activity reaches STARTED. Zero values are skipped, so
       // the count only shows positive numbers.
       lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.seenByCount.collect { seenByCount ->
                    if (seenByCount > 0) {
                        updateSeenByCount(seenByCount)
                    }
                }
            }
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // All three callbacks restyle only the tab passed in. For the tab being left,
            // isSelected is already false, so it gets the secondary colour and loses its
            // indicator.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabSelection(fragments, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabSelection(fragments, tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                setTabSelection(fragments, tab)
            }
        })
    }

    private fun updateSeenByCount(updatedSeenByCount: Int) {
        // When there is no readers tab, the update does nothing.
        val positionOfSeenBy = fragments.indexOfFirst { it.type == TYPE_READERS }
        if (positionOfSeenBy == -1) return
        binding.tabLayout.getTabAt(positionOfSeenBy)?.customView?.let {
            ItemTabDetailsOfReadingBinding.bind(it).tvCount.text =
                updatedSeenByCount.toString()
        }
    }

    private fun setTabSelection(
        fragments: List<TypedFragment<Any?>>,
        tab: TabLayout.Tab?
    ) {
        tab?.let { tab ->
            tab.customView?.let { customView ->
                val tabBinding = ItemTabDetailsOfReadingBinding.bind(customView)
                tabBinding.viewIndicator.isVisible = tab.isSelected
                // The selected tab uses the theme's colorPrimaryDark for its count text, and other
                // tabs use colorSecondaryText.
                val color = if (tab.isSelected) getColorAttribute(androidx.appcompat.R.attr.colorPrimaryDark)
                else getColorAttribute(R.attr.colorSecondaryText)
                tabBinding.tvCount.setTextColor(color)
                // Only the readers and combined tabs get tinted icons, so custom reaction images
                // keep their own colours.
                if (fragments[tab.position].type == TYPE_READERS ||
                    fragments[tab.position].type == TYPE_ALL_REACTIONS
                ) {
                    tabBinding.ivIcon.imageTintList = ColorStateList.valueOf(color)
                }
            }
        }
    }

    private fun setupNavigation() {
        // Back goes through the dispatcher, so any registered back callbacks still run.
        binding.ibBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }
}
