/*
 * Hands a LocationContractData to LocationActivityNew and returns the LocationContractData it
 * sends back under the same EXTRA_LOCATION key. It returns null when the activity does not finish
 * with RESULT_OK or gives no intent.
 */
package com.r7.ucall.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.r7.ucall.models.contracts.LocationContractData
import com.r7.ucall.ui.chat.attach.location.LocationActivityNew

class LocationContract : ActivityResultContract<LocationContractData, LocationContractData?>() {

    override fun createIntent(context: Context, input: LocationContractData): Intent {
        return Intent(context, LocationActivityNew::class.java).apply {
            putExtra("EXTRA_LOCATION", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): LocationContractData? {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(
                    "EXTRA_LOCATION",
                    LocationContractData::class.java
                )
            } else {
                // On the pre-33 path the untyped getter plus a safe cast turns an absent extra, or
                // one of another class, into null.
                intent.getParcelableExtra<Parcelable>("EXTRA_LOCATION") as? LocationContractData
            }
        } else {
            null
        }
    }
}
