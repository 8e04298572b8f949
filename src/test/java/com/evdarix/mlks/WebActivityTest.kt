/*
 * Robolectric tests of WebActivity, each started by start with a URL extra and the title "Legal".
 * A legal page URL must load in a JavaScript-enabled web view behind an up arrow, a null URL must
 * finish the activity at startup, and the home item must close it.
 */
package com.evdarix.mlks

import android.content.Intent
import android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP
import com.evdarix.app.model.configuration.generated.BaseLegalConfiguration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    /**
     * setup() drives the activity through create, start and resume, so every assertion sees it
     * either running or already finishing.
     */
    private fun start(url: String?) = buildActivity(WebActivity::class.java, Intent()
            .putExtra(WebActivity.URL, url).putExtra(WebActivity.TITLE, "Legal")).setup().get()

    @Test
    fun showsTheTitleAndLoadsTheLegalPage() {
        val url = BaseLegalConfiguration().privacyPolicyUrl()
        val activity = start(url)
        assertEquals("Legal", activity.title)
        assertEquals(url, shadowOf(activity.webView).lastLoadedUrl)
        assertTrue(activity.webView.settings.javaScriptEnabled)
        // Masking keeps only the home-as-up bit, so other display options don't affect the check.
        assertEquals(DISPLAY_HOME_AS_UP, activity.supportActionBar!!.displayOptions and DISPLAY_HOME_AS_UP)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun finishesWithoutAUrl() {
        assertTrue(start(null).isFinishing)
    }

    @Test
    fun upArrowFinishes() {
        val activity = start(BaseLegalConfiguration().termsOfUseUrl())
        assertTrue(activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home)))
        assertTrue(activity.isFinishing)
    }

}
