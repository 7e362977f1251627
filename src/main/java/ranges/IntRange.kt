/*
 * Closed Int range with step 1, reporting its bounds from the progression's first and last.
 */
package ranges

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1),
  ClosedRange<Int> {

  override val start: Int get() = first

  override val endInclusive: Int get() = last

  override fun contains(value: Int): Boolean = first <= value && value <= last

  override fun isEmpty(): Boolean = first > last

  /**
   * All empty ranges compare equal, whatever their bounds, and share hash -1.
   */
  override fun equals(other: Any?): Boolean =
    other is IntRange && (isEmpty() && other.isEmpty() ||
      first == other.first && last == other.last)

  override fun hashCode(): Int =
    if (isEmpty()) -1 else (31 * first + last)

  override fun toString(): String = "$first..$last"

  /**
   * IntRange(1, 0) is empty because first exceeds last.
   */
  companion object {
    /** An empty range of values of type Int. */
    val EMPTY = IntRange(1, 0)
  }

}
