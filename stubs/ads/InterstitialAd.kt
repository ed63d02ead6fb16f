// Stand-in for Google Mobile Ads' com.google.android.gms.ads.InterstitialAd, which Common_pro only holds a
// field of. It shows no ads.
package com.google.android.gms.ads

class InterstitialAd
