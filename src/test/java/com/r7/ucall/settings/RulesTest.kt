package com.r7.ucall.settings

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.contracts.ChangeStatusActivityContract
import com.r7.ucall.models.user_mood_status_models.MoodDto
import com.r7.ucall.ui.home.settings.memory_management.GetCacheSizeTextUseCase
import com.r7.ucall.ui.home.settings.mood_status.ChangeStatusActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Rules the settings screens rest on. */
@RunWith(AppTestRunner::class)
class RulesTest {

    @Test
    fun cacheSizeIsShownInWholeMegabytesThenGigabytes() {
        val context = RuntimeEnvironment.getApplication()
        val text = { bytes: Long -> GetCacheSizeTextUseCase(context, bytes, R.string.btn_clear_cache_with_size).toString() }
        val mb = { n: Int -> context.getString(R.string.btn_clear_cache_with_size, context.getString(R.string.cache_size_mb, n)) }
        assertEquals(mb(0), text(-5))
        assertEquals(mb(0), text(1024 * 1024 - 1L))
        assertEquals(mb(1), text(1024 * 1024 * 19L / 10))
        assertEquals(context.getString(R.string.btn_clear_cache_with_size, context.getString(R.string.cache_size_gb, 1)),
            text(2047L * 1024 * 1024))
    }

    @Test
    fun emptyOwnStatusIsSavedAsNoStatus() {
        val context = RuntimeEnvironment.getApplication()
        val intent = ChangeStatusActivityContract().createIntent(context, MoodDto(type = 1, text = "at lunch"))
        val screen = Robolectric.buildActivity(ChangeStatusActivity::class.java, intent).setup().get()
        val text = screen.findViewById<EditText>(R.id.etCustomStatus)
        assertEquals("at lunch", text.text.toString())
        text.setText("   ")
        screen.findViewById<View>(R.id.textSave).performClick()

        val result = shadowOf(screen).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertNull(ChangeStatusActivityContract().parseResult(Activity.RESULT_OK, result))
    }
}
