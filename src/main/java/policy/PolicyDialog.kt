package policy

/**
 * Shows the privacy / consent form for the given privacy policy and store page addresses.
 */
interface PolicyDialog {
    fun show(privacyUrl: String, appStoreUrl: String)
}
