/*
 * Reads phone numbers from the device contacts, asks the server which of them belong to registered
 * users, keeps the matched contacts in memory, and writes raw contacts under the account type from
 * R.string.account_type that are joined to the device entries by an aggregation exception. Each of
 * the three entry points (a loader-based full read, a loader-based read of rows changed since the
 * stored sync time, and an AsyncTask read that needs no activity) hands its cursor to
 * parseContact. parseContact groups the rows into ContactModel objects and collects the distinct
 * formatted numbers on a background thread. getFavoriteContact then posts those numbers, marks the
 * matches, merges them into favoriteContact and rebuilds favoriteContactHashSet, after which
 * updateContactOnServer and linkContacts run side by side. The stored last-sync time, which bounds
 * the incremental reads, is advanced only when parseContact finds nothing to send or when
 * linkContacts completes.
 */
package com.r7.ucall.singletons;

import android.Manifest;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.r7.ucall.MainApp;
import com.r7.ucall.R;
import com.r7.ucall.api.retrofit.CustomResponseNoNewToken;
import com.r7.ucall.api.retrofit.RegistrationRetroApiInterface;
import com.r7.ucall.models.BaseModel;
import com.r7.ucall.models.ContactModel;
import com.r7.ucall.models.OldPhoneModel;
import com.r7.ucall.models.SyncModel;
import com.r7.ucall.models.UserModel;
import com.r7.ucall.models.post_models.SyncPostModel;
import com.r7.ucall.models.post_models.UpdateContactPostModel;
import com.r7.ucall.ui.base.BaseActivity;
import com.r7.ucall.ui.login.LoginSettings;
import com.r7.ucall.utils.ContactUtils;
import com.r7.ucall.utils.LogCS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the favourite contacts in memory and runs contact sync. isInSyncMode makes all three sync
 * entry points return at once while a sync is active. It is cleared when there is nothing to send
 * to the server, when a permission is missing or the server request fails, or after linkContacts
 * finishes.
 */
public class ContactsSingleton {

    /**
     * Request code handed to ContactUtils.ContactsRequestPermission. The sync methods do not wait
     * for an answer: they clear isInSyncMode and return, so a sync has to be started again once
     * access is granted.
     */
    private static final int REQUEST_CODE_CONTACTS_PERMISSION = 9988;
    private static ContactsSingleton singleton;

    /**
     * Columns read from ContactsContract.Data. Their order must match the index constants below,
     * because parseContact reads each column by position and not by name. Phone.NUMBER is the
     * DATA1 column, and for phone rows DATA2 holds the phone type.
     */
    private static final String[] PROJECTION2 = new String[]{
            ContactsContract.Data._ID,
            ContactsContract.Data.LOOKUP_KEY,
            ContactsContract.Data.CONTACT_LAST_UPDATED_TIMESTAMP,
            ContactsContract.Data.DISPLAY_NAME_PRIMARY,
            ContactsContract.Data.HAS_PHONE_NUMBER,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.Data.DATA2
    };

    /**
     * Position of Data._ID, which is the id of the data row itself and not of the aggregate
     * contact. parseContact stores it as ContactModel.contactId, and linkContacts uses it both as
     * the SOURCE_ID and to find the raw contact that owns the row.
     */
    private static final int CONTACT_ID_INDEX = 0;
    private static final int LOOKUP_KEY_INDEX = 1;
    private static final int CONTACT_LAST_UPDATED_TIMESTAMP = 2;
    private static final int DISPLAY_NAME = 3;
    private static final int HAS_PHONE_NUMBER = 4;
    private static final int PHONE_NUMBER = 5;
    private static final int PHONE_TYPE = 6;

    /**
     * Rows arrive sorted by display name. parseContact does not rely on that order, because it
     * merges rows by searching the whole list collected so far.
     */
    private static final String SORT_ORDER = ContactsContract.Data.DISPLAY_NAME;
    /**
     * Incremented before each initLoader so that every load uses a new id. LoaderManager then
     * creates a fresh CursorLoader instead of redelivering the cursor of an earlier load with the
     * same id.
     */
    private int loaderId = 0;
    /**
     * Matched contacts held in memory. A full sync clears the list first, while an incremental
     * sync replaces entries in place or appends them. All the lookup methods read it when the map
     * is empty.
     */
    private List<ContactModel> favoriteContact = new ArrayList<>();
    /**
     * A map, not a set, holding three kinds of keys per contact: the lookup key, the server user
     * id and each formatted number. All of them point to the same ContactModel object, and
     * generateHashSet rebuilds the map from favoriteContact.
     */
    private HashMap<String, ContactModel> favoriteContactHashSet = new HashMap<>();

    public ContactsSingleton() {
        loaderId = 0;
    }

