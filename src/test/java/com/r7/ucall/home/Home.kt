package com.r7.ucall.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.r7.ucall.R
import com.r7.ucall.ui.home.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The main screen's pages, reached as the user does, and what they show. */
object Home {

    /** Runs the main looper with the clock moving (searches wait for typing to pause) until [done] holds. */
    fun runUntil(timeoutMs: Long = 20000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Taps the bottom bar's tab with this title and returns its page once it is shown. */
    fun <F : Fragment> tab(main: MainActivity, title: Int, page: Class<F>): F {
        val bar = main.findViewById<BottomNavigationView>(R.id.navigationView)
        val item = (0 until bar.menu.size()).map { bar.menu.getItem(it) }
            .first { it.title == main.getString(title) }
        bar.selectedItemId = item.itemId
        var shown: F? = null
        runUntil {
            shown = main.supportFragmentManager.fragments.filterIsInstance(page)
                .firstOrNull { it.isResumed && it.view != null }
            shown != null
        }
        return shown!!
    }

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

    /** The next intent the app started for [screen] (others started meanwhile are passed over). */
    fun started(screen: Class<*>): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var found: Intent? = null
        runUntil {
            while (found == null) {
                val next = app.nextStartedActivity ?: break
                if (next.component?.className == screen.name) found = next
            }
            found != null
        }
        return found!!
    }

    /** The screen the app started, built from the intent it sent. */
    fun <A : Activity> launched(screen: Class<A>): A =
        Robolectric.buildActivity(screen, started(screen)).setup().get()
}
