package com.r7.ucall.ui.chat.attach.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import com.r7.ucall.models.media.VideoMediaDataDto
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.login.LoginSettings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * State-хранилище плеера: ловит [VideoMediaDataDto], отдаёт его через
 * LiveData и очищает подписки в [onCleared].
 *
 * Также и httpFactory() для Media3 ExoPlayer — DefaultHttpDataSource
 * с токеном в заголовке.
 */
class VideoPlayerViewModel : BaseViewModel<VideoPlayerViewModel>() {

    //<editor-fold desc="Properties">

    private val compositeDisposable = CompositeDisposable()

    /**
     * The mutable holder stays private; callers only see the read-only data.
     */
    private val _data = MutableLiveData<VideoMediaDataDto>()

    val data: LiveData<VideoMediaDataDto> = _data

    private val _error = MutableLiveData<Unit>()

    val error: LiveData<Unit> = _error

    //</editor-fold>

    //<editor-fold desc="Public">

    /**
     * Загружает данные видео-сообщения [messageId] в [data]. На ошибке
     * пиним [_error].
     */
    fun loadVideoNeighbors(messageId: String) {

        // The token is read on each call, so the current session's token is used.
        val token = LoginSettings.GetUserToken()
        val messageApi = UserSingleton.GetMessageRetroApiInterface()

        // The request runs on io and results arrive on the main thread, where setting
        // LiveData.value is allowed. Success needs code 1 and non-null data; any other response or
        // a stream error sets _error.
        val disposable = messageApi.getVideoMessage(messageId, token!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resp ->
                    if (resp.code == 1 && resp.data != null)
                        _data.value = resp.data
                    else _error.value = Unit
                },
                { _error.value = Unit }
            )

        // Tracked so that onCleared disposes the request.
        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        // clear disposes the current subscriptions but leaves the container usable.
        compositeDisposable.clear()
        super.onCleared()
    }

    /**
     * [androidx.media3.datasource.DefaultHttpDataSource]-фабрика с токеном
     * в заголовке `access-token`.
     */
    fun httpFactory(): HttpDataSource.Factory {

        // The token is captured once, so every request from this factory sends that value.
        val token = LoginSettings.GetUserToken()

        // Redirects between http and https are followed.
        return DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)
            .setDefaultRequestProperties(mapOf("access-token" to token))
    }

    //</editor-fold>

}
