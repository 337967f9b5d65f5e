/*
 * An abstract activity base that sets up Kodein injection and a Retrofit client on creation and
 * adds shared screen behaviour. On every resume it refreshes the offline banner and the
 * secure-screen flag, then subscribes to the RxBus stream; onPause clears that subscription, so
 * bus events reach an activity only while it is resumed. Bus events follow three paths:
 * connectivity changes toggle the no-connection view, failed call answers fetch conference-rate
 * info and show a limit dialog, and recording events for the active meeting show or close a
 * recording notice. The notice goes through RecordDialogManager.shouldShowDialog, so a notice
 * raised while the app is inactive is shown by the next activity to resume. Keyboard and
 * progress-dialog helpers are also provided.
 */
package com.r7.ucall.ui.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.AppGeneralActivity
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.models.conference.ConferenceRateModel
import com.r7.ucall.models.conference.ConferenceRateType
import com.r7.ucall.models.events.CallAnsweredFailed
import com.r7.ucall.models.events.CallRecordParticipant
import com.r7.ucall.models.events.NetworkConnectivityChanged
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.NetworkConnectivityManager
import com.r7.ucall.socket.SocketCommand
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.dialog_record.RecordDialogManager
import com.r7.ucall.widget.ConferenceLimitDialog
import com.r7.ucall.widget.dialogs.BasicProgressDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.kodein.di.KodeinAware
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.closestKodein

import retrofit2.Retrofit

/**
 * The lifecycle overrides below hold the shared behaviour, so a subclass that overrides them keeps
 * it only by calling super.
 */
abstract class BaseActivity1 : AppGeneralActivity(), KodeinAware {
    private val TAG = "[BaseActivity1]"

    override val kodein by closestKodein()
    /**
     * Kodein bindings that wait on this trigger are resolved only when trigger() runs in onCreate.
     */
    override val kodeinTrigger = KodeinTrigger()

    /**
     * Non-null means a progress dialog was created and not yet hidden, so showProgressBar will not
     * stack a second one.
     */
    private var basicDialog : BasicProgressDialog? = null
    private var conferenceLimitDialog: ConferenceLimitDialog? = null
    /**
     * Holds the bus subscription made in onResume; clear() in onPause disposes it but leaves the
     * container usable for the next resume.
     */
    private val compositeDisposable = CompositeDisposable()

    protected var client: Retrofit? = null

