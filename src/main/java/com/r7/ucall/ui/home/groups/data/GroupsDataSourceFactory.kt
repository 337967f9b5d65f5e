/*
 * Builds a fresh GroupsDataSource each time paging asks for one, sharing the same service and
 * CompositeDisposable. It then posts that source to sourceLiveData so observers can reach its
 * retry and network state.
 */
package com.r7.ucall.ui.home.groups.data

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.r7.ucall.api.retrofit.UsersRetroApiInterface
import com.r7.ucall.models.GroupModel
import io.reactivex.disposables.CompositeDisposable

class GroupsDataSourceFactory(val compositeDisposable: CompositeDisposable, val groupsService: UsersRetroApiInterface) : DataSource.Factory<Int, GroupModel>() {
    val sourceLiveData = MutableLiveData<GroupsDataSource>()

    override fun create(): DataSource<Int, GroupModel> {
        val source = GroupsDataSource(groupsService, compositeDisposable)
        sourceLiveData.postValue(source)
        return source
    }
}
