/*
 * Connects the app's tracking and consent callbacks to the Batch SDK. init configures Batch from
 * the API key, with manual push display, the optional icon and colour, and Batch's activity
 * lifecycle helper. onTrackEvent routes each KSEvent: login and logout edit the user identifier on
 * one editor that is saved once per event, while finished downloads and reader openings become
 * Batch events built from the release's attributes. An analytics consent change rebuilds the
 * config and sets or clears the identifier.
 */
package com.evdarix.mlks.batch.listeners

import android.app.Activity
import android.app.Application
import android.content.Intent

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.batch.android.Batch
import com.batch.android.BatchActivityLifecycleHelper
import com.batch.android.BatchEventData
import com.batch.android.BatchUserDataEditor
import com.batch.android.Config
import com.evdarix.lib.mlkc.dependencies.managers.tracking.KCTrackingService
import com.evdarix.lib.mlkc.model.KCIssueRelease
import com.evdarix.lib.mlkc.model.KCMember
import com.evdarix.lib.mlkc.model.consents.ConsentsType
import com.evdarix.lib.mlkc.utilities.logger.Log
import com.evdarix.lib.mlkc.utilities.model.KCAttributes
import com.evdarix.mlks.config.KSConfiguration
import com.evdarix.mlks.core.events.KSEvent

/**
 * To handle Batch events in a specific way, override trackLoginEvent, trackLogoutEvent or updateUserInformation.
 */
open class KSBatchTrackingService(val configuration: KSConfiguration,
                                  @DrawableRes val pushIconResId: Int? = null,
                                  @ColorRes val notificationColorResId: Int? = null) : KCTrackingService() {

    // region Companion

    companion object {
        val TAG: String = KSBatchTrackingService::class.java.simpleName
    }

    // endregion

    // region Business

    open fun getUserId(): String? {
        // Null when there is no main authenticated member, which clears the Batch identifier.
        return KCMember.getMainAuthenticatedMember()?.mid
    }

    // endregion

    // region KCLinker

    override fun init(application: Application) {
        super.init(application)
        Batch.setConfig(Config(configuration.batchApiKey()))
        Batch.Push.setManualDisplay(true)
        // Icon and colour are applied only when given; the colour resource is resolved to a colour
        // value through the application.
        this.pushIconResId?.let(Batch.Push::setSmallIconResourceId)
        this.notificationColorResId?.let {
            Batch.Push.setNotificationsColor(ContextCompat.getColor(application, it))
        }
        application.registerActivityLifecycleCallbacks(BatchActivityLifecycleHelper())
    }

    // endregion

    // region KSLinker

    fun onAnalyticsConsentsChanged(newState: Boolean) {
        Log.d(TAG, "manageAnalyticsConsents: state: $newState")
        // Builds a fresh Config from the same API key and passes it to Batch.setConfig again.
        val config = Config(configuration.batchApiKey())
        // Advertising ID and advanced device information follow the analytics consent.
        config.setCanUseAdvertisingID(newState)
        config.setCanUseAdvancedDeviceInformation(newState)
        Batch.setConfig(config)
        updateUserInformation(newState)
    }

    override fun onConsentsChanged(consentType: ConsentsType, newState: Boolean) {
        super.onConsentsChanged(consentType, newState)
        when (consentType) {
            // Only analytics consent is handled; other types stop after the superclass call.
            ConsentsType.ANALYTICS -> onAnalyticsConsentsChanged(newState)
            else -> Unit
        }
    }

    // region KSTrackingService

    override fun onNewIntent(activity: Activity, intent: Intent) {
        Batch.onNewIntent(activity, intent)
    }

    override fun onTrackEvent(event: Any) {
        // Non-KSEvent objects return before any Batch editor is opened.
        if (event !is KSEvent) return
        val editor = Batch.User.editor()
        when (event.event) {
            KSEvent.Event.CORE_FINISH_LOGIN     -> trackLoginEvent(event, editor)
            KSEvent.Event.CORE_FINISH_LOGOUT    -> trackLogoutEvent(event, editor)
            KSEvent.Event.CORE_FINISH_DOWNLOAD  -> {
                // The infos map must hold a KCIssueRelease under "release", or the cast throws.
                val release = event.infos["release"] as KCIssueRelease
                trackEvent("download", KCAttributes(release))
            }
            KSEvent.Event.CORE_PRESENT_READER   -> {
                val release = event.infos["release"] as KCIssueRelease
                trackEvent("read", KCAttributes(release))
            }
            else -> Unit
        }
        // Saved after every KSEvent, even types that changed nothing; the login and logout edits
        // take effect only here.
        editor.save()
    }

    fun trackEvent(eventName: String, attributes: KCAttributes) {
        // The release title is the Batch event label; with no title, nothing is tracked.
        val tag = attributes.value["title"] as String? ?: return
        val batchEvent = BatchEventData()
        // Every attribute from toMap is copied into the event data under its own key.
        attributes.toMap().forEach { batchEvent.put(it.key, it.value) }
        Batch.User.trackEvent(eventName, tag, batchEvent)
    }

    open fun trackLoginEvent(event: KSEvent, batchUserDataEditor: BatchUserDataEditor) {
        // Uses Batch's advanced-device-information flag, which onAnalyticsConsentsChanged sets
        // from analytics consent, as the consent signal; the shared editor is passed so
        // onTrackEvent saves it.
        updateUserInformation(Batch.shouldUseAdvancedDeviceInformation(), batchUserDataEditor)
    }

    open fun trackLogoutEvent(event: KSEvent, batchUserDataEditor: BatchUserDataEditor) {
        batchUserDataEditor.setIdentifier(null)
    }

    // endregion

    // region User

    open fun updateUserInformation(withConsent: Boolean, batchUserDataEditor: BatchUserDataEditor? = null) {
        // A passed editor is left for its owner to save; otherwise one is opened here. Example:
        // onAnalyticsConsentsChanged(false) opens an editor, sets the identifier to null and saves
        // it.
        val editor = batchUserDataEditor ?: Batch.User.editor()
        val userId = if (withConsent) getUserId() else null
        editor.setIdentifier(userId)
        // Saves only when the editor was opened in this call.
        batchUserDataEditor ?: editor.save()
    }

    // endregion

    // endregion

}
