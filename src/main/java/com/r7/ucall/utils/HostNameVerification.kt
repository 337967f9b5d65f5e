/*
 * Decides whether a TLS hostname is accepted. On an enterprise socket connection any host passes
 * the first test; otherwise the host must match one of the app's server URLs or a fixed list of
 * service hosts. In both cases the platform's default verifier must also accept the session, and
 * each decision is logged.
 */
package com.r7.ucall.utils

import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.login.LoginSettings

import java.net.URI

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

public class HostNameVerification() : HostnameVerifier {
    public override fun verify(hostname: String, session: SSLSession): Boolean {
        val isEnterprise = SocketManager.getInstance().isEnterpriseSocketConnect
        // Each server URL is parsed on every check, so the accepted hosts follow the current login
        // settings.
        val allowed = if (isEnterprise) true else if (hostname == URI(LoginSettings.GetServerUrl()).host) true else if (hostname == URI(LoginSettings.GetServerNewUrl()).host) true else if (hostname == URI(CallEngine.GetInstance().GetMindUrl()).host) true else if (hostname == "firebase-settings.crashlytics.com") true else if (hostname == "firebaselogging-pa.googleapis.com") true else if (hostname == "crashlyticsreports-pa.googleapis.com") true else if (hostname == "clients4.google.com") true else if (hostname == "maps.googleapis.com") true else if (hostname == "csi.gstatic.com") true else false
        val result = allowed && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        LogCS.d("[HostNameVerification]", "Approving certificate for " + hostname + " is " + result)
        return result
    }
}
