package com.evdarix.mlks.core.events

/**
 * An event handed to the tracking services, with its details in infos.
 */
class KSEvent(val event: Event, val infos: Map<String, Any?> = emptyMap()) {

    enum class Event {
        CORE_FINISH_LOGIN,
        CORE_FINISH_LOGOUT,
        CORE_FINISH_DOWNLOAD,
        CORE_PRESENT_READER
    }

}
