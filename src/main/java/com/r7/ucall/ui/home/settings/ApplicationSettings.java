/*
 * Holds the application's passcode, interface and permission-screen settings in one lazily built
 * instance behind static methods, keeps static references to the screens alive now, and builds
 * intents for the device's settings screens. GetInstance creates the instance and fills it from
 * preferences region by region, and every getter and setter on instance fields goes through it, so
 * the first such call anywhere loads all regions at once. The wrong-entry counter is the one value
 * a setter writes to storage itself. The passcode is kept as a SHA-256 hash over a random salt,
 * and PasscodeSettingsReset clears memory and storage alike.
 */
package com.r7.ucall.ui.home.settings;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.r7.ucall.MainApp;
import com.r7.ucall.ui.call.call.MeetingActivity;
import com.r7.ucall.ui.call.call.MeetingFloatWindow;
import com.r7.ucall.ui.call.incoming.IncomingCallActivityNew;
import com.r7.ucall.ui.chat.ChatActivity;
import com.r7.ucall.ui.home.MainActivity;
import com.r7.ucall.utils.LogCS;
import com.r7.ucall.utils.Preferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * The application's own settings (passcode and lock, interface, system permissions screen) and the
 * screens that are alive now. Like LoginSettings, a static facade over one lazily created
 * instance: setters change only memory, storage is written by the Save methods. The server's
 * features that shape the main screen (R7 documents, AI dictaphone) are saved too, so that a new
 * start builds its screens with them before the server answers again; the other system features
 * and the lock state come from the server or the running session and are held in memory only.
 */
public class ApplicationSettings {

    public static final String TAG = "[ApplicationSettings]";

    // Passcode region
    private static final String PASSCODE_SETTINGS_SAVED   = "APPLICATION_PASSCODE_SETTINGS_SAVED";
    /**
     * Hash and salt are stored as Base64 text; every key of this region is removed by
     * PasscodeSettingsReset, and changing any key string here leaves values stored under the old
     * string unread.
     */
    private static final String PASSCODE_HASH             = "APPLICATION_PASSCODE_HASH";
    private static final String PASSCODE_SALT             = "APPLICATION_PASSCODE_SALT";
    private static final String PASSCODE_LOCK_TIME        = "APPLICATION_PASSCODE_LOCK_TIME";
    private static final String PASSCODE_LAST_USE_TIME    = "APPLICATION_PASSCODE_LAST_USE_TIME";
    private static final String PASSCODE_DATABASE_ENCRYPT = "APPLICATION_PASSCODE_DATABASE_ENCRYPT";
    private static final String PASSCODE_USE_FINGERPRINT  = "APPLICATION_PASSCODE_USE_FINGERPRINT";
    private static final String PASSCODE_COUNT_ATTEMPTS   = "APPLICATION_PASSCODE_COUNT_ATTEMPTS";
    private static final String PASSCODE_SECURE_SCREEN    = "APPLICATION_PASSCODE_SECURE_SCREEN";

    // Interface region
    private static final String INTERFACE_CHAT_BACKGROUND_ALPHA     = "APPLICATION_INTERFACE_CHAT_BACKGROUND_ALPHA";
    private static final String INTERFACE_THREE_LINES               = "APPLICATION_INTERFACE_THREE_LINES";
    private static final String INTERFACE_NOTIFICATIONS_MESSAGE_TEXT = "APPLICATION_INTERFACE_NOTIFICATIONS_MESSAGE_TEXT";
    /**
     * The stored key is spelled differently from the constant's name; the string, not the constant
     * name, is what must keep matching values already on the device.
     */
    private static final String INTERFACE_NOTIFICATIONS_ACTIVE_CHATS = "APPLICATION_INTERFACE_NOTIFICATIONS_ACTIVE_APPL_CHATS";
    private static final String INTERFACE_ALLOW_FLOAT_WINDOW        = "APPLICATION_INTERFACE_ALLOW_FLOAT_WINDOW";
    private static final String INTERFACE_SWIPE_ACTION_ID           = "APPLICATION_INTERFACE_SWIPE_ACTION_ID";
    private static final String INTERFACE_TYPE_BADGE                = "APPLICATION_INTERFACE_TYPE_BADGE";

    // System settings region (the permissions screen)
    private static final String SYSTEM_SHOWED                    = "APPLICATION_SYSTEM_SHOWED";
    private static final String SYSTEM_CHECK_PERMISSIONS_ON_START = "APPLICATION_SYSTEM_CHECK_PERMISSIONS_ON_START";
    private static final String SYSTEM_NOTIFICATIONS             = "APPLICATION_SYSTEM_NOTIFICATIONS";
    private static final String SYSTEM_PERMISSIONS               = "APPLICATION_SYSTEM_PERMISSIONS";
    private static final String SYSTEM_AUTOSTART                 = "APPLICATION_SYSTEM_AUTOSTART";
    private static final String SYSTEM_BATTERY_OPTIMIZATIONS     = "APPLICATION_SYSTEM_BATTERY_OPTIMIZATIONS";
    private static final String SYSTEM_MOBILE_SERVICE_MESSAGING  = "APPLICATION_SYSTEM_MOBILE_SERVICE_MESSAGING";

