/*
 * Lists the applications held by the fragment's own ApplicationsViewModel and chooses which of
 * four content blocks to show whenever the list or the loading flag changes. A separate "return to
 * call" bar mirrors CallEngine: while a conference runs, decodeCallStatus shows the bar, fills in
 * the initiator name and avatar and starts a one-second timer; otherwise it hides the bar and
 * stops the timer. decodeCallStatus runs on every resume and on every broadcast from the
 * foreground service's call channels. applicationClicked blocks further taps until the page
 * resumes or opening a web app fails.
 */
package com.r7.ucall.ui.home.applications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.r7.ucall.MainApp
import com.r7.ucall.databinding.FragmentApplicationsBinding
import com.r7.ucall.socket.NetworkConnectivityManager
import com.r7.ucall.ui.base.BaseFragment
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.call.MeetingActivity
import com.r7.ucall.ui.home.applications.adapter.ApplicationsAdapter
import com.r7.ucall.ui.mini_apps.dictaphone.record_list.VoiceRecordsActivity
import com.r7.ucall.utils.CountUpTimer
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

/**
 * The applications page of the home screen: the server's web modules and the built-in dictaphone.
 * The list is requested each time the page is resumed; the view model skips a request while one
 * is running.
 */
class ApplicationsFragment : BaseFragment(), KodeinAware {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentApplicationsBinding? = null

    /**
     * Nullable, so the timer tick and the broadcast path, which use ?., do nothing once the view
     * is gone.
     */
    val binding: FragmentApplicationsBinding? get() = _binding

    override val kodein: Kodein by closestKodein()

    /**
     * The fragment itself owns the view model; the factory is its default one.
     */
    private val viewModelOwner: Lazy<ViewModelStoreOwner> = lazy { this }
    /**
     * Both producers read the same lazy owner, so the view model store and the factory refer to
     * the same fragment.
     */
    private val viewModel: ApplicationsViewModel by viewModels(
        ownerProducer = { viewModelOwner.value },
        factoryProducer = ApplicationsViewModelFactoryLambda(this, viewModelOwner)
    )

    /**
     * Rows report taps to onApplicationClick, which lets only the first one through.
     */
    private val adapter = ApplicationsAdapter(::onApplicationClick)

    /**
     * Created by the first decodeCallStatus that finds a conference. It is stopped and cleared
     * when no conference runs or when the fragment is destroyed.
     */
    private var mCallTimer: CountUpTimer? = null

    private val mForegroundServiceReceiver = ForegroundServiceReceiver()

    private var applicationClicked: Boolean = false

