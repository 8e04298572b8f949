// Stand-in for the core library's tracking service base: its hooks do nothing.
package com.evdarix.lib.mlkc.dependencies.managers.tracking

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.evdarix.lib.mlkc.model.consents.ConsentsType

abstract class KCTrackingService {
    open fun init(application: Application) = Unit
    open fun onConsentsChanged(consentType: ConsentsType, newState: Boolean) = Unit
    open fun onNewIntent(activity: Activity, intent: Intent) = Unit
    open fun onTrackEvent(event: Any) = Unit
}
