/*
 * Shows the details of one past conference call: its start time, duration, participant count and a
 * paged list of participants whose rows expand when tapped. newIntent packs a
 * ConferenceStatisticModel and a conference id into extras, and onCreate reads them back. If the
 * model is missing, the screen closes at once. Otherwise onCreate initialises CallInfoViewModel
 * with kodein, passes it the data, and then attaches the LiveData observers and the paging
 * adapter. The loading state coming from the view model switches the screen between a loading
 * panel and the list.
 */
package com.r7.ucall.ui.detail.call.call_info

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.databinding.ActivityCallInfoBinding
import com.r7.ucall.models.calls_history_models.call_statistic.ConferenceStatisticModel
import com.r7.ucall.paging.base.LoadingPaggingSource
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.detail.call.call_info.adapter.CallUsersPagedListAdapter
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.Utils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class CallInfoActivity : BaseActivity() {

    companion object {
        private const val TAG = "[CallInfoActivity]"

        const val CONF_FACTORY = "confStatistic"
        const val CONF_ID = "confId"

        /**
         * Both extra keys are read back in onCreate; a null conferenceId is later replaced with
         * "0".
         */
        fun newIntent(
            context: Context,
            data: ConferenceStatisticModel,
            conferenceId: String?
        ): Intent {
            val intent = Intent(context, CallInfoActivity::class.java)
            intent.putExtra(CONF_FACTORY, data)
            intent.putExtra(CONF_ID, conferenceId)
            return intent
        }
    }

    private val viewModel by viewModels<CallInfoViewModel>()

    private lateinit var binding: ActivityCallInfoBinding

    lateinit var adapter: CallUsersPagedListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCallInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.init(kodein)
        // From API 33 (TIRAMISU) the typed getParcelableExtra is used. Older versions use the
        // untyped call with a safe cast, so an extra of the wrong type gives null rather than
        // throwing.
        val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(CONF_FACTORY, ConferenceStatisticModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            (intent.getParcelableExtra(CONF_FACTORY) as? ConferenceStatisticModel)
        }
        val confId = intent.getStringExtra(CONF_ID) ?: "0"
        // Without the statistics model there is nothing to show, so the activity finishes before
        // any observer or adapter is set up.
        if (info == null) {
            finish()
            return
        }
        viewModel.setInfo(info, confId)
        observeHeaderInfo()
        initAdapter()
        setOnClickListeners()
    }

    override fun onDestroy() {
        LogCS.i(TAG, "onDestroy()")
        super.onDestroy()
        viewModel.destroy()
    }

    private fun observeHeaderInfo() {
        viewModel.getStartDateTime().observe(this) {
            if (it != null) {
                // Date and time are shown on separate lines
                val datetime = Utils.getDate(it, "dd.MM.yyyy'T'HH:mm:ss")
                    .replace("T", "\n")
                binding.tvDateTimeStartCall.text = datetime
            }
        }
        viewModel.getDuration().observe(this) {
            if (it != null)
                binding.tvDurationCall.text = Utils.getTimeOnFormat("HH:mm:ss", it)
        }
        viewModel.getUserCount().observe(this) {
            if (it != null)
                binding.tvUsersCountCall.text = "$it"
        }
    }

    private fun initAdapter() {
        // A tap flips the item's isOpen flag and redraws only that item. The lambda can use
        // adapter because it only runs after the assignment has finished.
        adapter = CallUsersPagedListAdapter() {
            it.isOpen = !it.isOpen
            adapter.updateItem(it)
        }
        binding.rcUsers.layoutManager = LinearLayoutManager(this)
        binding.rcUsers.adapter = adapter
        observeUsers()
        observeProgressBar()
    }

    private fun setOnClickListeners() {
        binding.ibBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    private fun observeUsers() {
        lifecycleScope.launch {
            // collectLatest drops work on an older PagingData when a newer one arrives, so the
            // adapter always gets the latest.
            viewModel.getUsersFlow().collectLatest {
                adapter.submitData(it)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            finish()
        return super.onOptionsItemSelected(item)
    }

    private fun observeProgressBar() {
        viewModel.loadingListener.observe(this) {
            // An error keeps the loading panel visible and the list hidden, the same as during
            // loading; any other state shows the list.
            if (it == LoadingPaggingSource.LoadingState.startLoad
                || it == LoadingPaggingSource.LoadingState.errorLoad
            ) {
                binding.clLoading.visibility = View.VISIBLE
                binding.rcUsers.visibility = View.GONE
            } else {
                binding.clLoading.visibility = View.GONE
                binding.rcUsers.visibility = View.VISIBLE
            }
        }
    }
}
