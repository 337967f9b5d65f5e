/*
 * Shows a changelog screen: a header with the app name, installed version and build date, above a
 * scrolling list of release notes. onCreate inflates the view binding, fills the header and wires
 * the back button. It then calls initRecycler before showVersions, because showVersions pushes a
 * hard-coded list into the adapter that initRecycler creates. Each release's text comes from
 * string resources.
 */
package com.r7.ucall.ui.home.settings

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.BuildConfig
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityChangelogBinding
import com.r7.ucall.models.VersionModel
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.getPackageInfoCompat
import com.r7.ucall.widget.MarginItemDecoration

class ChangelogActivity : BaseActivity() {

    companion object {
        /**
         * Launches the screen with an empty intent, since the activity reads no extras.
         */
        fun startActivity(activity: FragmentActivity) {
            val intent = Intent(activity, ChangelogActivity::class.java)

            activity.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityChangelogBinding

    /**
     * Created in initRecycler; because the property is lateinit, any use before that call throws.
     */
    private lateinit var adapter: VersionsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityChangelogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If the package lookup throws NameNotFoundException, the stack trace is printed and the
        // header keeps whatever text the layout gives it.
        try {
            val applicationId = packageName
            val appPackageInfo = getPackageInfoCompat(packageManager, applicationId, 0)
            val appVersion = appPackageInfo.versionName

            // The header is the app name, a space, then version_placeholder filled with the
            // versionName and the build timestamp formatted with the dd.MM.yyyy pattern.
            binding.tvVersionName.text = "${resources.getString(R.string.app_name)} ${resources.getString(R.string.version_placeholder, appVersion, Utils.generateDate("dd.MM.yyyy", BuildConfig.BUILD_TIME.time))}"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        binding.ibBack.setOnClickListener {
            // Routing through the dispatcher lets any registered back callbacks run before the
            // default back handling.
            onBackPressedDispatcher.onBackPressed()
        }

        initRecycler()
        showVersions()
    }

    private fun initRecycler() {
        // Starts empty, so the first updateData diff reports every release as an insertion; the
        // no-op lambda means a tap on a row does nothing.
        adapter = VersionsAdapter(mutableListOf(), clickListener = {})

        binding.rvVersions.layoutManager = LinearLayoutManager(this)

        // The spacing comes from MarginItemDecoration, built with 8dp converted to pixels.
        val margin = MarginItemDecoration(Utils.dpToPx(8))

        binding.rvVersions.addItemDecoration(margin)
        binding.rvVersions.adapter = adapter
    }

    private fun showVersions() {
        // Entries are added newest first and each name is distinct, because the adapter always
        // expands the first entry and the diff matches rows by name.
        val list = mutableListOf<VersionModel>()

        list.add(VersionModel("1.15.0", "03.09.2026", getString(R.string.version_description_1_15_0)))
        list.add(VersionModel("1.14.0", "28.05.2026", getString(R.string.version_description_1_14_0)))
        list.add(VersionModel("1.13.0", "11.03.2026", getString(R.string.version_description_1_13_0)))
        list.add(VersionModel("1.12.0", "05.12.2025", getString(R.string.version_description_1_12_0)))
        list.add(VersionModel("1.11.0", "02.09.2025", getString(R.string.version_description_1_11_0)))
        list.add(VersionModel("1.10.0", "04.07.2025", getString(R.string.version_description_1_10_0)))
        list.add(VersionModel("1.9.0", "22.05.2025", getString(R.string.version_description_1_9_0)))
        list.add(VersionModel("1.8.0", "21.03.2025", getString(R.string.version_description_1_8_0)))
        list.add(VersionModel("1.7.0", "17.12.2024", getString(R.string.version_description_1_7_0)))

        list.add(VersionModel("1.6.0", "02.11.2024", getString(R.string.version_description_1_6_0)))
        list.add(VersionModel("1.5.0", "15.08.2024", getString(R.string.version_description_1_5_0)))
        list.add(VersionModel("1.4.0", "04.04.2024", getString(R.string.version_description_1_4_0)))
        list.add(VersionModel("1.3.0", "14.02.2024", getString(R.string.version_description_1_3_0)))
        list.add(VersionModel("1.2.0", "21.09.2023", getString(R.string.version_description_1_2_0)))
        list.add(VersionModel("1.1.0", "11.08.2023", getString(R.string.version_description_1_1_0)))

        list.add(VersionModel("464", "27.04.2023", getString(R.string.version_description_464)))
        list.add(VersionModel("452", "21.03.2023", getString(R.string.version_description_452)))

        list.add(VersionModel("426", "29.12.2022", getString(R.string.version_description_426)))
        list.add(VersionModel("424", "27.12.2022", getString(R.string.version_description_424)))

        list.add(VersionModel("406", "30.10.2022", getString(R.string.version_description_406)))
        list.add(VersionModel("404", "11.10.2022", getString(R.string.version_description_404)))
        list.add(VersionModel("402", "29.09.2022", getString(R.string.version_description_402)))
        list.add(VersionModel("398", "09.09.2022", getString(R.string.version_description_398)))

        // Diffing against the empty starting list turns each of these versions into an inserted
        // row.
        adapter.updateData(list)
    }
}
