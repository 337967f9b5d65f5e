/*
 * Keeps the signed-in user's state and the app's shared Retrofit clients in one lazily created
 * object. User data lives in the enterprise shared preferences: `generateUser` rebuilds a cached
 * `UserModel` from them, and each update method writes the preferences first and then rebuilds, so
 * the cache follows the stored values. The static API getters share one `Retrofit` from
 * `GetRetrofit`, and each caches its own proxy. `ClearRetrofit` drops the client and every proxy,
 * so the next getter call rebuilds against the server URL saved at that moment. Device and process
 * identifiers, screen and keyguard queries, license flags and permission checks read from the same
 * cached user.
 */
package com.r7.ucall.singletons;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.r7.ucall.MainApp;
import com.r7.ucall.R;
import com.r7.ucall.api.authentication.AppAuthenticator;
import com.r7.ucall.api.interceptor.CheckRefreshInterceptor;
import com.r7.ucall.api.interceptor.HeadersInterceptor;
import com.r7.ucall.api.interceptor.LogInterceptor;
import com.r7.ucall.api.retrofit.CallsHistoryApiInterface;
import com.r7.ucall.api.retrofit.CustomResponseNoNewToken;
import com.r7.ucall.api.retrofit.DictaphoneApi;
import com.r7.ucall.api.retrofit.LoginRetroApiInterface;
import com.r7.ucall.api.retrofit.MainOSRetroApiInterface;
import com.r7.ucall.api.retrofit.MessageRetroApiInterface;
import com.r7.ucall.api.retrofit.ProfileRetroApiInterface;
import com.r7.ucall.api.retrofit.R7DocumentsApi;
import com.r7.ucall.api.retrofit.RoomRetroApiInterface;
import com.r7.ucall.api.retrofit.UsersRetroApiInterface;
import com.r7.ucall.models.AvatarModel;
import com.r7.ucall.models.BadgeStore;
import com.r7.ucall.models.ImageAvatarModel;
import com.r7.ucall.models.LicenseModel;
import com.r7.ucall.models.Manager;
import com.r7.ucall.models.Muted;
import com.r7.ucall.models.RoomModel;
import com.r7.ucall.models.SipModel;
import com.r7.ucall.models.UserAttributeModel;
import com.r7.ucall.models.UserModel;
import com.r7.ucall.models.response_models.RecentDataModel;
import com.r7.ucall.models.room_models.UserProvider;
import com.r7.ucall.models.user_mood_status_models.MoodDto;
import com.r7.ucall.ui.login.LoginSettings;
import com.r7.ucall.utils.Const;
import com.r7.ucall.utils.ErrorUtils;
import com.r7.ucall.utils.HostNameVerification;
import com.r7.ucall.utils.LogCS;
import com.r7.ucall.utils.Utils;
import com.r7.ucall.utils.sign_out.SignOutManager;
import com.r7.ucall.utils.storage.StorageManager;
import com.r7.ucall.widget.dialogs.BasicDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Instance state is read and written without locking; only the static Retrofit methods are
 * `synchronized`, and they lock on the class object.
 */
public class UserSingleton {

//---------------------------------------------------------------------------------------------------------------------

    private static final String TAG="[UserSingleton]";

//---------------------------------------------------------------------------------------------------------------------

	private static   UserSingleton                             singleton                        = null;
	/**
	 * Each cached proxy is created from the shared `Retrofit` on its first request and reset to
	 * null by `ClearRetrofit`, so it never outlives the client it was built from.
	 */
	private static   CallsHistoryApiInterface      mCallsHistoryApiInterface = null;
	private static   LoginRetroApiInterface        mLoginRetroApiInterface = null;
	private static   MessageRetroApiInterface mMessageRetroApiInterface = null;
	private static   ProfileRetroApiInterface mProfileRetroApiInterface = null;
	private static   RoomRetroApiInterface         mRoomRetroApiInterface = null;
	private static   UsersRetroApiInterface mUsersRetroApiInterface = null;
	private static   R7DocumentsApi    r7DocumentsApi = null;
	private static   DictaphoneApi     mDictaphoneApi = null;
    private static   MainOSRetroApiInterface mOSRetroApiInterface = null;

