/*
 * Holder class that builds the dependency container from five modules on demand and keeps it in
 * di.
 */
package com.r7.ucall.injection

import android.app.Application

class Kodein {

    /**
     * Reading di before initKodein has run throws UninitializedPropertyAccessException.
     */
    lateinit var di: org.kodein.di.Kodein

    fun initKodein(app: Application): org.kodein.di.Kodein {
        di = org.kodein.di.Kodein {
            import(appModule(app))
            import(dbModule(app))
            import(netModule())
            import(useCaseModule(app))
            import(repositoryModule())
        }
        return di
    }
}
