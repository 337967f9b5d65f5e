package com.r7.ucall

import android.view.View
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The program's start: with no saved user, the launcher hands over to the sign-in screen. */
@RunWith(AppTestRunner::class)
class StartTest {

    @Test
    fun launcherOpensSignInWhenNoUserIsSaved() {
        // An activity that finishes in onCreate goes no further in its lifecycle.
        val main = Robolectric.buildActivity(MainActivity::class.java).create().get()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        assertTrue(main.isFinishing)

        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.btn_signin).visibility)
    }
}
