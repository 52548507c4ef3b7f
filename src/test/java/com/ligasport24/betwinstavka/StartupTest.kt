/*
 * Runs each start-up under Robolectric against a local LinkServer and checks which screen the
 * loading activity opens: a WebView on the granted URL, or the information text.
 */
package com.ligasport24.betwinstavka

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask

@RunWith(RobolectricTestRunner::class)
class StartupTest
{
    private fun launch(): Any
    {
        // Runs AsyncTask work directly on the calling thread so the loading task completes within
        // setup().
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val loading = buildActivity(LoadingActivity::class.java).setup().get()
        assertTrue(loading.isFinishing)
        val next = shadowOf(loading).nextStartedActivity
        // Builds the started screen with its own intent so extras such as the URL reach it.
        val screen = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
        return shadowOf(buildActivity(screen, next).setup().get()).contentView
    }

    @Test
    fun grantedUrlIsShownAndKept()
    {
        val server = LinkServer("https://example.org/")
        val first = launch() as WebView
        // Stopped before the second launch, so that launch can only show the URL kept from the
        // first.
        server.stop()
        assertTrue(server.form.contains("packageName=com.ligasport24.betwinstavka"))
        for (view in listOf(first, launch() as WebView))
        {
            assertEquals("https://example.org/", shadowOf(view).lastLoadedUrl)
        }
    }

    @Test
    fun refusalOrNoServerOpensInformation()
    {
        val server = LinkServer(null)
        val refused = launch() as TextView
        server.stop()
        assertEquals(refused.context.getString(R.string.information), refused.text.toString())
        launch() as TextView
    }
}