    // System features (server) region
    private static final String SYSTEM_FEATURE_R7_DOCUMENTS  = "APPLICATION_SYSTEM_FEATURE_R7_DOCUMENTS";
    private static final String SYSTEM_FEATURE_AI_DICTAPHONE = "APPLICATION_SYSTEM_FEATURE_AI_DICTAPHONE";

    /** Lock at once on every return to the foreground; the first entry of the auto-lock list. */
    public static final long LOCK_TIME_DEFAULT = 0L;
    /**
     * Fully opaque; InterfaceSettingsRead also falls back to it when the stored text does not
     * parse as a float.
     */
    public static final float CHAT_BACKGROUND_ALPHA_DEFAULT = 1f;

    // Screens alive now, set and cleared by the screens themselves
    public static MainActivity            mMainActivity;
    public static ChatActivity            mChatActivity;
    public static ChatActivity            mParentChatActivity;
    public static MeetingActivity         mMeetingActivity;
    public static IncomingCallActivityNew mIncomingCallActivity;
    public static MeetingFloatWindow      mFloatingWindow;
    /** The activity in front, other than the call screens (see ApplicationStateManager). */
    public static Activity                mForeground;
    public static boolean                 isArchiveActivity = false;

    // System features reported by the server, kept for the next start (SystemFeaturesSave)
    public static boolean systemFeatureR7Documents = false;
    public static boolean systemFeatureAiDictaphone = false;

    /**
     * Assigned only in GetInstance and never cleared here, so storage is read once per process.
     */
    private static ApplicationSettings mInstance;

    // Passcode
    private String  m_szPasscodeHash      = "";
    private String  m_szPasscodeSalt      = "";
    /**
     * LOCK_TIME_DEFAULT also stands when storage has the passcode region but no lock-time key.
     */
    private long    m_nLockTime           = LOCK_TIME_DEFAULT;
    private long    m_nLastUseTime        = 0;
    private boolean m_fDatabaseEncrypt    = false;
    private boolean m_fUseFingerprint     = false;
    private int     m_nCountAttempts      = 0;
    private boolean m_fSecureScreen       = false;
    /**
     * These three flags belong to the running session: no Read or Save method touches them, so
     * each process starts with all three false.
     */
    private boolean m_fPasscodeChecked    = false;
    private boolean m_fAppLocked          = false;
    private boolean m_fApplicationStarted = false;

    // Interface
    private float   m_fChatBackgroundAlpha          = CHAT_BACKGROUND_ALPHA_DEFAULT;
    /**
     * The initializers of this region are the defaults for keys never stored: opaque background,
     * two-line rows, message text and in-app notifications shown, floating window allowed, swipe
     * action id 0, badge counting messages.
     */
    private boolean m_fIsThreeLines                 = false;
    private boolean m_fNotificationsMessageText     = true;
    private boolean m_fNotificationsActiveApplChats = true;
    private boolean m_fAllowFloatWindow             = true;
    private int     m_nSwipeActionId                = 0;
    private boolean m_fTypeBadge                    = true;

    // System settings
    private boolean m_fShowed                  = false;
    /**
     * Defaults for a device whose permissions screen was never saved: not yet shown, check on
     * start, notifications allowed, the other four false.
     */
    private boolean m_fCheckPermissionsOnStart = true;
    private boolean m_fNotifications           = true;
    private boolean m_fPermissions             = false;
    private boolean m_fAutostart               = false;
    private boolean m_fBatteryOptimizations    = false;
    private boolean m_fMobileServiceMessaging  = false;

    // Server features and modules
    private boolean m_fSystemSecurity                    = false;
    /**
     * None of these is read from or written to storage; each start has them false until a setter
     * runs.
     */
    private boolean m_fSystemFeatureTelephonyEnable      = false;
    private boolean m_fSystemFeatureExternalTelephony    = false;
    private boolean m_fSystemFeatureSingleOrganization   = false;
    private boolean m_fSystemFeatureHideInternalLogin    = false;
    private boolean m_fSystemFeatureR7DiskAuth           = false;
    private boolean m_fR7ModuleDiskActive                = false;
    private boolean m_fR7ModuleDrawActive                = false;

    /**
     * The instance is assigned before the Read calls run, because each of them calls GetInstance()
     * again.
     */
    private static synchronized ApplicationSettings GetInstance() {
        // Java monitors are reentrant, so the nested GetInstance calls that the Read methods make
        // on this thread do not block and find mInstance already set; another thread waits until
        // all four regions are loaded.
        if (mInstance == null) {
            mInstance = new ApplicationSettings();
            PasscodeSettingsRead();
            InterfaceSettingsRead();
            SystemSettingsRead();
            SystemFeaturesRead();
        }
        return mInstance;
    }

    private static Preferences Prefs() {
        return MainApp.Companion.getEnterpriseSharedPreferences();
    }

    private static Context AppContext() {
        return MainApp.appContext;
    }

