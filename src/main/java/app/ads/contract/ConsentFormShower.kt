/*
 * Shows the ad consent form, given a privacy page and an app store address.
 */
package app.ads.contract

interface ConsentFormShower {
    fun showConsentForm(privacyUrl: String, appStoreUrl: String)
}
