/*
 * Opens the phone keypad on a number and checks how it formats the number through a backspace and
 * a retyped digit. It then checks that the call button leads to a meeting. Each test starts the
 * test server and signs alice in, and stops the server afterwards.
 */
package com.r7.ucall.calls

import android.content.Intent
import android.widget.TextView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.ui.call.CallPermissions
import com.r7.ucall.ui.call.call.MeetingActivity
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.utils.keyboard.ActivityPhoneKeyboard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The phone keypad, as a contact message in a chat opens it with the contact's number. */
@RunWith(AppTestRunner::class)
class PhoneKeyboardTest {

    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        TestServer.start()
        main = TestServer.signIn("alice", "alice123")
        // The call permissions are granted in advance so that the call button goes straight to
        // calling.
        shadowOf(main.application).grantPermissions(*CallPermissions.getCallPermissionsArray())
    }

    @After
    fun tearDown() = TestServer.stop()

    private fun openKeypad(number: String): ActivityPhoneKeyboard {
        val intent = Intent(main, ActivityPhoneKeyboard::class.java).putExtra("PHONE_NUMBER", number)
        // setup() runs the activity through create, start and resume, so its views are ready to
        // read.
        return Robolectric.buildActivity(ActivityPhoneKeyboard::class.java, intent).setup().get()
    }

    @Test
    fun keypadEditsTheNumberAndCallsIt() {
        val keypad = openKeypad("79991234567")
        val number = keypad.findViewById<TextView>(R.id.input_number)
        // The 11 digits 79991234567 are shown as 7 (999) 123-45-67.
        assertEquals("7 (999) 123-45-67", number.text.toString())

        keypad.findViewById<android.view.View>(R.id.phoneButtonViewBackspace).performClick()
        // Backspace drops the last digit. The 10 remaining digits, 7999123456, are grouped without
        // the leading country digit.
        assertEquals("(799) 912-34-56", number.text.toString())
        keypad.findViewById<android.view.View>(R.id.phoneButtonView7).performClick()
        // Typing 7 makes the number 11 digits again, so it returns to the first format.
        assertEquals("7 (999) 123-45-67", number.text.toString())

        // the server takes the number's call as a user's, and the meeting opens for it
        keypad.findViewById<android.view.View>(R.id.phoneButtonViewCall).performClick()
        TestServer.started(MeetingActivity::class.java)
    }
}
