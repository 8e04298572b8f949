package com.evdarix.mlks.config

/**
 * The module's settings, supplied by the app's configuration subclass.
 */
abstract class KSConfiguration {

    abstract fun batchApiKey(): String

}
