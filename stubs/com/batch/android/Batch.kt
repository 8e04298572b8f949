// Stand-in for the Batch SDK: it keeps in memory what it is told, to be read back, and talks to no server.
package com.batch.android

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

object Batch {
    var config: Config? = null
        private set
    var newIntent: Intent? = null
    var resumedActivity: Activity? = null

    fun setConfig(config: Config) { this.config = config }
    fun onNewIntent(activity: Activity, intent: Intent) { newIntent = intent }
    fun shouldUseAdvancedDeviceInformation() = config?.canUseAdvancedDeviceInformation ?: false

    object Push {
        var manualDisplay = false
            private set
        var smallIconResourceId: Int? = null
        var notificationsColor: Int? = null

        fun setManualDisplay(manual: Boolean) { manualDisplay = manual }
        fun setSmallIconResourceId(resourceId: Int) { smallIconResourceId = resourceId }
        fun setNotificationsColor(color: Int) { notificationsColor = color }
    }

    object User {
        var identifier: String? = null
        var saves = 0
        val events = mutableListOf<Triple<String, String?, BatchEventData?>>()

        fun editor() = BatchUserDataEditor()
        /**
         * Any name is kept here, whereas the SDK rejects event names outside its allowed pattern.
         */
        fun trackEvent(event: String, label: String?, data: BatchEventData?) { events += Triple(event, label, data) }
    }
}

class Config(val apiKey: String) {
    var canUseAdvertisingID = true
    var canUseAdvancedDeviceInformation = true

    fun setCanUseAdvertisingID(canUse: Boolean) = apply { canUseAdvertisingID = canUse }
    fun setCanUseAdvancedDeviceInformation(canUse: Boolean) = apply { canUseAdvancedDeviceInformation = canUse }
}

/** Tells Batch which activity is in front. */
class BatchActivityLifecycleHelper : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) { Batch.resumedActivity = activity }
    override fun onActivityPaused(activity: Activity) { Batch.resumedActivity = null }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    /**
     * Start and stop are ignored here, whereas the SDK's helper forwards them to Batch.onStart and
     * Batch.onStop.
     */
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}

class BatchEventData {
    val attributes = mutableMapOf<String, Any?>()

    fun put(key: String, value: Any?) = apply { attributes[key] = value }
}

/** Changes to the user take effect on save. */
class BatchUserDataEditor {
    private var identifier: (() -> Unit)? = null

    fun setIdentifier(identifier: String?) = apply { this.identifier = { Batch.User.identifier = identifier } }
    fun save() {
        identifier?.invoke()
        Batch.User.saves++
    }
}
