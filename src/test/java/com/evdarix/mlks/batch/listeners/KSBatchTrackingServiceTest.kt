/*
 * Robolectric tests of KSBatchTrackingService against the in-memory Batch classes, reading back
 * what the service wrote to them. The service is driven through its KCTrackingService hooks: init,
 * onConsentsChanged, onNewIntent and onTrackEvent. The Batch objects are singletons whose state
 * outlives each test, so setUp resets the user identifier and the signed-in member. For the same
 * reason, later tests compare saves and events against earlier counts or the last entry rather
 * than absolute values.
 */
package com.evdarix.mlks.batch.listeners

import android.content.Intent
import com.batch.android.Batch
import com.batch.android.Config
import com.evdarix.lib.mlkc.model.KCIssueRelease
import com.evdarix.lib.mlkc.model.KCMember
import com.evdarix.lib.mlkc.model.consents.ConsentsType
import com.evdarix.mlks.WebActivity
import com.evdarix.mlks.config.KSConfiguration
import com.evdarix.mlks.core.events.KSEvent
import com.evdarix.mlks.core.events.KSEvent.Event.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KSBatchTrackingServiceTest {

    /**
     * The colour argument is a resource id, and the test expects init to resolve it to its value:
     * 0xFF000000 for android.R.color.black.
     */
    private val service = KSBatchTrackingService(object : KSConfiguration() {
        override fun batchApiKey() = "KEY"
    }, android.R.drawable.star_on, android.R.color.black)

    @Before
    fun setUp() {
        KCMember.mainAuthenticated = KCMember("m1")
        Batch.User.editor().setIdentifier("before").save()
    }

    /**
     * Sends the event and reads the identifier afterwards; let discards onTrackEvent's result.
     */
    private fun identifierAfter(event: KSEvent.Event) = service.onTrackEvent(KSEvent(event)).let { Batch.User.identifier }

    @Test
    fun initSetsUpBatch() {
        service.init(RuntimeEnvironment.getApplication())
        assertEquals("KEY", Batch.config!!.apiKey)
        assertTrue(Batch.Push.manualDisplay)
        assertEquals(android.R.drawable.star_on, Batch.Push.smallIconResourceId)
        assertEquals(0xFF000000.toInt(), Batch.Push.notificationsColor)
        // Resuming a new activity after init only updates resumedActivity if init registered the
        // lifecycle helper with the application.
        assertSame(buildActivity(WebActivity::class.java).setup().get(), Batch.resumedActivity)
    }

    @Test
    fun analyticsConsentSetsFlagsAndIdentifier() {
        // Consent is turned on, then off, so the second pass checks the switch back: both flags
        // false and the identifier cleared, with the API key kept.
        for ((state, identifier) in listOf(true to "m1", false to null)) {
            service.onConsentsChanged(ConsentsType.ANALYTICS, state)
            assertEquals("KEY", Batch.config!!.apiKey)
            assertEquals(state, Batch.config!!.canUseAdvertisingID)
            assertEquals(state, Batch.shouldUseAdvancedDeviceInformation())
            assertEquals(identifier, Batch.User.identifier)
        }
    }

    @Test
    fun newIntentIsHandedToBatch() {
        val intent = Intent()
        service.onNewIntent(buildActivity(WebActivity::class.java).get(), intent)
        assertSame(intent, Batch.newIntent)
    }

    @Test
    fun loginSetsIdentifierOnlyWithAdvancedInformationAndLogoutClearsIt() {
        val saves = Batch.User.saves
        Batch.setConfig(Config("KEY"))
        assertEquals("m1", identifierAfter(CORE_FINISH_LOGIN))
        assertEquals(saves + 1, Batch.User.saves)
        assertNull(identifierAfter(CORE_FINISH_LOGOUT))
        // With advanced information off, setUp puts the identifier back to "before", yet after
        // login it must be null, so login clears it instead of setting "m1".
        Batch.setConfig(Config("KEY").setCanUseAdvancedDeviceInformation(false))
        setUp()
        assertNull(identifierAfter(CORE_FINISH_LOGIN))
    }

    @Test
    fun downloadAndReadTrackTheRelease() {
        for ((event, name) in listOf(CORE_FINISH_DOWNLOAD to "download", CORE_PRESENT_READER to "read")) {
            service.onTrackEvent(KSEvent(event, mapOf("release" to KCIssueRelease("Issue 1"))))
            val (tracked, label, data) = Batch.User.events.last()
            assertEquals(listOf(name, "Issue 1"), listOf(tracked, label))
            assertEquals(mapOf("title" to "Issue 1"), data!!.attributes)
        }
    }

    @Test
    fun nothingIsTrackedWithoutATitleOrAKSEvent() {
        val before = Batch.User.events.size to Batch.User.saves
        service.onTrackEvent(KSEvent(CORE_FINISH_DOWNLOAD, mapOf("release" to KCIssueRelease(null))))
        service.onTrackEvent("not an event")
        // Across both calls no event is added and the save count rises by exactly one.
        assertEquals(before.first to before.second + 1, Batch.User.events.size to Batch.User.saves)
    }

}
