/*
 * Shows the user's sessions in a list and asks for confirmation before ending one or all of them.
 * onCreate inflates the layout, wires the back button, builds the adapter with callbacks that open
 * the two dialogs, subscribes to the view model's session list and only then asks it to load. Each
 * list update goes straight to the adapter, and the dialogs' confirm buttons call the view model's
 * terminate methods.
 */
package com.r7.ucall.ui.home.settings.sessions

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivitySessionBinding
import com.r7.ucall.models.session.UserSession
import com.r7.ucall.ui.base.BaseActivity

class SessionActivity : BaseActivity() {
    private lateinit var binding: ActivitySessionBinding
    private val viewModel: SessionViewModel by viewModels()
    private lateinit var adapter: SessionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySessionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setOnClickListeners()
        // initRecycler must run before observeList, because the observer calls adapter.submitList
        // on the lateinit adapter.
        initRecycler()
        observeList()

        viewModel.loadSessions()
    }

    private fun initRecycler() {
        // The adapter only reports which row was tapped; the confirmation dialogs stay in the
        // activity.
        adapter = SessionAdapter(
            onTerminate = { showTerminateDialog(it) },
            onTerminateAll = { showTerminateAllDialog() }
        )

        (binding.rvSessions.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        // Change animations are switched off just above, so a rebind, such as when the list
        // shrinks to one row, swaps the row's content without a cross-fade.
        binding.rvSessions.layoutManager = LinearLayoutManager(this)
        binding.rvSessions.adapter = adapter
    }

    private fun observeList() {
        viewModel.sessions.observe(this) {
            adapter.submitList(it)
        }
    }

    private fun setOnClickListeners() {
        binding.ibBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    fun showTerminateDialog(session: UserSession) {
        // Cancel only closes the dialog; only the positive button hands this session to the view
        // model.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.sessions_terminate_confirm)
            .setMessage(R.string.sessions_terminate_description)
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.sessions_terminate_button) { _, _ ->
                viewModel.terminateSession(session)
            }
            .show()
    }

    fun showTerminateAllDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.sessions_terminate_all_confirm)
            .setMessage(R.string.sessions_terminate_all_description)
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.sessions_terminate_button) { _, _ ->
                viewModel.terminateAllSessions()
            }
            .show()
    }
}
