/*
 * Shows the stream configuration screen. It reads room, conference and from-call extras from the
 * launching intent and passes them to the activity's view model. It adds a ConfigListFragment to
 * the container only on first creation. The activity closes itself once the view model's
 * call-canceled flow emits true, and setTitleText lets callers change the header text.
 */
package com.r7.ucall.ui.stream

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import com.r7.ucall.databinding.ActivityStreamsBinding
import com.r7.ucall.ui.base.BaseActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class StreamsActivity : BaseActivity() {

    companion object {

        /**
         * fromCall is true exactly when a conference id is given, so newIntent(ctx, "r1") stores
         * fromCall false and a null confId.
         */
        fun newIntent(
            context: Context,
            roomId: String?,
            conferenceId: String? = null
        ) = Intent(context, StreamsActivity::class.java)
            .putExtra("roomId", roomId)
            .putExtra("fromCall", conferenceId != null)
            .putExtra("confId", conferenceId)
    }

    private val viewModel: StreamsViewModel by viewModels()

    private lateinit var binding: ActivityStreamsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing room id reaches init as an empty string, never null.
        val roomId = intent.getStringExtra("roomId") ?: ""
        val fromCall = intent.getBooleanExtra("fromCall", false)
        val confId = intent.getStringExtra("confId")

        binding = ActivityStreamsBinding.inflate(layoutInflater)

        setContentView(binding.root)
        viewModel.init(roomId, confId)
        viewModel.setFromCall(fromCall)

        // After recreation the fragment manager restores the existing fragment itself, so
        // replacing again would reset the visible screen.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.container.id, ConfigListFragment())
                .commit()
        }
        binding.ibBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }


        // collectLatest runs for the lifecycle scope's lifetime, so a true emission finishes the
        // activity even while it is in the background.
        lifecycleScope.launch {
            viewModel.isCallCanceled.collectLatest {
                if (it) {
                    finish()
                }
            }
        }

    }

    fun setTitleText(@StringRes resId:Int){
        binding.tvTitle.setText(resId)
    }
}
