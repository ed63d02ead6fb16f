// Stand-in for the AppLovin MAX banner view (com.applovin.mediation.ads.MaxAdView): an empty view whose
// load reports a loaded ad to its listener at once. It fetches and shows no ads.
package com.applovin.mediation.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener

class MaxAdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var listener: MaxAdViewAdListener? = null

    fun setListener(listener: MaxAdViewAdListener?) {
        this.listener = listener
    }

    fun loadAd() {
        listener?.onAdLoaded(object : MaxAd {})
    }

    fun startAutoRefresh() {}

    fun stopAutoRefresh() {}

    fun destroy() {
        listener = null
    }
}
