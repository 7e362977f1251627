/*
 * Clamps Int and Long values and builds descending or half-open Int ranges.
 */
package ranges

fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
  // With min 5 and max 2 no value fits, so it throws.
  if (minimumValue > maximumValue) {
    throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
  }
  if (this < minimumValue) return minimumValue
  if (this > maximumValue) return maximumValue
  return this
}

infix fun Int.downTo(to: Int): IntProgression {
  // Step -1 walks from this value down toward to, inclusive.
  return IntProgression.fromClosedRange(this, to, -1)
}

infix fun Int.until(to: Int): IntRange {
  // Computing to - 1 would overflow at Int.MIN_VALUE, so that case returns the empty range.
  if (to <= Int.MIN_VALUE) return IntRange.EMPTY
  return IntRange(this, to - 1)
}


fun Int.coerceAtLeast(minimumValue: Int): Int {
  return if (this < minimumValue) minimumValue else this
}

fun Long.coerceAtLeast(minimumValue: Long): Long {
  return if (this < minimumValue) minimumValue else this
}

fun Int.coerceAtMost(maximumValue: Int): Int {
  return if (this > maximumValue) maximumValue else this
}

fun Long.coerceAtMost(maximumValue: Long): Long {
  return if (this > maximumValue) maximumValue else this
}
