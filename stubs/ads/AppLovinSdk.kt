// Stand-in for the AppLovin SDK entry point (com.applovin.sdk.AppLovinSdk): it keeps the mediation provider
// and reports itself initialized at once. It reaches no ad network.
package com.applovin.sdk

import android.content.Context

class AppLovinSdk private constructor() {
    var mediationProvider: String? = null

    fun initializeSdk(listener: (configuration: AppLovinSdk) -> Unit) = listener(this)

    companion object {
        private val sdk = AppLovinSdk()

        @JvmStatic
        fun getInstance(context: Context): AppLovinSdk = sdk
    }
}
