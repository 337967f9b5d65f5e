/*
 * Binds the activity_system_settings layout to typed, final view fields so callers reach its
 * buttons, check images, RelativeLayouts, switches and text views without their own findViewById
 * calls. inflate creates the tree from R.layout.activity_system_settings, optionally attaches it
 * to a parent, and passes it to bind. bind resolves every field by id in one fixed order and only
 * then calls the private constructor, so an instance exists only when all views were found. A
 * missing view stops binding with a NullPointerException naming that id, and getRoot returns the
 * RelativeLayout the tree was bound to.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

/**
 * Holds view references and nothing else, so each inflated tree needs its own instance; every
 * field comes from the single rootView passed to bind.
 */
public final class ActivitySystemSettingsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; bind casts it to RelativeLayout only after all
   * child lookups have succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final ImageButton ibBack;

  /**
   * The iv fields pair *_button and *_check views for audio, autorun, background mode, battery
   * optimization, bluetooth, notification and other app; bind treats each one as a separate
   * required view.
   */
  @NonNull
  public final ImageView ivAudioButton;

  @NonNull
  public final ImageView ivAudioCheck;

  @NonNull
  public final ImageView ivAutorunButton;

  @NonNull
  public final ImageView ivAutorunCheck;

  @NonNull
  public final ImageView ivBackgroundModeButton;

  @NonNull
  public final ImageView ivBackgroundModeCheck;

  @NonNull
  public final ImageView ivBatteryOptimizationButton;

  @NonNull
  public final ImageView ivBatteryOptimizationCheck;

  @NonNull
  public final ImageView ivBluetoothButton;

  @NonNull
  public final ImageView ivBluetoothCheck;

  /**
   * No *_button view is bound for fcm or permissions; those have the SwitchCompat fields swFcm and
   * swPermissions alongside their check images.
   */
  @NonNull
  public final ImageView ivFcmCheck;

  @NonNull
  public final ImageView ivNotificationButton;

  @NonNull
  public final ImageView ivNotificationCheck;

  @NonNull
  public final ImageView ivOtherAppButton;

  @NonNull
  public final ImageView ivOtherAppCheck;

  @NonNull
  public final ImageView ivPermissionsCheck;

  @NonNull
  public final LinearLayout llMain;

  /**
   * Bound from R.id.mainScroll, an id that is already camelCase, while the snake_case ids
   * elsewhere become camelCase field names.
   */
  @NonNull
  public final NestedScrollView mainScroll;

  /**
   * The rl fields are RelativeLayouts found by id like every other field; bind does not link them
   * to the iv or tv fields that share a name part.
   */
  @NonNull
  public final RelativeLayout rlAudio;

  @NonNull
  public final RelativeLayout rlAutorun;

  @NonNull
  public final RelativeLayout rlBackgroundMode;

  @NonNull
  public final RelativeLayout rlBatteryOptimization;

  @NonNull
  public final RelativeLayout rlBluetooth;

  @NonNull
  public final RelativeLayout rlFcmHms;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final RelativeLayout rlNotification;

  @NonNull
  public final RelativeLayout rlOtherApp;

  @NonNull
  public final RelativeLayout rlPermissions;

  /**
   * The lookup result is cast to SwitchCompat on assignment, so a view with this id of another
   * type makes bind throw ClassCastException.
   */
  @NonNull
  public final SwitchCompat swFcm;

  @NonNull
  public final SwitchCompat swPermissions;

  /**
   * Typed as RelativeLayout, not a toolbar widget, so only RelativeLayout and View methods are
   * available through this field.
   */
  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvAudioTitle;

  /**
   * Field names copy the id spelling exactly, as with tv_autorun_discreption here and the
   * *_discription ids below, so callers must use these spellings.
   */
  @NonNull
  public final TextView tvAutorunDiscreption;

  @NonNull
  public final TextView tvAutorunTitle;

  @NonNull
  public final TextView tvBackgroundModeDiscription;

  @NonNull
  public final TextView tvBackgroundModeTitle;

  /**
   * Text views such as tvBattery, tvMeeting and tvNotifications are bound like the rest; bind
   * neither reads nor sets their text.
   */
  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvBatteryOptimizationDiscription;

  @NonNull
  public final TextView tvBatteryOptimizationTitle;

  @NonNull
  public final TextView tvBluetoothTitle;

  @NonNull
  public final TextView tvFcmDiscription;

  @NonNull
  public final TextView tvMeeting;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvNotificationDescription;

  @NonNull
  public final TextView tvNotificationTitle;

  @NonNull
  public final TextView tvNotifications;

  @NonNull
  public final TextView tvOtherAppDiscription;

  @NonNull
  public final TextView tvOtherAppTitle;

  @NonNull
  public final TextView tvPermissionsDiscription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to get an instance; it stores references and checks nothing,
   * relying on bind having rejected every null. Arguments are positional, so two parameters of the
   * same type, such as two ImageViews, swapped here or in bind would compile and bind the wrong
   * views.
   */
  private ActivitySystemSettingsBinding(@NonNull RelativeLayout rootView, @NonNull Button btnStart,
      @NonNull ImageButton ibBack, @NonNull ImageView ivAudioButton,
      @NonNull ImageView ivAudioCheck, @NonNull ImageView ivAutorunButton,
      @NonNull ImageView ivAutorunCheck, @NonNull ImageView ivBackgroundModeButton,
      @NonNull ImageView ivBackgroundModeCheck, @NonNull ImageView ivBatteryOptimizationButton,
      @NonNull ImageView ivBatteryOptimizationCheck, @NonNull ImageView ivBluetoothButton,
      @NonNull ImageView ivBluetoothCheck, @NonNull ImageView ivFcmCheck,
      @NonNull ImageView ivNotificationButton, @NonNull ImageView ivNotificationCheck,
      @NonNull ImageView ivOtherAppButton, @NonNull ImageView ivOtherAppCheck,
      @NonNull ImageView ivPermissionsCheck, @NonNull LinearLayout llMain,
      @NonNull NestedScrollView mainScroll, @NonNull RelativeLayout rlAudio,
      @NonNull RelativeLayout rlAutorun, @NonNull RelativeLayout rlBackgroundMode,
      @NonNull RelativeLayout rlBatteryOptimization, @NonNull RelativeLayout rlBluetooth,
      @NonNull RelativeLayout rlFcmHms, @NonNull RelativeLayout rlNoConnection,
      @NonNull RelativeLayout rlNotification, @NonNull RelativeLayout rlOtherApp,
      @NonNull RelativeLayout rlPermissions, @NonNull SwitchCompat swFcm,
      @NonNull SwitchCompat swPermissions, @NonNull RelativeLayout toolbar,
      @NonNull TextView tvAudioTitle, @NonNull TextView tvAutorunDiscreption,
      @NonNull TextView tvAutorunTitle, @NonNull TextView tvBackgroundModeDiscription,
      @NonNull TextView tvBackgroundModeTitle, @NonNull TextView tvBattery,
      @NonNull TextView tvBatteryOptimizationDiscription,
      @NonNull TextView tvBatteryOptimizationTitle, @NonNull TextView tvBluetoothTitle,
      @NonNull TextView tvFcmDiscription, @NonNull TextView tvMeeting,
      @NonNull TextView tvNoConnection, @NonNull TextView tvNotificationDescription,
      @NonNull TextView tvNotificationTitle, @NonNull TextView tvNotifications,
      @NonNull TextView tvOtherAppDiscription, @NonNull TextView tvOtherAppTitle,
      @NonNull TextView tvPermissionsDiscription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.ibBack = ibBack;
    this.ivAudioButton = ivAudioButton;
    this.ivAudioCheck = ivAudioCheck;
    this.ivAutorunButton = ivAutorunButton;
    this.ivAutorunCheck = ivAutorunCheck;
    this.ivBackgroundModeButton = ivBackgroundModeButton;
    this.ivBackgroundModeCheck = ivBackgroundModeCheck;
    this.ivBatteryOptimizationButton = ivBatteryOptimizationButton;
    this.ivBatteryOptimizationCheck = ivBatteryOptimizationCheck;
    this.ivBluetoothButton = ivBluetoothButton;
    this.ivBluetoothCheck = ivBluetoothCheck;
    this.ivFcmCheck = ivFcmCheck;
    this.ivNotificationButton = ivNotificationButton;
    this.ivNotificationCheck = ivNotificationCheck;
    this.ivOtherAppButton = ivOtherAppButton;
    this.ivOtherAppCheck = ivOtherAppCheck;
    this.ivPermissionsCheck = ivPermissionsCheck;
    this.llMain = llMain;
    this.mainScroll = mainScroll;
    this.rlAudio = rlAudio;
    this.rlAutorun = rlAutorun;
    this.rlBackgroundMode = rlBackgroundMode;
    this.rlBatteryOptimization = rlBatteryOptimization;
    this.rlBluetooth = rlBluetooth;
    this.rlFcmHms = rlFcmHms;
    this.rlNoConnection = rlNoConnection;
    this.rlNotification = rlNotification;
    this.rlOtherApp = rlOtherApp;
    this.rlPermissions = rlPermissions;
    this.swFcm = swFcm;
    this.swPermissions = swPermissions;
    this.toolbar = toolbar;
    this.tvAudioTitle = tvAudioTitle;
    this.tvAutorunDiscreption = tvAutorunDiscreption;
    this.tvAutorunTitle = tvAutorunTitle;
    this.tvBackgroundModeDiscription = tvBackgroundModeDiscription;
    this.tvBackgroundModeTitle = tvBackgroundModeTitle;
    this.tvBattery = tvBattery;
    this.tvBatteryOptimizationDiscription = tvBatteryOptimizationDiscription;
    this.tvBatteryOptimizationTitle = tvBatteryOptimizationTitle;
    this.tvBluetoothTitle = tvBluetoothTitle;
    this.tvFcmDiscription = tvFcmDiscription;
    this.tvMeeting = tvMeeting;
    this.tvNoConnection = tvNoConnection;
    this.tvNotificationDescription = tvNotificationDescription;
    this.tvNotificationTitle = tvNotificationTitle;
    this.tvNotifications = tvNotifications;
    this.tvOtherAppDiscription = tvOtherAppDiscription;
    this.tvOtherAppTitle = tvOtherAppTitle;
    this.tvPermissionsDiscription = tvPermissionsDiscription;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows the View return of ViewBinding to RelativeLayout, the type bind cast the root to, and
   * gives the same instance on every call.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the inflater builds no LayoutParams for the root and the tree is
   * returned unattached.
   */
  @NonNull
  public static ActivitySystemSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, using parent only to build the root's LayoutParams; attaching is
    // left to addView below.
    View root = inflater.inflate(R.layout.activity_system_settings, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the whole tree whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static ActivitySystemSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can still report the id being looked
    // up when a break happened.
    int id;
    // A break leaves this block at the first absent view and skips every later lookup, so one
    // failure names a single id: with both iv_audio_check and sw_fcm absent, only iv_audio_check
    // is reported.
    missingId: {
      // Lookups run in the alphabetical order of the field names, from btnStart to tvTitle; that
      // order decides which id is reported when several are absent.
      id = R.id.btn_start;
      // findChildViewById returns null rather than throwing when no view with this id is found;
      // the result is cast to Button on assignment.
      Button btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      // ib_back is also looked up in the streams binding; each binding resolves it only within the
      // rootView it was given.
      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_audio_button;
      ImageView ivAudioButton = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioButton == null) {
        break missingId;
      }

      id = R.id.iv_audio_check;
      ImageView ivAudioCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioCheck == null) {
        break missingId;
      }

      id = R.id.iv_autorun_button;
      ImageView ivAutorunButton = ViewBindings.findChildViewById(rootView, id);
      if (ivAutorunButton == null) {
        break missingId;
      }

      id = R.id.iv_autorun_check;
      ImageView ivAutorunCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivAutorunCheck == null) {
        break missingId;
      }

      id = R.id.iv_background_mode_button;
      ImageView ivBackgroundModeButton = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundModeButton == null) {
        break missingId;
      }

      id = R.id.iv_background_mode_check;
      ImageView ivBackgroundModeCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundModeCheck == null) {
        break missingId;
      }

      id = R.id.iv_battery_optimization_button;
      ImageView ivBatteryOptimizationButton = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryOptimizationButton == null) {
        break missingId;
      }

      id = R.id.iv_battery_optimization_check;
      ImageView ivBatteryOptimizationCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryOptimizationCheck == null) {
        break missingId;
      }

      id = R.id.iv_bluetooth_button;
      ImageView ivBluetoothButton = ViewBindings.findChildViewById(rootView, id);
      if (ivBluetoothButton == null) {
        break missingId;
      }

      id = R.id.iv_bluetooth_check;
      ImageView ivBluetoothCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivBluetoothCheck == null) {
        break missingId;
      }

      id = R.id.iv_fcm_check;
      ImageView ivFcmCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivFcmCheck == null) {
        break missingId;
      }

      id = R.id.iv_notification_button;
      ImageView ivNotificationButton = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationButton == null) {
        break missingId;
      }

      id = R.id.iv_notification_check;
      ImageView ivNotificationCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationCheck == null) {
        break missingId;
      }

      id = R.id.iv_other_app_button;
      ImageView ivOtherAppButton = ViewBindings.findChildViewById(rootView, id);
      if (ivOtherAppButton == null) {
        break missingId;
      }

      id = R.id.iv_other_app_check;
      ImageView ivOtherAppCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivOtherAppCheck == null) {
        break missingId;
      }

      id = R.id.iv_permissions_check;
      ImageView ivPermissionsCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionsCheck == null) {
        break missingId;
      }

      // Container views such as ll_main and mainScroll are as required as leaf views; if either is
      // absent from the tree, bind throws.
      id = R.id.ll_main;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.mainScroll;
      NestedScrollView mainScroll = ViewBindings.findChildViewById(rootView, id);
      if (mainScroll == null) {
        break missingId;
      }

      id = R.id.rl_audio;
      RelativeLayout rlAudio = ViewBindings.findChildViewById(rootView, id);
      if (rlAudio == null) {
        break missingId;
      }

      id = R.id.rl_autorun;
      RelativeLayout rlAutorun = ViewBindings.findChildViewById(rootView, id);
      if (rlAutorun == null) {
        break missingId;
      }

      id = R.id.rl_background_mode;
      RelativeLayout rlBackgroundMode = ViewBindings.findChildViewById(rootView, id);
      if (rlBackgroundMode == null) {
        break missingId;
      }

      id = R.id.rl_battery_optimization;
      RelativeLayout rlBatteryOptimization = ViewBindings.findChildViewById(rootView, id);
      if (rlBatteryOptimization == null) {
        break missingId;
      }

      id = R.id.rl_bluetooth;
      RelativeLayout rlBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (rlBluetooth == null) {
        break missingId;
      }

      id = R.id.rl_fcm_hms;
      RelativeLayout rlFcmHms = ViewBindings.findChildViewById(rootView, id);
      if (rlFcmHms == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.rl_notification;
      RelativeLayout rlNotification = ViewBindings.findChildViewById(rootView, id);
      if (rlNotification == null) {
        break missingId;
      }

      id = R.id.rl_other_app;
      RelativeLayout rlOtherApp = ViewBindings.findChildViewById(rootView, id);
      if (rlOtherApp == null) {
        break missingId;
      }

      id = R.id.rl_permissions;
      RelativeLayout rlPermissions = ViewBindings.findChildViewById(rootView, id);
      if (rlPermissions == null) {
        break missingId;
      }

      // The switches are only looked up; their checked state is left untouched, so callers first
      // see whatever state the inflated view has.
      id = R.id.sw_fcm;
      SwitchCompat swFcm = ViewBindings.findChildViewById(rootView, id);
      if (swFcm == null) {
        break missingId;
      }

      id = R.id.sw_permissions;
      SwitchCompat swPermissions = ViewBindings.findChildViewById(rootView, id);
      if (swPermissions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_audio_title;
      TextView tvAudioTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTitle == null) {
        break missingId;
      }

      id = R.id.tv_autorun_discreption;
      TextView tvAutorunDiscreption = ViewBindings.findChildViewById(rootView, id);
      if (tvAutorunDiscreption == null) {
        break missingId;
      }

      id = R.id.tv_autorun_title;
      TextView tvAutorunTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAutorunTitle == null) {
        break missingId;
      }

      id = R.id.tv_background_mode_discription;
      TextView tvBackgroundModeDiscription = ViewBindings.findChildViewById(rootView, id);
      if (tvBackgroundModeDiscription == null) {
        break missingId;
      }

      id = R.id.tv_background_mode_title;
      TextView tvBackgroundModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBackgroundModeTitle == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_battery_optimization_discription;
      TextView tvBatteryOptimizationDiscription = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryOptimizationDiscription == null) {
        break missingId;
      }

      id = R.id.tv_battery_optimization_title;
      TextView tvBatteryOptimizationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryOptimizationTitle == null) {
        break missingId;
      }

      id = R.id.tv_bluetooth_title;
      TextView tvBluetoothTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetoothTitle == null) {
        break missingId;
      }

      id = R.id.tv_fcm_discription;
      TextView tvFcmDiscription = ViewBindings.findChildViewById(rootView, id);
      if (tvFcmDiscription == null) {
        break missingId;
      }

      id = R.id.tv_meeting;
      TextView tvMeeting = ViewBindings.findChildViewById(rootView, id);
      if (tvMeeting == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      id = R.id.tv_notification_description;
      TextView tvNotificationDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationDescription == null) {
        break missingId;
      }

      id = R.id.tv_notification_title;
      TextView tvNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationTitle == null) {
        break missingId;
      }

      id = R.id.tv_notifications;
      TextView tvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifications == null) {
        break missingId;
      }

      id = R.id.tv_other_app_discription;
      TextView tvOtherAppDiscription = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherAppDiscription == null) {
        break missingId;
      }

      id = R.id.tv_other_app_title;
      TextView tvOtherAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherAppTitle == null) {
        break missingId;
      }

      id = R.id.tv_permissions_discription;
      TextView tvPermissionsDiscription = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionsDiscription == null) {
        break missingId;
      }

      // tv_title is the last check, so reaching the return means every lookup above found its
      // view.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only now, so a root that is not a RelativeLayout throws
      // ClassCastException only after every id was found, and an absent id is reported first. The
      // arguments must keep the constructor's parameter order.
      return new ActivitySystemSettingsBinding((RelativeLayout) rootView, btnStart, ibBack,
          ivAudioButton, ivAudioCheck, ivAutorunButton, ivAutorunCheck, ivBackgroundModeButton,
          ivBackgroundModeCheck, ivBatteryOptimizationButton, ivBatteryOptimizationCheck,
          ivBluetoothButton, ivBluetoothCheck, ivFcmCheck, ivNotificationButton, ivNotificationCheck,
          ivOtherAppButton, ivOtherAppCheck, ivPermissionsCheck, llMain, mainScroll, rlAudio,
          rlAutorun, rlBackgroundMode, rlBatteryOptimization, rlBluetooth, rlFcmHms, rlNoConnection,
          rlNotification, rlOtherApp, rlPermissions, swFcm, swPermissions, toolbar, tvAudioTitle,
          tvAutorunDiscreption, tvAutorunTitle, tvBackgroundModeDiscription, tvBackgroundModeTitle,
          tvBattery, tvBatteryOptimizationDiscription, tvBatteryOptimizationTitle, tvBluetoothTitle,
          tvFcmDiscription, tvMeeting, tvNoConnection, tvNotificationDescription,
          tvNotificationTitle, tvNotifications, tvOtherAppDiscription, tvOtherAppTitle,
          tvPermissionsDiscription, tvTitle);
    }
    // getResourceName turns the int id into its full name of the form package:id/entry, e.g. for
    // R.id.sw_fcm the message ends in :id/sw_fcm.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException although nothing was dereferenced, so callers that handle a
    // missing view must catch this type; bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
