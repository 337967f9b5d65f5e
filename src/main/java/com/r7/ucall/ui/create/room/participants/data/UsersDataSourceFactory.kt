/*
 * Builds a fresh UsersDataSource whenever paging asks, including after a source invalidates itself
 * on retry, and all of them share one API client, optional DAO and disposable. Each new source is
 * posted to sourceLiveData, so observers can reach the current source's retry() and state
 * LiveData.
 */
package com.r7.ucall.ui.create.room.participants.data

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.r7.ucall.api.retrofit.UsersRetroApiInterface
import com.r7.ucall.db.UserDao
import com.r7.ucall.models.UserModel
import io.reactivex.disposables.CompositeDisposable

class UsersDataSourceFactory(
    val compositeDisposable: CompositeDisposable,
    val usersService: UsersRetroApiInterface,
    val userDao: UserDao? = null) : DataSource.Factory<Int, UserModel>() {

    val sourceLiveData = MutableLiveData<UsersDataSource>()
    override fun create(): DataSource<Int, UserModel> {
        val source = UsersDataSource(
            usersService,
            userDao ,compositeDisposable)
        sourceLiveData.postValue(source)
        return source
    }

}
