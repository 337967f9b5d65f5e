package com.r7.ucall.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.applications.ApplicationsFragment
import com.r7.ucall.ui.home.settings.ApplicationSettings
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** The rows the main screen's lists show. */
object Home {

    /** The rows a list shows, laid out as on a screen. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1080, 2400)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The row whose [textId] view shows [text], or null. */
    fun row(list: RecyclerView, textId: Int, text: String): View? =
        rows(list).firstOrNull { it.findViewById<TextView>(textId)?.text?.toString() == text }

    /**
     * The program started again from the launcher: what the process held in memory (the
     * application settings and the server's features) is gone, what the app saved stays.
     */
    fun newStart(): ActivityController<MainActivity> {
        ApplicationSettings::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        ApplicationSettings.systemFeatureR7Documents = false
        ApplicationSettings.systemFeatureAiDictaphone = false
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** Alice signed in once; the applications list of the first main screen of the program's next start. */
    fun applications(): Pair<ActivityController<MainActivity>, RecyclerView> {
        TestServer.signIn("alice", "alice123")
        TestServer.waitUntil { ApplicationSettings.getSystemFeatureAiDictaphone() }
        val screen = newStart()
        val list = TestServer.tab(screen.get(), R.string.applications, ApplicationsFragment::class.java)
            .requireView().findViewById<RecyclerView>(R.id.rv_applications)
        TestServer.waitUntil { row(list, R.id.tv_title, screen.get().getString(R.string.dictaphone_app_title)) != null }
        return screen to list
    }
}