    //#######################################
    // Passcode region
    private static void PasscodeSettingsRead() {
        Preferences p = Prefs();
        ApplicationSettings s = GetInstance();
        // The marker is written only by PasscodeSettingsSaveFast, so until a save has run the
        // fields keep their initial values, which means no passcode.
        if (!p.hasPreferences(PASSCODE_SETTINGS_SAVED)) {
            return;
        }
        s.m_szPasscodeHash   = p.getCustomString(PASSCODE_HASH);
        s.m_szPasscodeSalt   = p.getCustomString(PASSCODE_SALT);
        s.m_nLockTime        = p.hasPreferences(PASSCODE_LOCK_TIME) ? p.getCustomLong(PASSCODE_LOCK_TIME) : LOCK_TIME_DEFAULT;
        s.m_nLastUseTime     = p.getCustomLong(PASSCODE_LAST_USE_TIME);
        s.m_fDatabaseEncrypt = p.getCustomBoolean(PASSCODE_DATABASE_ENCRYPT);
        s.m_fUseFingerprint  = p.getCustomBoolean(PASSCODE_USE_FINGERPRINT);
        s.m_nCountAttempts   = p.getCustomInt(PASSCODE_COUNT_ATTEMPTS);
        s.m_fSecureScreen    = p.getCustomBoolean(PASSCODE_SECURE_SCREEN);
    }

    /**
     * Writes the whole passcode region, the passcode itself included.
     */
    public static void PasscodeSettingsSave() {
        ApplicationSettings s = GetInstance();
        Preferences p = Prefs();
        // Hash and salt must be written together; a hash read back beside a different salt can
        // never verify.
        p.setCustomString(PASSCODE_HASH, s.m_szPasscodeHash);
        p.setCustomString(PASSCODE_SALT, s.m_szPasscodeSalt);
        p.setCustomBoolean(PASSCODE_USE_FINGERPRINT, s.m_fUseFingerprint);
        p.setCustomLong(PASSCODE_LAST_USE_TIME, s.m_nLastUseTime);
        p.setCustomInt(PASSCODE_COUNT_ATTEMPTS, s.m_nCountAttempts);
        p.setCustomBoolean(PASSCODE_SECURE_SCREEN, s.m_fSecureScreen);
        // SaveFast runs last, so the saved marker is written after all other passcode keys.
        PasscodeSettingsSaveFast();
    }

    /**
     * Writes only the options the security screens change in place (auto-lock time and database
     * encryption); the passcode and the counters are left as stored.
     */
    public static void PasscodeSettingsSaveFast() {
        ApplicationSettings s = GetInstance();
        Preferences p = Prefs();
        p.setCustomLong(PASSCODE_LOCK_TIME, s.m_nLockTime);
        p.setCustomBoolean(PASSCODE_DATABASE_ENCRYPT, s.m_fDatabaseEncrypt);
        // Setting the marker here means a save from the security screens alone makes
        // PasscodeSettingsRead load the whole region on the next start, passcode keys included,
        // even though this method did not write them.
        p.setCustomBoolean(PASSCODE_SETTINGS_SAVED, true);
    }

    /**
     * Turns the passcode off: the passcode, fingerprint, database encryption, counters and lock
     * state go back to their defaults, in memory and in storage.
     */
    public static void PasscodeSettingsReset() {
        LogCS.d(TAG, "PasscodeSettingsReset()");
        ApplicationSettings s = GetInstance();
        s.m_szPasscodeHash   = "";
        s.m_szPasscodeSalt   = "";
        s.m_nLockTime        = LOCK_TIME_DEFAULT;
        s.m_nLastUseTime     = 0;
        s.m_fDatabaseEncrypt = false;
        s.m_fUseFingerprint  = false;
        s.m_nCountAttempts   = 0;
        s.m_fSecureScreen    = false;
        // Session flags are cleared too, so a pending lock ends together with the passcode.
        s.m_fPasscodeChecked = false;
        s.m_fAppLocked       = false;

        Preferences p = Prefs();
        // Removing the marker alone would make the next start skip the rest; the other keys are
        // removed as well so nothing of the old passcode stays in storage.
        p.removePreference(PASSCODE_SETTINGS_SAVED);
        p.removePreference(PASSCODE_HASH);
        p.removePreference(PASSCODE_SALT);
        p.removePreference(PASSCODE_LOCK_TIME);
        p.removePreference(PASSCODE_LAST_USE_TIME);
        p.removePreference(PASSCODE_DATABASE_ENCRYPT);
        p.removePreference(PASSCODE_USE_FINGERPRINT);
        p.removePreference(PASSCODE_COUNT_ATTEMPTS);
        p.removePreference(PASSCODE_SECURE_SCREEN);
    }

    public static boolean IsPasscode() {
        // True exactly when a hash is held; the passcode text itself is not kept anywhere in this
        // class.
        return !TextUtils.isEmpty(GetInstance().m_szPasscodeHash);
    }

