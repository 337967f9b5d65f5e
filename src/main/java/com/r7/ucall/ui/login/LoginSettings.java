/*
 * Holds the app's login state (server URL, account identity, tokens, refresh timing and deep-link
 * fields) in one lazily created instance, mirrored to the enterprise shared preferences through a
 * Read, Save and Remove method for each region. Every public accessor is static and goes through
 * GetInstance(), whose first call loads each region from storage. Setters normalize their input,
 * and reading or saving server or user state ends with UserSingleton.ClearRetrofit().
 * LoginCheckStatus starts an asynchronous chain (a user-detail request, then a test API request)
 * guarded by a static flag so that only one chain runs at a time; each response or failure path
 * clears the flag and invokes the caller's callback. Sign-out requests go through ProcessSignout,
 * which hands off to the main activity or to UserSingleton.
 */
package com.r7.ucall.ui.login;

import android.text.TextUtils;

import com.r7.ucall.MainApp;
import com.r7.ucall.models.TestApiModel;
import com.r7.ucall.models.UserDataModel;
import com.r7.ucall.singletons.UserSingleton;
import com.r7.ucall.ui.home.settings.ApplicationSettings;
import com.r7.ucall.utils.LogCS;
import com.r7.ucall.utils.sign_out.SignOutState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginSettings {

    public static final    String TAG = "[LoginSettings]";
    /**
     * These limits are public and not final, so other code can change them at runtime, and any
     * change is seen by every later reader.
     */
    public static          int    MIN_LOGIN_LENGTH    = 4;
    public static          int    MIN_PASSWORD_LENGTH = 6;
    public static          int    CODE_LENGTH         = 5;
    /**
     * The field initializer below uses this URL without a trailing slash, but GetInstance() runs
     * ServerSettingsRead() through SetServerUrl right away, so callers always get a URL ending in
     * "/".
     */
    public static final    String SERVER_URL_DEFAULT  = "https://chat-server.example";
    public static final    String ORGANIZATION_DEFAULT = "";

    private static final String SERVER_SETTINGS_SAVED = "SERVER_SETTINGS_SAVED";
    private static final String SERVER_URL            = "SERVER_URL";

    private static final String USER_SETTINGS_SAVED         = "USER_SETTINGS_SAVED";
    private static final String USER_ORGANIZATION           = "USER_ORGANIZATION";
    private static final String USER_LOGIN                  = "USER_LOGIN";
    private static final String USER_SHA1_PASSWORD          = "USER_SHA1_PASSWORD";
    private static final String USER_AUTHORIZED_VIA_R7_DISK = "USER_AUTHORIZED_VIA_R7_DISK";
    private static final String USER_TOKEN                  = "USER_TOKEN";
    private static final String TEAM_SESSION                = "TEAM_SESSION";
    private static final String USER_REFRESH_TOKEN          = "USER_REFRESH_TOKEN";
    private static final String USER_REFRESH_TOKEN_TIMEOUT  = "USER_REFRESH_TOKEN_TIMEOUT";
    private static final String USER_NEXT_REFRESH_TOKEN     = "USER_NEXT_REFRESH_TOKEN";
    private static final String USER_LAST_LOGIN_TIME        = "USER_LAST_LOGIN_TIME";

    private static final String DEEP_LINK_EMAIL            = "DEEP_LINK_EMAIL";
    private static final String DEEP_LINK_DISPLAY_NAME     = "DEEP_LINK_DISPLAY_NAME";

    /**
     * These bounds work out to 300 and 43200; MAX also seeds the timeout field. The timeout is in
     * seconds, because LoginCheckStatus compares it against a millisecond difference divided by
     * 1000.
     */
    private static final long USER_REFRESH_TOKEN_TIMEOUT_MIN = 5 * 60;
    private static final long USER_REFRESH_TOKEN_TIMEOUT_MAX = 12 * 60 * 60;

    private static final String APPLICATION_TOKEN = "YOUR_APPLICATION_TOKEN";

    /**
     * One shared instance for the process; all fields below are reached only through the static
     * methods.
     */
    private static LoginSettings mInstance;

    private boolean m_fServerSettingsSaved = false;
    private String  m_szServerUrl          = SERVER_URL_DEFAULT;
    private String  m_szServerNewUrl       = "";

    private boolean m_fUserSettingsSaved       = false;
    private String  m_szUserOrganization       = ORGANIZATION_DEFAULT;
    private String  m_szUserLogin              = "";
    private String  m_szUserPassword           = "";
    private Boolean m_fUserAuthorizedViaR7Disk = false;
    private String  m_szUserToken              = "";
    private String  m_szTeamSession            = "";
    private String  m_szUserRefreshToken       = "";
    /**
     * This starting value holds only until UserSettingsRead() runs during GetInstance(), which
     * sets the field to 0 when no stored timeout exists; 0 turns off the age check in
     * LoginCheckStatus.
     */
    private long    m_nUserRefreshTokenTimeout = USER_REFRESH_TOKEN_TIMEOUT_MAX;
    /**
     * Epoch milliseconds at which the token should be refreshed, or -1 when no time is set.
     */
    private long    m_nUserNextRefreshTime = -1;
    private long    m_nUserLastLoginTime = 0;

    /**
     * Error timer, error counter and resend timer live only in memory; no Read or Save method here
     * writes them to preferences.
     */
    private long    m_nTimeErrorTimer          = 0;
    private int     m_nErrorCodeCounter        = 0;
    private long    m_nTimeResendTimer         = 0;

    private String  m_szDeepLinkEmail          = "";
    private String  m_szDeepLinkDisplayName    = "";

    /**
     * mInstance is assigned before the three Read calls, and each of them calls GetInstance()
     * again; that nested call sees the non-null field and returns it instead of recursing without
     * end.
     */
    private static LoginSettings GetInstance() {
        if (mInstance == null) {
            mInstance = new LoginSettings();
            ServerSettingsRead();
            UserSettingsRead();
            DeepLinkSettingsRead();
        }
        return mInstance;
    }

    //#######################################
    // Server region
    public static void ServerSettingsRead() {
        // A missing key counts as "not saved", so a fresh install reports ServerSettingsIsSaved()
        // as false.
        if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(SERVER_SETTINGS_SAVED)) {
            GetInstance().m_fServerSettingsSaved = MainApp.Companion.getEnterpriseSharedPreferences().getCustomBoolean(SERVER_SETTINGS_SAVED);
        } else {
            GetInstance().m_fServerSettingsSaved = false;
        }
        // With no stored URL, SetServerUrl(null) falls back to SERVER_URL_DEFAULT and appends the
        // slash.
        if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(SERVER_URL)) {
            SetServerUrl(MainApp.Companion.getEnterpriseSharedPreferences().getCustomString(SERVER_URL));
        } else {
            SetServerUrl(null);
        }
        UserSingleton.ClearRetrofit();
    }

    /**
     * Writes the URL exactly as normalized by SetServerUrl, so the stored value already ends in
     * "/".
     */
    public static void ServerSettingsSave() {
        MainApp.Companion.getEnterpriseSharedPreferences().setCustomBoolean(SERVER_SETTINGS_SAVED, true);
        MainApp.Companion.getEnterpriseSharedPreferences().setCustomString(SERVER_URL, GetServerUrl());
        GetInstance().m_fServerSettingsSaved = true;
        UserSingleton.ClearRetrofit();
    }

    /**
     * Removes only the stored keys; the in-memory flag and URL keep their values until
     * ServerSettingsRead() runs again.
     */
    public static void ServerSettingsRemove() {
        MainApp.Companion.getEnterpriseSharedPreferences().removePreference(SERVER_SETTINGS_SAVED);
        MainApp.Companion.getEnterpriseSharedPreferences().removePreference(SERVER_URL);
    }

    public static boolean ServerSettingsIsSaved() {
        return GetInstance().m_fServerSettingsSaved;
    }

    /**
     * True only after a save or a read of a stored true flag; SetServerUrl never leaves the URL
     * empty, so the flag is what decides in practice.
     */
    public static boolean ServerSettingsIsValid() {
        if (GetInstance().m_fServerSettingsSaved) {
            if (TextUtils.isEmpty(GetServerUrl())) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    public static String GetServerUrl() {
        return GetInstance().m_szServerUrl;
    }

    public static void SetServerUrl(String szServerUrl) {
        if (TextUtils.isEmpty(szServerUrl)) {
            szServerUrl = SERVER_URL_DEFAULT;
        }
        if (!szServerUrl.endsWith("/")) {
            szServerUrl += "/";
        }
        GetInstance().m_szServerUrl = szServerUrl;
        UserSingleton.ClearRetrofit();
    }

    public static String GetServerNewUrl() {
        return GetInstance().m_szServerNewUrl;
    }

    /**
     * Same normalization as SetServerUrl, but the value is neither stored in preferences nor
     * followed by ClearRetrofit(), and it does not change GetServerUrl().
     */
    public static void SetServerNewUrl(String szServerUrl) {
        if (TextUtils.isEmpty(szServerUrl)) {
            szServerUrl = SERVER_URL_DEFAULT;
        }
        if (!szServerUrl.endsWith("/")) {
            szServerUrl += "/";
        }
        GetInstance().m_szServerNewUrl = szServerUrl;
    }

    // #########################################################
    // User region
    public static void UserSettingsRead() {
        // Each key is checked with hasPreferences first, so absent keys get explicit defaults
        // instead of whatever the typed getters would return.
        if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(USER_SETTINGS_SAVED)) {
            GetInstance().m_fUserSettingsSaved = MainApp.Companion.getEnterpriseSharedPreferences().getCustomBoolean(USER_SETTINGS_SAVED);
        } else {
            GetInstance().m_fUserSettingsSaved = false;
        }
        if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(USER_ORGANIZATION)) {
            SetOrganization(MainApp.Companion.getEnterpriseSharedPreferences().getCustomString(USER_ORGANIZATION));
        } else {
            SetOrganization(null);
        }
        // SetLogin does not normalize its argument, so a missing key leaves the login null; later
        // checks use TextUtils.isEmpty, which accepts null.
        if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(USER_LOGIN)) {
            SetLogin(MainApp.Companion.getEnterpriseSharedPreferences().getCustomString(USER_LOGIN));
        } else {
            SetLogin(null);
        }
        if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(USER_AUTHORIZED_VIA_R7_DISK)) {
            SetUserAuthorizedViaR7Disk(MainApp.Companion.getEnterpriseSharedPreferences().getCustomBoolean(USER_AUTHORIZED_VIA_R7_DISK));
        } else {
            GetInstance().m_fUserAuthorizedViaR7Disk = false;
        }
        if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(USER_TOKEN)) {
            SetUserToken(MainApp.Companion.getEnterpriseSharedPreferences().getCustomString(USER_TOKEN));
        } else {
            SetUserToken(null);
        }
        if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(TEAM_SESSION)) {
            SetTeamSession(MainApp.Companion.getEnterpriseSharedPreferences().getCustomString(TEAM_SESSION));
        } else {
            SetTeamSession(null);
        }
        if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(USER_REFRESH_TOKEN)) {
            SetUserRefreshToken(MainApp.Companion.getEnterpriseSharedPreferences().getCustomString(USER_REFRESH_TOKEN));
        } else {
            SetUserRefreshToken(null);
        }
        // The stored value is epoch milliseconds; LoginCheckStatus subtracts it from
        // System.currentTimeMillis() to measure the session age.
        if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(USER_LAST_LOGIN_TIME)) {
            GetInstance().m_nUserLastLoginTime = MainApp.Companion.getEnterpriseSharedPreferences().getCustomLong(USER_LAST_LOGIN_TIME);
        } else {
            SetUserLastLoginTime(false);
        }
        // A missing key gives 0 here rather than the field's initial MAX, which turns off the
        // age-based re-check in LoginCheckStatus.
        if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(USER_REFRESH_TOKEN_TIMEOUT)) {
            GetInstance().m_nUserRefreshTokenTimeout = MainApp.Companion.getEnterpriseSharedPreferences().getCustomLong(USER_REFRESH_TOKEN_TIMEOUT);
        } else {
            GetInstance().m_nUserRefreshTokenTimeout = 0;
        }
        if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(USER_NEXT_REFRESH_TOKEN)) {
            GetInstance().m_nUserNextRefreshTime = MainApp.Companion.getEnterpriseSharedPreferences().getCustomLong(USER_NEXT_REFRESH_TOKEN);
        } else {
            GetInstance().m_nUserNextRefreshTime = -1;
        }
        // Only whether the password is empty is logged, never its value.
        if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(USER_SHA1_PASSWORD)) {
            SetPassword(MainApp.Companion.getEnterpriseSharedPreferences().getCustomString(USER_SHA1_PASSWORD));
            if (TextUtils.isEmpty(GetPassword())) {
                LogCS.d(TAG, "UserSettingsRead() -> Password empty");
            } else {
                LogCS.d(TAG, "UserSettingsRead() -> Password read");
            }
        } else {
            LogCS.d(TAG, "UserSettingsRead() -> Password not found");
            SetPassword(null);
        }

        LogCS.d(TAG, "UserSettingsRead(). m_nUserRefreshTokenTimeout = " + GetInstance().m_nUserRefreshTokenTimeout + ". m_fUserSettingsSaved: " + GetInstance().m_fUserSettingsSaved);
        UserSingleton.ClearRetrofit();
    }

    /**
     * Every user key is rewritten from the current fields, including empty strings and the -1
     * next-refresh marker.
     */
    public static void UserSettingsSave() {
        MainApp.Companion.getEnterpriseSharedPreferences().setCustomBoolean(USER_SETTINGS_SAVED, true);
        MainApp.Companion.getEnterpriseSharedPreferences().setCustomString(USER_ORGANIZATION, GetOrganization());
        MainApp.Companion.getEnterpriseSharedPreferences().setCustomString(USER_LOGIN, GetLogin());
        MainApp.Companion.getEnterpriseSharedPreferences().setCustomBoolean(USER_AUTHORIZED_VIA_R7_DISK, IsUserAuthorizedViaR7Disk());
        MainApp.Companion.getEnterpriseSharedPreferences().setCustomString(USER_TOKEN, GetUserToken());
        MainApp.Companion.getEnterpriseSharedPreferences().setCustomString(TEAM_SESSION, GetTeamSession());
        MainApp.Companion.getEnterpriseSharedPreferences().setCustomString(USER_REFRESH_TOKEN, GetUserRefreshToken());
        MainApp.Companion.getEnterpriseSharedPreferences().setCustomLong(USER_LAST_LOGIN_TIME, GetUserLastLoginTime());
        MainApp.Companion.getEnterpriseSharedPreferences().setCustomLong(USER_REFRESH_TOKEN_TIMEOUT, GetInstance().m_nUserRefreshTokenTimeout);
        MainApp.Companion.getEnterpriseSharedPreferences().setCustomLong(USER_NEXT_REFRESH_TOKEN, GetInstance().m_nUserNextRefreshTime);

        // When the "SUPPORT_SERVER_REFRESH_TOKEN" preference is true, any stored password is
        // deleted instead of written; the in-memory password is left unchanged either way.
        if (MainApp.Companion.getEnterpriseSharedPreferences().getCustomBoolean("SUPPORT_SERVER_REFRESH_TOKEN")) {
            MainApp.Companion.getEnterpriseSharedPreferences().removePreference(USER_SHA1_PASSWORD);
        } else {
            MainApp.Companion.getEnterpriseSharedPreferences().setCustomString(USER_SHA1_PASSWORD, GetPassword());
        }

        // Set only after all writes, so UserSettingsIsSaved() turns true once storage holds a full
        // snapshot.
        GetInstance().m_fUserSettingsSaved = true;
        UserSingleton.ClearRetrofit();
    }

    /**
     * The removals are followed by UserSettingsSave(), which writes every key back from the
     * cleared fields. Storage then keeps login and organization, holds empty tokens, timeout 0 and
     * next refresh -1; USER_SETTINGS_SAVED is removed after that save, so the next start opens the
     * sign-in screen.
     */
    public static void UserSettingsSignout() {
        LogCS.d(TAG, "UserSettingsSignout(). m_szUserLogin = " + GetInstance().m_szUserLogin);
        MainApp.Companion.getEnterpriseSharedPreferences().removePreference(USER_AUTHORIZED_VIA_R7_DISK);
        MainApp.Companion.getEnterpriseSharedPreferences().removePreference(USER_TOKEN);
        MainApp.Companion.getEnterpriseSharedPreferences().removePreference(TEAM_SESSION);
        MainApp.Companion.getEnterpriseSharedPreferences().removePreference(USER_REFRESH_TOKEN);
        MainApp.Companion.getEnterpriseSharedPreferences().removePreference(USER_NEXT_REFRESH_TOKEN);

        GetInstance().m_szUserPassword            = "";
        GetInstance().m_fUserAuthorizedViaR7Disk  = false;
        GetInstance().m_szUserToken               = "";
        GetInstance().m_szTeamSession             = "";
        GetInstance().m_szUserRefreshToken        = "";
        GetInstance().m_nUserRefreshTokenTimeout  = 0;
        GetInstance().m_nUserNextRefreshTime      = -1;
        GetInstance().m_nUserLastLoginTime        = 0;

        UserSettingsSave();
        MainApp.Companion.getEnterpriseSharedPreferences().removePreference(USER_SETTINGS_SAVED);
        // UserSettingsSave() above sets this flag to true, so it has to be cleared after that call
        // to end up false.
        GetInstance().m_fUserSettingsSaved        = false;
    }

    /**
     * Unlike sign-out, this deletes every user key, login and organization included, and does not
     * call UserSettingsSave() afterward.
     */
    public static void UserSettingsRemove() {
        MainApp.Companion.getEnterpriseSharedPreferences().removePreference(USER_SETTINGS_SAVED);
        MainApp.Companion.getEnterpriseSharedPreferences().removePreference(USER_ORGANIZATION);
        MainApp.Companion.getEnterpriseSharedPreferences().removePreference(USER_LOGIN);
        MainApp.Companion.getEnterpriseSharedPreferences().removePreference(USER_AUTHORIZED_VIA_R7_DISK);
        MainApp.Companion.getEnterpriseSharedPreferences().removePreference(USER_TOKEN);
        MainApp.Companion.getEnterpriseSharedPreferences().removePreference(TEAM_SESSION);
        MainApp.Companion.getEnterpriseSharedPreferences().removePreference(USER_REFRESH_TOKEN);
        MainApp.Companion.getEnterpriseSharedPreferences().removePreference(USER_LAST_LOGIN_TIME);
        MainApp.Companion.getEnterpriseSharedPreferences().removePreference(USER_NEXT_REFRESH_TOKEN);
        MainApp.Companion.getEnterpriseSharedPreferences().removePreference(USER_REFRESH_TOKEN_TIMEOUT);
        MainApp.Companion.getEnterpriseSharedPreferences().removePreference(USER_SHA1_PASSWORD);

        // The organization returns to its default, but m_szUserLogin is not reset here and keeps
        // its in-memory value.
        GetInstance().m_fUserSettingsSaved        = false;
        GetInstance().m_szUserOrganization        = ORGANIZATION_DEFAULT;
        GetInstance().m_szUserPassword            = "";
        GetInstance().m_fUserAuthorizedViaR7Disk  = false;
        GetInstance().m_szUserToken               = "";
        GetInstance().m_szTeamSession             = "";
        GetInstance().m_szUserRefreshToken        = "";
        GetInstance().m_nUserRefreshTokenTimeout  = 0;
        GetInstance().m_nUserNextRefreshTime      = -1;
        GetInstance().m_nUserLastLoginTime        = 0;
    }

    public static boolean UserSettingsIsSaved() {
        return GetInstance().m_fUserSettingsSaved;
    }

    /**
     * Requires a saved user snapshot and valid server settings. For example, a saved user with
     * login "anna", no password, no token and isExternalUser() false gives false; the same user
     * with a token gives ServerSettingsIsValid().
     */
    public static boolean UserSettingsIsValid() {
        if (GetInstance().m_fUserSettingsSaved) {
            // Users authorized this way skip the login and credential checks; only the server
            // settings decide.
            if (IsUserAuthorizedViaR7Disk()) {
                return ServerSettingsIsValid();
            } else {
                if (TextUtils.isEmpty(GetLogin())) {
                    return false;
                }

                if (TextUtils.isEmpty(GetPassword()) && TextUtils.isEmpty(GetUserToken()) && !UserSingleton.getInstance().isExternalUser()) {
                    // если нет пароля или токена и нет внешнего пользователя
                    return false;
                }

                return ServerSettingsIsValid();
            }
        } else {
            return false;
        }
    }

    public static String GetOrganization() {
        return GetInstance().m_szUserOrganization;
    }

    /**
     * Null or empty input becomes ORGANIZATION_DEFAULT, so the getter never returns null.
     */
    public static void SetOrganization(String szOrganization) {
        if (TextUtils.isEmpty(szOrganization)) {
            szOrganization = ORGANIZATION_DEFAULT;
        }
        GetInstance().m_szUserOrganization = szOrganization;
    }

    public static String GetLogin() {
        return GetInstance().m_szUserLogin;
    }

    public static void SetLogin(String szLogin) {
        GetInstance().m_szUserLogin = szLogin;
    }

    public static String GetPassword() {
        return GetInstance().m_szUserPassword;
    }

    /**
     * Null is stored as an empty string so that callers can test emptiness without a null check;
     * the same rule holds for the token, team session and refresh token setters.
     */
    public static void SetPassword(String szPassword) {
        if (szPassword == null || szPassword.isEmpty()) {
            GetInstance().m_szUserPassword = "";
        } else {
            GetInstance().m_szUserPassword = szPassword;
        }
    }

    public static String GetUserToken() {
        return GetInstance().m_szUserToken;
    }

    public static String GetApplicationToken() {
        return APPLICATION_TOKEN;
    }

    /**
     * Builds the Authorization header value: a token "abc" gives "Bearer abc", while an empty or
     * whitespace-only token gives an empty string.
     */
    public static String getBearerToken() {
        // isBlank() cannot hit null here because SetUserToken and the field initializer always
        // store a non-null string.
        if (GetInstance().m_szUserToken.isBlank()) {
            return "";
        }
        return "Bearer " + GetInstance().m_szUserToken;
    }

    public static void SetUserAuthorizedViaR7Disk(Boolean isAuthorizedViaR7Disk) {
        GetInstance().m_fUserAuthorizedViaR7Disk = isAuthorizedViaR7Disk;
    }

    public static Boolean IsUserAuthorizedViaR7Disk() {
        return GetInstance().m_fUserAuthorizedViaR7Disk;
    }

    public static void SetUserToken(String szUserToken) {
        if (szUserToken == null || szUserToken.isEmpty()) {
            GetInstance().m_szUserToken = "";
        } else {
            GetInstance().m_szUserToken = szUserToken;
        }
    }

    public static void SetTeamSession(String teamSession) {
        if (teamSession == null || teamSession.isEmpty()) {
            GetInstance().m_szTeamSession = "";
        } else {
            GetInstance().m_szTeamSession = teamSession;
        }
    }

    public static String GetTeamSession() {
        return GetInstance().m_szTeamSession;
    }

    public static String GetUserRefreshToken() {
        return GetInstance().m_szUserRefreshToken;
    }

    public static void SetUserRefreshToken(String szUserRefreshToken) {
        if (szUserRefreshToken == null || szUserRefreshToken.isEmpty()) {
            GetInstance().m_szUserRefreshToken = "";
        } else {
            GetInstance().m_szUserRefreshToken = szUserRefreshToken;
        }
    }

    /**
     * expiresIn is in seconds; the refresh is scheduled at 95% of the lifetime, so 3600 gives
     * 3,600,000 ms times 0.95, which is 3,420,000 ms, that is, 57 minutes from now. A negative
     * value clears the schedule to -1.
     */
    public static void SetUserNextRefreshToken(long expiresIn) {
        if (expiresIn < 0) {
            GetInstance().m_nUserNextRefreshTime = -1;
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Время обновить в миллисекундах
        long refreshTime = (expiresIn * 1000);
        // The product is computed as a float and then truncated to long before it is added to the
        // current time.
        GetInstance().m_nUserNextRefreshTime = currentTime + (long)(refreshTime * 0.95F);
    }

    public static long GetUserNextRefreshToken() {
        return GetInstance().m_nUserNextRefreshTime;
    }

    public static void SetUserLastLoginTime(boolean fSetRefreshTokenTimeout) {
    }

    public static long GetUserLastLoginTime() {
        return GetInstance().m_nUserLastLoginTime;
    }

    /**
     * Boxed Long in both the getter and setter; passing null to the setter throws a
     * NullPointerException when it is unboxed into the primitive field.
     */
    public static Long GetTimeErrorTimer() {
        return GetInstance().m_nTimeErrorTimer;
    }

    public static void SetTimeErrorTimer(Long timeErrorTimer) {
        GetInstance().m_nTimeErrorTimer = timeErrorTimer;
    }

    public static int GetErrorCodeCounter() {
        return GetInstance().m_nErrorCodeCounter;
    }

    public static void SetErrorCodeCounter(int errorCodeCounter) {
        GetInstance().m_nErrorCodeCounter = errorCodeCounter;
    }

    public static Long GetTimeResendTimer() {
        return GetInstance().m_nTimeResendTimer;
    }

    public static void SetTimeResendTimer(Long timeResendTimer) {
        GetInstance().m_nTimeResendTimer = timeResendTimer;
    }

    // Deeplink region

    public static void DeepLinkSettingsRead() {
        // Unlike the user setters, the deep-link setters store null unchanged, so a missing key
        // leaves these getters returning null.
        if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(DEEP_LINK_EMAIL)) {
            SetDeepLinkEmail(MainApp.Companion.getEnterpriseSharedPreferences().getCustomString(DEEP_LINK_EMAIL));
        } else {
            SetDeepLinkEmail(null);
        }
        if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(DEEP_LINK_DISPLAY_NAME)) {
            SetDeepLinkDisplayName(MainApp.Companion.getEnterpriseSharedPreferences().getCustomString(DEEP_LINK_DISPLAY_NAME));
        } else {
            SetDeepLinkDisplayName(null);
        }
    }

    /**
     * Writes both fields as they are; nothing in this class removes the deep-link keys.
     */
    public static void DeepLinkSettingsSave() {
        MainApp.Companion.getEnterpriseSharedPreferences().setCustomString(DEEP_LINK_EMAIL, GetDeepLinkEmail());
        MainApp.Companion.getEnterpriseSharedPreferences().setCustomString(DEEP_LINK_DISPLAY_NAME, GetDeepLinkDisplayName());
    }

    public static String GetDeepLinkEmail() {
        return GetInstance().m_szDeepLinkEmail;
    }

    public static void SetDeepLinkEmail(String szDeepLinkEmail) {
        GetInstance().m_szDeepLinkEmail = szDeepLinkEmail;
    }

    public static String GetDeepLinkDisplayName() {
        return GetInstance().m_szDeepLinkDisplayName;
    }

    public static void SetDeepLinkDisplayName(String szDeepLinkDisplayName) {
        GetInstance().m_szDeepLinkDisplayName = szDeepLinkDisplayName;
    }

    /**
     * Static and guarded by the instance's monitor; true while a check chain is in flight. Every
     * path that ends a chain must reset it, or later checks would skip forever.
     */
    private static boolean m_fLoginCheckStatusStart = false;
    /**
     * The callback is the only completion signal: it carries no result, and it fires after the
     * chain ends or at once when another check is already running.
     */
    public static void LoginCheckStatus(final LoginCallback pCallback) {
        // Testing and setting the flag inside one synchronized block lets exactly one concurrent
        // caller start the request; the others return through the skip branch.
        synchronized (LoginSettings.GetInstance()) {
            if (m_fLoginCheckStatusStart) {  // Already requests
                LogCS.d(TAG, "LoginCheckStatus() --> SKIP");
                if (pCallback != null) {
                    pCallback.onCallback();
                }
                return;
            }

            m_fLoginCheckStatusStart = true;
        }

        // Uses the cached user's id and the current raw token; the reply is handled asynchronously
        // on the Retrofit callback.
        UserSingleton.GetUsersRetroApiInterface().getUserDetail(UserSingleton.getInstance().getUser()._id,
                LoginSettings.GetUserToken(), UserSingleton.getUUID(MainApp.appContext)).enqueue(new Callback<UserDataModel>() {

            @Override
            public void onResponse(Call<UserDataModel> call, Response<UserDataModel> response) {
                LogCS.d(TAG, "LoginCheckStatus() --> onResponse: " + response);

                try {
                    // A non-2xx response, like an auth error code in the body, moves on to the
                    // test API request, which takes over the flag reset and the callback.
                    if (!response.isSuccessful()) {
                        LoginGetTimeForSecret(pCallback);
                        return;
                    }
                    UserDataModel mUserDataModel = response.body();

                    if (mUserDataModel != null) {
                        // If the server clock differs from the device clock by more than 15
                        // minutes, sign-out starts and the chain still ends normally below; the
                        // code written into the model is not read again in this method.
                        if (LoginSettings.DetectTimeDifferenceWithServer(mUserDataModel.time)) {
                            mUserDataModel.code = 4000101;
                            LogCS.d(TAG, "LoginCheckStatus() -> Signout");
                            LoginSettings.ProcessSignout();
                        } else {
                            // These codes reset the refresh timeout to 0 before the test request,
                            // so the age check below stays off until a new timeout is stored.
                            if (mUserDataModel.code == 4000007 || mUserDataModel.code == 401) {
                                GetInstance().m_nUserRefreshTokenTimeout   = 0;

                                LoginGetTimeForSecret(pCallback);
                                return;
                            }

                            if (GetInstance().m_nUserLastLoginTime != 0 && GetInstance().m_nUserRefreshTokenTimeout != 0) {
                                // Session age in seconds against the timeout; for example, a last
                                // login 600 s ago with a timeout of 300 satisfies 600 >= 300 and
                                // triggers the test request.
                                if ((System.currentTimeMillis() - GetInstance().m_nUserLastLoginTime) / 1000 >= GetInstance().m_nUserRefreshTokenTimeout) {
                                    LogCS.d(TAG, "LoginCheckStatus() --> Detect RefreshTokenTimeout");

                                    LoginGetTimeForSecret(pCallback);
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception exception) {
                }

                // Reached for a null body, a fresh session, a clock mismatch, or any exception
                // caught above.
                synchronized (LoginSettings.GetInstance()) {
                    m_fLoginCheckStatusStart = false;
                }
                if (pCallback != null) {
                    pCallback.onCallback();
                }
            }

            @Override
            public void onFailure(Call<UserDataModel> call, Throwable t) {
                LogCS.d(TAG, "LoginCheckStatus() --> onFailure");

                synchronized (LoginSettings.GetInstance()) {
                    m_fLoginCheckStatusStart = false;
                }
                if (pCallback != null) {
                    pCallback.onCallback();
                }
            }
        });
    }

    /**
     * Second step of the chain: a successful test request goes on to LoginToServer, and any other
     * outcome ends the chain here.
     */
    private static void LoginGetTimeForSecret(final LoginCallback pCallback) {
        UserSingleton.GetLoginRetroApiInterface().testApi(UserSingleton.getUUID(MainApp.appContext)).enqueue(new Callback<TestApiModel>() {

            @Override
            public void onResponse(Call<TestApiModel> call, Response<TestApiModel> response) {
                LogCS.d(TAG, "LoginGetTimeForSecret() --> onResponse: " + response);

                try {
                    // Only this branch hands the flag reset and the callback on to LoginToServer;
                    // a failed status falls through to reset them here.
                    if (response.isSuccessful()) {
                        LoginToServer(pCallback);
                        return;
                    }
                } catch (Exception exception) {
                }

                synchronized (LoginSettings.GetInstance()) {
                    m_fLoginCheckStatusStart = false;
                }
                if (pCallback != null) {
                    pCallback.onCallback();
                }
            }

            @Override
            public void onFailure(Call<TestApiModel> call, Throwable t) {
                LogCS.d(TAG, "LoginGetTimeForSecret() --> onFailure");

                synchronized (LoginSettings.GetInstance()) {
                    m_fLoginCheckStatusStart = false;
                }
                if (pCallback != null) {
                    pCallback.onCallback();
                }
            }
        });
    }

    /**
     * A stored password or token is enough to end the chain directly; with neither, sign-out runs
     * first and then the chain ends the same way.
     */
    private static void LoginToServer(final LoginCallback pCallback) {
        if (!TextUtils.isEmpty(GetPassword())) {
            LoginToServerSignin(pCallback);
            return;
        }
        if (!TextUtils.isEmpty(GetUserToken())) {
            LoginToServerSignin(pCallback);
            return;
        }

        LogCS.d(TAG, "LoginToServer -> Signout!");
        ProcessSignout();
        LoginToServerSignin(pCallback);
    }

    /**
     * Ends the chain for every LoginToServer branch by clearing the in-flight flag before calling
     * back, so the next LoginCheckStatus can start a request.
     */
    private static void LoginToServerSignin(final LoginCallback pCallback) {
        synchronized (LoginSettings.GetInstance()) {
            m_fLoginCheckStatusStart = false;
        }
        if (pCallback != null) {
            pCallback.onCallback();
        }
    }

    /**
     * Guards against re-entry while a sign-out is running, and against users without valid saved
     * settings, since UserSettingsIsValid() returns false after UserSettingsSignout() clears the
     * saved flag.
     */
    public static void ProcessSignout() {
        if (SignOutState.INSTANCE.isSigningOut()) {
            LogCS.d(TAG, "ProcessSignout() -> already signing out, skip");
            return;
        }

        if (!LoginSettings.UserSettingsIsValid()) {
            return;
        }

        // The main activity's sign-out is used when one is registered; otherwise UserSingleton
        // signs out with the application context.
        if (ApplicationSettings.mMainActivity != null) {
            ApplicationSettings.mMainActivity.signOut();
        }
        else {
            UserSingleton.getInstance().signOut(MainApp.appContext, false, true);
        }
    }

    /**
     * Takes the absolute difference between server time and device time, both in milliseconds.
     */
    public static boolean DetectTimeDifferenceWithServer(long mServerTimeInMillisec) {
        long difference = mServerTimeInMillisec;
        long current_time = System.currentTimeMillis();
        if (current_time > difference)
            difference = current_time - difference;
        else
            difference = difference - current_time;

        // The limit is 900,000 ms; a difference of exactly 900,000 returns false. For example,
        // server time 1,000,000 against device time 2,000,000 gives 1,000,000 and returns true.
        if (difference > (1000 * 60 * 15)) { // 15 minutes
            // Time not sync
            LogCS.d(TAG, "DetectTimeDifferenceWithServer() --> Difference " + difference + ". Limit " + (1000 * 60 * 15) + ".");
            return true;
        }
        return false;
    }

    /**
     * Has no arguments, so callers re-read state such as GetUserToken() or UserSettingsIsValid()
     * after it fires.
     */
    public interface LoginCallback {
        void onCallback();
    }
}
