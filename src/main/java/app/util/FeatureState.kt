/*
 * The switch behind AppHelpers.isEnabled, the coroutine helpers' debug mode: read once from the
 * kotlinx.coroutines.debug system property the way kotlinx.coroutines reads it ("on" or empty:
 * on, "off": off, "auto" or unset: on when JVM assertions are enabled), and settable at run time.
 */
package app.util

import kotlinx.coroutines.DEBUG_PROPERTY_NAME
import kotlinx.coroutines.DEBUG_PROPERTY_VALUE_OFF
import kotlinx.coroutines.DEBUG_PROPERTY_VALUE_ON

object FeatureState {
    @JvmField
    @Volatile
    var enabled: Boolean = when (System.getProperty(DEBUG_PROPERTY_NAME)) {
        DEBUG_PROPERTY_VALUE_ON, "" -> true
        DEBUG_PROPERTY_VALUE_OFF -> false
        else -> FeatureState::class.java.desiredAssertionStatus()
    }
}
