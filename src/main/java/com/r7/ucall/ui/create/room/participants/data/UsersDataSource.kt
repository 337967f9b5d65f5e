/*
 * Pages users matching the shared search query from the users API, drops the signed-in user from
 * network results and, when a DAO is given, saves each fetched page to the local database. Pages
 * are numbered from 1: loadInitial asks for page 1 and loadAfter for params.key, and each hands
 * back the next key. Both publish progress through networkState, and loadInitial also through
 * initialLoad, using postValue so they may run off the main thread. A failed load stores a retry
 * action that retry() later runs, and a failed first page falls back to cached users whose names
 * contain the query.
 */
package com.r7.ucall.ui.create.room.participants.data

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.r7.ucall.api.retrofit.UsersRetroApiInterface
import com.r7.ucall.db.UserDao
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.room_models.User
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * compositeDisposable comes from the caller and collects every subscription made here, so
 * disposing it cancels loads still in flight.
 */
class UsersDataSource(private val githubService: UsersRetroApiInterface, private val userDao: UserDao? = null, private val compositeDisposable: CompositeDisposable) :
    PageKeyedDataSource<Int, UserModel>() {

    /**
     * Pending re-run of the last failed load, or null after a success so that retry() then does
     * nothing; each subscription runs the stored Action again.
     */
    private var retryCompletable: Completable? = null

    /**
     * Progress of whichever load ran last, either the first page or a later one.
     */
    val networkState = MutableLiveData<NetworkState>()
    /**
     * Progress of the first page only; loadAfter never posts here.
     */
    val initialLoad = MutableLiveData<NetworkState>()

    /**
     * Re-runs the failed load on the io scheduler: a page with its original params and callback,
     * the first page by invalidating this source (its callback already took the cached users), so
     * that the factory creates a new one. Does nothing when the last load succeeded.
     */
    fun retry() {
        retryCompletable?.let {
            // The subscription joins the shared disposable, so clearing it also stops a retry in
            // progress; errors are only logged because the re-run load posts its own state.
            compositeDisposable.add(it
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { throwable ->
                    LogCS.e(throwable.message)
                })
            )
        }
    }

    /**
     * Paging only runs forward from page 1, so the previous key of 1 given by loadInitial never
     * loads anything.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, UserModel>) {
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, UserModel>
    ) {
        // Both LiveData get LOADING before the request, so observers see progress for the first
        // page.
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)
        // The request asks for page 1 with the current query, the token, the UUID and the own user
        // id; no scheduler is set here, so the callbacks run wherever the Single emits.
        compositeDisposable.add(
            githubService.searchUsersWithoutMe(1, QueryData.query, LoginSettings.GetUserToken(), UserSingleton.getUUID(), UserSingleton.getInstance().user._id)
                .subscribeBy(
                    onSuccess = {
                        when (it.code) {
                            // Response code 1 is the only success; any other code takes the cached
                            // fallback below, just like a transport error.
                            1 -> {
                                setRetry(null)

                                networkState.postValue(
                                    NetworkState.LOADED
                                )
                                initialLoad.postValue(
                                    NetworkState.LOADED
                                )

                                // The page, minus the signed-in user, is cached as database rows
                                // keyed by userID so the fallback can find it later; avatarURL
                                // keeps the picture name separately from the stored model.
                                if (userDao != null) {

                                    val list = it.data.list.filter { user ->
                                        user._id != UserSingleton.getInstance().user._id
                                    }.map { user ->
                                        User().apply {
                                            userID = user._id
                                            avatarURL = user.avatar?.picture?.originalName
                                            userModel = user
                                            name = user.name
                                            created = user.created

                                        }
                                    }

                                    userDao.insertAll(
                                        list
                                    )
                                }

                                // The self-filter is applied again for the list that is shown,
                                // whether or not a DAO exists.
                                val list = it.data.list.filter { user ->
                                    user._id != UserSingleton.getInstance().user._id
                                }
                                // Previous key 1 and next key 2, so the next loadAfter requests
                                // page 2.
                                callback.onResult(list, 1, 2)
                            }

                            else -> {
                                setRetry(Action {
                                    invalidate()
                                })

                                // For a non-success code the error message is empty, unlike
                                // onError, which passes the throwable's message.
                                networkState.postValue(
                                    NetworkState.error(
                                        ""
                                    )
                                )

                                initialLoad.postValue(
                                    NetworkState.error(
                                        ""
                                    )
                                )

                                // Fall back to cached users whose name matches the query
                                var list = arrayListOf<UserModel>()
                                // Matching is a case-insensitive substring test, so an empty query
                                // keeps every cached user; Locale.ROOT keeps the case mapping the
                                // same on every device locale, and without a DAO the list is
                                // empty.
                                val usersDB =
                                    (userDao?.getAllUsers() ?: emptyList()).filter { user ->
                                        user.name.toLowerCase(Locale.ROOT).contains(
                                            QueryData.query.toLowerCase(
                                                Locale.ROOT
                                            )
                                        )
                                    }
                                // Each UserModel is rebuilt from its cached row: both id fields
                                // come from userID and the avatar from the stored model.
                                usersDB.forEach { user ->
                                    val userModel = UserModel()
                                    userModel.name = user.name
                                    userModel._id = user.userID
                                    userModel.userid = user.userID
                                    userModel.avatar = user.userModel.avatar
                                    // When the stored avatar or its picture is null, the safe call
                                    // skips this assignment and the cached avatarURL is dropped.
                                    userModel.avatar?.picture?.originalName = user.avatarURL
                                    list.add(userModel)
                                }

                                // The cached list gets the same keys as a success, so scrolling
                                // still asks the server for page 2.
                                callback.onResult(list, 1, 2)
                            }
                        }
                    },
                    onError = {
                        setRetry(Action {
                            invalidate()
                        })
                        val error = NetworkState.error(it.message)
                        networkState.postValue(error)
                        initialLoad.postValue(error)

                        // Fall back to cached users whose name matches the query
                        var list = arrayListOf<UserModel>()
                        val usersDB =
                            (userDao?.getAllUsers() ?: emptyList()).filter { user ->
                                user.name.toLowerCase(Locale.ROOT).contains(
                                    QueryData.query.toLowerCase(
                                        Locale.ROOT
                                    )
                                )
                            }
                        usersDB.forEach { user ->
                            val userModel = UserModel()
                            // Same mapping as in the non-success branch above.
                            userModel.name = user.name
                            userModel._id = user.userID
                            userModel.userid = user.userID
                            userModel.avatar = user.userModel.avatar
                            userModel.avatar?.picture?.originalName = user.avatarURL
                            list.add(userModel)
                        }

                        callback.onResult(list, 1, 2)
                    }
                ))
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, UserModel>
    ) {
        // Only networkState reports later pages; initialLoad keeps its last value.
        networkState.postValue(NetworkState.LOADING)
        // params.key is the page to fetch, and the first call gets 2 from loadInitial.
        compositeDisposable.add(
            githubService.searchUsersWithoutMe(params.key, QueryData.query, LoginSettings.GetUserToken(), UserSingleton.getUUID(), UserSingleton.getInstance().user._id).subscribeBy(
                onSuccess = {
                    when (it.code) {
                        1 -> {
                            setRetry(null)

                            networkState.postValue(
                                NetworkState.LOADED
                            )

                            // Only a non-null list reaches the cache and the callback.
                            if (it.data.list != null) {

                                if (userDao != null) {

                                    val list = it.data.list.filter { user ->
                                        user._id != UserSingleton.getInstance().user._id
                                    }.map { user ->
                                        User().apply {
                                            userID = user._id
                                            userModel = user
                                            avatarURL = user.avatar?.picture?.originalName
                                            name = user.name
                                            created = user.created
                                        }
                                    }

                                    userDao.insertAll(
                                        list
                                    )
                                }

                                // The next key is the current one plus one, so page 2 hands back
                                // 3, and this branch never returns a null next key.
                                callback.onResult(it.data.list.filter { user ->
                                    user._id != UserSingleton.getInstance().user._id
                                }, (params.key + 1))
                            }
                        }
                        else -> {
                            // A retry reruns loadAfter with the same params and callback, so the
                            // page lands where it was requested instead of restarting the list.
                            setRetry(Action {
                                loadAfter(params, callback)
                            })
                            // Later pages have no cached fallback: only the error state is posted
                            // and the callback is not called.
                            networkState.postValue(
                                NetworkState.error(
                                    ""
                                )
                            )
                        }
                    }
                },
                onError = {
                    it.printStackTrace()
                    setRetry(Action {
                        loadAfter(params, callback)
                    })
                    networkState.postValue(NetworkState.error(it.message))
                }
            ))
    }

    /**
     * The action is wrapped in a Completable so retry() can subscribe to it on the io scheduler;
     * passing null clears any pending retry.
     */
    private fun setRetry(action: Action?) {
        retryCompletable = if (action == null) {
            null
        } else {
            // fromAction defers the action until subscription and runs it once on each
            // subscription.
            Completable.fromAction(action)
        }
    }
}
