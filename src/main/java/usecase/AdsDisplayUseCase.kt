package usecase

import app.ads.contract.ConsentFormShower
import policy.PolicyDialog

/**
 * ActivityMain.policyDialog: the consent form, shown by the activity's consent form handler.
 */
class AdsDisplayUseCase(private val consentFormShower: ConsentFormShower) : PolicyDialog {
    override fun show(privacyUrl: String, appStoreUrl: String) {
        consentFormShower.showConsentForm(privacyUrl, appStoreUrl)
    }
}