    /**
     * Only a salted hash of the passcode is kept. An empty or null passcode turns it off.
     */
    public static void SetPasscode(String szPasscode) {
        ApplicationSettings s = GetInstance();
        // Storage is unchanged until PasscodeSettingsSave runs, but IsPasscode turns false at
        // once.
        if (TextUtils.isEmpty(szPasscode)) {
            s.m_szPasscodeHash = "";
            s.m_szPasscodeSalt = "";
            return;
        }
        // Each call draws a new 16-byte salt, so setting the same passcode twice gives two
        // different hashes. NO_WRAP Base64 turns 16 bytes into 24 characters (6 groups of 3 bytes,
        // the last padded) with no line break.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        s.m_szPasscodeSalt = Base64.encodeToString(salt, Base64.NO_WRAP);
        s.m_szPasscodeHash = PasscodeHash(s.m_szPasscodeSalt, szPasscode);
    }

    public static boolean VerifyPasscode(String szPasscode) {
        ApplicationSettings s = GetInstance();
        // An empty entry, or no passcode set, fails before any hashing, so verification cannot
        // succeed while IsPasscode is false.
        if (TextUtils.isEmpty(szPasscode) || TextUtils.isEmpty(s.m_szPasscodeHash)) {
            return false;
        }
        // The entry is hashed with the stored salt and the two Base64 strings are compared byte by
        // byte with MessageDigest.isEqual.
        return MessageDigest.isEqual(
                s.m_szPasscodeHash.getBytes(StandardCharsets.UTF_8),
                PasscodeHash(s.m_szPasscodeSalt, szPasscode).getBytes(StandardCharsets.UTF_8));
    }

