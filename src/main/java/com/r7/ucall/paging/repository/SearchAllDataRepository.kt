/*
 * Fetches one page of search results on the IO dispatcher using the stored user token, and returns
 * the response payload, which may be null.
 */
package com.r7.ucall.paging.repository

import com.r7.ucall.models.response_models.SearchAllData
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SearchAllDataRepository {
	suspend fun getDataByQuery(type: String, page: Int, pageSize: Int, query: String): SearchAllData? {
		val data = withContext(Dispatchers.IO) {
			val service = UserSingleton.GetOSRetroApiInterface()
			// Throws if no token is stored.
			val token = LoginSettings.GetUserToken()!!
			service.search2(query, type, pageSize.toString(), page, token)
		}
		return data.data
	}

}
