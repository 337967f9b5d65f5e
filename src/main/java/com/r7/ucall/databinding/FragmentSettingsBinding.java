/*
 * Binds the views of the fragment_settings layout to typed fields so that callers can reach them
 * without repeated lookups. Callers either inflate the layout through one of the inflate
 * overloads, which hands the new view tree to bind, or pass a tree they already inflated straight
 * to bind. bind looks up each required descendant by resource ID in a fixed order, and the private
 * constructor stores them all in final fields, so a finished binding keeps referring to the same
 * view objects. If any lookup fails, no binding is built and a NullPointerException naming the
 * missing ID is thrown instead.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;

/**
 * Holds one final reference for each bound view plus the root, all set once by the private
 * constructor. The set of views cannot change after bind returns, so a new view tree needs a fresh
 * inflate or bind call.
 */
public final class FragmentSettingsBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot. bind casts the view it receives to
     * CoordinatorLayout before storing it here, so a root of any other type fails with
     * ClassCastException.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * First in bind's lookup sequence, so if this view and any later one are both absent, the
     * error names R.id.about.
     */
    @NonNull
    public final ConstraintLayout about;

    /**
     * Typed CustomAvatarView from com.r7.ucall.widget.avatar; it is the only bound view whose
     * class comes from this app rather than from android or androidx.
     */
    @NonNull
    public final CustomAvatarView avatar;

    /**
     * A ConstraintLayout Barrier helper, not a drawn widget; it is still required, so removing it
     * from the layout makes bind throw.
     */
    @NonNull
    public final Barrier avatarBottomBarrier;

    /**
     * One of three ProgressBar fields, alongside loadingForDescription and pbLoading; each is
     * bound separately by its own ID.
     */
    @NonNull
    public final ProgressBar avatarProgressBar;

    @NonNull
    public final Space avatarSpacer;

    @NonNull
    public final View bottomDivider;

    /**
     * The four numbered divider fields share the plain View type and are looked up in ascending
     * order, 0 through 3, in bind.
     */
    @NonNull
    public final View buttonsDivider0;

    @NonNull
    public final View buttonsDivider1;

    @NonNull
    public final View buttonsDivider2;

    @NonNull
    public final View buttonsDivider3;

    @NonNull
    public final View canScroll;

    /**
     * Not looked up by ID: bind assigns the root view itself here, so coordinator and getRoot()
     * are the same object and a change made through either shows in both.
     */
    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final View divider;

    /**
     * Bound as TextView, so only TextView methods are available on it without a cast.
     */
    @NonNull
    public final TextView etDescriptionValue;

    @NonNull
    public final TextView etDisplayNameValue;

    @NonNull
    public final LinearLayout exit;

    /**
     * Bound from R.id.fl_no_notifications; the field name is the camel-case form of that ID, and
     * the view is typed RelativeLayout.
     */
    @NonNull
    public final RelativeLayout flNoNotifications;

    @NonNull
    public final ImageView iconChangeStatus;

    /**
     * Bound from R.id.interface_settings and typed LinearLayout.
     */
    @NonNull
    public final LinearLayout interfaceSettings;

    @NonNull
    public final TextView invisibleTextStatus;

    /**
     * Bound from R.id.iv_arrow1 and typed ImageView.
     */
    @NonNull
    public final ImageView ivArrow1;

    /**
     * Typed TextView although bound from R.id.iv_muted_count, so it offers text methods rather
     * than image methods.
     */
    @NonNull
    public final TextView ivMutedCount;

    /**
     * Bound from R.id.ll_help; ll_languages and the other snake_case IDs map to camel-case fields
     * in the same way.
     */
    @NonNull
    public final LinearLayout llHelp;

    @NonNull
    public final LinearLayout llLanguages;

    @NonNull
    public final LinearLayout llOtherDetails;

    @NonNull
    public final ProgressBar loadingForDescription;

    /**
     * Bound from R.id.memory_settings; the matching memoryTitle field comes from
     * R.id.memory_title.
     */
    @NonNull
    public final LinearLayout memorySettings;

    @NonNull
    public final TextView memoryTitle;

    @NonNull
    public final RelativeLayout messages;

    @NonNull
    public final LinearLayout noNotifications;

    /**
     * The only ImageButton in the binding, bound from R.id.optionsMenu.
     */
    @NonNull
    public final ImageButton optionsMenu;

    @NonNull
    public final LinearLayout passcodeSettings;

    /**
     * Bound from R.id.pb_loading; a separate view from avatarProgressBar and
     * loadingForDescription.
     */
    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final ConstraintLayout relativeForAvatar;

    @NonNull
    public final RelativeLayout relativeLayout3;

    @NonNull
    public final RelativeLayout rlCap;

    @NonNull
    public final RelativeLayout rlContent;

    @NonNull
    public final RelativeLayout rlDisturb;

    @NonNull
    public final RelativeLayout rlLicenseWarning;

    @NonNull
    public final RelativeLayout rlNoConnection;

    /**
     * Typed CardView, not RelativeLayout, even though it is bound from R.id.rl_private_info.
     */
    @NonNull
    public final CardView rlPrivateInfo;

    /**
     * The binding only supplies this RecyclerView and sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView rvAttributes;

    /**
     * Bound from R.id.sc_disturb as a SwitchCompat; the binding attaches no listener to it.
     */
    @NonNull
    public final SwitchCompat scDisturb;

    @NonNull
    public final TextView securityTitle;

    @NonNull
    public final LinearLayout session;

    @NonNull
    public final TextView sessionTitle;

    @NonNull
    public final NestedScrollView settingsSV;

    /**
     * Second Barrier helper besides avatarBottomBarrier; it is required just like the drawn views.
     */
    @NonNull
    public final Barrier statusBarrier;

    /**
     * Bound from R.id.status_container and typed ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout statusContainer;

    @NonNull
    public final LinearLayout statusSettings;

    @NonNull
    public final LinearLayout systemSettings;

    @NonNull
    public final TextView textStatus;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tvDescriptionLabel;

    /**
     * Bound from R.id.tv_license_warning; tvNoConnection comes from R.id.tv_no_connection in the
     * same way.
     */
    @NonNull
    public final TextView tvLicenseWarning;

    @NonNull
    public final TextView tvNoConnection;

    @NonNull
    public final TextView tvTransparent;

    @NonNull
    public final TextView userStatus;

    @NonNull
    public final View viewAboveBlockedMuted;

    @NonNull
    public final View viewInvisibleStatusSpacer;

    /**
     * Last field and also the last lookup in bind, so its ID is reported only when every other
     * view is present.
     */
    @NonNull
    public final View viewStatusSpacer;

    /**
     * Only bind calls this private constructor, and only after every lookup has succeeded, so each
     * argument is non-null. The argument order in bind's final call must match this parameter
     * list. Many parameters share a type (View, TextView, LinearLayout), so a swapped pair would
     * still compile but bind the wrong views.
     */
    private FragmentSettingsBinding(@NonNull CoordinatorLayout rootView, @NonNull ConstraintLayout about,
            @NonNull CustomAvatarView avatar, @NonNull Barrier avatarBottomBarrier,
            @NonNull ProgressBar avatarProgressBar, @NonNull Space avatarSpacer,
            @NonNull View bottomDivider, @NonNull View buttonsDivider0, @NonNull View buttonsDivider1,
            @NonNull View buttonsDivider2, @NonNull View buttonsDivider3, @NonNull View canScroll,
            @NonNull CoordinatorLayout coordinator, @NonNull View divider,
            @NonNull TextView etDescriptionValue, @NonNull TextView etDisplayNameValue,
            @NonNull LinearLayout exit, @NonNull RelativeLayout flNoNotifications,
            @NonNull ImageView iconChangeStatus, @NonNull LinearLayout interfaceSettings,
            @NonNull TextView invisibleTextStatus, @NonNull ImageView ivArrow1,
            @NonNull TextView ivMutedCount, @NonNull LinearLayout llHelp,
            @NonNull LinearLayout llLanguages, @NonNull LinearLayout llOtherDetails,
            @NonNull ProgressBar loadingForDescription, @NonNull LinearLayout memorySettings,
            @NonNull TextView memoryTitle, @NonNull RelativeLayout messages,
            @NonNull LinearLayout noNotifications, @NonNull ImageButton optionsMenu,
            @NonNull LinearLayout passcodeSettings, @NonNull ProgressBar pbLoading,
            @NonNull ConstraintLayout relativeForAvatar, @NonNull RelativeLayout relativeLayout3,
            @NonNull RelativeLayout rlCap, @NonNull RelativeLayout rlContent,
            @NonNull RelativeLayout rlDisturb, @NonNull RelativeLayout rlLicenseWarning,
            @NonNull RelativeLayout rlNoConnection, @NonNull CardView rlPrivateInfo,
            @NonNull RecyclerView rvAttributes, @NonNull SwitchCompat scDisturb,
            @NonNull TextView securityTitle, @NonNull LinearLayout session,
            @NonNull TextView sessionTitle, @NonNull NestedScrollView settingsSV,
            @NonNull Barrier statusBarrier, @NonNull ConstraintLayout statusContainer,
            @NonNull LinearLayout statusSettings, @NonNull LinearLayout systemSettings,
            @NonNull TextView textStatus, @NonNull TextView title,
            @NonNull TextView tvDescriptionLabel, @NonNull TextView tvLicenseWarning,
            @NonNull TextView tvNoConnection, @NonNull TextView tvTransparent,
            @NonNull TextView userStatus, @NonNull View viewAboveBlockedMuted,
            @NonNull View viewInvisibleStatusSpacer, @NonNull View viewStatusSpacer) {
        // Each assignment copies one argument into its same-named final field. Nothing is checked
        // here because bind has already checked each lookup for null.
        this.rootView = rootView;
        this.about = about;
        this.avatar = avatar;
        this.avatarBottomBarrier = avatarBottomBarrier;
        this.avatarProgressBar = avatarProgressBar;
        this.avatarSpacer = avatarSpacer;
        this.bottomDivider = bottomDivider;
        this.buttonsDivider0 = buttonsDivider0;
        this.buttonsDivider1 = buttonsDivider1;
        this.buttonsDivider2 = buttonsDivider2;
        this.buttonsDivider3 = buttonsDivider3;
        this.canScroll = canScroll;
        // Receives the same object as rootView, because bind passes the cast root for both
        // parameters.
        this.coordinator = coordinator;
        this.divider = divider;
        this.etDescriptionValue = etDescriptionValue;
        this.etDisplayNameValue = etDisplayNameValue;
        this.exit = exit;
        this.flNoNotifications = flNoNotifications;
        this.iconChangeStatus = iconChangeStatus;
        this.interfaceSettings = interfaceSettings;
        this.invisibleTextStatus = invisibleTextStatus;
        this.ivArrow1 = ivArrow1;
        this.ivMutedCount = ivMutedCount;
        this.llHelp = llHelp;
        this.llLanguages = llLanguages;
        this.llOtherDetails = llOtherDetails;
        this.loadingForDescription = loadingForDescription;
        this.memorySettings = memorySettings;
        this.memoryTitle = memoryTitle;
        this.messages = messages;
        this.noNotifications = noNotifications;
        this.optionsMenu = optionsMenu;
        this.passcodeSettings = passcodeSettings;
        this.pbLoading = pbLoading;
        this.relativeForAvatar = relativeForAvatar;
        this.relativeLayout3 = relativeLayout3;
        this.rlCap = rlCap;
        this.rlContent = rlContent;
        this.rlDisturb = rlDisturb;
        this.rlLicenseWarning = rlLicenseWarning;
        this.rlNoConnection = rlNoConnection;
        this.rlPrivateInfo = rlPrivateInfo;
        this.rvAttributes = rvAttributes;
        this.scDisturb = scDisturb;
        this.securityTitle = securityTitle;
        this.session = session;
        this.sessionTitle = sessionTitle;
        this.settingsSV = settingsSV;
        this.statusBarrier = statusBarrier;
        this.statusContainer = statusContainer;
        this.statusSettings = statusSettings;
        this.systemSettings = systemSettings;
        this.textStatus = textStatus;
        this.title = title;
        this.tvDescriptionLabel = tvDescriptionLabel;
        this.tvLicenseWarning = tvLicenseWarning;
        this.tvNoConnection = tvNoConnection;
        this.tvTransparent = tvTransparent;
        this.userStatus = userStatus;
        this.viewAboveBlockedMuted = viewAboveBlockedMuted;
        this.viewInvisibleStatusSpacer = viewInvisibleStatusSpacer;
        this.viewStatusSpacer = viewStatusSpacer;
    }

    /**
     * Satisfies ViewBinding with the narrower CoordinatorLayout return type, so callers get the
     * root without a cast; it is the exact view that was passed to bind.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching. The root therefore gets no LayoutParams from a
     * parent, and the caller must add it to a hierarchy itself.
     */
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates fragment_settings against parent, optionally attaches it, then binds it. When
     * attachToParent is true, parent must be non-null because the attach step calls
     * parent.addView.
     */
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false as the attach flag even when attaching is wanted. parent, if given, is used
        // only to build LayoutParams for the root. Attaching is done explicitly below so that this
        // call returns the layout's own root; when LayoutInflater attaches by itself, it returns
        // parent instead.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        // With attachToParent true and parent null, this branch throws NullPointerException. With
        // a parent, addView appends the root as its last child, using the LayoutParams set during
        // inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if a required view is missing, the exception comes only
        // after the root has already been added to parent.
        return bind(root);
    }

    /**
     * Accepts a tree inflated anywhere, as long as its root is a CoordinatorLayout containing
     * every required ID. Lookups go through ViewBindings.findChildViewById, which searches the
     * root's descendants, and each result is checked for null before the next lookup starts.
     */
    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        // Every child view is required; the first missing one is reported by its ID.
        int id;
        // Labeled block: a failed lookup breaks out of it, skips the constructor call and falls
        // through to the error code below. Control never reaches the block's end normally because
        // the block finishes with a return.
        missingId: {
            // id is set before each lookup and left alone on break, so after the block it holds
            // the ID whose lookup returned null. For example, if about and avatar are present but
            // avatarBottomBarrier is not, id equals R.id.avatarBottomBarrier when the block exits.
            id = R.id.about;
            ConstraintLayout about = ViewBindings.findChildViewById(rootView, id);
            if (about == null) {
                break missingId;
            }

            id = R.id.avatar;
            // The generic result type is inferred from the local variable's type. A view under
            // R.id.avatar that is not a CustomAvatarView throws ClassCastException at this
            // assignment instead of the missing-view error.
            CustomAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.avatarBottomBarrier;
            Barrier avatarBottomBarrier = ViewBindings.findChildViewById(rootView, id);
            if (avatarBottomBarrier == null) {
                break missingId;
            }

            id = R.id.avatarProgressBar;
            ProgressBar avatarProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (avatarProgressBar == null) {
                break missingId;
            }

            id = R.id.avatarSpacer;
            Space avatarSpacer = ViewBindings.findChildViewById(rootView, id);
            if (avatarSpacer == null) {
                break missingId;
            }

            id = R.id.bottomDivider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = R.id.buttonsDivider0;
            View buttonsDivider0 = ViewBindings.findChildViewById(rootView, id);
            if (buttonsDivider0 == null) {
                break missingId;
            }

            id = R.id.buttonsDivider1;
            View buttonsDivider1 = ViewBindings.findChildViewById(rootView, id);
            if (buttonsDivider1 == null) {
                break missingId;
            }

            id = R.id.buttonsDivider2;
            View buttonsDivider2 = ViewBindings.findChildViewById(rootView, id);
            if (buttonsDivider2 == null) {
                break missingId;
            }

            id = R.id.buttonsDivider3;
            View buttonsDivider3 = ViewBindings.findChildViewById(rootView, id);
            if (buttonsDivider3 == null) {
                break missingId;
            }

            id = R.id.canScroll;
            View canScroll = ViewBindings.findChildViewById(rootView, id);
            if (canScroll == null) {
                break missingId;
            }

            // Taken from rootView itself rather than found by ID, and cast without a check. A root
            // that is not a CoordinatorLayout throws ClassCastException here, but only after the
            // eleven lookups before it have succeeded.
            CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.etDescriptionValue;
            TextView etDescriptionValue = ViewBindings.findChildViewById(rootView, id);
            if (etDescriptionValue == null) {
                break missingId;
            }

            id = R.id.etDisplayNameValue;
            TextView etDisplayNameValue = ViewBindings.findChildViewById(rootView, id);
            if (etDisplayNameValue == null) {
                break missingId;
            }

            id = R.id.exit;
            LinearLayout exit = ViewBindings.findChildViewById(rootView, id);
            if (exit == null) {
                break missingId;
            }

            // The lookup uses the snake_case ID while the local and the field use the camel-case
            // name, so renaming the ID in the layout means changing this R.id reference too.
            id = R.id.fl_no_notifications;
            RelativeLayout flNoNotifications = ViewBindings.findChildViewById(rootView, id);
            if (flNoNotifications == null) {
                break missingId;
            }

            id = R.id.iconChangeStatus;
            ImageView iconChangeStatus = ViewBindings.findChildViewById(rootView, id);
            if (iconChangeStatus == null) {
                break missingId;
            }

            id = R.id.interface_settings;
            LinearLayout interfaceSettings = ViewBindings.findChildViewById(rootView, id);
            if (interfaceSettings == null) {
                break missingId;
            }

            id = R.id.invisibleTextStatus;
            TextView invisibleTextStatus = ViewBindings.findChildViewById(rootView, id);
            if (invisibleTextStatus == null) {
                break missingId;
            }

            id = R.id.iv_arrow1;
            ImageView ivArrow1 = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow1 == null) {
                break missingId;
            }

            id = R.id.iv_muted_count;
            TextView ivMutedCount = ViewBindings.findChildViewById(rootView, id);
            if (ivMutedCount == null) {
                break missingId;
            }

            id = R.id.ll_help;
            LinearLayout llHelp = ViewBindings.findChildViewById(rootView, id);
            if (llHelp == null) {
                break missingId;
            }

            id = R.id.ll_languages;
            LinearLayout llLanguages = ViewBindings.findChildViewById(rootView, id);
            if (llLanguages == null) {
                break missingId;
            }

            id = R.id.llOtherDetails;
            LinearLayout llOtherDetails = ViewBindings.findChildViewById(rootView, id);
            if (llOtherDetails == null) {
                break missingId;
            }

            id = R.id.loadingForDescription;
            ProgressBar loadingForDescription = ViewBindings.findChildViewById(rootView, id);
            if (loadingForDescription == null) {
                break missingId;
            }

            id = R.id.memory_settings;
            LinearLayout memorySettings = ViewBindings.findChildViewById(rootView, id);
            if (memorySettings == null) {
                break missingId;
            }

            id = R.id.memory_title;
            TextView memoryTitle = ViewBindings.findChildViewById(rootView, id);
            if (memoryTitle == null) {
                break missingId;
            }

            id = R.id.messages;
            RelativeLayout messages = ViewBindings.findChildViewById(rootView, id);
            if (messages == null) {
                break missingId;
            }

            id = R.id.no_notifications;
            LinearLayout noNotifications = ViewBindings.findChildViewById(rootView, id);
            if (noNotifications == null) {
                break missingId;
            }

            id = R.id.optionsMenu;
            ImageButton optionsMenu = ViewBindings.findChildViewById(rootView, id);
            if (optionsMenu == null) {
                break missingId;
            }

            id = R.id.passcode_settings;
            LinearLayout passcodeSettings = ViewBindings.findChildViewById(rootView, id);
            if (passcodeSettings == null) {
                break missingId;
            }

            id = R.id.pb_loading;
            ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            id = R.id.relativeForAvatar;
            ConstraintLayout relativeForAvatar = ViewBindings.findChildViewById(rootView, id);
            if (relativeForAvatar == null) {
                break missingId;
            }

            id = R.id.relativeLayout3;
            RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout3 == null) {
                break missingId;
            }

            id = R.id.rl_cap;
            RelativeLayout rlCap = ViewBindings.findChildViewById(rootView, id);
            if (rlCap == null) {
                break missingId;
            }

            id = R.id.rl_content;
            RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
            if (rlContent == null) {
                break missingId;
            }

            id = R.id.rl_disturb;
            RelativeLayout rlDisturb = ViewBindings.findChildViewById(rootView, id);
            if (rlDisturb == null) {
                break missingId;
            }

            id = R.id.rl_license_warning;
            RelativeLayout rlLicenseWarning = ViewBindings.findChildViewById(rootView, id);
            if (rlLicenseWarning == null) {
                break missingId;
            }

            id = R.id.rl_no_connection;
            RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
            if (rlNoConnection == null) {
                break missingId;
            }

            id = R.id.rl_private_info;
            CardView rlPrivateInfo = ViewBindings.findChildViewById(rootView, id);
            if (rlPrivateInfo == null) {
                break missingId;
            }

            id = R.id.rv_attributes;
            RecyclerView rvAttributes = ViewBindings.findChildViewById(rootView, id);
            if (rvAttributes == null) {
                break missingId;
            }

            id = R.id.sc_disturb;
            SwitchCompat scDisturb = ViewBindings.findChildViewById(rootView, id);
            if (scDisturb == null) {
                break missingId;
            }

            id = R.id.security_title;
            TextView securityTitle = ViewBindings.findChildViewById(rootView, id);
            if (securityTitle == null) {
                break missingId;
            }

            id = R.id.session;
            LinearLayout session = ViewBindings.findChildViewById(rootView, id);
            if (session == null) {
                break missingId;
            }

            id = R.id.session_title;
            TextView sessionTitle = ViewBindings.findChildViewById(rootView, id);
            if (sessionTitle == null) {
                break missingId;
            }

            id = R.id.settingsSV;
            NestedScrollView settingsSV = ViewBindings.findChildViewById(rootView, id);
            if (settingsSV == null) {
                break missingId;
            }

            id = R.id.statusBarrier;
            Barrier statusBarrier = ViewBindings.findChildViewById(rootView, id);
            if (statusBarrier == null) {
                break missingId;
            }

            id = R.id.status_container;
            ConstraintLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
            if (statusContainer == null) {
                break missingId;
            }

            id = R.id.status_settings;
            LinearLayout statusSettings = ViewBindings.findChildViewById(rootView, id);
            if (statusSettings == null) {
                break missingId;
            }

            id = R.id.system_settings;
            LinearLayout systemSettings = ViewBindings.findChildViewById(rootView, id);
            if (systemSettings == null) {
                break missingId;
            }

            id = R.id.textStatus;
            TextView textStatus = ViewBindings.findChildViewById(rootView, id);
            if (textStatus == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tvDescriptionLabel;
            TextView tvDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvDescriptionLabel == null) {
                break missingId;
            }

            id = R.id.tv_license_warning;
            TextView tvLicenseWarning = ViewBindings.findChildViewById(rootView, id);
            if (tvLicenseWarning == null) {
                break missingId;
            }

            id = R.id.tv_no_connection;
            TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
            if (tvNoConnection == null) {
                break missingId;
            }

            id = R.id.tvTransparent;
            TextView tvTransparent = ViewBindings.findChildViewById(rootView, id);
            if (tvTransparent == null) {
                break missingId;
            }

            id = R.id.userStatus;
            TextView userStatus = ViewBindings.findChildViewById(rootView, id);
            if (userStatus == null) {
                break missingId;
            }

            id = R.id.viewAboveBlockedMuted;
            View viewAboveBlockedMuted = ViewBindings.findChildViewById(rootView, id);
            if (viewAboveBlockedMuted == null) {
                break missingId;
            }

            id = R.id.viewInvisibleStatusSpacer;
            View viewInvisibleStatusSpacer = ViewBindings.findChildViewById(rootView, id);
            if (viewInvisibleStatusSpacer == null) {
                break missingId;
            }

            // Last lookup; once it succeeds, every local is non-null and the block goes on to
            // build the binding.
            id = R.id.viewStatusSpacer;
            View viewStatusSpacer = ViewBindings.findChildViewById(rootView, id);
            if (viewStatusSpacer == null) {
                break missingId;
            }

            // Passes the root twice, once cast as rootView and once through the coordinator local,
            // which is the same object. The arguments follow the constructor's parameter order
            // exactly.
            return new FragmentSettingsBinding((CoordinatorLayout) rootView, about, avatar,
                    avatarBottomBarrier, avatarProgressBar, avatarSpacer, bottomDivider,
                    buttonsDivider0, buttonsDivider1, buttonsDivider2, buttonsDivider3, canScroll,
                    coordinator, divider, etDescriptionValue, etDisplayNameValue, exit,
                    flNoNotifications, iconChangeStatus, interfaceSettings, invisibleTextStatus,
                    ivArrow1, ivMutedCount, llHelp, llLanguages, llOtherDetails,
                    loadingForDescription, memorySettings, memoryTitle, messages, noNotifications,
                    optionsMenu, passcodeSettings, pbLoading, relativeForAvatar, relativeLayout3,
                    rlCap, rlContent, rlDisturb, rlLicenseWarning, rlNoConnection, rlPrivateInfo,
                    rvAttributes, scDisturb, securityTitle, session, sessionTitle, settingsSV,
                    statusBarrier, statusContainer, statusSettings, systemSettings, textStatus,
                    title, tvDescriptionLabel, tvLicenseWarning, tvNoConnection, tvTransparent,
                    userStatus, viewAboveBlockedMuted, viewInvisibleStatusSpacer, viewStatusSpacer);
        }
        // Runs only after a break out of missingId. getResourceName turns the numeric ID into a
        // readable name of the form package:id/entry, for example one ending in
        // id/fl_no_notifications when that lookup failed, so the message names the layout entry
        // instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked NullPointerException, so callers of bind and of both inflate
        // overloads need no throws clause, and no partly filled binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
