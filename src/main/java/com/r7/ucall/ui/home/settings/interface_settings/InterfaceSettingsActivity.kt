/*
 * Shows a settings screen that loads stored interface preferences from ApplicationSettings into
 * its views, then writes each user change back with a setter followed by a save call. onCreate
 * must inflate the binding before the setup helpers run, since they all touch it.
 * initChatBackground must create the adapter before initObservers, because the observer feeds that
 * adapter. Background choices go from the adapter's callbacks to the view model, whose
 * backgroundVariants LiveData drives the list contents, the scroll position and whether the
 * brightness slider is shown. A theme change is either applied directly or run through a
 * screenshot-based transition, depending on whether the visible theme actually changes.
 */
package com.r7.ucall.ui.home.settings.interface_settings

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.contracts.PickImageContract
import com.r7.ucall.databinding.ActivityInterfaceSettingsBinding
import com.r7.ucall.notification.MessageNotification
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.home.settings.chat_BG.ChatBackgroundAdapter
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.cameraAndStoragePermissions
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.interface_settings.SwipeActionEnum
import com.r7.ucall.utils.themes.ThemeHelper
import com.r7.ucall.utils.themes.ThemesEnum
import com.r7.ucall.utils.themes.TransitionUtil
import com.r7.ucall.widget.dialogs.ConfirmDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.rxkotlin.subscribeBy

class InterfaceSettingsActivity : BaseActivity() {

    /**
     * Read once, on first use in showSwipeActionDialog, and cached for the activity's lifetime, so
     * a change to the stored flag while this screen is open is not seen.
     */
    private val isSupportArchiveChats by lazy {
        MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_ARCHIVE_CHATS")
    }

    /**
     * Registered in a property initializer, so registration happens before the activity starts. A
     * null uri means the picker returned nothing, and nothing changes.
     */
    private val pickImageLauncher = registerForActivityResult(PickImageContract()) { uri ->
        if (uri != null) {
            viewModel.addBackground(this, uri)

            // The stored alpha is a 0..1 fraction scaled to the slider's 0..100 range, e.g. 0.75
            // gives 75. The click handler resets the alpha to 1f before the picker opens, so this
            // shows 100 unless addBackground changes it.
            binding.chatBGSeekBar.progress = (ApplicationSettings.GetChatBackgroundAlpha() * 100).toInt()
            binding.chatBGBrightnessPercent.text = getString(R.string.percent_template, (ApplicationSettings.GetChatBackgroundAlpha() * 100).toInt())
        }
    }

    private val viewModel: InterfaceSettingsViewModel by viewModels()

    private lateinit var binding: ActivityInterfaceSettingsBinding
    /**
     * Assigned in initChatBackground, which onCreate calls before initObservers, the first code
     * that uses it.
     */
    private lateinit var chatBackgroundAdapter: ChatBackgroundAdapter
    private lateinit var rxPermissions: RxPermissions

    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.i(TAG, "onCreate()")

        super.onCreate(savedInstanceState)
        binding = ActivityInterfaceSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        rxPermissions = RxPermissions(this@InterfaceSettingsActivity)
        // The switches are set before initClickListener attaches their change listeners, so these
        // first values neither trigger the save handlers nor clear notifications.
        binding.mNotificationsMessageTextSwitch.isChecked = ApplicationSettings.showMessageInNotification()
        binding.mNotificationsActiveApplChatsSwitch.isChecked = ApplicationSettings.GetNotificationsActiveApplChats()
        binding.mAllowFloatWindowSwitch.isChecked = ApplicationSettings.GetAllowFloatWindow()

        val themes = resources.getStringArray(R.array.theme_options)
        val currentThemeIndex = ThemeHelper.currentThemeIndex()
        // The theme_options array needs an entry at every index ThemeHelper.currentThemeIndex can
        // return, or this lookup throws.
        binding.tvCurrentTheme.text = themes[currentThemeIndex]

