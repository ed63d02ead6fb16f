// Stand-in for the AppLovin MAX ad SDK (com.applovin.mediation), which is not served here: the ad and error
// types and the listeners that Common_pro implements. It shows no ads.
package com.applovin.mediation

interface MaxAd

interface MaxError

interface MaxAdListener {
    fun onAdLoaded(maxAd: MaxAd)
    fun onAdDisplayed(maxAd: MaxAd)
    fun onAdHidden(maxAd: MaxAd)
    fun onAdClicked(maxAd: MaxAd)
    fun onAdLoadFailed(adUnitId: String, error: MaxError)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
}

interface MaxAdViewAdListener : MaxAdListener {
    fun onAdExpanded(maxAd: MaxAd)
    fun onAdCollapsed(maxAd: MaxAd)
}
