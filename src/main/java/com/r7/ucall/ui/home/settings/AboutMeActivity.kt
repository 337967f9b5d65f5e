/*
 * Edits the user's free-text about-me entry and hands it back to the caller. onCreate inflates the
 * binding, applies FLAG_SECURE when the secure-screen setting is on, then fills the field from the
 * aboutMe extra, opens the keyboard and wires the save, back and swipe handlers, in that order. A
 * live counter tracks the text length against a 512-character cap. Save returns the text with
 * RESULT_OK; back closes the screen without setting a result.
 */
package com.r7.ucall.ui.home.settings

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.r7.ucall.databinding.ActivityAboutMeBinding
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.utils.OnSwipeTouchListener
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

class AboutMeActivity : BaseActivity() {

    lateinit var mBinding: ActivityAboutMeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityAboutMeBinding.inflate(layoutInflater)
        if (ApplicationSettings.GetSecureScreen()) {
            // FLAG_SECURE keeps this window out of screenshots and non-secure displays.
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
        setContentView(mBinding.root)
        init()
        setInfo()
        keyboardPreparations()
        setOnClickListeners()
        setOnTouchListeners()
    }

    private fun init() {
        // The filter also applies to setText, so typed, pasted or passed-in text past 512
        // characters is cut off and the counter tops out at 512/512.
        mBinding.etAboutMe.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(512))
        // Shows 0/512 first; the watcher then refreshes it on each change, including setInfo's
        // later setText.
        mBinding.tvStatusLength.text = getLengthStatus()

        mBinding.etAboutMe.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mBinding.tvStatusLength.text = getLengthStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    private fun getLengthStatus(): String {
        return mBinding.etAboutMe.length().toString() + "/512"
    }

    private fun setInfo() {
        if (intent.getStringExtra("aboutMe") != null)
            mBinding.etAboutMe.setText(intent.getStringExtra("aboutMe").toString())
    }

    private fun keyboardPreparations() {
        mBinding.etAboutMe.requestFocus()

       val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        // The cursor is shown only while the keyboard is open; swipes hide it as well.
        KeyboardVisibilityEvent.setEventListener(
            this
        ) { isOpen -> mBinding.etAboutMe.isCursorVisible = isOpen }
    }


    private fun setOnClickListeners() {
        mBinding.tvSave.setOnClickListener {
            // Whitespace-only text becomes an empty string; other text is trimmed at both ends.
            val aboutMe: String = if (!mBinding.etAboutMe.text.isBlank()) {
                mBinding.etAboutMe.text.toString().trim()
            } else {
                ""
            }
            // Puts the result on the launching intent, so its other extras go back along with the
            // new aboutMe.
            setResult(RESULT_OK, getIntent().putExtra("aboutMe", aboutMe))
            hideKeyboard(this)
            finish()
        }
        mBinding.ibBack.setOnClickListener {
            hideKeyboard(this)
            finish()
        }


    }

    private fun setOnTouchListeners(){
        mBinding.mainCl.setOnTouchListener(object : OnSwipeTouchListener(this@AboutMeActivity){
            override fun onSwipeTop() {
                super.onSwipeTop()
                hideKeyboard(this@AboutMeActivity)
                mBinding.etAboutMe.isCursorVisible = false
            }

            override fun onSwipeBottom() {
                super.onSwipeBottom()
                hideKeyboard(this@AboutMeActivity)
                mBinding.etAboutMe.isCursorVisible = false
            }

            override fun onSwipeRight() {
                super.onSwipeRight()
                onBackPressed()
                hideKeyboard(this@AboutMeActivity)
            }
        })
    }
}
