// Stand-in for a shrunk library name: rounding to a long (Kotlin's roundToLong, which refuses NaN).
package qa

import kotlin.math.roundToLong

object b_2 {
    @JvmStatic
    fun M(value: Double): Long = value.roundToLong()
}
