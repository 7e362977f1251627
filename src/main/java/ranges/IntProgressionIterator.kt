/*
 * Walks an arithmetic progression by step from first, treating end as its final value.
 */
package ranges

class IntProgressionIterator(
  first: Int,
  private val end: Int,
  private val step: Int
) : IntIterator() {
  private var hasNextValue = if (step > 0) first <= end else first >= end
  private var next: Int = if (hasNextValue) first else end

  override fun hasNext() = hasNextValue

  override fun nextInt(): Int {
    val value = next
    when {
      // After end is yielded, the flag drops, so a further call throws.
      value != end -> next = value + step
      hasNextValue -> hasNextValue = false
      else -> throw NoSuchElementException()
    }
    return value
  }
}
