/*
 * Runs the settings screen for the signed-in user: avatar, name, description, status chip,
 * do-not-disturb switch, muted-chats badge, a collapsible list of profile attributes, and entries
 * that open the other settings activities. Most view data comes from UserSingleton or from
 * SettingsViewModel LiveData observed on viewLifecycleOwner. RxBus events received while the
 * fragment is resumed are routed back into the view model or straight into the views. A group of
 * "...Opened" flags, cleared in onResume, keeps repeated taps from starting the same screen twice
 * before the fragment comes back. The binding exists only between onCreateView and onDestroyView,
 * so callbacks that can arrive later check mBinding first.
 */
package com.r7.ucall.ui.home.settings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.contracts.ChangeStatusActivityContract
import com.r7.ucall.contracts.MutedChatsContract
import com.r7.ucall.databinding.FragmentSettingsBinding
import com.r7.ucall.models.Manager
import com.r7.ucall.models.UserAttributeModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.events.InCallStatusChange
import com.r7.ucall.models.events.MyDoNotDisturbChanged
import com.r7.ucall.models.events.SocketConnected
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.models.socket_models.HistoryNotificationsModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.detail.ProfilePictureOverlayView
import com.r7.ucall.ui.detail.user.DetailUserActivity
import com.r7.ucall.ui.home.interfaces.IHandleBackPressed
import com.r7.ucall.ui.home.settings.avatar.AvatarMenuSheetFragment
import com.r7.ucall.ui.home.settings.code.PasscodeActivity
import com.r7.ucall.ui.home.settings.code.SecurityActivity
import com.r7.ucall.ui.home.settings.help.HelpActivity
import com.r7.ucall.ui.home.settings.interface_settings.InterfaceSettingsActivity
import com.r7.ucall.ui.home.settings.language.LanguagesActivity
import com.r7.ucall.ui.home.settings.memory_management.MemoryManagementActivity
import com.r7.ucall.ui.home.settings.sessions.SessionActivity
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.AttributeAdapter
import com.r7.ucall.utils.AvatarPhotoSheetListener
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.cameraAndStoragePermissions
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.extensions.setSecure
import com.r7.ucall.utils.extensions.showLoading
import com.r7.ucall.utils.gson.Field
import com.r7.ucall.widget.dialogs.CopyDialog
import com.stfalcon.imageviewer.StfalconImageViewer
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

/**
 * Also serves as the AvatarPhotoSheetListener for the avatar sheet, which is shown on
 * childFragmentManager, and as an IHandleBackPressed whose answer is fixed.
 */
class SettingsFragment : Fragment(), KodeinAware, IHandleBackPressed, AvatarPhotoSheetListener {

    /**
     * Handed to viewModel.init in onCreate, before any view model LiveData is observed.
     */
    override val kodein by closestKodein()

    /**
     * Set in onCreateView and nulled in onDestroyView, so asynchronous callbacks such as uploads,
     * profile updates and LiveData observed with the fragment as owner must check it before
     * touching views.
     */
    private var mBinding: FragmentSettingsBinding? = null
    /**
     * Built in onCreate from the fragment itself and used only when requesting camera and storage
     * permissions for avatar changes.
     */
    private lateinit var rxPermissions: RxPermissions

    val viewModel: SettingsViewModel by viewModels()
    var imageViewer: StfalconImageViewer<String>? = null

    /**
     * Each of these flags is set when its screen is launched and cleared in onResume
     * (aboutMeOpened also in its result callback). While a flag is set, its click handler does
     * nothing, so fast double taps start only one activity.
     */
    private var blockedUsersOpened = false
    private var passcodeSettingsOpened = false
    private var interfaceSettingsOpened = false
    private var systemSettingsOpened = false
    private var aboutAppOpened = false
    private var licenceOpened = false
    private var aboutMeOpened = false

    /**
     * The preference is read once, on first access, and cached for the life of this fragment
     * instance; later changes to the preference are not seen here.
     */
    private val supportSessionEnabled: Boolean by lazy {
        MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_SESSION")
    }

