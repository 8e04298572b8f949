// Stand-in for the core library's legal configuration.
package com.evdarix.lib.mlkc.model.legal

open class KSLegalConfiguration {

    open fun privacyPolicyUrl(): String? = null

    open fun termsOfUseUrl(): String? = null

}