        setSwipeAction()
        setChatListLinesSelection(ApplicationSettings.GetIsThreeLines())
        initChatBackground()
        initClickListener()
        initObservers()
    }

    private fun initObservers() {
        viewModel.init()

        // Observed with this activity as lifecycle owner, so updates arrive only while it is
        // started. A null emission is ignored.
        viewModel.backgroundVariants.observe(this) {
            if (it != null) {
                chatBackgroundAdapter.updateData(it)

                // The selection is read from the view model when the list arrives, not derived
                // from the list itself.
                val selectedBg = viewModel.currentBackground

                if (selectedBg != null) {
                    binding.rvChatBG.smoothScrollToPosition(viewModel.selectedBackgroundIndex)
                }

                // The "default" background hides the brightness controls. With no selection both
                // branches are skipped, so the controls keep their current visibility.
                if (selectedBg?.path == "default") {
                    binding.chatBGBrightness.visibility = View.GONE
                    binding.chatBGBrightnessPercent.visibility = View.GONE
                    binding.chatBGSeekBar.visibility = View.GONE
                    binding.buttonsDivider2.visibility = View.GONE

                } else if (selectedBg != null) {
                    binding.chatBGBrightness.visibility = View.VISIBLE
                    binding.chatBGBrightnessPercent.visibility = View.VISIBLE
                    binding.chatBGSeekBar.visibility = View.VISIBLE
                    binding.buttonsDivider2.visibility = View.VISIBLE

                    // toInt truncates: an alpha of 0.4 shows 40, and 0.999 shows 99.
                    binding.chatBGSeekBar.progress = (selectedBg.alpha * 100).toInt()
                    binding.chatBGBrightnessPercent.text = getString(R.string.percent_template, (selectedBg.alpha * 100).toInt())
                }
            }
        }
    }

    private fun initChatBackground() {
        // Every item click first resets the stored alpha to 1f and saves it, so a newly chosen
        // background starts fully opaque. The second lambda handles removal.
        chatBackgroundAdapter = ChatBackgroundAdapter({
            ApplicationSettings.SetChatBackgroundAlpha(1f)
            ApplicationSettings.ChatBackgroundAlphaSettingsSave()
            // For type 1 the picker opens when the permissions are granted, and on Android 14
            // (UPSIDE_DOWN_CAKE) or later even if they are denied. Types other than 1 to 5 get
            // only the alpha reset.
            when (it.type) {
                // Type 1 lets the user pick a custom image from the device
                1 -> rxPermissions.request(*cameraAndStoragePermissions().toTypedArray()).subscribeBy(onNext = {
                    if (it || Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) pickImageLauncher.launch(Unit)
                })
                // Unlike types 3 to 5, this branch does not set the slider to 100 itself.
                2 -> viewModel.selectBackground(this, it)
                3,
                4,
                5 -> {
                    viewModel.selectBackground(this, it)
                    // Matches the slider and label to the alpha of 1f stored above.
                    binding.chatBGSeekBar.progress = 100
                    binding.chatBGBrightnessPercent.text = getString(R.string.percent_template, (100))
                }
            }
        },
            {
                val title = getString(R.string.delete)
                val cancelBtn = getString(R.string.chat_BG_dialog_title)
                val message = getString(R.string.chat_BG_dialog_msg)

                // Nothing is removed until ConfirmDialog invokes the first callback. No second
                // callback is passed.
                ConfirmDialog.newInstance(title, cancelBtn, message, false,
                    {
                        viewModel.removeBackground(this, it)
                    },
                    null).show(supportFragmentManager, null)
            })

        // onProgressChanged ignores fromUser, so programmatic progress writes elsewhere in this
        // class also push opacity to the view model. The value is persisted only in
        // onStopTrackingTouch, when the user releases the thumb.
        binding.chatBGSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.chatBGBrightnessPercent.text = getString(R.string.percent_template, progress)
                // Converts slider progress to a fraction, e.g. 65 becomes 0.65f.
                viewModel.changeSelectedBackgroundOpacity(seekBar!!.progress.toFloat() / 100)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Persisted through InterfaceSettingsSave, while the item-click path uses
                // ChatBackgroundAlphaSettingsSave.
                ApplicationSettings.SetChatBackgroundAlpha(seekBar!!.progress.toFloat() / 100)
                ApplicationSettings.InterfaceSettingsSave()
            }
        })

        // With no item animator, updateData refreshes items without change animations.
        binding.rvChatBG.itemAnimator = null
        binding.rvChatBG.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvChatBG.adapter = chatBackgroundAdapter
    }

    private fun initClickListener() {
        binding.ibBack.setOnClickListener {
            // Goes through the dispatcher, so registered back callbacks and the default finish
            // behave as they do for system back.
            onBackPressedDispatcher.onBackPressed()
        }

        binding.llApplicationTheme.setOnClickListener { showThemeDialog() }

        binding.llSwipe.setOnClickListener {
            showSwipeActionDialog()
        }

        // Store, persist, then restyle. setChatListLinesSelection always sets both cards, so
        // exactly one appears selected.
        binding.cvTwoLine.setOnClickListener {
            ApplicationSettings.SetIsThreeLines(false)
            ApplicationSettings.InterfaceSettingsSave()
            setChatListLinesSelection(false)
        }

        binding.cvThreeLine.setOnClickListener {
            ApplicationSettings.SetIsThreeLines(true)
            ApplicationSettings.InterfaceSettingsSave()
            setChatListLinesSelection(true)
        }

        // Removes all current notifications before storing the new message-text setting.
        binding.mNotificationsMessageTextSwitch.setOnCheckedChangeListener { _, isChecked ->
            MessageNotification.allNotificationsRemove()
            ApplicationSettings.SetNotificationsMessageText(isChecked)
            ApplicationSettings.InterfaceSettingsSave()
        }

        binding.mNotificationsActiveApplChatsSwitch.setOnCheckedChangeListener { _, isChecked ->
            ApplicationSettings.SetNotificationsActiveApplChats(isChecked)
            ApplicationSettings.InterfaceSettingsSave()
        }

        binding.mAllowFloatWindowSwitch.setOnCheckedChangeListener { _, isChecked ->
            ApplicationSettings.SetAllowFloatWindow(isChecked)
            ApplicationSettings.InterfaceSettingsSave()
        }
    }

    private fun showSwipeActionDialog() {
        val optionsFull = resources.getStringArray(R.array.swipe_action_options)
        // When archiving is unsupported, the first option is dropped, and the offset maps dialog
        // positions back to stored ids. For example, stored id 2 shows at index 1, and picking
        // index 0 stores id 1.
        val offset = if (isSupportArchiveChats) 0 else 1
        val options = if (isSupportArchiveChats) optionsFull else optionsFull.drop(1).toTypedArray()

        val savedId = ApplicationSettings.GetSwipeActionId()
        // coerceAtLeast stops a stored id of 0 from becoming index -1 when the first option is
        // hidden. It then shows index 0, so pressing Done without tapping stores id 1.
        val initialIndex = (savedId - offset).coerceAtLeast(0)

        // Starts at the id of the preselected row, so Done without a tap saves that id.
        var selectedId = initialIndex + offset

        // Binds option text to the checked_tex_view view inside the custom row layout.
        val adapter = ArrayAdapter(
            this,
            R.layout.item_single_choice_end,
            R.id.checked_tex_view,
            options
        )

        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.swipe_action_title)
            .setSingleChoiceItems(adapter, initialIndex) { _, which ->
                selectedId = which + offset
            }
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.done) { dialog, _ ->
                ApplicationSettings.SetSwipeActionId(selectedId)
                ApplicationSettings.InterfaceSettingsSave()
                // Re-reads the saved id so the preview and summary match the new choice.
                setSwipeAction()
                dialog.dismiss()
            }
            .show()
    }

    private fun setSwipeAction() {
        val action = SwipeActionEnum.fromId(ApplicationSettings.GetSwipeActionId())

        when (action) {
            // Each visible action sets the panel colour, icon, panel label and summary text.
            SwipeActionEnum.ARCHIVE -> {
                binding.llSwipePanel.setBackgroundColor(getColorAttribute(R.attr.chatSwipeReveal))
                binding.ivSwipePanel.setImageResource(R.drawable.ic_archive)
                binding.tvSwipePanel.text = getString(R.string.to_archive)
                binding.tvCurrentSwipe.text = getString(R.string.to_archive)
                binding.llSwipePanel.visibility = View.VISIBLE
            }
            SwipeActionEnum.PIN -> {
                binding.llSwipePanel.setBackgroundColor(getColorAttribute(R.attr.chatSwipeReveal))
                binding.ivSwipePanel.setImageResource(R.drawable.ic_pin)
                binding.tvSwipePanel.text = getString(R.string.pin_chat)
                binding.tvCurrentSwipe.text = getString(R.string.pin_chat)
                binding.llSwipePanel.visibility = View.VISIBLE
            }
            SwipeActionEnum.NOTIFICATIONS -> {
                binding.llSwipePanel.setBackgroundColor(getColorAttribute(R.attr.chatSwipeReveal))
                binding.ivSwipePanel.setImageResource(R.drawable.ic_notification)
                // The panel says "mute" while the summary says "notifications".
                binding.tvSwipePanel.text = getString(R.string.mute)
                binding.tvCurrentSwipe.text = getString(R.string.notifications)
                binding.llSwipePanel.visibility = View.VISIBLE
            }
            SwipeActionEnum.DELETE -> {
                binding.llSwipePanel.setBackgroundColor(getColorAttribute(R.attr.colorRed))
                binding.ivSwipePanel.setImageResource(R.drawable.ic_delete)
                binding.tvSwipePanel.text = getString(R.string.delete)
                binding.tvCurrentSwipe.text = getString(R.string.delete)
                binding.llSwipePanel.visibility = View.VISIBLE
            }
            // INVISIBLE keeps the panel's layout space and leaves its last colour and icon in
            // place.
            SwipeActionEnum.NONE -> {
                binding.llSwipePanel.visibility = View.INVISIBLE
                binding.tvCurrentSwipe.text = getString(R.string.disabled)
            }
        }
    }

    private fun showThemeDialog() {
        val options = resources.getStringArray(R.array.theme_options)
        val currentIndex = ThemeHelper.currentThemeIndex()

        var selectedIndex = currentIndex

        // Without a text view id, ArrayAdapter needs the root of item_single_choice_end to be a
        // TextView, unlike the swipe dialog's adapter.
        val adapter = ArrayAdapter(
            this,
            R.layout.item_single_choice_end,
            options
        )

        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.application_theme_title)
            .setSingleChoiceItems(adapter, currentIndex) { _, which ->
                selectedIndex = which
            }
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.done) { dialog, _ ->
                val selectedTheme = when (selectedIndex) {
                    // Index 0, or any other unlisted index, maps to LIGHT.
                    1 -> ThemesEnum.DARK
                    2 -> ThemesEnum.SYSTEM
                    else -> ThemesEnum.LIGHT
                }
                switchTheme(selectedTheme, binding.llApplicationTheme)
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Styles both cards on every call, so the two stay mutually exclusive.
     */
    private fun setChatListLinesSelection(isThreeLine: Boolean) {
        setCardSelected(binding.cvTwoLine, binding.tvLabelTwoLine, !isThreeLine)
        setCardSelected(binding.cvThreeLine, binding.tvLabelThreeLine, isThreeLine)
    }

    private fun setCardSelected(card: MaterialCardView, text: TextView, selected: Boolean) {
        if (selected) {
            // Selected cards use colorPrimaryDark for the stroke and label. Unselected cards use
            // chatMockBorder and colorOnSurface.
            card.strokeColor = getColorAttribute(androidx.appcompat.R.attr.colorPrimaryDark)
            text.setTextColor(getColorAttribute(androidx.appcompat.R.attr.colorPrimaryDark))
        } else {
            card.strokeColor = getColorAttribute(R.attr.chatMockBorder)
            text.setTextColor(getColorAttribute(com.google.android.material.R.attr.colorOnSurface))
        }
    }

    private fun switchTheme(theme: ThemesEnum, view: View) {
        // Skips the transition when the visible theme would not change. Either SYSTEM is chosen
        // and the current dark-mode state resolves to the current theme, or an explicit theme
        // equal to the current one is chosen while following the system. For example, following
        // the system with a dark system setting and picking DARK applies directly.
        if ((theme == ThemesEnum.SYSTEM && (if (isSystemInDarkTheme()) ThemesEnum.DARK else ThemesEnum.LIGHT) == getCurrentTheme) ||
            (theme != ThemesEnum.SYSTEM && getIsSystemTheme && (getCurrentTheme == theme))
        ) {
            ThemeHelper.applyTheme(this@InterfaceSettingsActivity, theme)
            return
        }

        // The screenshot is taken before switchToTheme runs, while the old theme is still drawn,
        // and the transition is centred on the tapped row.
        TransitionUtil.setTransitionBitmap(TransitionUtil.takeScreenshot(window.decorView.rootView))
        TransitionUtil.switchToTheme(this@InterfaceSettingsActivity, theme, TransitionUtil.centerOnScreen(view))
    }

    companion object {
        /**
         * Tag passed to LogCS in onCreate.
         */
        private const val TAG = "[InterfaceSettingsActivity]"
    }
}