    /**
     * Starts as true and changes only through `setIsAppActive`.
     */
    private boolean  isAppActive                    = true;
	public           boolean    isActiveInternetConnection = true;
	public           List<Muted> mutedUsers                = new ArrayList<Muted>();
	public           List<String> blockedUsers                = new ArrayList<String>();
	public           boolean  forceStartSocketAndCheckForPinDialog = false;

    /**
     * Shared client built on demand by `GetRetrofit` from the saved server URL; it stays in use
     * until `ClearRetrofit` sets it to null.
     */
    private static   Retrofit   mRetrofit = null;
    public int       activeFragmentInHomeActivity = 1;
    public int       activePagerInHomeFragment    = 0;
	/**
	 * Room id stored by `setCurrentRoomId` and returned by `getCurrentRoomId`; it is null until
	 * the first set.
	 */
	private String   chatId;
	public Object    objectForChatActivity;
	public Object    objectForDetailActivity;

    public String activeActivityClassName;
    //to get the user data after changing the orientation
    public UserModel           userWhenChangingOrientation   = null;
    // current user, rebuilt from the saved preferences
    private UserModel                                         user         = null;

    // Process Id
    private String       processId;

    /**
     * Returns the system `ANDROID_ID`. When that is null or empty, `TextUtils.isEmpty` sends the
     * call to the generated id kept in preferences, so repeated calls still return one stable
     * value.
     */
    public static String getUUID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id)
                ? generatePrivateUUID()
                : id;
    }

    /**
     * Same lookup as the `Context` overload but uses `MainApp.appContext`, so it can be called
     * where no `Context` is at hand.
     */
    public static String getUUID() {
        String id = Settings.Secure.getString(MainApp.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id)
                ? generatePrivateUUID()
                : id;
    }

    /**
     * Reuses the stored private id when one exists; otherwise it builds 32 random characters
     * followed by the current time in milliseconds (for example 32 characters then a 13-digit
     * timestamp) and saves it for later calls. Only null triggers generation, so a stored empty
     * string is returned as it is.
     */
    private static String generatePrivateUUID() {
        String uuid = MainApp.Companion.getEnterpriseSharedPreferences().getPrivateUUID();
        if (uuid == null) {
            uuid = Utils.generateRandomString(32)+System.currentTimeMillis();
            MainApp.Companion.getEnterpriseSharedPreferences().setPrivateUUID(uuid);
        }
        return uuid;
    }

    /**
     * Stays null until `setLicense` is called; `licenseExpired` starts as false and is read by
     * `canPinMessage`.
     */
    private LicenseModel.LicenseDataModel license             = null;
    private Boolean licenseExpired                            = false;

    // Returns the singleton object
    public static UserSingleton getInstance() {
        if (singleton == null) {
            singleton = new UserSingleton();
        }
        return singleton;
    }

    /**
     * Builds the user from preferences when none is cached. The muted list is parsed again from
     * the "muted" preference on every call, so changes to that key show up even on a cached user,
     * while every other field refreshes only when `generateUser` runs.
     */
    public UserModel getUser() {
        if(user==null) {
            generateUser();
        }
		user.muted = new Gson().fromJson(MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("muted"), new TypeToken<List<Muted>>() {
		}.getType());
        return user;
    }

    /**
     * After this, the next call to `getUser` or any other user-reading method rebuilds the user
     * from preferences.
     */
    public void clearUser() {
        user = null;
    }

    /**
     * Returns an empty string when the user has no avatar or the avatar has no thumbnail.
     * `generateUser` sets the avatar only when both stored image names are non-empty.
     */
    public String getMyUserAvatarThumb() {
        if(user==null) {
            generateUser();
        }
        if(user.avatar==null){
            return "";
        }
        if(user.avatar.thumbnail==null){
            return "";
        }else{
            return user.avatar.thumbnail.nameOnServer;
        }
    }

    /**
     * Replaces the cached user with a new `UserModel` filled from the custom preference keys.
     * Plain fields are copied directly, and JSON-valued keys (provider, muted, attributes, sip,
     * manager, mood) are parsed with Gson into their model types.
     */
    private void generateUser(){
        user = new UserModel();
        user._id = MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("_idUSER");
        user.name = MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("nameUSER");
        user.userid = MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("user_idUSER");
        user.created = MainApp.Companion.getEnterpriseSharedPreferences().getCustomLong("createdUSER");
        user.position = MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("user_position");
        // `provider` is parsed only when its preference key exists; otherwise it is set to null
        // explicitly.
        if(MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences("PROVIDER")){
            user.provider = new Gson().fromJson(MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("PROVIDER"), new TypeToken<UserProvider>() {}.getType());
        }else{
            user.provider = null;
        }
        user.companyName = MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("company_name");
        user.organizationName = MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("ORGANIZATION_NAME");
        user.description = MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("descriptionUSER");
        user.type = MainApp.Companion.getEnterpriseSharedPreferences().getCustomInt("typeUSER");
        user.phoneNumber = MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("PHONE_NUMBER");
        user.doNotDisturb = MainApp.Companion.getEnterpriseSharedPreferences().getCustomBoolean("disturb");
        user.extensionNumber = MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("EXTENSION_NUMBER");
        user.organizationId = MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("organizationId");
        user.color = MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("COLOR");
        user.showCallStatus = MainApp.Companion.getEnterpriseSharedPreferences().getCustomInt("SHOW_CALL_STATUS");

        user.muted = new Gson().fromJson(MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("muted"), new TypeToken<List<Muted>>() {
        }.getType());
        String sThumbnail = MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("thumbnailUSER");
        String sPicture = MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("pictureUSER");


        // Calling `length()` needs both stored strings to be non-null. The avatar is attached only
        // when both the thumbnail and the picture names are non-empty; otherwise `avatar` is not
        // assigned here.
        if(sThumbnail.length()>0 && sPicture.length()>0){
            user.avatar = new AvatarModel();
            // Thumbnail and picture are filled in separate try blocks, each reporting failures to
            // Crashlytics. A failure while building the thumbnail therefore still lets the picture
            // be set.
            try {
                user.avatar.thumbnail = new ImageAvatarModel();
                user.avatar.thumbnail.nameOnServer = sThumbnail;
            }catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
	        try {
                user.avatar.picture = new ImageAvatarModel();
                user.avatar.picture.nameOnServer = sPicture;
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        user.attributes = new Gson().fromJson(MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("attributes"), new TypeToken<List<UserAttributeModel>>() {}.getType());
        user.sip = new Gson().fromJson(MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("sip"), new TypeToken<List<SipModel>>() {
        }.getType());
        user.manager = new Gson().fromJson(MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("manager"), new TypeToken<Manager>() {
        }.getType());
        user.mood = new Gson().fromJson(MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("MOOD"), new TypeToken<MoodDto>() {
        }.getType());
        user.inCall = MainApp.Companion.getEnterpriseSharedPreferences().getCustomInt("IN_CALL");
        user.onlineStatus = MainApp.Companion.getEnterpriseSharedPreferences().getCustomInt("ONLINE_STATUS");
    }

    /**
     * Writes the model to preferences and only then rebuilds. Rebuilding first would reload the
     * old stored values into the cache.
     */
    public void updateUser(UserModel usModel) {
         //save in SharedPreferences
         MainApp.Companion.getEnterpriseSharedPreferences().setUserData(usModel);
         //if use recreate user, need regenerate in singleton
         generateUser();
    }

    /**
     * Same write-then-rebuild order as `updateUser`, applied to the stored thumbnail and original
     * image names.
     */
    public void updateUserImage(String thumb, String original) {
         //save in SharedPreferences
        MainApp.Companion.getEnterpriseSharedPreferences().setUserData(thumb, original);
         //if use recreate user, need regenerate in singleton
        generateUser();
    }

	/**
	 * Passes both flags unchanged to the `SignOutManager` created with this instance.
	 */
	public void signOut(Context context, boolean fInvalidToken, boolean fStartLoginActivity) {
		signOutManager.signOut(context,  fInvalidToken, fStartLoginActivity);
	}

    public boolean isAppActive() {
        return isAppActive;
    }
    public void setIsAppActive(boolean isActive) {
        isAppActive = isActive;
    }

	public void setCurrentRoomId(String chatId) {
		this.chatId=chatId;
	}

	public String getCurrentRoomId() {
		return this.chatId;
	}

    /**
     * Uses `isInteractive` or the older `isScreenOn`, chosen by `Utils.isBuildOver(19)`.
     */
    public boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if (Utils.isBuildOver(19)) {
			return powerManager.isInteractive();
		} else {
			return powerManager.isScreenOn();
		}
	}

	/**
	 * Acts only when the screen is not already on. It takes a full wake lock with
	 * `ACQUIRE_CAUSES_WAKEUP`, which turns the screen on, and acquires it with a 25-second
	 * timeout, so the lock releases itself with no explicit `release` call. Both branches use the
	 * same lock tag.
	 */
	public void screenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if (Utils.isBuildOver(19)) {
			if (!powerManager.isInteractive()) {
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.r7.ucall.singletons.UserSingleton:screenOn");
				if (wakeLock != null) {
					wakeLock.acquire(Const.TimeDurations.secondsToMillis(25));
				}
			}
		} else {
			if (!powerManager.isScreenOn()) {
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.r7.ucall.singletons.UserSingleton:screenOn");
				if (wakeLock != null) {
					wakeLock.acquire(Const.TimeDurations.secondsToMillis(25));
				}
			}
		}
	}

	/**
	 * True while the keyguard restricts input, that is while the lock screen is in the way.
	 */
	public boolean isScreenLock(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return km.inKeyguardRestrictedInputMode();
	}

    /**
     * Although declared after the methods that use it, it is set during construction, so it exists
     * before `signOut` can run.
     */
    private final SignOutManager signOutManager = new SignOutManager();

    // Process Id, generated once and kept in preferences
    public String getProcessId() {
        // Lookup runs in three steps: the in-memory field first, then the "PROCESS_ID" preference
        // (the assignment inside the condition loads it only when the field was empty), and only
        // if both are empty it generates 16 random characters and saves them.
        if (TextUtils.isEmpty(processId) &&
                TextUtils.isEmpty(processId = MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("PROCESS_ID"))) {
                processId = Utils.generateRandomString(16);
                MainApp.Companion.getEnterpriseSharedPreferences().setCustomString("PROCESS_ID", processId);
        }
        return processId;
    }

    /***
     * Get Base url from saved preferences (settings)
     *
     * @return Base url
     */
    public String getBaseUrl() {
        // Reads the saved server URL on every call; nothing is cached here.
        return LoginSettings.GetServerUrl();
    }

    /**
     * Saves the do-not-disturb flag, then rebuilds so `user.doNotDisturb` reflects it.
     */
    public void updateDoNotDisturb(boolean disturb) {
        //save in SharedPreferences
        MainApp.Companion.getEnterpriseSharedPreferences().updateDisturb(disturb);
        //if use recreate user, need regenerate in singleton
        generateUser();
    }

    /**
     * A null or empty URL falls back to the saved server URL; Retrofit's `baseUrl` rejects URLs
     * that do not end in "/". Interceptors run in the order added: logging, headers, then refresh
     * checking. OkHttp calls the `AppAuthenticator` on 401 responses, and every timeout is 30
     * seconds. The scalars converter is registered before Gson, so String and primitive bodies are
     * handled as plain text and all other types go to Gson.
     */
    public synchronized static Retrofit CreateRetrofit(String sServerUrl) {
        if ((sServerUrl == null) || sServerUrl.isEmpty()) {
            sServerUrl = LoginSettings.GetServerUrl();
        }
        // Send header with retrofit
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .hostnameVerifier(new HostNameVerification())
				.addInterceptor(new LogInterceptor())
                .addInterceptor(new HeadersInterceptor())
                .addInterceptor(new CheckRefreshInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .authenticator(new AppAuthenticator())
                .build();
        return new Retrofit.Builder()
                .baseUrl(sServerUrl)
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Builds the shared client once from the currently saved URL. A later URL change has no effect
     * until `ClearRetrofit` runs.
     */
    public synchronized static Retrofit GetRetrofit() {
        if (mRetrofit == null) {
            mRetrofit = CreateRetrofit(LoginSettings.GetServerUrl());
        }
        return mRetrofit;
    }

    /**
     * The cached proxies were created from the old client, so they must be cleared together with
     * it; otherwise calls would keep using the old base URL and interceptors.
     */
    public synchronized static void ClearRetrofit() {
        mRetrofit = null;
        mCallsHistoryApiInterface = null;
        mLoginRetroApiInterface = null;
        mMessageRetroApiInterface = null;
        mProfileRetroApiInterface = null;
        mRoomRetroApiInterface = null;
        mOSRetroApiInterface = null;
        mUsersRetroApiInterface = null;
        r7DocumentsApi = null;
        mDictaphoneApi = null;
    }

    /**
     * Builds a separate, uncached client with the same logging, headers, timeouts and converters,
     * but with no refresh interceptor and no authenticator. A 401 response therefore reaches the
     * caller without token handling.
     */
    public synchronized static Retrofit CreateBeforeLoginRetrofit(String sServerUrl) {
        if ((sServerUrl == null) || sServerUrl.isEmpty()) {
            sServerUrl = LoginSettings.GetServerUrl();
        }
        // Send header with retrofit
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .hostnameVerifier(new HostNameVerification())
				.addInterceptor(new LogInterceptor())
                .addInterceptor(new HeadersInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(sServerUrl)
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    //-----------------------------------------------------------------------------------------------------------------

    public synchronized static CallsHistoryApiInterface GetCallsHistoryApiInterface() {
        // Each API getter follows the same pattern: create the proxy from `GetRetrofit()` on first
        // use and return the cached one afterwards. Being `synchronized` on the class, concurrent
        // first calls create only one proxy.
        if (mCallsHistoryApiInterface == null) {
            mCallsHistoryApiInterface = UserSingleton.GetRetrofit().create(CallsHistoryApiInterface.class);
        }
        return mCallsHistoryApiInterface;
    }

    //-----------------------------------------------------------------------------------------------------------------

    public synchronized static LoginRetroApiInterface GetLoginRetroApiInterface() {
        if (mLoginRetroApiInterface == null) {
            mLoginRetroApiInterface = UserSingleton.GetRetrofit().create(LoginRetroApiInterface.class);
        }
        return mLoginRetroApiInterface;
    }

    public synchronized static MessageRetroApiInterface GetMessageRetroApiInterface() {
        if (mMessageRetroApiInterface == null) {
            mMessageRetroApiInterface = UserSingleton.GetRetrofit().create(MessageRetroApiInterface.class);
        }
        return mMessageRetroApiInterface;
    }

    public synchronized static ProfileRetroApiInterface GetProfileRetroApiInterface() {
        if (mProfileRetroApiInterface == null) {
            mProfileRetroApiInterface = UserSingleton.GetRetrofit().create(ProfileRetroApiInterface.class);
        }
        return mProfileRetroApiInterface;
    }

    public synchronized static RoomRetroApiInterface GetRoomRetroApiInterface() {
        if (mRoomRetroApiInterface == null) {
            mRoomRetroApiInterface = UserSingleton.GetRetrofit().create(RoomRetroApiInterface.class);
        }
        return mRoomRetroApiInterface;
    }

    public synchronized static MainOSRetroApiInterface GetOSRetroApiInterface() {
        if (mOSRetroApiInterface == null) {
            mOSRetroApiInterface = UserSingleton.GetRetrofit().create(MainOSRetroApiInterface.class);
        }
        return mOSRetroApiInterface;
    }

    public synchronized static UsersRetroApiInterface GetUsersRetroApiInterface() {
        if (mUsersRetroApiInterface == null) {
            mUsersRetroApiInterface = UserSingleton.GetRetrofit().create(UsersRetroApiInterface.class);
        }
        return mUsersRetroApiInterface;
    }

    public synchronized static R7DocumentsApi getR7DocumentsApi() {
        if (r7DocumentsApi == null) {
            r7DocumentsApi = UserSingleton.GetRetrofit().create(R7DocumentsApi.class);
        }
        return r7DocumentsApi;
    }

    public synchronized static DictaphoneApi GetDictaphoneApi() {
        if (mDictaphoneApi == null) {
            mDictaphoneApi = UserSingleton.GetRetrofit().create(DictaphoneApi.class);
        }
        return mDictaphoneApi;
    }

    /**
     * Asks for page 1 of the user's history with the saved token and this device's id. Only the
     * success path changes state; the failure callbacks just log and defer to the base class.
     */
    public void updateUserHistory() {
        LogCS.d(TAG, "updateUserHistory()");
        GetRoomRetroApiInterface()
                .getUserHistory(1, LoginSettings.GetUserToken(), UserSingleton.getUUID(MainApp.appContext))
                .enqueue(new CustomResponseNoNewToken<RecentDataModel>(MainApp.appContext, false, false) {
                    @Override
                    public void onCustomSuccess(Call<RecentDataModel> call, Response<RecentDataModel> response) {
                        LogCS.d(TAG, "updateUserHistory() --> success");
                        super.onCustomSuccess(call, response);
                        // Casts `totalUnreadCount` to `int` for the badge and uses 0 when the
                        // response has no body. For example, a body carrying 7 sets the badge to
                        // 7.
                        int unreadCount =  response.body()!=null ? (int)response.body().data.totalUnreadCount : 0;
                        BadgeStore.INSTANCE.set( unreadCount);
                    }

                    @Override
                    public void onCustomFailed(Call<RecentDataModel> call, Response<RecentDataModel> response) {
                        LogCS.d(TAG, "updateUserHistory() --> failed");
                        super.onCustomFailed(call, response);
                    }

                    @Override
                    public void onFailure(Call<RecentDataModel> call, Throwable t) {
                        LogCS.d(TAG, "updateUserHistory() --> failure");
                        super.onFailure(call, t);
                    }
                });
    }

    /**
     * Shows a one-button error dialog with the message `ErrorUtils` derives from `reason`.
     * Pressing the button signs out with the invalid-token flag false and the login screen
     * started, clears cache files asynchronously, then finishes the screen. The cast means
     * `context` must be an `Activity`, or a `ClassCastException` is thrown there.
     */
    public static void invalidToken(final Context context, final int reason) {
        BasicDialog.startOneButtonDialog(context, context.getString(R.string.error), ErrorUtils.parseError(context.getResources(), reason))
                .setOneButtonListener(dialog1 -> {
            UserSingleton.getInstance().signOut(context, false, true);
            StorageManager.INSTANCE.getCacheCleaner().deleteAllCacheFilesAsync();
            ((Activity) context).finish();
        });
    }

    /**
     * Getting license data
     *
     * @return License data
     */
    public LicenseModel.LicenseDataModel getLicense() {
        return license;
    }

    /**
     * Setting license data
     *
     * @param licenseDataModel License data
     */
    public void setLicense(LicenseModel.LicenseDataModel licenseDataModel) {
        this.license = licenseDataModel;
    }

    /***
     * Getting is license expired.
     *
     * @return True if license expired.
     */
    public Boolean getLicenseExpired() {
        return licenseExpired;
    }

    /***
     * Setting is license expired.
     *
     * @param licenseExpired Is license expired.
     */
    public void setLicenseExpired(Boolean licenseExpired) {
        this.licenseExpired = licenseExpired;
    }

    /**
     * Rebuilds the user if needed and reports whether the stored user type equals 4.
     */
    public Boolean isExternalUser() {
        if(user==null) {
            generateUser();
        }
        return user.type == 4;
    }

    public Boolean canPinMessage(RoomModel roomData) {
        if(user==null) {
            generateUser();
        }
        // All three conditions must hold: the license has not expired, the room is null or
        // `canPin` allows this user's id, and the user type is 1 or 2. For example, type 2 with no
        // room and an unexpired license gives true; type 4 always gives false.
        if (!getInstance().licenseExpired && (roomData == null || roomData.canPin(user._id)) && (user.type == 1 || user.type == 2)) {
            return true;
        }
        return false;
    }
    /**
     * True only when the user is not external and `LoginSettings.IsUserAuthorizedViaR7Disk()` is
     * false; either condition alone blocks avatar changes.
     */
    public Boolean canChangeAvatar() {
        if(!isExternalUser() && !LoginSettings.IsUserAuthorizedViaR7Disk()) {
            return true;
        }
        return false;
    }
}
