// Stand-in for com.yariksoffice.lingver.Lingver (Lingver library, not served by the registry this
// build uses). Sets the app's locale: the default locale, the application's resources, and the
// resources of every activity created afterwards, again after each configuration change.
package com.yariksoffice.lingver

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import java.util.Locale

class Lingver private constructor(private val application: Application, locale: Locale) {

    var locale: Locale = locale
        private set

    /** Sets the app's locale to [locale]: the default locale, the application's and [context]'s resources. */
    fun setLocale(context: Context, locale: Locale) {
        this.locale = locale
        apply()
        update(context.resources)
    }

    private fun apply() {
        Locale.setDefault(locale)
        update(application.resources)
    }

    @Suppress("DEPRECATION")
    private fun update(resources: Resources) {
        if (resources.configuration.locales[0] == locale) return
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    private fun register() {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                update(activity.resources)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        application.registerComponentCallbacks(object : ComponentCallbacks {
            override fun onConfigurationChanged(newConfig: Configuration) {
                // A system configuration change brings the system locale back; ours is set again.
                apply()
            }

            override fun onLowMemory() {}
        })
    }

    companion object {
        private var instance: Lingver? = null

        /**
         * Sets the app's locale to the one given. Calling it again changes the locale of the same
         * instance.
         */
        @JvmStatic
        fun init(application: Application, defaultLocale: Locale): Lingver {
            val lingver = instance?.also { it.locale = defaultLocale }
                ?: Lingver(application, defaultLocale).also {
                    instance = it
                    it.register()
                }
            lingver.apply()
            return lingver
        }

        /** The instance init made. */
        @JvmStatic
        fun getInstance(): Lingver = instance!!
    }
}