    /**
     * Lazily creates and returns the shared instance. The sync flag and the cached favourites
     * belong to the instance, so only callers that go through this accessor share them.
     */
    public static ContactsSingleton getInstance() {
        if (singleton == null) {
            singleton = new ContactsSingleton();
        }
        return singleton;
    }

    /**
     * Set before any asynchronous work starts. A second call made while the first sync is still
     * pending therefore returns without effect, and the listener passed to that second call is
     * never invoked.
     */
    private boolean isInSyncMode = false;

    /**
     * Full sync: reads every device data row that matches the selection below. Because
     * parseContact is called with isFullUpdate true, the whole favourite list is replaced. Only
     * READ_CONTACTS is required, unlike the incremental path, which also needs write access.
     */
    public void getContacts(final Activity activity, final PhoneNumberUtil phoneUtils, final SyncFinished listener) {
        if (isInSyncMode) {
            return;
        }
        // The full-sync time is stored before the permission check, so it is written even when
        // this call then returns for lack of permission.
        final long lastTimestamp = System.currentTimeMillis();
        MainApp.Companion.getEnterpriseSharedPreferences().setCustomLong("LAST_TIME_FULL_CONTACT_SYNCED_TIMESTAMP", lastTimestamp);
        isInSyncMode = true;
        final long current = System.currentTimeMillis();
        // Selected country code, passed to ContactUtils.parseNumber for every row that is read.
        final String code = MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("COUNTRY_CODE_SELECTED");
        // Without read access the permission is requested and the flag is cleared at once. The
        // listener is not called on this path.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ContactUtils.ContactsRequestPermission(activity, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE_CONTACTS_PERMISSION);
            isInSyncMode = false;
            return;
        }
        // The previous loader is destroyed and the id is bumped, so onCreateLoader below always
        // runs and the query is issued anew.
        activity.getLoaderManager().destroyLoader(loaderId);
        loaderId++;
        activity.getLoaderManager().initLoader(loaderId,
                null,
                new LoaderManager.LoaderCallbacks<Cursor>() {
                    @Override
                    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                        // The selection is a raw SQL expression on DATA2 built by concatenation,
                        // with no selection arguments. The cursor is ordered by SORT_ORDER.
                        return new CursorLoader(
                                activity,
                                ContactsContract.Data.CONTENT_URI,
                                PROJECTION2,
                                ContactsContract.Data.DATA2 + " * " + "iv_user_name" + " = "
                                        + ContactsContract.Data.DATA2,
                                null,
                                SORT_ORDER);
                    }

                    // Runs on the main thread once the cursor is ready. parseContact moves the row
                    // parsing onto a background task and closes the cursor when it is done.
                    @Override
                    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                        LogCS.w("LOGTIME", "TIME TO:  " + (System.currentTimeMillis() - current));
                        parseContact(data, phoneUtils, code, activity, listener, lastTimestamp, true);
                    }

