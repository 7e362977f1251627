/*
 * Backs the platform random base with the calling thread's own ThreadLocalRandom.
 */
package app.random

import java.util.concurrent.ThreadLocalRandom
import platform.AbstractPlatformRandom

class ThreadLocalRandomSource : AbstractPlatformRandom() {
  override val defaultRandom: java.util.Random
    get() = ThreadLocalRandom.current()
}
