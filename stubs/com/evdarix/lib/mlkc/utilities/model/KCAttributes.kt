// Stand-in for the core library's tracking attributes of a release.
package com.evdarix.lib.mlkc.utilities.model

import com.evdarix.lib.mlkc.model.KCIssueRelease

class KCAttributes(release: KCIssueRelease) {

    val value: Map<String, Any?> = mapOf("title" to release.title)

    fun toMap() = value.filterValues { it != null }

}
