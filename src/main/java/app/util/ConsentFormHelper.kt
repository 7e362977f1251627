package app.util

import java.net.URL

object ConsentFormHelper {
    fun toUrl(url: String): URL = URL(url)

    /** The form is never switched off in this build. */
    fun isFormDisabled(): Boolean = false
}
