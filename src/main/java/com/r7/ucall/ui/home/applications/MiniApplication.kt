/*
 * Entries are either web modules wrapping URL data or the single dictaphone.
 */
package com.r7.ucall.ui.home.applications

import com.r7.ucall.models.response_models.R7ModuleUrl

sealed class MiniApplication {
    data class WebApp(val moduleUrl: R7ModuleUrl) : MiniApplication()
    object AiDictaphone : MiniApplication()
}
