/*
 * Turns a UserSession into a ParsedUserAgent with a display name, version label and client type.
 * parse picks a parser from clientType, guessing the type from the user-agent text when it is
 * null. Each parser prefers the session's own deviceName and appVersion and falls back to the user
 * agent. parse then replaces the version with a label built from the app name, platform and
 * version.
 */
package com.r7.ucall.ui.home.settings.sessions

import android.content.Context
import com.r7.ucall.R
import com.r7.ucall.models.session.UserSession
import com.r7.ucall.models.session.UserSession.ClientType.DESKTOP
import com.r7.ucall.models.session.UserSession.ClientType.MOBILE
import com.r7.ucall.models.session.UserSession.ClientType.UNKNOWN
import com.r7.ucall.models.session.UserSession.ClientType.WEB
import com.r7.ucall.utils.LogCS
import ua_parser.Parser

/**
 * Parses UserSession user agents and generates human readable client names.
 */
class UserAgentParser {

    companion object {
        private const val TAG = "[UserAgentParser]"
    }

    /**
     * Built on first use, so mobile-only parsing never creates it.
     */
    private val uaParser by lazy { Parser() }
    /**
     * Group 1 is the token after the first slash, 2 a word before a slash, 3 a dotted number, and
     * 4 and 5 the next two word-or-hyphen tokens, with an optional Build/ before 5.
     */
    private val appRegex = "^R7[^\\\\/]+/(\\S+)\\s+\\(?(\\w+)/([\\d.]+)[;\\s]+([\\w-]+)[/\\s]+(?:Build/)?([\\w-]+)\\)?".toRegex()
    private val desktopVersionRegex = "[\\w?-]+/([\\d.]+)\\s+Chrome/[\\d.]+\\s+Electron/".toRegex()

    fun parse(context: Context, session: UserSession): ParsedUserAgent {
        val parsedUserAgent = when (session.clientType) {
            WEB -> parseBrowser(session)
            DESKTOP -> parseDesktop(session)
            MOBILE -> parseMobile(session)
            // parseDesktop keeps the session's own clientType, so the result stays UNKNOWN.
            UNKNOWN -> parseDesktop(session)
            null -> {
                // We have an old format UserSession
                // We need to try to guess what the client type is before parsing
                LogCS.i(TAG, "Old format UserSession - clientType is null")
                // Guesses in order: Electron marker means desktop, then the app pattern means
                // mobile, and anything else is a browser.
                if (session.userAgent.contains("Electron/")) {
                    parseDesktop(session)
                } else if (appRegex.containsMatchIn(session.userAgent)) {
                    parseMobile(session)
                } else {
                    parseBrowser(session)
                }
            }
        }
        return parsedUserAgent.copy(
            clientVersion = buildClientVersion(context, parsedUserAgent.clientType, parsedUserAgent.clientVersion, session.os)
        )
    }

    private fun buildClientVersion(context: Context, clientType: UserSession.ClientType, clientVersion: String?, os: UserSession.OsType?): String {
        return when (clientType) {
            WEB -> "${context.getString(R.string.app_name)} Web ${clientVersion ?: ""}"
            // trim drops edge spaces left by null parts. For example, WEB with a null version
            // gives "<app> Web " and ends as "<app> Web".
            DESKTOP, MOBILE, UNKNOWN -> "${context.getString(R.string.app_name)} ${os?.value ?: ""} ${clientVersion ?: ""}"
        }.trim()
    }

    private fun parseDesktop(userSession: UserSession): ParsedUserAgent {
        // A blank OS family becomes null rather than an empty name.
        val clientName = userSession.deviceName ?: uaParser.parse(userSession.userAgent).os.family?.takeIf { it.isNotBlank() }

        // Captures the dotted version in the token just before "Chrome/… Electron/".
        val clientVersion = userSession.appVersion ?: desktopVersionRegex.find(userSession.userAgent)?.groupValues?.get(1)
        val clientType = userSession.clientType ?: DESKTOP
        return ParsedUserAgent(clientName, clientVersion, clientType)
    }

    private fun parseMobile(userSession: UserSession): ParsedUserAgent {
        // Lazy, so the regex runs only when deviceName or appVersion is missing.
        val matchGroups by lazy { appRegex.find(userSession.userAgent)?.groupValues }

        val clientName = userSession.deviceName ?: matchGroups?.let {
            var device = it[4]
            if (device.isNotEmpty()) {
                // Capitalizes the first letter, so "pixel" becomes "Pixel". An empty token is
                // skipped because indexing it would throw.
                device = device[0].uppercase() + device.substring(1)
            }
            "$device ${it[5]}"
        }
        // Puts group 2 before group 1, so "Android" and "1.2" give "Android 1.2".
        val clientVersion = userSession.appVersion ?: matchGroups?.let { "${it[2]} ${it[1]}" }
        val clientType = userSession.clientType ?: MOBILE
        return ParsedUserAgent(clientName, clientVersion, clientType)
    }

    private fun parseBrowser(userSession: UserSession): ParsedUserAgent {
        val client by lazy { uaParser.parse(userSession.userAgent) }

        // If neither the family nor the major version is usable, the result is an empty string,
        // not null.
        val clientName = userSession.deviceName ?: listOfNotNull(
            client.userAgent.family?.takeIf { it.isNotBlank() },
            client.userAgent.major?.takeIf { it.isNotBlank() }
        ).joinToString(" ")

        val clientVersion = userSession.appVersion
        // Always WEB, even when the session carries another clientType.
        val clientType = WEB
        return ParsedUserAgent(clientName, clientVersion, clientType)
    }

}
