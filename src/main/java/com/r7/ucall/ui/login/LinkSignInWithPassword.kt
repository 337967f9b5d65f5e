/*
 * Signs in through a link with an email and password. On success it stores the returned tokens,
 * team session, server and organization in LoginSettings, saves the user, deep-link and server
 * settings, updates UserSingleton and posts 0. On failure it posts the server's error code, or
 * 500, 400 or 4000096, chosen by the HTTP error message.
 */
package com.r7.ucall.ui.login

import androidx.lifecycle.MutableLiveData
import com.r7.ucall.api.retrofit.LoginRetroApiInterface
import com.r7.ucall.models.PostLinkWithPasswordSignInModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.states.ExternalLoginFormState
import com.r7.ucall.utils.NetworkResponse
import com.r7.ucall.utils.mappers.toNetworkResponse

internal fun linkSignInWithPassword(
    loginApi: LoginRetroApiInterface,
    viewModel: LoginViewModel,
    postModel: PostLinkWithPasswordSignInModel,
    state: ExternalLoginFormState,
    result: MutableLiveData<Int>
) {
    when (val response =
        loginApi.linkLoginWithPasswordV2(viewModel.link, postModel, UserSingleton.getUUID()).toNetworkResponse()
    ) {
        is NetworkResponse.Success -> {
            if (response.data!!.code == 1) {
                // The organization name is copied onto the user and saved only when both
                // organization and name are present.
                if (response.data.data.organization != null && response.data.data.organization.name != null) {
                    response.data.data.user.organizationName =
                        response.data.data.organization.name
                    LoginSettings.SetOrganization(response.data.data.organization.name)
                }

                LoginSettings.SetServerUrl(viewModel._server.value)
                // Unlike the link-only sign-in, the login saved here is the form's email rather
                // than a user id from the server, and the stored password is empty.
                LoginSettings.SetLogin(state.email)
                LoginSettings.SetPassword("")
                LoginSettings.SetUserToken(response.data.data.newToken)
                LoginSettings.SetTeamSession(response.data.data.teamSession)
                LoginSettings.SetUserRefreshToken(response.data.data.refreshToken)
                LoginSettings.SetUserNextRefreshToken(response.data.data.tokenExpiresIn)
                LoginSettings.SetUserLastLoginTime(false)
                LoginSettings.UserSettingsSave()

                // The same form email also becomes the deep-link email, with the form name as the
                // display name.
                LoginSettings.SetDeepLinkEmail(state.email)
                LoginSettings.SetDeepLinkDisplayName(state.name)
                LoginSettings.DeepLinkSettingsSave()

                LoginSettings.ServerSettingsSave()

                // UserSingleton is reset and updated only after every settings group is saved, and
                // 0 is posted last.
                UserSingleton.ClearRetrofit()
                UserSingleton.getInstance().updateUser(response.data.data.user)

                result.postValue(0)
            }
        }

        is NetworkResponse.ErrorResponse -> {
            result.postValue(response.errorResponse!!.errCode)
        }

        is NetworkResponse.Error -> {
            // Transport errors are told apart only by the exact message text; for example, "HTTP
            // 404 Not Found" matches neither case and posts 4000096.
            when (response.error!!.message) {
                "HTTP 500 Internal Server Error" -> {
                    result.postValue(500)
                }

                "HTTP 400 Bad Request" -> {
                    result.postValue(400)
                }

                else -> {
                    // Any error without proper processing
                    result.postValue(4000096)
                }
            }
        }
    }
}
