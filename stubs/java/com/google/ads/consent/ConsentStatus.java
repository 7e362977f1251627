// Stand-in for com.google.ads.consent.ConsentStatus (consent-library).
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