    companion object {
        private const val TAG = "[ApplicationsFragment]"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.i(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance with the fragment's kodein; viewModel.destroy in
        // onDestroy pairs with it.
        viewModel.init(kodein)

        // One receiver for the four call actions; a single unregister in onDestroy removes all.
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.CHANNEL_CALL_START))
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.CHANNEL_CALL_CONFERENCE))
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.CHANNEL_CALL_CANCEL))
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.REQUEST_CONFERENCE_ACTIVE))
    }

    override fun onDestroy() {
        LogCS.i(TAG, "onDestroy()")
        super.onDestroy()
        viewModel.destroy()

        // One call removes the receiver from all four filters registered in onCreate.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mForegroundServiceReceiver)
        // The timer outlives the view and is stopped only here or when the conference ends.
        mCallTimer?.stop()
        mCallTimer = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentApplicationsBinding.inflate(inflater, container, false)
        // _binding was assigned on the line above, so it is not null here.
        return _binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding was just created in onCreateView, so this block runs.
        binding?.let { binding ->
            binding.rvApplications.layoutManager = LinearLayoutManager(requireContext())
            binding.rvApplications.adapter = adapter

            // Repeats the same list request that onResume makes.
            binding.btnTryAgain.setOnClickListener {
                viewModel.getR7ApplicationList()
            }

            binding.rlReturnToCall.setOnClickListener {
                LogCS.d(TAG, "rl_return_to_call()")
                // A tap does nothing unless a conference is running when it happens.
                if (CallEngine.GetInstance().IsConference()) {
                    LogCS.i(TAG, "rl_return_to_call() --> MeetingActivity")
                    MeetingActivity.returnToCall()
                }
            }
        }

        // Both observers call updateContentState, which reads the current value of both LiveData,
        // so the blocks agree whichever of the two changes first.
        viewModel.applications.observe(viewLifecycleOwner) { applications ->
            adapter.submitList(applications)
            updateContentState()
        }

        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            updateContentState()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-enables opening an application after returning from the one opened.
        applicationClicked = false

        // Asks for the list again and brings the call bar in line with CallEngine each time the
        // page returns.
        viewModel.getR7ApplicationList()
        decodeCallStatus()
    }

    /**
     * The list shows whenever it holds an entry. An empty list shows the progress while loading;
     * once loaded it shows the bad-internet block when offline, otherwise the empty state.
     */
    private fun updateContentState() {
        // Does nothing once the view is destroyed.
        val binding = binding ?: return
        val isLoading = viewModel.loadingLiveData.value == true
        val isEmpty = viewModel.applications.value.isNullOrEmpty()
        // Loaded means dataIsLoad is set and no request is running, so an empty list before the
        // first load ends shows either the progress or nothing.
        val isLoaded = viewModel.dataIsLoad && !isLoading
        val isOnline = NetworkConnectivityManager.IsInternetActive()

        binding.rvApplications.isVisible = !isEmpty
        binding.pbLoadingApplications.isVisible = isEmpty && isLoading
        // With an empty list, dataIsLoad set and no request running, being offline shows only
        // rlBadInternet and being online shows only rlNoApplications. A non-empty list that is
        // loading shows only the list.
        binding.rlBadInternet.isVisible = isEmpty && isLoaded && !isOnline
        binding.rlNoApplications.isVisible = isEmpty && isLoaded && isOnline
    }

    private fun onApplicationClick(application: MiniApplication) {
        // Guards against a double tap starting the application twice.
        if (applicationClicked) return
        // Set before acting and cleared in onResume, or in openWebApp's catch when the tab cannot
        // open.
        applicationClicked = true

        when (application) {
            is MiniApplication.WebApp -> openWebApp(application)
            is MiniApplication.AiDictaphone -> {
                startActivity(VoiceRecordsActivity.newIntent(requireContext()))
            }
        }
    }

    /**
     * The module's own address opens in a custom tab, as MainActivity opens the mail and calendar
     * module addresses from a notification.
     */
    private fun openWebApp(application: MiniApplication.WebApp) {
        // Catches any exception from parsing the address or launching the tab.
        try {
            LogCS.d(TAG, "openWebApp(${application.moduleUrl.name})")
            val tabsIntent = CustomTabsIntent.Builder().build()
            tabsIntent.launchUrl(requireContext(), Uri.parse(application.moduleUrl.url))
        } catch (e: Exception) {
            e.printStackTrace()
            LogCS.e(TAG, e.toString())
            // Lets the user tap again, because no screen was opened to return from.
            applicationClicked = false
        }
    }

    private fun startCallTimer() {
        LogCS.i(TAG, "startCallTimer()")

        // At most one timer runs, however often decodeCallStatus is called.
        if (mCallTimer == null) {
            // The start base is elapsedRealtime, but the tick text comes from CallEngine's
            // conference time, not from elapsedTime.
            mCallTimer = object : CountUpTimer(1000 /* interval, 1 sec */,
                SystemClock.elapsedRealtime()) {
                override fun onTick(elapsedTime: Long) {
                    // Uses binding?., so ticks after the view is destroyed change nothing.
                    binding?.tvReturnToCallTimer?.text = CallEngine.GetInstance().GetElapsedTimeConference()
                }
            }.apply { start() }
        }
    }

    private fun decodeCallStatus() {
        LogCS.i(TAG, "decodeCallStatus()")

        // Re-reads CallEngine on every call, so the bar reflects its state at that moment.
        if (CallEngine.GetInstance().IsConference()) {
            binding?.tvReturnToCall?.text = CallEngine.GetInstance().GetInitiatorName()

            binding?.rlReturnToCall?.visibility = View.VISIBLE
            // Repeated calls keep the timer that is already running.
            startCallTimer()
            val url = CallEngine.GetInstance().GetAvatarUrl()

            // A null or empty URL leaves ivReturnToCall with whatever it showed before.
            if (!url.isNullOrEmpty()) {
                // Loads through the application context, so the request is not tied to this
                // fragment's lifecycle.
                binding?.let { binding ->
                    Glide.with(MainApp.appContext)
                        .load(url)
                        .apply(RequestOptions.circleCropTransform())
                        .into(binding.ivReturnToCall)
                }
            }
        } else {
            binding?.rlReturnToCall?.visibility = View.GONE
            // Clears the timer so the next conference starts a new one with a fresh start time.
            mCallTimer?.stop()
            mCallTimer = null
        }
    }

    inner class ForegroundServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d(TAG, "ForegroundServiceReceiver --> ${intent?.action}")
            // Every action on the registered channels is handled the same way; the action is only
            // logged.
            decodeCallStatus()
        }
    }
}
