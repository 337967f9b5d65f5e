/*
 * Holds the user's login sessions as LiveData and keeps them in step with server calls.
 * loadSessions fetches and sorts the list, and the two terminate calls trim the local list only
 * after a successful response. All work runs in viewModelScope, and any exception is logged and
 * leaves the list unchanged.
 */
package com.r7.ucall.ui.home.settings.sessions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.r7.ucall.models.session.UserSession
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.utils.LogCS
import kotlinx.coroutines.launch

class SessionViewModel : BaseViewModel<SessionViewModel>() {

    companion object {
        const val TAG = "[SessionViewModel]"
    }

    private val _sessions = MutableLiveData<List<UserSession>>()
    val sessions: LiveData<List<UserSession>> = _sessions

    fun loadSessions() {
        viewModelScope.launch {
            try {
                // The current session comes first, then the rest by updatedAt descending, falling
                // back to createdAt when updatedAt is blank. These are string comparisons, so the
                // order is lexical.
                _sessions.value = UserSingleton.GetLoginRetroApiInterface().getUserSessions().sortedWith(
                    compareByDescending<UserSession> { it.currentSession }
                        .thenByDescending { it.updatedAt.ifBlank { it.createdAt } }
                )
            } catch (e: Exception) {
                LogCS.d(TAG, "loadSessions failed: $e")
            }
        }
    }

    fun terminateSession(session: UserSession) {
        viewModelScope.launch {
            LogCS.d(TAG, "terminateSession $session")
            val response = try {
                UserSingleton.GetLoginRetroApiInterface().terminateSession(session.sid)
            } catch (e: Exception) {
                LogCS.d(TAG, "terminateSession failed: $e")
                return@launch
            }
            if (response.isSuccessful) {
                // If sessions was never loaded, the value is null and stays null.
                _sessions.value = _sessions.value?.filterNot { it.sid == session.sid }
            }
        }
    }

    fun terminateAllSessions() {
        viewModelScope.launch {
            LogCS.d(TAG, "terminateAllSessions()")
            val response = try {
                UserSingleton.GetLoginRetroApiInterface().terminateAllSession()
            } catch (e: Exception) {
                LogCS.d(TAG, "terminateAllSessions failed: $e")
                return@launch
            }
            if (response.isSuccessful) {
                // Keeps only entries flagged currentSession, so only this device's own session
                // stays listed.
                _sessions.value = _sessions.value?.filter { it.currentSession }
            }
        }
    }

}
