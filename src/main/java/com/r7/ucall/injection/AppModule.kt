/*
 * Kodein module that binds the given Application as the singleton Context; silent overrides are
 * disallowed.
 */
package com.r7.ucall.injection

import android.app.Application
import android.content.Context
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

fun appModule(app: Application) = Kodein.Module(allowSilentOverride = false) {
    bind<Context>() with singleton { app }
}