    /**
     * Holds the RxBus subscription from observeEvents. It is cleared in onPause and set to null in
     * onDestroyView, then recreated in onCreateView.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * A non-null result is the newly chosen mood, which is sent to the server through the view
     * model. isReturnFromBack makes the following onResume skip its reload of the current user.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private val mChangeStatusLauncher =
        registerForActivityResult(ChangeStatusActivityContract()) { result ->
            if (result != null) {
                //статус изменился
                isReturnFromBack = true
                viewModel.requestSetMood(result)
            }
        }

    /**
     * The muted chats screen may hand back its count directly. If it returns null, the count is
     * requested again from the view model instead.
     */
    private val openMutedListLauncher =
        registerForActivityResult(MutedChatsContract()) { mutedCount ->
            if (mutedCount != null) {
                viewModel.setMutedChatsCount(mutedCount)
            } else {
                getCountMuted()
            }
        }

    /**
     * aboutMeOpened is cleared for every result, including cancel. The profile is updated only on
     * RESULT_OK with an "aboutMe" extra present; an empty string still counts as new text and
     * triggers the update.
     */
    private val changeInformationAboutMeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            aboutMeOpened = false
            if (result.resultCode == Activity.RESULT_OK) {
                val newInfo = result.data?.getStringExtra("aboutMe")
                if (newInfo != null) {
                    isReturnFromBack = true
                    updateProfile(newInfo)
                }
            }
        }

    private fun isSupportSession(): Boolean {
        return supportSessionEnabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, because that method immediately calls view model methods
        // and observes its LiveData.
        viewModel.init(kodein)
        rxPermissions = RxPermissions(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tied to the fragment's own destruction rather than to the view, so the view model is
        // released once even if the view is rebuilt several times.
        viewModel.destroy()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentSettingsBinding.inflate(inflater, container, false)
        // onDestroyView leaves this null. Without recreating it, the safe call in observeEvents
        // would skip building the RxBus subscription entirely, and no events would be handled.
        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()
        return mBinding!!.root
    }

    /**
     * When the SUPPORT_USER_STATUS preference is on, tapping the status chip opens the status
     * picker with the current moodDto and the mood LiveData is observed. When it is off, taps are
     * disabled. External users never get the tap, even when the feature is on, although their mood
     * is still observed. This runs at view creation and again whenever the socket connection state
     * flips.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun setupStatus() {
        if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_USER_STATUS")) {
            mBinding?.textStatus?.setOnClickListener {
                if (context != null) {
                    mChangeStatusLauncher.launch(viewModel.moodDto.value)
                }
            }
            observeMood()
        } else {
            mBinding?.textStatus?.setOnClickListener(null)
        }
        if (UserSingleton.getInstance().isExternalUser()) {
            mBinding?.textStatus?.setOnClickListener(null)
        }
    }

    private fun setupSession() {
        // The session row is shown only when both the SUPPORT_SESSION preference is on and the
        // user is not external.
        mBinding!!.session.visibility =
            if (isSupportSession() && !UserSingleton.getInstance()
                    .isExternalUser()
            ) View.VISIBLE else View.GONE
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The call order matters: the application-info and single-organization observers also
        // rebuild the attribute list, so rvAttributes gets its layout manager here before
        // setUserAttributes first assigns an adapter.
        setupStatus()

        setupSession()

        observeApplicationInfo()
        observeSingleOrganization()
        setOnClickListeners()


        context?.let {
            mBinding!!.rvAttributes.layoutManager = LinearLayoutManager(context)
            mBinding!!.rvAttributes.isNestedScrollingEnabled = false
        }

        setUserAttributes()
        observeProgressBar()
        observeDoNotDisturbStatus()

        observeMutedCount()

        setOnCheckChangedListeners()

        setupPrivacyAndSecurity()


        // The description scrolls inside the outer settings scroll view. On each touch, the parent
        // is told not to intercept, so drags scroll the text rather than the page. tvTransparent
        // stays visible while more text lies below and is hidden once the bottom is reached.
        // Returning false lets normal touch handling, including the click that opens the about-me
        // editor, still run.
        mBinding!!.etDescriptionValue.movementMethod = ScrollingMovementMethod();
        mBinding!!.etDescriptionValue.setOnTouchListener{_, _ ->
            mBinding!!.settingsSV.requestDisallowInterceptTouchEvent(true);
            if (!mBinding!!.etDescriptionValue.canScrollVertically(1)){
                mBinding!!.tvTransparent.visibility = View.GONE;
            }else{
                mBinding!!.tvTransparent.visibility = View.VISIBLE;
            }
            return@setOnTouchListener false
        };
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subscription is cleared and the container dropped together with the binding;
        // onCreateView builds a fresh container for the next view.
        compositeDisposable?.clear()
        compositeDisposable = null
        mBinding = null
    }

    override fun onPause() {
        LogCS.i(TAG, "onPause")
        // RxBus events are therefore handled only between onResume and onPause; onResume
        // subscribes again.
        compositeDisposable?.clear()
        super.onPause()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onResume() {
        // Activity-result callbacks run before the fragment resumes, so the launchers above can
        // set isReturnFromBack before it is read below.
        super.onResume()
        observeEvents()
        getCountMuted()

        // These guards are cleared here because any launched screen returns through onResume.
        passcodeSettingsOpened = false
        blockedUsersOpened = false
        aboutAppOpened = false
        interfaceSettingsOpened = false
        systemSettingsOpened = false
        licenceOpened = false
        aboutMeOpened = false
        avatarClicked = false

        // Re-enables the languages row that showLanguages disabled when it started
        // LanguagesActivity.
        mBinding?.llLanguages?.isEnabled = true

        // The reload is skipped once after a status or about-me result, then re-armed, so the next
        // ordinary resume reloads the user again.
        if (!isReturnFromBack) {
            updateCurrentUser()
        }
        isReturnFromBack = false
    }


    private fun setupPrivacyAndSecurity() {
        // The section title changes only when the in-call status feature is on and the user is not
        // external; otherwise the title from the layout stays.
        if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_IN_CALL_STATUS") && !UserSingleton.getInstance()
                .isExternalUser()
        ) {
            mBinding?.securityTitle?.setText(com.r7.ucall.R.string.privacy_and_security)
        }
    }

    /**
     * Starts false, so the first connected=true event reruns setupStatus. Example: false→true
     * reruns it, true→true does not, and true→false reruns it again.
     */
    private var mPrevSocketConnected = false
    private var isReturnFromBack = false
    /**
     * Events are delivered on the main thread; any event type not listed below is ignored.
     */
    private fun observeEvents() {
        compositeDisposable?.add(
            RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy { any ->
                    when (any) {
                        is SocketConnected -> {
                            if (mPrevSocketConnected != any.connected)
                                setupStatus()
                            mPrevSocketConnected = any.connected
                        }

                        is MyDoNotDisturbChanged -> {
                            viewModel.setDoNotDisturb(any.state)
                        }

                        is UserUpdate -> {
                            userUpdate(any)
                        }

                        is InCallStatusChange -> {
                            LogCS.i(TAG, "InCallStatusChange $any")
                            // In-call changes for other users arrive on the same bus and are
                            // dropped here.
                            if (any.userId == UserSingleton.getInstance().user._id)
                                viewModel.changeInCallStatus(any.inCall)
                        }

                        is HistoryNotificationsModel -> {
                            LogCS.i(TAG, "getMuted() - observeEvents")
                            // A notification-history event can change how many chats are muted, so
                            // the badge count is requested again.
                            getCountMuted()
                        }
                    }
                }
        )
    }

    /**
     * With user status text, the chip reads "<status> <text>". Without it, userStatus is made
     * invisible and the bare status text goes into both textStatus and invisibleTextStatus. The
     * chip colour is changed only when its background is a GradientDrawable.
     */
    private fun observeMood() {
        val data = viewModel.mood
        data.observe(viewLifecycleOwner) { mood ->
            if (mood != null && mBinding != null) {
                if (mood.getUserStatusText().isNotEmpty()) {
                    var userStatusText = mood.getUserStatusText()
                    mBinding!!.textStatus.text = mood.getStatusText() + " $userStatusText"
                } else {
                    mBinding!!.userStatus.visibility = View.INVISIBLE
                    mBinding!!.textStatus.text = mood.getStatusText()
                    mBinding!!.invisibleTextStatus.text = mood.getStatusText()
                }
                (mBinding!!.textStatus.background as? GradientDrawable)?.setColor(mood.getIndicatorColor())
            }
        }
    }

    private fun observeDoNotDisturbStatus() {
        val data = viewModel.doNotDisturb
        // Only mirrors the value into the switch. Because this change is not a press, the check
        // listener ignores it and does not send the value back to the server.
        data.observe(viewLifecycleOwner) { state ->
            if (state != null) {
                mBinding?.scDisturb?.isChecked = state
            }
        }
    }

    /**
     * Applies a pushed change only when it concerns the signed-in user. Each field present in the
     * update is copied into UserSingleton and the matching part of the screen is refreshed; fields
     * absent from the update are left unchanged.
     */
    private fun userUpdate(userUpdate: UserUpdate) {
        /* 1, поменял аву; 2, поменял статус; 3 поменял дескр; 4, дизеабл/енейбл дисчтреб; 5, поменял мемп.  */
        LogCS.d(TAG, "userUpdate(). $userUpdate")
        if (UserSingleton.getInstance().user._id == userUpdate._id) {
            userUpdate.user.description?.let {
                LogCS.i(TAG, "userUpdate() --> description")
                UserSingleton.getInstance().user.description = userUpdate.user.description
                setTransparentOnDescription()
            }

            userUpdate.user.avatar?.let {
                LogCS.i(TAG, "userUpdate() --> avatar")
                UserSingleton.getInstance().user.avatar = userUpdate.user.avatar
                // The stored image names are refreshed before loadAvatar, since loadAvatar builds
                // its URL from the current picture name.
                UserSingleton.getInstance()
                    .updateUserImage(
                        UserSingleton.getInstance().user.avatar.thumbnail.nameOnServer,
                        UserSingleton.getInstance().user.avatar.picture.nameOnServer
                    )
                loadAvatar()
            }

            userUpdate.user.mood?.let {
                LogCS.i(TAG, "userUpdate() --> mood")
                viewModel.setMood(it)
            }

            userUpdate.user.doNotDisturb?.let {
                LogCS.i(TAG, "userUpdate() --> doNotDisturb")
                viewModel.setDoNotDisturb(it)
            }

            // Whether the call status is shown affects how the mood is rendered, so the mood is
            // recomputed rather than set.
            userUpdate.user.showCallStatus?.let {
                LogCS.i(TAG, "userUpdate() --> showCallStatus")
                UserSingleton.getInstance().user.showCallStatus = it
                viewModel.invalidateMood()
            }

            // Field.Value marks that the key was present in the update. Its value may be null or
            // of another type, and the safe cast turns either case into null, which clears the
            // stored attributes before the list is rebuilt.
            if (userUpdate.user.attributes is Field.Value<*>) {
                val attributesField = userUpdate.user.attributes as Field.Value<*>
                val attributes = attributesField.value as? List<UserAttributeModel>
                LogCS.i(TAG, "userUpdate() --> attributes")
                UserSingleton.getInstance().user.attributes = attributes
                setUserAttributes()
            }

            if (userUpdate.user.manager is Field.Value<*>) {
                val managerField = userUpdate.user.manager as Field.Value<*>
                val manager = managerField.value as? Manager
                LogCS.i(TAG, "userUpdate() --> manager")
                // The manager row exists only for these users, so the manager value is stored only
                // for them.
                if (LoginSettings.IsUserAuthorizedViaR7Disk()) {
                    UserSingleton.getInstance().user.manager = manager
                    setUserAttributes()
                }
            }
        }
    }

    /**
     * Also refreshes the badge when the fragment becomes visible in its container. getCountMuted
     * does nothing until the view exists.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) getCountMuted()
    }

    private fun setOnCheckChangedListeners() {
        // Only user presses reach the server. Programmatic changes from observeDoNotDisturbStatus
        // or setAccountInfo are ignored here, which prevents a loop.
        mBinding?.scDisturb?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                LogCS.i(TAG, "isChecked: $isChecked")
                viewModel.changeDoNotDisturb(isChecked)
            }
        }
    }

    private fun observeProgressBar() {
        // A null value leaves the progress bar as it is.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading != null) {
                mBinding?.pbLoading?.setVisibility(
                    if (isLoading) View.VISIBLE else View.GONE
                )
            }
        }
    }

    /**
     * Passes the current description under the same "aboutMe" key the result callback reads. The
     * flag is set after launch and is cleared by the result callback or by onResume.
     */
    private fun changeAboutInfo() {
        if (!aboutMeOpened) {
            val intent = Intent(context, AboutMeActivity::class.java)
            intent.putExtra("aboutMe", UserSingleton.getInstance().user.description)
            changeInformationAboutMeLauncher.launch(intent)
            aboutMeOpened = true
        }

    }


    /**
     * Empty or single-space descriptions show the tell_your_colleagues placeholder instead. The
     * fade overlay is shown when the text spans more than three lines, as counted from the
     * TextView's current layout.
     */
    fun setTransparentOnDescription() {
        if (UserSingleton.getInstance().user.description != null) {
            mBinding?.let {
                it.etDescriptionValue.text =
                    if (UserSingleton.getInstance().user.description != "" && UserSingleton.getInstance().user.description != " ") {
                        UserSingleton.getInstance().user.description
                    } else {
                        getString(
                            com.r7.ucall.R.string.tell_your_colleagues
                        )
                    }
                if (it.etDescriptionValue.lineCount > 3) {
                    it.tvTransparent.visibility = View.VISIBLE
                } else it.tvTransparent.visibility = View.GONE
            }
        }
    }

    private fun getCountMuted() {
        // The result is observed with viewLifecycleOwner, so a request is only made once a view
        // exists.
        if (mBinding != null) {
            viewModel.getCountMutedChats()
        }
    }

    private fun observeMutedCount() {
        val data = viewModel.mutedCount
        data.observe(viewLifecycleOwner) { mutedCount ->
            if (mutedCount == null || mutedCount != 0) {
                mBinding?.flNoNotifications?.visibility = View.VISIBLE
                mBinding?.ivMutedCount?.text = mutedCount.toString()
            } else {
                mBinding?.flNoNotifications?.visibility = View.GONE
            }

        }
    }


    /**
     * Renders the account from UserSingleton. Unlike setTransparentOnDescription, this trims the
     * description before showing it. The stored do-not-disturb value is put into the switch, where
     * the press check keeps the listener quiet, and is also handed to
     * viewModel.changeDoNotDisturb.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun setAccountInfo() {
        if (mBinding == null) {
            return
        }
        loadAvatar()
        mBinding!!.etDisplayNameValue.setText(UserSingleton.getInstance().user.name)
        mBinding!!.etDescriptionValue.text =
            if (UserSingleton.getInstance().user.description != "" && UserSingleton.getInstance().user.description != " ") {
                UserSingleton.getInstance().user.description.trim()
            } else {
                getString(com.r7.ucall.R.string.tell_your_colleagues)
            }

        if (mBinding!!.etDescriptionValue.lineCount > 3) {
            mBinding!!.tvTransparent.visibility = View.VISIBLE
        } else mBinding!!.tvTransparent.visibility = View.GONE
        if (UserSingleton.getInstance().isExternalUser()) mBinding!!.about.visibility = View.GONE
        val doNotDisturb = UserSingleton.getInstance().user.doNotDisturb
        mBinding!!.scDisturb.isChecked = doNotDisturb
        viewModel.changeDoNotDisturb(doNotDisturb)
    }

    private fun updateCurrentUser() {
        // Whenever userWasUpdated emits a non-null value, whether true or false, the account is
        // re-rendered from whatever UserSingleton then holds.
        viewModel.updateCurrentUser()
        val data = viewModel.userWasUpdated
        data.observe(viewLifecycleOwner) { wasSuccess ->
            if (wasSuccess != null) {
                setAccountInfo()
            }
        }
    }

    private fun observeApplicationInfo() {
        // Both this and the single-organization check feed setUserAttributes, because the
        // organization and phone rows depend on their values.
        viewModel.getApplicationInfo()
        val data = viewModel.applicationInfo
        data.observe(viewLifecycleOwner) { applicationInfo ->
            if (applicationInfo != null) {
                setUserAttributes()
            }
        }
    }

    private fun observeSingleOrganization() {
        viewModel.checkSingleOrganization()
        val data = viewModel.singleOrganization
        data.observe(viewLifecycleOwner) { singleOrganization ->
            if (singleOrganization != null) {
                setUserAttributes()
            }
        }
    }


    /**
     * Builds the attribute rows in a fixed order: department, login, organization unless the setup
     * has a single organization, manager (with its id for taps, or "-"), application phone plus
     * extension, the server-sent attributes, then one internal-number row for each SIP entry with
     * a non-empty shortPhone. A new adapter replaces the old one on every call.
     */
    private fun setUserAttributes() {
        val user = UserSingleton.getInstance().user

        val attributesList = mutableListOf<UserAttributeModel>()
        // Every built-in row shares id 0; only SIP rows carry their own ids.
        val id: Int? = 0
        attributesList.add(
            UserAttributeModel(
                id, "", getString(R.string.attribute_department), user.companyName
            )
        )
        attributesList.add(
            UserAttributeModel(
                id, "", getString(R.string.attribute_login), user.userid
            )
        )
        // The view model's value wins when present; until it arrives, ApplicationSettings decides.
        // A false from either adds the organization row.
        if (!(viewModel.singleOrganization.value
                ?: ApplicationSettings.GetSystemFeatureSingleOrganization())) {
            attributesList.add(
                UserAttributeModel(
                    id, "", getString(R.string.attribute_organization),
                    UserSingleton.getInstance().user.organizationName
                )
            )
        }
        if (LoginSettings.IsUserAuthorizedViaR7Disk()) {
            attributesList.add(
                UserAttributeModel(
                    id,
                    "",
                    getString(R.string.attribute_manager),
                    user.manager?.name ?: "-",
                    user.manager?._id
                )
            )
        }
        val applicationPhoneNumber: String =
            viewModel.applicationInfo.value?.applicationPhoneNumber ?: ""
        val extensionNumber: String? = UserSingleton.getInstance().user.extensionNumber
        // Both rows are added together or not at all. For example, a phone of "123" with a null or
        // blank extension adds neither row.
        if (!applicationPhoneNumber.isBlank() && !extensionNumber.isNullOrBlank()) {
            attributesList.add(
                UserAttributeModel(
                    id,
                    "",
                    getString(R.string.attribute_application_phone_number),
                    Utils.updatePhone(applicationPhoneNumber)
                )
            )
            attributesList.add(
                UserAttributeModel(
                    id,
                    "",
                    getString(R.string.attribute_extension_number),
                    extensionNumber
                )
            )
        }
        user.attributes?.let {
            if (it.isNotEmpty()) {
                for (attribute in it) {
                    attributesList.add(attribute)
                }
            }
        }

        user.sip?.let {
            if (it.isNotEmpty()) {
                for (sip in user.sip) {
                    if (sip.shortPhone != null && sip.shortPhone.isNotEmpty())
                        attributesList.add(
                            UserAttributeModel(
                                sip.id,
                                "",
                                getString(R.string.internal_abbreviation),
                                sip.shortPhone
                            )
                        )
                }
            }
        }


        val adapter = AttributeAdapter(attributesList)
        // A long press opens the copy dialog for the row's value and shows the theme's selectable
        // background on the row. One second later on the main looper, the background is removed.
        adapter.setListener(object : AttributeAdapter.OnItemLongClickedListener {
            override fun onItemLongClicked(view: View, value: String) {
                onNameLongClicked(value)
                val outValue = TypedValue()
                activity?.theme?.resolveAttribute(
                    android.R.attr.selectableItemBackground, outValue, true
                )
                view.setBackgroundResource(outValue.resourceId)
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    activity?.theme?.resolveAttribute(
                        android.R.attr.selectableItemBackground, outValue, true
                    )
                    view.setBackgroundResource(0)
                }, 1000)
            }
        })
        adapter.setManagerClickListener(object : AttributeAdapter.OnManagerClickListener {
            override fun onManagerClick(managerId: String) {
                onManagerClicked(managerId)
            }
        })
        if (mBinding != null) {
            mBinding!!.rvAttributes.adapter = adapter
        }
    }

    private fun onManagerClicked(managerId: String) {
        // The room id is built from the manager's id and the user's own id. The user lookup is
        // observed with the fragment as owner, and the detail screen opens only for a non-null
        // user.
        val roomId = Utils.generateRoomIdWithMe(managerId, UserSingleton.getInstance().user._id)
        viewModel.getUser(managerId).observe(
            this
        ) { userModel ->
            if (userModel != null) {
                startActivity(DetailUserActivity.newIntent(requireContext(), userModel, roomId!!))
            }
        }
    }

    /**
     * The logout button is coloured with the theme's colorRed attribute. The negative button only
     * dismisses the dialog.
     */
    fun exitConfirmation(activity: Activity) {
        val builder = MaterialAlertDialogBuilder(activity)
        builder.setTitle(R.string.exit_confirmation_message)
        builder.setPositiveButton(R.string.logout) { _, _ -> signOut() }
        builder.setNegativeButton(R.string.exit_not_now) { _, _ -> }
        val dialog = builder.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(requireContext().getColorAttribute(com.r7.ucall.R.attr.colorRed))
    }

    /**
     * Hands the sign-out to UserSingleton with the hosting activity and two fixed flags, then
     * finishes that activity.
     */
    fun signOut() {
        UserSingleton.getInstance()
            .signOut(activity, java.lang.Boolean.FALSE, java.lang.Boolean.TRUE)
        activity?.finish()
    }

    private fun showLanguages() {
        // The row stays disabled until onResume, so a second tap cannot start another
        // LanguagesActivity.
        mBinding?.llLanguages?.isEnabled = false
        LanguagesActivity.startActivity(activity)
    }

    private fun passcodeSettings() {
        if (!passcodeSettingsOpened) {
            // If a passcode exists, its screen opens in mode 1; otherwise the security screen
            // opens. Because of the guard, the toggle below always sets the flag to true.
            if (ApplicationSettings.IsPasscode()) PasscodeActivity.startActivity(
                context,
                1
            )
            else SecurityActivity.startActivity(requireContext())

            passcodeSettingsOpened = !passcodeSettingsOpened
        }


    }

    private fun interfaceSettings() {
        if (!interfaceSettingsOpened) {
            val intent = Intent(context, InterfaceSettingsActivity::class.java)
            startActivity(intent)
            interfaceSettingsOpened = !interfaceSettingsOpened
        }

    }

    private fun systemSettings() {
        if (!systemSettingsOpened) {
            // The flag is set even when activity is null and nothing starts; onResume clears it.
            activity?.let { SystemSettingsActivity.startNewActivity(it) }
            systemSettingsOpened = !systemSettingsOpened
        }

    }

    private fun updateProfile(newAbout: String) {
        // Sends the current display name together with the new about text. The result is observed
        // with the fragment as owner and may arrive after the view is gone, hence the binding
        // check. Empty or single-space text shows the placeholder, and the overlay follows the
        // same three-line rule.
        val data = viewModel.updateProfile(mBinding?.etDisplayNameValue?.text.toString(), newAbout)
        data.observe(this) { user ->
            if (user != null) {
                UserSingleton.getInstance().updateUser(user)
                if (mBinding != null) {
                    mBinding!!.etDescriptionValue.text =
                        if (newAbout != "" && newAbout != " ") {
                            newAbout
                        } else {
                            getString(com.r7.ucall.R.string.tell_your_colleagues)
                        }
                    if (mBinding!!.etDescriptionValue.lineCount > 3) {
                        mBinding!!.tvTransparent.visibility = View.VISIBLE
                    } else mBinding!!.tvTransparent.visibility = View.GONE
                }
            }
        }
    }

    private fun blockedUsers() {
        if (!blockedUsersOpened) {
            // The muted chats list reports back through openMutedListLauncher, which updates the
            // badge.
            blockedUsersOpened = !blockedUsersOpened
            openMutedListLauncher.launch(Unit)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun setOnClickListeners() {
        if (mBinding == null) {
            return
        }
        // Help, memory and session screens have no open-guard, so a quick double tap can start
        // them twice.
        mBinding!!.llHelp.setOnClickListener { startActivity(Intent(requireContext(), HelpActivity::class.java)) }
        mBinding!!.llLanguages.setOnClickListener { showLanguages() }
        mBinding!!.passcodeSettings.setOnClickListener { passcodeSettings() }
        mBinding!!.interfaceSettings.setOnClickListener { interfaceSettings() }
        mBinding!!.systemSettings.setOnClickListener { systemSettings() }
        mBinding!!.noNotifications.setOnClickListener { blockedUsers() }
        mBinding!!.memorySettings.setOnClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    MemoryManagementActivity::class.java
                )
            )
        }

        mBinding!!.session.setOnClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    SessionActivity::class.java
                )
            )
        }

        mBinding!!.exit.setOnClickListener { exitConfirmation(requireActivity()) }
        // The about row and the description text both open the same editor, which is guarded by
        // aboutMeOpened.
        mBinding!!.about.setOnClickListener { changeAboutInfo() }
        mBinding!!.etDescriptionValue.setOnClickListener { changeAboutInfo() }
        mBinding!!.avatar.setOnClickListener { onAvatarClicked() }
        // A long press on the avatar area offers the display name for copying.
        mBinding!!.relativeForAvatar.setOnLongClickListener {
            mBinding?.let { onNameLongClicked(it.etDisplayNameValue.text.toString()) }
            true
        }


        // Each tap toggles the attribute list and adds 180 degrees to the arrow: 0, then 180, then
        // 360, and so on, so the arrow flips every time.
        mBinding!!.rlPrivateInfo.setOnClickListener {
            if (mBinding != null) {
                mBinding?.rvAttributes?.visibility =
                    if (mBinding!!.rvAttributes.visibility == View.VISIBLE) View.GONE else View.VISIBLE

                //rotate
                mBinding!!.ivArrow1.rotation = mBinding!!.ivArrow1.rotation + 180
            }
        }
    }

    private fun onNameLongClicked(name: String) {
        // The toast runs from the dialog's callback. The dialog is not shown when fragmentManager
        // is null.
        val dialog = CopyDialog.newInstance(name) {
            Toast.makeText(activity, getString(R.string.copied), Toast.LENGTH_SHORT).show()
        }
        fragmentManager?.let { dialog.show(it, null) }
    }

    /**
     * Blocks a second avatar sheet. It is cleared when the sheet is dismissed and in onResume.
     */
    private var avatarClicked = false

    private fun onAvatarClicked() {
        // These users can only view their avatar. Others, when allowed to change it, are asked for
        // camera and storage permissions first.
        if (LoginSettings.IsUserAuthorizedViaR7Disk()) {
            showProfileAvatar()
        } else {
            if (UserSingleton.getInstance()
                    .canChangeAvatar() && !avatarClicked
            ) {
                avatarClicked = true
                val permissions = cameraAndStoragePermissions().toTypedArray()

                rxPermissions.request(*permissions)
                    .subscribeBy { granted ->
                        if (granted || Build.VERSION.SDK_INT >= 34) {
                            val isUseDefaultAvatar =
                                UserSingleton.getInstance().user.avatar.picture.nameOnServer.contains(
                                    "default"
                                )
                            AvatarMenuSheetFragment.newInstance(
                                isUseDefaultAvatar,
                                Utils.getMyAvatarUrl(Utils.getMyPictureNameOnServer())
                            ).show(childFragmentManager, "attach")
                        } else {
                            onAvatarClicked()
                        }
                    }
            }
        }
    }

    /**
     * The sheet returns a local file path, which is uploaded as the new avatar.
     */
    override fun onAvatarChanged(filePath: String?) {
        changeAvatar(filePath)
    }

    override fun onAvatarDeleted() {
        // Deletion is requested by uploading with a null path.
        changeAvatar(null)
    }

    /**
     * The path passed in is ignored; the viewer always shows the currently stored avatar.
     */
    override fun onOpenPhoto(filePath: Any?) {
        showProfileAvatar()
    }

    override fun onAttachPhotoDismissed() {
        avatarClicked = false
    }

    /**
     * The upload callback stores the user returned by the server and redraws the avatar. Only
     * exceptions thrown synchronously by uploadPhoto are caught here; they are printed and the
     * method returns.
     */
    fun changeAvatar(filePath: String? = null) {
        if (activity == null) {
            return
        }
        try {
            viewModel.uploadPhoto(filePath) {
                UserSingleton.getInstance().updateUser(it?.data?.user)
                loadAvatar()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
    }

    private fun loadAvatar() {
        // Can be called from RxBus and upload callbacks after detach or view destruction, so it
        // returns early when either the activity or the binding is missing.
        if (activity == null || mBinding == null) {
            return
        }
        val user: UserModel = UserSingleton.getInstance().user
        val url = Utils.getMyAvatarUrl(Utils.getMyPictureNameOnServer())
        mBinding!!.avatar.loadAvatarForUserWithOutStatus(url, user.name, user.color);
    }

    /**
     * Opens a single-image viewer on the current avatar URL. The loading indicator is shown before
     * Glide starts the request, and ProfileAvatarRequestListener is attached to it. imageViewer is
     * kept so the overlay's back button can close it, and is nulled on dismiss.
     */
    private fun showProfileAvatar() {
        val pictureNameOnServer =
            Utils.getMyAvatarUrl(Utils.getMyPictureNameOnServer())
        val overlayView = ProfilePictureOverlayView(requireContext())
        val builder = StfalconImageViewer.Builder(
            ContextThemeWrapper(requireContext(), R.style.Base_ImageViewerTheme),
            listOf(
                pictureNameOnServer
            )
        ) { view: ImageView?, item: String? ->
            imageViewer?.showLoading()
            Glide.with(this)
                .load(item)
                .listener(ProfileAvatarRequestListener(this))
                .into(view!!)
        }
        imageViewer = builder
            .withOverlayView(overlayView)
            .withHiddenStatusBar(false)
            .withDismissListener {
                imageViewer = null
            }
            .show()

        imageViewer?.setSecure()

        overlayView.setOnBackClickListener { imageViewer?.close() }
    }


    companion object {
        /**
         * Used as the tag for every LogCS call in this fragment.
         */
        private const val TAG = "[SettingsFragment]"

        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }

    /**
     * Always returns true to the IHandleBackPressed caller.
     */
    override fun handleBackPressed(): Boolean {
        return true
    }
}
