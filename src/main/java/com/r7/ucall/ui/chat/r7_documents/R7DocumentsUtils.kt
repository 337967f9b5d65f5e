/*
 * Checks that gate document features on the login method, the user's provider type and application
 * settings.
 */
package com.r7.ucall.ui.chat.r7_documents

import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.login.LoginSettings

object R7DocumentsUtils {

    fun isR7DocumentsAvailable(): Boolean {
        return LoginSettings.IsUserAuthorizedViaR7Disk()
            && UserSingleton.getInstance().user?.provider?.providerType == "R7_DISK"
            && ApplicationSettings.systemFeatureR7Documents
            && ApplicationSettings.isR7ModuleDiskActive()
    }

    /**
     * The same checks as isR7DocumentsAvailable without the disk-module check, so this can return
     * true while that one returns false.
     */
    fun canCheckR7DiskModules():Boolean{
        return LoginSettings.IsUserAuthorizedViaR7Disk() && UserSingleton.getInstance().user?.provider?.providerType == "R7_DISK"
                && ApplicationSettings.systemFeatureR7Documents
    }

}
