/*
 * Shows a map where the user either views a given point or picks one, and returns the picked point
 * with a reverse-geocoded address line to the caller. onCreate builds the map view through MapApi
 * and reads LocationContractData from the intent; a preset latLng means view-only mode with the
 * send button hidden. A tap on send, or the silent option in the long-press popup, reaches
 * onOkClicked, which geocodes map.pickedLocation and sets RESULT_OK with an updated copy of the
 * contract data. A RoomUpdatedEvent for the same chatId can close the screen or toggle
 * FLAG_SECURE, and lifecycle and permission callbacks are passed on to the map.
 */
package com.r7.ucall.ui.chat.attach.location

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.r7.ucall.MobileServicesProviderImpl
import com.r7.ucall.R
import com.r7.ucall.databinding.MActivityLocationBinding
import com.r7.ucall.models.contracts.LocationContractData
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.removeAllChildPaddings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.Locale

class LocationActivityNew : BaseActivity() {

    private lateinit var binding: MActivityLocationBinding
    private lateinit var map: MapApi
    /**
     * Holds the RxBus subscription; it is cleared in onDestroy so events stop reaching
     * roomUpdated.
     */
    private val compositeDisposable = CompositeDisposable()

    private lateinit var geocoder: Geocoder

    private lateinit var locationContractData: LocationContractData

    private var sendingOptionsPopup: PopupWindow? = null

    /**
     * Compared with RoomUpdatedEvent.roomID; taken from the contract data, or empty when it has
     * none.
     */
    private var chatId = ""

    /**
     * 1 forces FLAG_SECURE, 0 clears it unless the global secure-screen setting is on; room
     * updates can change it later.
     */
    private var safeChat = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MActivityLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The map is set up before the intent is read, so the lifecycle forwarding below still has
        // a map even if onCreate returns early.
        map = MobileServicesProviderImpl().createMapServices(this)
        binding.frameForMap.addView(map.createMapView(this))

        // API 33 and newer use the typed lookup; older versions cast the untyped result. Without
        // the extra, setup stops here and the buttons, secure flag and bus subscription are not
        // set.
        locationContractData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_LOCATION, LocationContractData::class.java)
                ?: return
        } else {
            @Suppress("UNREACHABLE_CODE")
            (intent.getParcelableExtra(EXTRA_LOCATION)
                as? LocationContractData)
                ?: return
        }

        // A preset point is only displayed, so sending is hidden; with none, the user picks a
        // point to send.
        if (locationContractData.latLng != null) {
            map.latLng = locationContractData.latLng
            binding.ibSend.visibility = View.GONE
        } else {
            binding.ibSend.visibility = View.VISIBLE
        }

        chatId = locationContractData.chatId ?: ""
        safeChat = locationContractData.safeChat ?: 0

        geocoder = Geocoder(this, Locale.getDefault())

        binding.apply {
            ibBack.setOnClickListener { finish() }
            ibSend.setOnClickListener { onOkClicked(isSilent = false) }
            // Returning true consumes the long press, so the normal click does not also send.
            ibSend.setOnLongClickListener {
                onSendSilentLocation()
                true
            }
        }

        // Runs after safeChat is read from the contract so the first flag state matches the chat.
        setSecureScreen()
        observeRxBusEvents()
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        map.onDestroy()
        compositeDisposable.clear()
    }

    /**
     * Example: safeChat 0 with the global setting on matches neither branch, so the window keeps
     * its current flags.
     */
    private fun setSecureScreen() {
        when {
            safeChat == 1 -> {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            }
            safeChat == 0 && !ApplicationSettings.GetSecureScreen() -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }

    /**
     * Events are handled on the main thread because roomUpdated changes the window and may finish
     * the activity.
     */
    private fun observeRxBusEvents() {
        compositeDisposable.add(
            RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = {
                        if (it is RoomUpdatedEvent) {
                            if (it.roomID == chatId) {
                                roomUpdated(it)
                            }
                        }
                    }
                )
        )
    }

    private fun roomUpdated(event: RoomUpdatedEvent) {
        event.guestMessageAccessForbidden?.let {
            // External users are sent out when guest message access is forbidden (value 1).
            if(it == 1 && UserSingleton.getInstance().isExternalUser){
                finish()
            }
        }
        // A new safeChat value is stored and the secure flag is applied again at once.
        event.safeChat?.let {
            safeChat = it
            setSecureScreen()
        }
    }

    /**
     * With no picked point, only a snackbar is shown and the screen stays open. Otherwise at most
     * one address is looked up; if the geocoder returns null, no result is set and the screen
     * stays open.
     */
    private fun onOkClicked(isSilent: Boolean) {
        try {
            if (map.pickedLocation == null) {
                Snackbar.make(
                    binding.frameForMap,
                    getString(R.string.indicate_point_location_to_send),
                    Snackbar.LENGTH_SHORT
                )
                    .removeAllChildPaddings()
                    .show()
                return
            }

            val addresses =
                geocoder.getFromLocation(
                    map.pickedLocation?.latitude ?: 0.0,
                    map.pickedLocation?.longitude ?: 0.0,
                    1
                )
            addresses?.let {
                // First address line of the first match, or null when the list is empty; null is
                // still passed on.
                val address = addresses.firstOrNull()?.getAddressLine(0)
                address.let {
                    val returnIntent = Intent()
                    returnIntent.putExtra(
                        EXTRA_LOCATION,
                        locationContractData.copy(it, map.pickedLocation, isSilent = isSilent)
                    )
                    setResult(RESULT_OK, returnIntent)
                    finish()
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a geocoder error, is reported and logged; no result is set and
            // the screen stays open.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            LogCS.e(TAG, e.message.toString())
        }
    }

    private fun onSendSilentLocation() {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val window = inflater.inflate(R.layout.popup_send_silent_message, null)
        sendingOptionsPopup = PopupWindow(
            window,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The row's y is the button's top on screen plus 10 dp; for example, a button top at 1500
        // px puts the row 10 dp lower.
        val location = IntArray(2)
        binding.ibSend.getLocationOnScreen(location)
        window.findViewById<LinearLayout>(R.id.ll_sendSilenceMessage).y =
            (location[1].toFloat() + Utils.dpToPx(10))

        sendingOptionsPopup?.showAtLocation(binding.content, Gravity.FILL, 0, 0)

        window.findViewById<LinearLayout>(R.id.ll_sendSilenceMessage).setOnClickListener {
            onOkClicked(true)
            closeSendingOptionsPopup()
        }
        window.findViewById<ConstraintLayout>(R.id.cl_background).setOnClickListener {
            closeSendingOptionsPopup()
        }
    }

    private fun closeSendingOptionsPopup() {
        sendingOptionsPopup?.dismiss()
        // Dropping the reference lets a later long press build a new popup.
        sendingOptionsPopup = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Если пользователь дал согласие на определение координат
        if (requestCode == PERMISSTION_PROCESS_LOCATION) {
            // Only the first grant result decides.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                map.processLocation(this)
            }
        }

        // Если пользователь дал согласие на определение своего местонахождения
        if (requestCode == PERMISSTION_MY_LOCATION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                map.getMyLocation()
            }
        }
    }

    companion object {
        const val TAG = "[LocationActivityNew]"
        /**
         * Request codes matched in onRequestPermissionsResult to call processLocation or
         * getMyLocation.
         */
        const val PERMISSTION_PROCESS_LOCATION = 1
        const val PERMISSTION_MY_LOCATION = 2

        /**
         * Intent key for both the incoming contract data and the returned result.
         */
        const val EXTRA_LOCATION = "EXTRA_LOCATION"
    }
}
