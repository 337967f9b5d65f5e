/*
 * Defines a Kodein module that binds two mood-status use cases as singletons built from the passed
 * Application.
 */
package com.r7.ucall.injection

import android.app.Application
import com.r7.ucall.ui.home.settings.mood_status.GetMoodFromDtoUseCase
import com.r7.ucall.ui.home.settings.mood_status.GetStatusVariantsUseCase
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

fun useCaseModule(app: Application) = Kodein.Module("useCaseModule") {
    // Each singleton is created the first time it is retrieved and is reused after that.
    bind<GetMoodFromDtoUseCase>() with singleton { GetMoodFromDtoUseCase(app) }
    bind<GetStatusVariantsUseCase>() with singleton { GetStatusVariantsUseCase(app) }
}
