/*
 * Shows a static screen about the city. It inflates abt_city, installs the toolbar as the action
 * bar with an Up arrow, calls the shared banner hook, and renders mat_content in a font loaded
 * from assets.
 */
package com.miriza.chennaibusinfo

import android.graphics.Typeface
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

class Abt_city : Common_pro() {
    var textMessage: EditText? = null
    var textTo: EditText? = null
    private var btnSubmit: Button? = null
    var buttonSend: Button? = null
    var buttonShare: Button? = null
    var textSubject: EditText? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.abt_city)
        setSupportActionBar(findViewById<Toolbar>(R.id.my_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        banner_ad_code()
        findViewById<TextView>(R.id.mat_content).typeface = Typeface.createFromAsset(assets, "Candarab.ttf")
    }

    /**
     * Up only finishes this activity, which returns to the screen that started it.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
