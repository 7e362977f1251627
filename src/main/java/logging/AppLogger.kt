package logging

import java.util.logging.Logger

/**
 * The app's log (name "AppLogger"); logger is the same object, for callers that go through it.
 * It keeps off android.* because NativeLibRecForge, which logs through it, is loaded outside
 * the Android class loader in the tests.
 */
object AppLogger {
    private val log = Logger.getLogger("AppLogger")

    val logger: AppLogger
        get() = this

    fun log(message: String) {
        log.fine(message)
    }

    fun debug(message: String) {
        log.fine(message)
    }

    fun info(message: String) {
        log.info(message)
    }
}
