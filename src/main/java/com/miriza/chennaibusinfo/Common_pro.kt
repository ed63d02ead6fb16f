/*
 * Base activity that the app's screens extend to share an options menu and AppLovin MAX ad
 * handling. It inflates menu_main and routes the home, about-city and feedback items to new
 * activities, and sends rate-us to the store page for this package. Every banner call is
 * null-safe, so loadBannerAd acts only once adViewBanner has been set. onDestroy stops, destroys
 * and clears that view.
 */
package com.miriza.chennaibusinfo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.InterstitialAd

open class Common_pro : AppCompatActivity(), MaxAdViewAdListener, MaxAdListener {
    var adViewBanner: MaxAdView ?= null
    private var mInterstitialAd: InterstitialAd? = null


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    /**
     * Each matched navigation item starts its screen and returns true to mark the tap as handled.
     * Unmatched ids, and rate-us after it runs, fall through to the superclass handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_home) {
            val intent = Intent(this@Common_pro, MainActivity::class.java)
            startActivity(intent)
            return true
        } else if (id == R.id.action_abt_city) {
            val intent = Intent(this@Common_pro, Abt_city::class.java)
            startActivity(intent)
            return true
        } else if (id == R.id.action_feedback) {
            val intent = Intent(this@Common_pro, Feedback::class.java)
            startActivity(intent)
            return true
        } else if (id == R.id.action_rate_us) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))
            } catch (e: ActivityNotFoundException) {
                // No app-store app is installed to open the link.
                e.printStackTrace()
            }
            // Closes this screen after the store attempt, whether or not the store opened.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    fun initializeAdNetwork() {
        // The mediation provider is set to MAX before initializeSdk, so the SDK starts in that
        // mode. The completion callback ignores the configuration.
        AppLovinSdk.getInstance(applicationContext).mediationProvider = "max"
        AppLovinSdk.getInstance(applicationContext).initializeSdk { configuration ->
        }
    }

    fun banner_ad_code() {}
    fun loadInterstitialAd() {}
    /**
     * The listener is registered before loadAd so that load and click callbacks reach this
     * activity. Auto refresh then keeps reloading the banner until onDestroy stops it.
     */
    fun loadBannerAd() {
        adViewBanner?.setListener(this)
        adViewBanner?.visibility = View.VISIBLE
        // Load Banner Ad
        adViewBanner?.loadAd()
        adViewBanner?.startAutoRefresh()
    }
    fun showInterstitialAd() {}
    override fun onAdLoaded(maxAd: MaxAd) {

    }

    override fun onAdDisplayed(maxAd: MaxAd) {

    }

    override fun onAdHidden(maxAd: MaxAd) {

    }

    override fun onAdClicked(maxAd: MaxAd) {

    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {

    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {

    }

    override fun onAdExpanded(maxAd: MaxAd) {

    }

    override fun onAdCollapsed(maxAd: MaxAd) {

    }

    /**
     * Refresh is stopped before destroy so that no reload fires on a destroyed view. The field is
     * cleared so nothing reuses the view afterwards.
     */
    override fun onDestroy() {
        adViewBanner?.stopAutoRefresh()
        adViewBanner?.destroy()
        adViewBanner = null
        super.onDestroy()
    }
}
