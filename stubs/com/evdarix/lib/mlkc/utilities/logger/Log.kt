// Stand-in for the core library's logger: it writes to android.util.Log.
package com.evdarix.lib.mlkc.utilities.logger

object Log {

    fun d(tag: String, message: String) {
        android.util.Log.d(tag, message)
    }

}
