/*
 * Loads groups that match QueryData.query page by page for the Paging library, sending the user's
 * token and UUID with each request. Every load posts LOADING and then LOADED or an error to
 * networkState; the first load also posts to initialLoad. A failed load stores itself as a retry
 * action, which retry() re-runs on the io scheduler. A successful load clears that action.
 */
package com.r7.ucall.ui.home.groups.data

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.r7.ucall.api.retrofit.UsersRetroApiInterface
import com.r7.ucall.models.GroupModel
import com.r7.ucall.models.QueryData
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.create.room.participants.data.NetworkState
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class GroupsDataSource(private val githubService: UsersRetroApiInterface,
                                        private val compositeDisposable: CompositeDisposable)
    : PageKeyedDataSource<Int, GroupModel>() {

    /**
     * Holds the last failed load, or null after a success; retry() does nothing while it is null.
     */
    private var retryCompletable: Completable? = null

    /**
     * Empty, so no page is ever requested before the first one and paging only moves forward.
     */
    override fun loadBefore(params: LoadParams<Int>,
                            callback: LoadCallback<Int, GroupModel>) {
    }

    /**
     * NetworkState here is the class imported from the participants data package. Values are set
     * with postValue, so they can be updated from whichever thread the response arrives on.
     */
    val networkState: MutableLiveData<NetworkState> = MutableLiveData()

    /**
     * Reflects only loadInitial, so the first page's progress can be shown apart from later pages.
     */
    val initialLoad: MutableLiveData<NetworkState> = MutableLiveData()

    fun retry() {
        if (retryCompletable != null) {
            compositeDisposable += retryCompletable!!
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {
                    LogCS.e(it.message)
                })
        }
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, GroupModel>) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        compositeDisposable += githubService.searchGroupList(1, QueryData.query, LoginSettings.GetUserToken(), UserSingleton.getUUID()).subscribeBy(
            onSuccess = {
                if (it.code == 1) {
                    setRetry(null)
                    networkState.postValue(NetworkState.LOADED)
                    initialLoad.postValue(NetworkState.LOADED)
                    // The first page uses key 1, and the next key is 2.
                    callback.onResult(it.data.list, 1, 2)
                } else {
                    setRetry(Action { loadInitial(params, callback) })
                    val error = NetworkState.error("code ${it.code}")
                    networkState.postValue(error)
                    initialLoad.postValue(error)
                }
            },
            onError =  {
                setRetry(Action { loadInitial(params, callback) })
                val error = NetworkState.error(it.message)
                networkState.postValue(error)
                initialLoad.postValue(error)
            }
        )
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, GroupModel>) {
        networkState.postValue(NetworkState.LOADING)

        compositeDisposable += githubService.searchGroupList(params.key, QueryData.query, LoginSettings.GetUserToken(), UserSingleton.getUUID())
            .subscribeBy(
                onSuccess = {
                    if (it.code == 1) {
                        setRetry(null)
                        networkState.postValue(NetworkState.LOADED)
                        // Each page passes on its own key plus one; for example, a load with key 3
                        // sets the next key to 4.
                        callback.onResult(it.data.list, params.key + 1)
                    } else {
                        setRetry(Action { loadAfter(params, callback) })
                        networkState.postValue(NetworkState.error("code ${it.code}"))
                    }
                },
                onError =   {
                    setRetry(Action { loadAfter(params, callback) })
                    networkState.postValue(NetworkState.error(it.message))
                }
            )
    }

    private fun setRetry(action: Action?) {
        retryCompletable = action?.let { Completable.fromAction(it) }
    }
}