    private static String PasscodeHash(String szSalt, String szPasscode) {
        try {
            // The salt enters the digest as its Base64 text in UTF-8, not as the 16 raw bytes,
            // followed by the passcode bytes; the 32-byte SHA-256 result becomes 44 Base64
            // characters (11 groups, the last padded).
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(szSalt.getBytes(StandardCharsets.UTF_8));
            byte[] hash = digest.digest(szPasscode.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure is rethrown unchecked, so callers of SetPasscode and VerifyPasscode need
            // no try block.
            throw new IllegalStateException(e);
        }
    }

    /** True while the passcode has to be asked for on the next screen (see AppGeneralActivity). */
    public static boolean GetPasscodeChecked() {
        return GetInstance().m_fPasscodeChecked;
    }

    public static void SetPasscodeChecked(boolean fChecked) {
        GetInstance().m_fPasscodeChecked = fChecked;
    }

    public static boolean GetAppLocked() {
        return GetInstance().m_fAppLocked;
    }

    /**
     * Memory only; each new process starts with it false.
     */
    public static void SetAppLocked(boolean fLocked) {
        GetInstance().m_fAppLocked = fLocked;
    }

    /** Milliseconds in the background after which the application locks; 0 locks at once. */
    public static long GetLockTime() {
        return GetInstance().m_nLockTime;
    }

    /**
     * Stored by either passcode save method; until then only memory changes.
     */
    public static void SetLockTime(long nLockTime) {
        GetInstance().m_nLockTime = nLockTime;
    }

    public static long GetLastUseTime() {
        return GetInstance().m_nLastUseTime;
    }

    /**
     * Written only by the full PasscodeSettingsSave, not by SaveFast.
     */
    public static void SetLastUseTime(long nLastUseTime) {
        GetInstance().m_nLastUseTime = nLastUseTime;
    }

    public static boolean GetDatabaseEncrypt() {
        return GetInstance().m_fDatabaseEncrypt;
    }

    public static void SetDatabaseEncrypt(boolean fEncrypt) {
        GetInstance().m_fDatabaseEncrypt = fEncrypt;
    }

    public static boolean GetUseFingerprint() {
        return GetInstance().m_fUseFingerprint;
    }

    /**
     * Like the last-use time, stored only by the full PasscodeSettingsSave.
     */
    public static void SetUseFingerprint(boolean fUse) {
        GetInstance().m_fUseFingerprint = fUse;
    }

    /**
     * The wrong-entry counter is stored at once by its setters, so closing the application does
     * not reset it.
     */
    public static int GetCurrentCountAttemtps() {
        return GetInstance().m_nCountAttempts;
    }

    public static void SetCurrentCountAttemtps(int nCount) {
        GetInstance().m_nCountAttempts = nCount;
        // Storage is written on each change, not by a Save method, so the count survives the
        // process ending.
        Prefs().setCustomInt(PASSCODE_COUNT_ATTEMPTS, nCount);
    }

    public static void IncrementCountAttemtps() {
        // Counts from memory: with 2 held, the setter stores 3 in both places;
        // SetCurrentCountAttemtps(0) or the reset brings it back to 0.
        SetCurrentCountAttemtps(GetInstance().m_nCountAttempts + 1);
    }

    /**
     * Screens are secured (no screenshots or screen capture) while the passcode has been used or
     * the server disables streaming for the organization.
     */
    public static boolean GetSecureScreen() {
        // m_fSecureScreen is stored; m_fSystemSecurity is not, so after a start only the stored
        // flag counts until setSystemSecurity runs.
        return GetInstance().m_fSecureScreen || GetInstance().m_fSystemSecurity;
    }

    public static void SetSecureScreen(boolean fSecure) {
        GetInstance().m_fSecureScreen = fSecure;
    }

    /** The organization's "streaming disabled" security setting; null counts as off. */
    public static void setSystemSecurity(Boolean fStreamingDisabled) {
        // Comparing with null first avoids unboxing a null Boolean, which would throw.
        GetInstance().m_fSystemSecurity = fStreamingDisabled != null && fStreamingDisabled;
    }

    /** False until the first MainActivity of this process (or after a sign-out). */
    public static boolean GetApplicationStarted() {
        return GetInstance().m_fApplicationStarted;
    }

    public static void SetApplicationStarted(boolean fStarted) {
        GetInstance().m_fApplicationStarted = fStarted;
    }

    //#######################################
    // Interface region
    private static void InterfaceSettingsRead() {
        Preferences p = Prefs();
        ApplicationSettings s = GetInstance();
        // Each key is read only when present, so a missing key keeps the field initializer.
        if (p.hasPreferences(INTERFACE_CHAT_BACKGROUND_ALPHA)) {
            try {
                // Stored as text, e.g. "0.5" from String.valueOf(0.5f), which parses back to 0.5;
                // text that does not parse gives the default 1.
                s.m_fChatBackgroundAlpha = Float.parseFloat(p.getCustomString(INTERFACE_CHAT_BACKGROUND_ALPHA));
            } catch (NumberFormatException e) {
                s.m_fChatBackgroundAlpha = CHAT_BACKGROUND_ALPHA_DEFAULT;
            }
        }
        if (p.hasPreferences(INTERFACE_THREE_LINES)) s.m_fIsThreeLines = p.getCustomBoolean(INTERFACE_THREE_LINES);
        if (p.hasPreferences(INTERFACE_NOTIFICATIONS_MESSAGE_TEXT)) s.m_fNotificationsMessageText = p.getCustomBoolean(INTERFACE_NOTIFICATIONS_MESSAGE_TEXT);
        if (p.hasPreferences(INTERFACE_NOTIFICATIONS_ACTIVE_CHATS)) s.m_fNotificationsActiveApplChats = p.getCustomBoolean(INTERFACE_NOTIFICATIONS_ACTIVE_CHATS);
        if (p.hasPreferences(INTERFACE_ALLOW_FLOAT_WINDOW)) s.m_fAllowFloatWindow = p.getCustomBoolean(INTERFACE_ALLOW_FLOAT_WINDOW);
        if (p.hasPreferences(INTERFACE_SWIPE_ACTION_ID)) s.m_nSwipeActionId = p.getCustomInt(INTERFACE_SWIPE_ACTION_ID);
        if (p.hasPreferences(INTERFACE_TYPE_BADGE)) s.m_fTypeBadge = p.getCustomBoolean(INTERFACE_TYPE_BADGE);
    }

    /**
     * Writes every interface key at once, changed or not.
     */
    public static void InterfaceSettingsSave() {
        ApplicationSettings s = GetInstance();
        Preferences p = Prefs();
        // The alpha goes through its own public save method, which can also be called alone to
        // store just the background opacity.
        ChatBackgroundAlphaSettingsSave();
        p.setCustomBoolean(INTERFACE_THREE_LINES, s.m_fIsThreeLines);
        p.setCustomBoolean(INTERFACE_NOTIFICATIONS_MESSAGE_TEXT, s.m_fNotificationsMessageText);
        p.setCustomBoolean(INTERFACE_NOTIFICATIONS_ACTIVE_CHATS, s.m_fNotificationsActiveApplChats);
        p.setCustomBoolean(INTERFACE_ALLOW_FLOAT_WINDOW, s.m_fAllowFloatWindow);
        p.setCustomInt(INTERFACE_SWIPE_ACTION_ID, s.m_nSwipeActionId);
        p.setCustomBoolean(INTERFACE_TYPE_BADGE, s.m_fTypeBadge);
    }

    public static void ChatBackgroundAlphaSettingsSave() {
        Prefs().setCustomString(INTERFACE_CHAT_BACKGROUND_ALPHA, String.valueOf(GetInstance().m_fChatBackgroundAlpha));
    }

    /** Opacity of the chat background picture, 0..1. */
    public static float GetChatBackgroundAlpha() {
        return GetInstance().m_fChatBackgroundAlpha;
    }

    public static void SetChatBackgroundAlpha(float fAlpha) {
        // Clamped to 0..1 on the way in: 1.3 is held as 1, -0.2 as 0.
        GetInstance().m_fChatBackgroundAlpha = Math.max(0f, Math.min(1f, fAlpha));
    }

    /** Three lines per chat in the chat list instead of two. */
    public static boolean GetIsThreeLines() {
        return GetInstance().m_fIsThreeLines;
    }

    public static void SetIsThreeLines(boolean fThreeLines) {
        GetInstance().m_fIsThreeLines = fThreeLines;
    }

    /** Whether notifications show the sender and the message text. */
    public static boolean showMessageInNotification() {
        return GetInstance().m_fNotificationsMessageText;
    }

    public static void SetNotificationsMessageText(boolean fShow) {
        GetInstance().m_fNotificationsMessageText = fShow;
    }

    /** Whether chats get notifications while the application is open. */
    public static boolean GetNotificationsActiveApplChats() {
        return GetInstance().m_fNotificationsActiveApplChats;
    }

    public static void SetNotificationsActiveApplChats(boolean fNotify) {
        GetInstance().m_fNotificationsActiveApplChats = fNotify;
    }

    /** Whether a running call shows its floating window over other screens. */
    public static boolean GetAllowFloatWindow() {
        return GetInstance().m_fAllowFloatWindow;
    }

    public static void SetAllowFloatWindow(boolean fAllow) {
        GetInstance().m_fAllowFloatWindow = fAllow;
    }

    /** Position in SwipeActionEnum of the chat list's swipe action. */
    public static int GetSwipeActionId() {
        return GetInstance().m_nSwipeActionId;
    }

    /**
     * The number is stored, not the enum, so the order of SwipeActionEnum fixes what stored ids
     * mean.
     */
    public static void SetSwipeActionId(int nId) {
        GetInstance().m_nSwipeActionId = nId;
    }

    /** True: the badge counts unread messages; false: unread chats. */
    public static boolean getTypeBadge() {
        return GetInstance().m_fTypeBadge;
    }

    //#######################################
    // System settings region
    private static void SystemSettingsRead() {
        Preferences p = Prefs();
        ApplicationSettings s = GetInstance();
        // Same rule as the interface region: a missing key keeps the field initializer.
        if (p.hasPreferences(SYSTEM_SHOWED)) s.m_fShowed = p.getCustomBoolean(SYSTEM_SHOWED);
        if (p.hasPreferences(SYSTEM_CHECK_PERMISSIONS_ON_START)) s.m_fCheckPermissionsOnStart = p.getCustomBoolean(SYSTEM_CHECK_PERMISSIONS_ON_START);
        if (p.hasPreferences(SYSTEM_NOTIFICATIONS)) s.m_fNotifications = p.getCustomBoolean(SYSTEM_NOTIFICATIONS);
        if (p.hasPreferences(SYSTEM_PERMISSIONS)) s.m_fPermissions = p.getCustomBoolean(SYSTEM_PERMISSIONS);
        if (p.hasPreferences(SYSTEM_AUTOSTART)) s.m_fAutostart = p.getCustomBoolean(SYSTEM_AUTOSTART);
        if (p.hasPreferences(SYSTEM_BATTERY_OPTIMIZATIONS)) s.m_fBatteryOptimizations = p.getCustomBoolean(SYSTEM_BATTERY_OPTIMIZATIONS);
        if (p.hasPreferences(SYSTEM_MOBILE_SERVICE_MESSAGING)) s.m_fMobileServiceMessaging = p.getCustomBoolean(SYSTEM_MOBILE_SERVICE_MESSAGING);
    }

    public static void SystemSettingsSave() {
        ApplicationSettings s = GetInstance();
        Preferences p = Prefs();
        // All seven flags are written at once, including those not changed.
        p.setCustomBoolean(SYSTEM_SHOWED, s.m_fShowed);
        p.setCustomBoolean(SYSTEM_CHECK_PERMISSIONS_ON_START, s.m_fCheckPermissionsOnStart);
        p.setCustomBoolean(SYSTEM_NOTIFICATIONS, s.m_fNotifications);
        p.setCustomBoolean(SYSTEM_PERMISSIONS, s.m_fPermissions);
        p.setCustomBoolean(SYSTEM_AUTOSTART, s.m_fAutostart);
        p.setCustomBoolean(SYSTEM_BATTERY_OPTIMIZATIONS, s.m_fBatteryOptimizations);
        p.setCustomBoolean(SYSTEM_MOBILE_SERVICE_MESSAGING, s.m_fMobileServiceMessaging);
    }

    /** Whether the system settings screen has been shown once. */
    public static boolean GetShowed() {
        return GetInstance().m_fShowed;
    }

    public static void SetShowed(boolean fShowed) {
        GetInstance().m_fShowed = fShowed;
    }

    public static boolean GetCheckPermissionsOnStart() {
        return GetInstance().m_fCheckPermissionsOnStart;
    }

    public static void SetCheckPermissionsOnStart(boolean fCheck) {
        GetInstance().m_fCheckPermissionsOnStart = fCheck;
    }

    /** Whether the system lets the application post notifications, as last seen. */
    public static boolean GetNotifications() {
        return GetInstance().m_fNotifications;
    }

    /**
     * Memory only until SystemSettingsSave runs.
     */
    public static void SetNotifications(boolean fAllowed) {
        GetInstance().m_fNotifications = fAllowed;
    }

    /** Background-mode permission; it cannot be queried, so this is what the user was sent to grant. */
    public static boolean GetPermissions() {
        return GetInstance().m_fPermissions;
    }

    public static void SetPermissions(boolean fPermissions) {
        GetInstance().m_fPermissions = fPermissions;
    }

    public static boolean GetAutostart() {
        return GetInstance().m_fAutostart;
    }

    public static void SetAutostart(boolean fAutostart) {
        GetInstance().m_fAutostart = fAutostart;
    }

    public static void SetBatteryOptimizations(boolean fIgnoring) {
        GetInstance().m_fBatteryOptimizations = fIgnoring;
    }

    /** Messages arrive by push (FCM/HMS) instead of the application's own background service. */
    public static boolean GetMobileServiceMessaging() {
        return GetInstance().m_fMobileServiceMessaging;
    }

    public static void SetMobileServiceMessaging(boolean fUse) {
        GetInstance().m_fMobileServiceMessaging = fUse;
    }

    //#######################################
    // System settings screens of the device
    private static Uri PackageUri(Context context) {
        // Builds a package URI whose scheme-specific part is the package name, the form the
        // application details screen takes.
        return Uri.fromParts("package", context.getPackageName(), null);
    }

    private static boolean IsResolvable(Context context, Intent intent) {
        // Asks the package manager whether any activity handles the intent; starting one that none
        // handles would throw ActivityNotFoundException.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static Intent NotificationsGetIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // Not every device has the per-app notification screen, so an intent that does not resolve
        // falls back to the details screen.
        if (!IsResolvable(context, intent)) {
            return ApplSettingsGetIntent(context);
        }
        return intent;
    }

    /** The application's details screen in the system settings. */
    public static Intent ApplSettingsGetIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, PackageUri(context));
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Null when the device has no screen to allow drawing over other applications. */
    public static Intent OverlayPermissionsGetIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        return IsResolvable(context, intent) ? intent : null;
    }

    public static boolean OverlayPermissionsGetStatus() {
        // Asked from the system on each call, since the user can change it in the system settings
        // at any time.
        return Settings.canDrawOverlays(AppContext());
    }

    public static Intent PowerIgnoreBatteryOptimizationsGetIntent(Context context) {
        // Already exempt: open the general battery-optimization list; not exempt: the request
        // screen for this package alone.
        if (PowerIgnoreBatteryOptimizationsGetStatus()) {
            return new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        }
        return new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + context.getPackageName()));
    }

    public static boolean PowerIgnoreBatteryOptimizationsGetStatus() {
        PowerManager powerManager = (PowerManager) AppContext().getSystemService(Context.POWER_SERVICE);
        // A missing power service counts as not exempt.
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(AppContext().getPackageName());
    }

    // Vendors' own screens: autostart, and background activity ("protected apps")
    private static final String[][] AUTOSTART_COMPONENTS = {
            {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.hihonor.systemmanager", "com.hihonor.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"},
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"},
    };

    /**
     * Package and activity class pairs; the first pair that resolves is used, so the order decides
     * which screen opens when several exist.
     */
    private static final String[][] BACKGROUND_COMPONENTS = {
            {"com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"com.hihonor.systemmanager", "com.hihonor.systemmanager.optimize.process.ProtectActivity"},
            {"com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"},
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"},
            {"com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"},
    };

    private static Intent VendorIntent(Context context, String[][] components) {
        // A fresh intent per pair, so nothing from a pair that failed carries over.
        for (String[] component : components) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(component[0], component[1]));
            // The package name is put under both extra names, so whichever of the two a screen
            // reads finds it.
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.putExtra("package_name", context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (IsResolvable(context, intent)) {
                return intent;
            }
        }
        // Null when no pair resolves, e.g. on a device with none of these packages.
        return null;
    }

    /** The vendor's autostart screen; null on devices without one. */
    public static Intent AutostartGetIntent(Context context) {
        return VendorIntent(context, AUTOSTART_COMPONENTS);
    }

    /** The vendor's background-activity screen; null on devices without one. */
    public static Intent PermissionsGetIntent(Context context) {
        return VendorIntent(context, BACKGROUND_COMPONENTS);
    }

    /** The system "Apps and notifications" dashboard; null when the device has none. */
    public static Intent SystemAppAndNotificationDashboardGetIntent(Context context) {
        Intent intent = new Intent();
        // An explicit component in the system settings application; the $ marks a nested activity
        // class in its binary name.
        intent.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.Settings$AppAndNotificationDashboardActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return IsResolvable(context, intent) ? intent : null;
    }

    //#######################################
    // System features (server) region
    private static void SystemFeaturesRead() {
        Preferences p = Prefs();
        // Static fields, filled when the instance is first created, which overwrites any value a
        // setter put there earlier in the process.
        systemFeatureR7Documents = p.getCustomBoolean(SYSTEM_FEATURE_R7_DOCUMENTS);
        systemFeatureAiDictaphone = p.getCustomBoolean(SYSTEM_FEATURE_AI_DICTAPHONE);
    }

    public static void SystemFeaturesSave() {
        Preferences p = Prefs();
        // Writes the current static values; their setters change only memory.
        p.setCustomBoolean(SYSTEM_FEATURE_R7_DOCUMENTS, systemFeatureR7Documents);
        p.setCustomBoolean(SYSTEM_FEATURE_AI_DICTAPHONE, systemFeatureAiDictaphone);
    }

    public static boolean GetSystemFeatureTelephonyEnable() {
        return GetInstance().m_fSystemFeatureTelephonyEnable;
    }

    public static void SetSystemFeatureTelephonyEnable(boolean fEnable) {
        GetInstance().m_fSystemFeatureTelephonyEnable = fEnable;
    }

    public static boolean GetSystemFeatureExternalTelephonyEnable() {
        return GetInstance().m_fSystemFeatureExternalTelephony;
    }

    public static void SetSystemFeatureExternalTelephonyEnable(boolean fEnable) {
        GetInstance().m_fSystemFeatureExternalTelephony = fEnable;
    }

    public static boolean GetSystemFeatureSingleOrganization() {
        return GetInstance().m_fSystemFeatureSingleOrganization;
    }

    public static void SetSystemFeatureSingleOrganization(boolean fEnable) {
        GetInstance().m_fSystemFeatureSingleOrganization = fEnable;
    }

    public static void SetSystemFeatureHideInternalLogin(boolean fEnable) {
        GetInstance().m_fSystemFeatureHideInternalLogin = fEnable;
    }

    public static void SetSystemFeatureR7DiskAuth(boolean fEnable) {
        GetInstance().m_fSystemFeatureR7DiskAuth = fEnable;
    }

    /**
     * Reads the static field without GetInstance, so the stored value is there only once something
     * has created the instance.
     */
    public static boolean getSystemFeatureR7Documents() {
        return systemFeatureR7Documents;
    }

    public static void setSystemFeatureR7Documents(boolean fEnable) {
        systemFeatureR7Documents = fEnable;
    }

    public static boolean getSystemFeatureAiDictaphone() {
        return systemFeatureAiDictaphone;
    }

    public static void setSystemFeatureAiDictaphone(boolean fEnable) {
        systemFeatureAiDictaphone = fEnable;
    }

    public static boolean isR7ModuleDiskActive() {
        return GetInstance().m_fR7ModuleDiskActive;
    }

    public static void setR7ModuleDiskActive(boolean fActive) {
        GetInstance().m_fR7ModuleDiskActive = fActive;
    }

    public static boolean isR7ModuleDrawActive() {
        return GetInstance().m_fR7ModuleDrawActive;
    }

    public static void setR7ModuleDrawActive(boolean fActive) {
        GetInstance().m_fR7ModuleDrawActive = fActive;
    }

    //#######################################
    // Screens and task region
    /** MainActivity, reused when it exists; with a room id it opens that chat. */
    public static Intent GetMainActivityIntent(String szRoomId) {
        Intent intent = MainActivity.Companion.newIntent(AppContext());
        // A null room id leaves the extra absent rather than set to null.
        if (szRoomId != null) {
            intent.putExtra("roomId", szRoomId);
        }
        return intent;
    }

    public static void StartMainActivity(Activity activity, String szRoomId) {
        LogCS.d(TAG, "StartMainActivity(" + szRoomId + ")");
        activity.startActivity(GetMainActivityIntent(szRoomId));
    }

    /**
     * Brings the running meeting back to the front. False when there is no meeting screen.
     */
    public static boolean TryStartMeetingActivity(Activity activity) {
        // Read once into a local so the check and the use see the same object even if the static
        // is cleared in between.
        MeetingActivity meetingActivity = mMeetingActivity;
        if (meetingActivity == null || meetingActivity.isFinishing()) {
            return false;
        }
        LogCS.d(TAG, "TryStartMeetingActivity() --> return to meeting");
        Intent intent = new Intent(activity, MeetingActivity.class);
        // REORDER_TO_FRONT moves the existing meeting activity to the top of its task instead of
        // starting another.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
        return true;
    }

    /** Sends the task of the main screen to the back. */
    public static void MoveTaskToBackground() {
        if (mMainActivity != null) {
            // With true the task moves back even when the main activity is not at its root.
            mMainActivity.moveTaskToBack(true);
        }
    }

    /** Brings the task of the main screen to the front. */
    public static void MoveTaskToForeground() {
        // Without a main activity there is no task id to bring forward.
        if (mMainActivity == null) {
            return;
        }
        ActivityManager activityManager = (ActivityManager) AppContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // Flags 0: the task comes forward as it is, with no extra behavior.
            activityManager.moveTaskToFront(mMainActivity.getTaskId(), 0);
        }
    }

    /** Starts the application anew from its launcher screen in a new task. */
    public static void RestartApplication() {
        LogCS.i(TAG, "RestartApplication()");
        Context context = AppContext();
        PackageManager packageManager = context.getPackageManager();
        // The launch intent is null when the package declares no launcher activity; MainActivity
        // is started then.
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(context, MainActivity.class);
        }
        // CLEAR_TASK with NEW_TASK finishes the activities of the existing task first; NEW_TASK is
        // also needed because the application context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