    private var _recordDialog: AlertDialog? = null
    /**
     * Pending 10-second auto-close for _recordDialog; it is replaced on each show and cancelled on
     * close.
     */
    private var _autoCloseRecordDialogJob : Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        kodeinTrigger.trigger()
        client = Utils.createRetrofit()
    }

    fun getRetrofit(): Retrofit? {
        return client
    }

    override fun onResume() {
        super.onResume()
        // Sets the banner from the current state first, because the bus only reports later
        // changes.
        updateNetworkStatus()
        observeInternetConnectivity()
        UserSingleton.getInstance().setIsAppActive(true)
        // The global setting forces FLAG_SECURE on every resume; otherwise the flag is cleared,
        // which also drops any FLAG_SECURE set earlier through setSecureScreen(1).
        if (ApplicationSettings.GetSecureScreen()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // Shows a recording notice that was flagged while no activity could display it.
        if(RecordDialogManager.shouldShowDialog){
            showDialogRecord()
        }
    }

    override fun onStart() {
        super.onStart()
        // Started activities are tracked by their hashCode string and removed again in onStop.
        SocketManager.getInstance().activities.add(this.hashCode().toString())
    }

    override fun onStop() {
        super.onStop()
        SocketManager.getInstance().activities.remove(this.hashCode().toString())
    }

    override fun onPause() {
        super.onPause()
        compositeDisposable.clear()
        UserSingleton.getInstance().setIsAppActive(false)
    }

    /**
     * safeChat 1 sets FLAG_SECURE; 0 clears it only when the global setting is off; for example, 0
     * with the setting on leaves the flag set. Any other value changes nothing.
     */
    fun setSecureScreen(safeChat: Int) {
        if (safeChat == 1) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        } else if (safeChat == 0 && !ApplicationSettings.GetSecureScreen()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    fun showKeyboard(view: View) {
        // Posted on the view's queue with a 100 ms delay, so the request runs after the current
        // layout work.
        view.postDelayed({
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }, 100)
    }

    fun showKeyboard(context: Context) {
        val imm = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // This toggles the keyboard, so it hides a keyboard that is already shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    fun hideKeyboard(context: Context) {
        val imm = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The context must be an AppCompatActivity, or the cast throws.
        var view = (context as AppCompatActivity).currentFocus
        // When nothing has focus, a new detached View is used, whose window token is null.
        view = if (view == null) View(this) else view
        imm.hideSoftInputFromWindow(view.windowToken, 0)

    }

    fun hideKeyboard(view: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showProgressBar() {
        try {
            if (basicDialog == null) {
                // If show() throws, the assignment never happens and basicDialog stays null.
                basicDialog = BasicProgressDialog(this).apply {
                    show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideProgressBar() {
        try {
            if (basicDialog != null) {
                if (basicDialog!!.isShowing) {
                    basicDialog!!.dismiss()
                }
            }
            // Cleared even when the dialog was not showing, so the next showProgressBar builds a
            // fresh one.
            basicDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isOnline(): Boolean {
        return NetworkConnectivityManager.IsInternetActive()
    }

    private fun observeInternetConnectivity(){
        // Delivered on the main thread because every handler touches views or dialogs.
        val disposable = RxBus.getInstance().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
        compositeDisposable +=  disposable.subscribeBy(
            onError = { e -> e.printStackTrace() },
            onNext = { data ->
                if(data is NetworkConnectivityChanged) {
                    onConnectivityChanged(data.isOnline)
                } else if(data is CallAnsweredFailed){
                    var title :String
                    var message :String
                    // Each CallAnsweredFailed starts a new request and adds a new observer tied to
                    // this activity's lifecycle.
                    val liveData = getConferenceRateInfo()
                    liveData.observe(this) { state ->
                        if (state != null) {
                            // errCode 4100011 selects the member-limit text filled in with
                            // state.maxConferenceParticipants; any other code gets the generic
                            // tariff error text.
                            if(data.errCode == 4100011) {
                                title = getString(R.string.tariff_members_count_limit)
                                message = getString(R.string.your_tariff_members_count, state.maxConferenceParticipants.toString())

                            }else{
                                title = getString(R.string.tariff_members_title_error)
                                message = getString(R.string.tariff_members_error)
                            }
                            // The dialog's callback sends a cancel-call through ConferenceUtils.
                            conferenceLimitDialog = ConferenceLimitDialog.newInstance(title, message) {
                                val conferenceUtils = ConferenceUtils(this)
                                conferenceUtils.sendCancelCall()
                            }
                            conferenceLimitDialog?.show(supportFragmentManager, null)
                        }

                    }
                }
                else if(data is CallRecordParticipant && CallEngine.GetInstance().GetConferenceId() == data.confId && CallEngine.GetInstance().IsActive() && CallEngine.GetInstance().IsMeeting()) {
                    // Reached only when the event's confId matches the active meeting; status 1
                    // starts the notice, 0 stops it, and other values are ignored.
                    if (data.status == 1) {
                        onConferenceRecordingStart(data)
                    } else if (data.status == 0) {
                        onConferenceRecordingStop(data)
                    }

                }

            }
        )
    }

    protected open fun onConferenceRecordingStart(call: CallRecordParticipant){
        // A recording started by the current user shows no notice.
        if(call.userId != UserSingleton.getInstance().user._id){
            RecordDialogManager.shouldShowDialog = true
            // When MainApp.isActive is not true, only the flag is set, and onResume shows the
            // notice later.
            if(MainApp.isActive == true){
                showDialogRecord()
            }
        }
    }
    protected open fun onConferenceRecordingStop(call: CallRecordParticipant){
        // Clearing the flag keeps a pending notice from appearing on a later resume.
        RecordDialogManager.shouldShowDialog = false
        closeRecordDialog()
    }

    protected fun showDialogRecord(){
        // Building a dialog on a finishing or destroyed activity is skipped.
        if(isFinishing || isDestroyed)
            return

        // Dismisses any earlier notice first, so at most one is open.
        _recordDialog?.dismiss()
         _recordDialog = MaterialAlertDialogBuilder(this)
            .setTitle(com.r7.ucall.R.string.dialog_call_is_being_recorded_title)
            .setMessage(com.r7.ucall.R.string.dialog_call_is_being_recorded_message)
            .setCancelable(false)
            .setPositiveButton(
                com.r7.ucall.R.string.dialog_btn_text_agree, null)
            .setNeutralButton(
                com.r7.ucall.R.string.dialog_btn_text_exit){ _, _ ->
                val conferenceUtils = ConferenceUtils(this)
                // The Exit button cancels the call; the Agree button has a null listener and only
                // closes the dialog.
                conferenceUtils.sendCancelCall()
            }
            .create()
        _recordDialog?.show()
        // Reset once shown, so other activities that resume later do not show it again.
        RecordDialogManager.shouldShowDialog = false
        _autoCloseRecordDialogJob?.cancel()
        // Runs in lifecycleScope, so the auto-close is cancelled if the activity is destroyed;
        // otherwise the notice closes after 10 seconds.
        _autoCloseRecordDialogJob = lifecycleScope.launch {
            delay(10_000)
            closeRecordDialog()
        }
    }

    protected fun closeRecordDialog(){
        // The timer is cancelled before dismissing, so no stale job closes a later notice.
        _autoCloseRecordDialogJob?.cancel()
        _autoCloseRecordDialogJob = null
        _recordDialog?.dismiss()
        _recordDialog = null
    }

    /**
     * Returns an empty LiveData at once and fills it later on the main thread, so callers must
     * observe it.
     */
    fun getConferenceRateInfo(): MutableLiveData<ConferenceRateModel> {
        val conferenceRate = MutableLiveData<ConferenceRateModel>()
        UserSingleton.GetOSRetroApiInterface().getConferenceRate(LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { conferenceRateModel ->
                    if ((conferenceRateModel.code == 1 || conferenceRateModel.code == 200 ||conferenceRateModel.code == 4000107||conferenceRateModel.code == 4000304) && conferenceRateModel.data != null) {
                        conferenceRate.value = conferenceRateModel.data
                    }
                },
                onError = { error ->
                    conferenceRate.value = ConferenceRateModel(ConferenceRateType.UNKNOWN, "", "", 0, 0, 0 ,0)
                    error.printStackTrace()
                }
            )
        return conferenceRate
    }

    private fun updateNetworkStatus(){
        onConnectivityChanged(NetworkConnectivityManager.IsInternetActive())
    }
    private fun onConnectivityChanged(isOnline: Boolean){
        LogCS.d(TAG, "onConnectivityChanged()")
        // Activities without an rl_no_connection view skip this through the safe call.
        findViewById<View?>(R.id.rl_no_connection)?.visibility =
            if (isOnline) {
                View.GONE
            } else {
                View.VISIBLE
            }

        val act = ApplicationSettings.mChatActivity
        // When back online and the current chat activity has chatType 6, the thread subscription
        // is sent again for its chatId.
        if (act != null && act.chatType == 6 && isOnline) {
            LogCS.d(TAG, "onConnectivityChanged() -> SendSubscribeThread(${act.chatId})")
            SocketCommand.SendSubscribeThread(act.chatId)
        }
    }

    fun excludeActivityFromResents(){
        LogCS.d(TAG, "excludeActivityFromResents()")
        // Adds the flag to this activity's own launch intent and starts it again; the current
        // instance is not finished here.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        )
        startActivity(intent)
    }

}
