// Stand-in for the core library's kinds of consent.
package com.evdarix.lib.mlkc.model.consents

enum class ConsentsType {
    ANALYTICS
}
