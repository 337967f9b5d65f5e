package com.r7.ucall.utils.sign_out

import android.content.Context
import android.content.Intent
import androidx.annotation.AnyThread
import com.r7.ucall.MainApp
import com.r7.ucall.db.AppDatabase
import com.r7.ucall.notification.MessageNotification
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.call_service.CallServiceHelper
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.login.LoginActivity
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.ui.notification.ScreenDemonstrationNotification
import com.r7.ucall.utils.ApplicationStateManager
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.MusicService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignOutManager {

    companion object {
        private const val TAG = "[SignOutManager]"
    }

	
	@Synchronized // Синхронизируем для предотвращения одновременного вызова signOut()
	fun signOut(context: Context, tokenInvalid: Boolean, fStartLoginActivity: Boolean) {

			// tryBegin() is an atomic compare-and-set, so only the first caller goes on. Later
			// calls, even from other SignOutManager instances, are skipped until finish() runs
			// after cleanup, not when this method returns.
			if (SignOutState.tryBegin()) { // atomic: если первый — продолжаем

				LogCS.e(TAG, "signOut(). tokenInvalid = ${tokenInvalid}. fStartLoginActivity = ${fStartLoginActivity}")

				// If any step here throws, the rest of this block is skipped. The error is only
				// logged, and the server sign-out and local cleanup still run.
				try {
					// Останавливаем фоновый сервис (если запущен) при выходе
					val intent = Intent(context, MusicService::class.java)
					context.stopService(intent)

					// Пользователь вышел и не предоставил свои данные для входа, очищаем все связанное с ним
					if (UserSingleton.getInstance().isExternalUser()) {
						LoginSettings.UserSettingsRemove()
						LoginSettings.UserSettingsRead()
					}

					// Прекращаем звонок, если таковой существует
					if (CallEngine.GetInstance().IsActive()) {
						ForegroundService.ProcessCallComplete(CallEngine.GetInstance().GetConferenceId(), true, true, false)
					}

					// Удаляем все оповещения
					MessageNotification.allNotificationsRemove()

					// удаляем видео уведомление
					CallServiceHelper.getInstance().processCallComplete()

					ScreenDemonstrationNotification.NotificationRemove()

					ApplicationStateManager.SendToServerUserOnlineStatus()

				} catch (e: Exception) {
					LogCS.e(TAG, "signOut() preparation error: ${e.message}")
				}

				sendCommandSignOut(context, tokenInvalid, fStartLoginActivity)

			} else {
				LogCS.e(TAG, "signOut() --> SKIP (already in progress)")
			}

	}
	

	private fun sendCommandSignOut(context: Context, tokenInvalid: Boolean, fStartLoginActivity: Boolean) {
		// The server request runs on IO. Any Throwable from it is only logged, so local cleanup
		// always follows, even offline.
		CoroutineScope(Dispatchers.IO).launch {
			try {
				UserSingleton.GetUsersRetroApiInterface().signOut()
			} catch (e: Throwable) {
				LogCS.e(TAG, "sendCommandSignOut error: ${e.message}")
			}

			// Cleanup runs on the main thread. The finally block clears the flag even if cleanup
			// throws; without it, every later signOut() would be skipped.
			withContext(Dispatchers.Main) {
				try {
					performCleanup(context, tokenInvalid, fStartLoginActivity)
				} finally {
					SignOutState.finish() // atomic off
				}
			}
		}
	}
	

	/**
	 * Does not check or set SignOutState, so a direct caller gets no protection against running
	 * twice.
	 */
	@AnyThread
	internal fun performCleanup(context: Context, tokenInvalid: Boolean, fStartLoginActivity: Boolean) {
		// With an invalid token, processSignOut() runs only for external users and invalidToken()
		// always runs. Otherwise only processSignOut() runs.
		if (tokenInvalid) {
			if (UserSingleton.getInstance().isExternalUser()) {
				MainApp.enterpriseSharedPreferences.processSignOut()
			}
			MainApp.enterpriseSharedPreferences.invalidToken()
		} else {
			MainApp.enterpriseSharedPreferences.processSignOut()
		}

		// Отключимся от веб сокета энтерпрайза
		SocketManager.getInstance().closeAndDisconnectEnterpriseSocket()

		// Закрываем все соединения веб сокета
		SocketManager.getInstance().closeSocketManager()

		// Удаляем данные пользователя
		UserSingleton.getInstance().clearUser()

		// При выходе из приложения вновь высвечиваем экран пароля
		ApplicationSettings.SetApplicationStarted(false)
		ApplicationSettings.PasscodeSettingsReset()

		// Очищаем кеш базы данных
		val appDatabase = AppDatabase.getAppDatabase(MainApp.appContext)
		appDatabase.clearAllTables()

		// Очищаем Retrofit
		UserSingleton.ClearRetrofit()

		// Выключаем таймер на выход из приложения при бездействии
		ApplicationStateManager.SetApplicationWakeup()

		// Переходим на экран входа
		if (fStartLoginActivity) {
			context.startActivity(LoginActivity.newIntent(context))
		}
	}
}