                    @Override
                    public void onLoaderReset(Loader<Cursor> loader) {

                    }
                });

    }

    /**
     * Incremental sync: follows the same flow as getContacts, but reads only rows whose
     * CONTACT_LAST_UPDATED_TIMESTAMP is later than the stored LAST_TIME_CONTACT_SYNCED_TIMESTAMP.
     * Its result is merged into the existing favourites instead of replacing them. Both read and
     * write access are required, because the later linking step writes to the contacts provider.
     */
    public void getContactsFromLastTimestamp(final Activity activity, final PhoneNumberUtil phoneUtils, final SyncFinished listener) {
        if (isInSyncMode) {
            return;
        } else {
            // The flag is raised before the permission check and lowered again if access is
            // missing, so a denied call leaves nothing blocked.
            isInSyncMode = true;
        }
        final long lastTimestamp = System.currentTimeMillis();
        final long startLoad = System.currentTimeMillis();
        final String code = MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("COUNTRY_CODE_SELECTED");
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ContactUtils.ContactsRequestPermission(activity, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, REQUEST_CODE_CONTACTS_PERMISSION);
            isInSyncMode = false;
            return;
        }
        // Read once and fixed into this load's selection string. For example, with a stored value
        // of 1000, a contact edited at 1500 is selected and one edited at 900 is skipped.
        final long timestampLastSynced = MainApp.Companion.getEnterpriseSharedPreferences().getCustomLong("LAST_TIME_CONTACT_SYNCED_TIMESTAMP");
        activity.getLoaderManager().destroyLoader(loaderId);
        loaderId++;
        activity.getLoaderManager().initLoader(loaderId,
                null,
                new LoaderManager.LoaderCallbacks<Cursor>() {
                    @Override
                    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                        LogCS.w("LOGTIME", "LOADER START");
                        return new CursorLoader(
                                activity,
                                ContactsContract.Data.CONTENT_URI,
                                PROJECTION2,
                                ContactsContract.Data.DATA2 + " * " + "iv_user_name" + " = "
                                        + ContactsContract.Data.DATA2 + " AND " + ContactsContract.Data.CONTACT_LAST_UPDATED_TIMESTAMP + " > " + timestampLastSynced,
                                null,
                                SORT_ORDER);
                    }

                    @Override
                    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                        LogCS.w("LOGTIME", "LOADER FINISH: " + (System.currentTimeMillis() - startLoad));
                        // isFullUpdate is false, so cached favourites that were not re-read stay
                        // in place.
                        parseContact(data, phoneUtils, code, activity, listener, lastTimestamp, false);
                    }

                    @Override
                    public void onLoaderReset(Loader<Cursor> loader) {

                    }
                });

    }

    /**
     * Runs the same incremental read without an activity: there is no loader and no permission
     * check, the app context is used, and the listener is null, so nobody is notified when the
     * sync ends. The provider query runs synchronously inside doInBackground.
     */
    public void getContactsFromObserver() {
        if (isInSyncMode) {
            return;
        } else {
            isInSyncMode = true;
        }
        new AsyncTask<Void, Void, Void>() {

            long startObserver;
            String code;
            PhoneNumberUtil phoneUtils;
            long timestampLastSynced;
            Cursor cur;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // These preferences and the phone util are read in onPreExecute, on the thread
                // that called execute, before the background query starts.
                startObserver = System.currentTimeMillis();
                code = MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("COUNTRY_CODE_SELECTED");
                phoneUtils = PhoneNumberUtil.getInstance();
                timestampLastSynced = MainApp.Companion.getEnterpriseSharedPreferences().getCustomLong("LAST_TIME_CONTACT_SYNCED_TIMESTAMP");
            }

            @Override
            protected Void doInBackground(Void... voids) {
                cur = MainApp.appContext.getContentResolver().query(
                        ContactsContract.Data.CONTENT_URI,
                        PROJECTION2,
                        ContactsContract.Data.DATA2 + " * " + "iv_user_name" + " = "
                                + ContactsContract.Data.DATA2 + " AND " + ContactsContract.Data.CONTACT_LAST_UPDATED_TIMESTAMP + " > " + timestampLastSynced,
                        null,
                        SORT_ORDER);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                LogCS.w("LOGTIME", "LOADER FINISH: " + (System.currentTimeMillis() - startObserver));
                // The timestamp is taken after the query completes, and the cursor is handed over
                // to parseContact, which closes it.
                parseContact(cur, phoneUtils, code, MainApp.appContext, null, System.currentTimeMillis(), false);
            }
        }.execute();
    }

    /**
     * Turns the cursor rows into ContactModel objects and collects the distinct formatted numbers
     * on a background thread. onPostExecute then either starts the server match or ends the sync.
     * timestampUpdated and isFullUpdate are passed through unchanged to getFavoriteContact.
     */
    private void parseContact(final Cursor data, final PhoneNumberUtil util, final String code, final Context context, final SyncFinished listener, final long timestampUpdated, final boolean isFullUpdate) {

        new AsyncTask<Void, Void, Void>() {

            long startParse;
            List<ContactModel> contacts;
            List<String> numbers;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                LogCS.w("LOGTIME", "PARSE START");
                startParse = System.currentTimeMillis();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                contacts = new ArrayList<>();
                numbers = new ArrayList<>();
                // A closed cursor produces empty lists. onPostExecute treats that as nothing to
                // send, so the sync ends and the stored time still advances.
                if (data.isClosed()) {
                    LogCS.w("LOGTIME", "DATA CURSOR IS CLOSED");
                    return null;
                }
                int contactId = 0;
                while (data.moveToNext()) {
                    String displayName = data.getString(DISPLAY_NAME);
                    String timestamp = data.getString(CONTACT_LAST_UPDATED_TIMESTAMP);
                    String lookUpKey = data.getString(LOOKUP_KEY_INDEX);
                    String phoneType = data.getString(PHONE_TYPE);
                    // This is the data row's _ID and not an aggregate contact id; see
                    // CONTACT_ID_INDEX.
                    contactId = data.getInt(CONTACT_ID_INDEX);
                    String number = data.getString(PHONE_NUMBER);
                    String formattedNumber = ContactUtils.parseNumber(number, code, util);

                    ContactModel model = new ContactModel();
                    model.contactId = contactId;
                    model.lookUpKey = lookUpKey;
                    // The provider gives the last-updated time as text, which is parsed here into
                    // a long.
                    model.timestamp = Long.parseLong(timestamp);
                    model.displayName = displayName;
                    model.numbers = new ArrayList<>();
                    model.numbers.add(new OldPhoneModel(number, formattedNumber, phoneType));
                    // Numbers equal to that literal, and numbers already collected, are left out
                    // of the list sent to the server. They still stay on the model. For example,
                    // two contacts that share "+100" send it once but each keeps it.
                    if (!formattedNumber.equals("-iv_user_name") && !numbers.contains(formattedNumber)) {
                        numbers.add(formattedNumber);
                    }
                    // Each phone arrives as its own row. When ContactModel.equals treats this
                    // row's model as one already collected, only its phone is appended to that
                    // model, and a phone equal to one it already holds is skipped. For example, a
                    // contact with two numbers gives two rows: the first row creates the model and
                    // the second adds an OldPhoneModel to it.
                    if (!contacts.contains(model)) {
                        contacts.add(model);
                    } else {
                        int index = contacts.indexOf(model);
                        OldPhoneModel oldPhoneModel = new OldPhoneModel(number, formattedNumber, phoneType);
                        if (!contacts.get(index).numbers.contains(oldPhoneModel)) {
                            contacts.get(index).numbers.add(oldPhoneModel);
                        }
                    }
                }
                // The cursor is closed on the background thread after every row has been read. The
                // closed-cursor early return above does not reach this line.
                data.close();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                LogCS.w("LOGTIME", "PARSE FINISH: " + (System.currentTimeMillis() - startParse));
                LogCS.w("LOGTIME", "Contacts size: " + contacts.size());
                LogCS.w("LOGTIME", "Contacts: " + contacts.toString());
                // The server request needs at least one contact and at least one number. A
                // non-empty numbers list also keeps getFavoriteContact from cutting the trailing
                // comma off an empty builder.
                if (contacts.size() > 0 && numbers.size() > 0) {
                    getFavoriteContact(contacts, numbers, context, listener, timestampUpdated, isFullUpdate);
                } else {
                    // With nothing to send, the sync ends here. The stored time advances so the
                    // next incremental read starts from now, the flag clears and the listener
                    // fires.
                    MainApp.Companion.getEnterpriseSharedPreferences().setCustomLong("LAST_TIME_CONTACT_SYNCED_TIMESTAMP", System.currentTimeMillis());
                    isInSyncMode = false;
                    if (listener != null) {
                        listener.onFinish();
                    }
                }


            }
        }.execute();
    }

    /**
     * Signals that a sync's server work has ended. It fires from parseContact when there is
     * nothing to send, from a failed match request, or from any outcome of updateContactOnServer.
     * It can therefore fire before linkContacts has finished and before isInSyncMode clears.
     */
    public interface SyncFinished {
        void onFinish();
    }

    /**
     * Sends the numbers to the server, marks each contact that owns a number matching a returned
     * user, merges the matches into the cache, then starts the server name update and the device
     * linking. Callers must pass a non-empty numbers list.
     */
    private void getFavoriteContact(final List<ContactModel> contacts, List<String> numbers, final Context context, final SyncFinished listener, final long timestampUpdated, final boolean isFullUpdate) {

        final long startApi = System.currentTimeMillis();
        LogCS.w("LOGTIME", "FAVORITES START");

        // Joins the numbers with commas and then cuts the final comma; for example ["+100","+200"]
        // becomes "+100,+200".
        StringBuilder builder = new StringBuilder();
        for (String number : numbers) {
            builder.append(number);
            builder.append(",");
        }
        final String string = builder.substring(0, builder.length() - 1);
        final String organization = LoginSettings.GetOrganization();
        LogCS.e("LOGTIME", "STRING: " + string);
        LogCS.i("LOGTIME", "ORGANIZATION ID: " + organization);

        // A BaseActivity supplies its own Retrofit instance. Any other context gets a new one with
        // the scalars converter added before Gson, and Retrofit tries converters in the order they
        // were added.
        Retrofit retrofit;
        if (context instanceof BaseActivity) {
            retrofit = ((BaseActivity) context).getRetrofit();
        } else {
            retrofit = new Retrofit.Builder().baseUrl(UserSingleton.getInstance().getBaseUrl()).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
        }

        SyncPostModel model = new SyncPostModel(organization, string);
        retrofit.create(RegistrationRetroApiInterface.class).syncContact(model, UserSingleton.getUUID(context)).enqueue(new CustomResponseNoNewToken<SyncModel>(context, false, false) {
            @Override
            public void onCustomSuccess(Call<SyncModel> call, Response<SyncModel> response) {
                super.onCustomSuccess(call, response);
                LogCS.w("LOGTIME", "API FINISH: " + (System.currentTimeMillis() - startApi));
                SyncModel model = response.body();
                // The signed-in user's phone is excluded from matches so the user never becomes
                // their own favourite. When the profile has no phone, the temporary number saved
                // at sign-up is used instead.
                String userPhone = UserSingleton.getInstance().getUser().phoneNumber;
                if (TextUtils.isEmpty(userPhone)) {
                    userPhone = MainApp.Companion.getEnterpriseSharedPreferences().getCustomString("SIGN_UP_TEMP_FORMATTED_NUMBER");
                }
                List<ContactModel> favoriteContacts = new ArrayList<>();
                // For each phone of a contact, the first returned user with the same formatted
                // number marks the contact. The break ends only the user loop, so a contact with
                // two matching phones records both numbers, and userFromServer ends up as the user
                // matched by its last matching phone.
                for (ContactModel c : contacts) {
                    for (OldPhoneModel phoneModel : c.numbers) {
                        for (UserModel user : model.data.users) {
                            if (!user.phoneNumber.equals(userPhone)) {
                                if (user.phoneNumber.equals(phoneModel.formattedNumber)) {
                                    c.isFavorite = true;
                                    c.userFromServer = user;
                                    if (c.favoritesNumbers == null)
                                        c.favoritesNumbers = new ArrayList<>();
                                    c.favoritesNumbers.add(user.phoneNumber);
                                    break;
                                }
                            }
                        }
                    }
                    // A contact equal to one already collected replaces it at the same index, so
                    // the result holds no two equal contacts.
                    if (c.isFavorite) {
                        generateFavoriteNumbersString(c);
                        if (favoriteContacts.contains(c)) {
                            int index = favoriteContacts.indexOf(c);
                            favoriteContacts.remove(index);
                            favoriteContacts.add(index, c);
                        } else {
                            favoriteContacts.add(c);
                        }
                    }
                }
                // A full sync drops everything cached first. An incremental sync keeps cached
                // contacts that were not re-read and replaces, by equality, those that were. For
                // example, a cache of [A, B] merged with [B'] gives [A, B'].
                if (isFullUpdate) {
                    favoriteContact.clear();
                }
                for (ContactModel c : favoriteContacts) {
                    int index = favoriteContact.indexOf(c);
                    if (index >= 0) {
                        favoriteContact.set(index, c);
                    } else {
                        favoriteContact.add(c);
                    }
                }
                // The map is rebuilt after every merge so that the keyed lookups reflect the new
                // list.
                generateHashSet();
                LogCS.w("LOGTIME", "FAVORITES SAVED TO DB: " + (System.currentTimeMillis() - startApi));
                LogCS.e("LOGTIME", "FAVORITES SAVED TO DB: " + favoriteContacts.toString());
                // Both calls start without waiting for each other. The listener is tied to
                // updateContactOnServer, while isInSyncMode is cleared only when linkContacts
                // finishes. With an empty match list, an empty update is posted and the linking
                // clears the flag straight away.
                updateContactOnServer(favoriteContacts, context, listener);
                linkContacts(favoriteContacts, context);
            }

            // On a rejected or failed request the flag clears and the listener fires, but the
            // stored time is not advanced. The next incremental read therefore covers the same
            // rows again.
            @Override
            public void onCustomFailed(Call<SyncModel> call, Response<SyncModel> response) {
                super.onCustomFailed(call, response);
                isInSyncMode = false;
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onFailure(Call<SyncModel> call, Throwable t) {
                super.onFailure(call, t);
                isInSyncMode = false;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    /**
     * Rebuilds the map from favoriteContact. When two contacts share a key, the later one replaces
     * the earlier one. The method reads userFromServer._id of every cached contact, which
     * getFavoriteContact sets on each contact it marks.
     */
    private void generateHashSet() {

        favoriteContactHashSet.clear();
        for (ContactModel model : favoriteContact) {
            favoriteContactHashSet.put(model.lookUpKey, model);
            favoriteContactHashSet.put(model.userFromServer._id, model);
            for (OldPhoneModel oldPhoneModel : model.numbers) {
                favoriteContactHashSet.put(oldPhoneModel.formattedNumber, model);
            }
        }

    }

    /**
     * Posts one (server user id, device display name) pair per contact, in list order.
     * FIRST_TIME_CONTACT_UPDATE records whether the last such call succeeded, and the listener is
     * called in all three outcomes.
     */
    public void updateContactOnServer(final List<ContactModel> list, final Context context, final SyncFinished listener) {

        Retrofit retrofit;
        if (context instanceof BaseActivity) {
            retrofit = ((BaseActivity) context).getRetrofit();
        } else {
            retrofit = new Retrofit.Builder().baseUrl(UserSingleton.getInstance().getBaseUrl()).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
        }

        List<UpdateContactPostModel.UpdateContactPostModelInside> modelList = new ArrayList<>();
        for (ContactModel model : list) {
            modelList.add(new UpdateContactPostModel.UpdateContactPostModelInside(model.userFromServer._id, model.displayName));
        }
        UpdateContactPostModel model = new UpdateContactPostModel(modelList);
        retrofit.create(RegistrationRetroApiInterface.class).updateContacts(model, LoginSettings.GetUserToken(), UserSingleton.getUUID(context)).enqueue(new CustomResponseNoNewToken<BaseModel>(context, false, false) {
            @Override
            public void onCustomSuccess(Call<BaseModel> call, Response<BaseModel> response) {
                super.onCustomSuccess(call, response);
                MainApp.Companion.getEnterpriseSharedPreferences().setCustomBoolean("FIRST_TIME_CONTACT_UPDATE", true);
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onCustomFailed(Call<BaseModel> call, Response<BaseModel> response) {
                super.onCustomFailed(call, response);
                MainApp.Companion.getEnterpriseSharedPreferences().setCustomBoolean("FIRST_TIME_CONTACT_UPDATE", false);
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                super.onFailure(call, t);
                MainApp.Companion.getEnterpriseSharedPreferences().setCustomBoolean("FIRST_TIME_CONTACT_UPDATE", false);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    /**
     * Joins the contact's favoritesNumbers with commas, so ["+100","+200"] becomes "+100,+200". It
     * is called only after a match has added at least one number, so the builder is never empty
     * when its last comma is cut.
     */
    private void generateFavoriteNumbersString(ContactModel contact) {
        StringBuilder builder = new StringBuilder();
        for (String str : contact.favoritesNumbers) {
            builder.append(str);
            builder.append(",");
        }
        contact.favoritesNumbersInString = builder.substring(0, builder.length() - 1);
    }

    /**
     * For each matched contact, writes a raw contact under the configured account type holding a
     * name row, a phone row and two custom action rows. It then ties that raw contact to the
     * device contact with an aggregation exception. All provider work runs in the background, and
     * completion stores the sync time and clears isInSyncMode.
     */
    private void linkContacts(final List<ContactModel> favoriteContacts, final Context context) {
        new AsyncTask<Void, Void, Void>() {

            String accountType;
            ContentResolver contentResolver;
            long startedTime;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                startedTime = System.currentTimeMillis();
                accountType = context.getString(R.string.account_type);
                contentResolver = context.getContentResolver();
                LogCS.w("LOGTIME", "LINK START");
            }

            @Override
            protected Void doInBackground(Void... voids) {
                for (final ContactModel contactModel : favoriteContacts) {
                    LogCS.i("LOGTIME", "TRY TO LINK: " + contactModel.displayName);
                    // First removes what an earlier link wrote for this contact: raw contacts of
                    // this account type whose SOURCE_ID is the data row id, and rows under the
                    // contact's lookup key whose DATA2 equals the value that op3 stores as the
                    // phone type. This keeps repeated syncs from piling up copies.
                    ContentProviderOperation deleteRaw = ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
                            .withSelection(ContactsContract.RawContacts.ACCOUNT_TYPE + " = ? AND "
                                    + ContactsContract.RawContacts.SOURCE_ID + " LIKE ?", new String[]{accountType, String.valueOf(contactModel.contactId)})
                            .build();

                    ContentProviderOperation deleteData = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                            .withSelection(ContactsContract.Data.DATA2 + " = ? AND "
                                    + ContactsContract.Data.LOOKUP_KEY + " LIKE ?", new String[]{"-12345", contactModel.lookUpKey})
                            .build();

                    ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                    operations.add(deleteRaw);
                    operations.add(deleteData);

                    // A failure of the delete batch is only logged, and the insert below still
                    // runs.
                    try {
                        contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (OperationApplicationException e) {
                        e.printStackTrace();
                    }

                    Log.d("LOGTIME", "COMTACT ID: " + contactModel.contactId);
                    ArrayList<ContentProviderOperation> operationsInsert = new ArrayList<>();
                    // The raw contact itself. Its result at index 0 is the back reference that op2
                    // to op5 use to fill RAW_CONTACT_ID. Only the first number, numbers.get(0), is
                    // used by every row written here.
                    ContentProviderOperation op1 =
                            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, contactModel.numbers.get(0).formattedNumber)
                                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, context.getString(R.string.account_type))
                                    .withValue(ContactsContract.RawContacts.SOURCE_ID, String.valueOf(contactModel.contactId))
                                    .build();

                    operationsInsert.add(op1);

                    ContentProviderOperation op2 =
                            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contactModel.displayName)
                                    .build();

                    operationsInsert.add(op2);

                    String message = context.getString(R.string.message_mime);
                    String call = context.getString(R.string.call_mime);

                    // Phone row holding the first number as the device stored it. Phone.TYPE is
                    // the DATA2 column that the delete above matches on.
                    ContentProviderOperation op3 =
                            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contactModel.numbers.get(0).number)
                                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, -12345)
                                    .build();

                    operationsInsert.add(op3);

                    // Row with the message MIME type from resources. DATA1 holds the formatted
                    // number, DATA4 the device lookup key (read back by getRealLookUpKeyForUri),
                    // DATA2 "user" and DATA3 the label text.
                    ContentProviderOperation op4 =
                            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                                    .withValue(ContactsContract.Data.MIMETYPE, message)
                                    .withValue(ContactsContract.Data.DATA1, contactModel.numbers.get(0).formattedNumber)
                                    .withValue(ContactsContract.Data.DATA4, contactModel.lookUpKey)
                                    .withValue(ContactsContract.Data.DATA2, "user")
                                    .withValue(ContactsContract.Data.DATA3, "Message to " + contactModel.numbers.get(0).formattedNumber)
                                    .build();

                    operationsInsert.add(op4);

                    // Same layout as the message row, but with the call MIME type and a call
                    // label.
                    ContentProviderOperation op5 =
                            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                                    .withValue(ContactsContract.Data.MIMETYPE, call)
                                    .withValue(ContactsContract.Data.DATA1, contactModel.numbers.get(0).formattedNumber)
                                    .withValue(ContactsContract.Data.DATA4, contactModel.lookUpKey)
                                    .withValue(ContactsContract.Data.DATA2, "user")
                                    .withValue(ContactsContract.Data.DATA3, "Call to " + contactModel.numbers.get(0).formattedNumber)
                                    .build();

                    operationsInsert.add(op5);

                    try {
                        // Applies all five operations in order. results[0] holds the URI of the
                        // new raw contact, from which its id is parsed below.
                        ContentProviderResult[] results = contentResolver.applyBatch(ContactsContract.AUTHORITY, operationsInsert);
                        long deviceRawContactId = -1;
                        // Finds the raw contact that owns the device data row read during parsing.
                        // The value stays -1 when that row no longer exists, and then no
                        // aggregation exception is written.
                        Cursor rawCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Data.RAW_CONTACT_ID},
                                ContactsContract.Data._ID + " = ?", new String[]{String.valueOf(contactModel.contactId)}, null);
                        if (rawCursor != null) {
                            if (rawCursor.moveToFirst()) {
                                deviceRawContactId = rawCursor.getLong(0);
                            }
                            rawCursor.close();
                        }
                        if (deviceRawContactId != -1) {
                            ContentValues cv = new ContentValues();
                            // KEEP_TOGETHER makes the provider aggregate the new raw contact with
                            // the device raw contact. The AggregationExceptions table is written
                            // only through update, which sets the rule for the pair.
                            cv.put(ContactsContract.AggregationExceptions.TYPE, ContactsContract.AggregationExceptions.TYPE_KEEP_TOGETHER);
                            cv.put(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1, ContentUris.parseId(results[0].uri));
                            cv.put(ContactsContract.AggregationExceptions.RAW_CONTACT_ID2, deviceRawContactId);
                            contentResolver.update(ContactsContract.AggregationExceptions.CONTENT_URI, cv, null, null);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (OperationApplicationException e) {
                        e.printStackTrace();
                    }

                    LogCS.i("LOGTIME", "LINKED: " + contactModel.displayName);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                LogCS.w("LOGTIME", "LINK FINISH: " + (System.currentTimeMillis() - startedTime));

                // The stored time advances after every contact has been processed, even when some
                // batches failed.
                MainApp.Companion.getEnterpriseSharedPreferences().setCustomLong("LAST_TIME_CONTACT_SYNCED_TIMESTAMP", System.currentTimeMillis());
                isInSyncMode = false;
            }
        }.execute();
    }

    /**
     * Reads the first row at the given URI and returns its DATA4 column, which the message and
     * call rows written by linkContacts hold as the device lookup key. Returns an empty string
     * when the URI has no rows.
     */
    public String getRealLookUpKeyForUri(final Uri lastTimesyncedContactUri, final Activity context) {
        Cursor c = context.getContentResolver().query(lastTimesyncedContactUri,
                null, null, null, null);

        if (c.moveToFirst()) {
            long contactId = c.getLong(c
                    .getColumnIndex(ContactsContract.Contacts._ID));

            String columnLookup = ContactsContract.Contacts.LOOKUP_KEY;
            String thisLookupKey = c.getString(c
                    .getColumnIndex(columnLookup));

            String name = c.getString(c
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            String phoneNumber = c
                    .getString(c
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            String lookUpKey = c
                    .getString(c
                            .getColumnIndex(ContactsContract.Data.DATA4));

            c.close();

            return lookUpKey;

        } else {
            c.close();

            return "";
        }
    }

    /**
     * Receives favoriteContact itself and not a copy, so any change the receiver makes alters the
     * cache.
     */
    public interface GetContacts {
        void getContacts(List<ContactModel> contacts);
    }

    /**
     * The listener is called only when the cache is non-empty; otherwise it is never called.
     */
    public void getFavoritesWithListener(final GetContacts listener) {
        if (favoriteContact.size() > 0) {
            listener.getContacts(favoriteContact);
        }
    }

    /**
     * On the map path the listener receives null when the key is absent. On the scan path, used
     * only when the map is empty, the listener is not called at all when nothing matches.
     */
    public void getContactWithLookUpKey(String lookUpKey, final GetContact listener) {
        if (favoriteContactHashSet.size() > 0) {
            listener.getContact(favoriteContactHashSet.get(lookUpKey));
        } else {
            if (favoriteContact.size() > 0) {
                for (ContactModel c : favoriteContact) {
                    if (c.lookUpKey.equals(lookUpKey)) {
                        listener.getContact(c);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns null when no cached contact has this formatted number or when the cache is empty.
     */
    public ContactModel getContactWithFormattedNumber(String number) {
        if (favoriteContactHashSet.size() > 0) {
            ContactModel model = favoriteContactHashSet.get(number);
            return model;
        } else {
            if (favoriteContact.size() > 0) {
                for (ContactModel c : favoriteContact) {
                    for (OldPhoneModel numberModel : c.numbers) {
                        if (numberModel.formattedNumber.equals(number)) {
                            return c;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Listener form of the lookup above. The map path may pass null, while the scan path calls the
     * listener only on a match.
     */
    public void getContactWithFormattedNumber(String number, final GetContact listener) {
        if (favoriteContactHashSet.size() > 0) {
            listener.getContact(favoriteContactHashSet.get(number));
        } else {
            if (favoriteContact.size() > 0) {
                for (ContactModel c : favoriteContact) {
                    for (OldPhoneModel numberModel : c.numbers) {
                        if (numberModel.formattedNumber.equals(number)) {
                            listener.getContact(c);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up by the server user id. It returns null when nothing matches, and the scan path
     * reads userFromServer._id of each cached contact.
     */
    public ContactModel getContactFromServerId(String serverId) {
        if (favoriteContactHashSet.size() > 0) {
            return favoriteContactHashSet.get(serverId);
        } else {
            if (favoriteContact.size() > 0) {
                for (ContactModel c : favoriteContact) {
                    if (c.userFromServer._id.equals(serverId)) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Listener form of getContactFromServerId, following the same null and no-call rules as
     * getContactWithLookUpKey.
     */
    public void getContactFromServerId(String serverId, final GetContact listener) {
        if (favoriteContactHashSet.size() > 0) {
            listener.getContact(favoriteContactHashSet.get(serverId));
        } else {
            if (favoriteContact.size() > 0) {
                for (ContactModel c : favoriteContact) {
                    if (c.userFromServer._id.equals(serverId)) {
                        listener.getContact(c);
                        return;
                    }
                }
            }
        }
    }

    /**
     * May receive null from the map-based lookups.
     */
    public interface GetContact {
        void getContact(ContactModel model);
    }

    /**
     * Empties the list and the map. Lookups then return null or skip their listener until the next
     * sync fills them again.
     */
    public void clearFavorites() {
        favoriteContact.clear();
        favoriteContactHashSet.clear();
    }

    /**
     * Fetches the server's current user data and overwrites userFromServer on cached contacts
     * whose data differs. The ContactModel objects are shared by the list and the map, so the
     * change shows through both without a rebuild, and the map keys stay valid because the user id
     * is unchanged.
     */
    public void getFavoriteDataFromServer(final Context context) {

        LogCS.w("LOGTIME", "GET FAVORITE FROM SERVER START");

        Retrofit retrofit;
        if (context instanceof BaseActivity) {
            retrofit = ((BaseActivity) context).getRetrofit();
        } else {
            retrofit = new Retrofit.Builder().baseUrl(UserSingleton.getInstance().getBaseUrl()).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
        }

        Call<SyncModel> modelCall = retrofit.create(RegistrationRetroApiInterface.class).getFavoriteFromServer(LoginSettings.GetUserToken(), UserSingleton.getUUID(context));
        LogCS.logCallRetro(modelCall);
        modelCall.enqueue(new CustomResponseNoNewToken<SyncModel>(context, false, false) {
            @Override
            public void onCustomSuccess(Call<SyncModel> call, Response<SyncModel> response) {
                super.onCustomSuccess(call, response);
                SyncModel model = response.body();
                List<ContactModel> modelsToUpdate = new ArrayList<>();
                // Each returned user is looked up by its _id. Users with no cached contact are
                // skipped, and the comparison is left to UserModel.checkIfTwoModelsEqualsForSync.
                for (UserModel user : model.data.users) {
                    ContactModel contact = getContactFromServerId(user._id);
                    if (contact != null) {
                        if (!UserModel.checkIfTwoModelsEqualsForSync(contact.userFromServer, user)) {
                            contact.userFromServer = user;
                            modelsToUpdate.add(contact);
                        }
                    }
                }
                LogCS.w("LOGTIME", "GET FAVORITE FROM SERVER FINISH");
            }

            // No local state changes on a rejected or failed request; only the base class handling
            // runs.
            @Override
            public void onCustomFailed(Call<SyncModel> call, Response<SyncModel> response) {
                super.onCustomFailed(call, response);
            }

            @Override
            public void onFailure(Call<SyncModel> call, Throwable t) {
                super.onFailure(call, t);
            }
        });

    }
}
