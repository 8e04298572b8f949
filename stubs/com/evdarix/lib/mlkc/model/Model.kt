// Stand-in for the core library's issue release and member models.
package com.evdarix.lib.mlkc.model

class KCIssueRelease(val title: String?)

class KCMember(val mid: String) {

    companion object {
        var mainAuthenticated: KCMember? = null

        fun getMainAuthenticatedMember() = mainAuthenticated
    }

}
