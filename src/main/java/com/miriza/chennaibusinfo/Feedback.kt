/*
 * Feedback screen that emails the text typed into editTextMessage. onCreate builds the screen and
 * then wires the submit button. That button builds an ACTION_SEND intent addressed to the email_id
 * string, with a subject of the app name plus the version name, opens a chooser and closes the
 * form.
 */
package com.miriza.chennaibusinfo

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar

class Feedback : Common_pro() {
    var textMessage: EditText? = null
    var textTo: EditText? = null
    private var btnSubmit: Button? = null
    var buttonSend: Button? = null
    var buttonShare: Button? = null
    var textSubject: EditText? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.feedback)
        setSupportActionBar(findViewById<Toolbar>(R.id.my_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        banner_ad_code()
        addItemsOnSpinner2()
        addListenerOnButton()
        addListenerOnSpinnerItemSelection()
    } // onCreate

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    fun addItemsOnSpinner2() {
        val arrayList = ArrayList<String>()
        arrayList.add("list 1")
        arrayList.add("list 2")
        arrayList.add("list 3")
        ArrayAdapter(this, android.R.layout.simple_spinner_item, arrayList).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    fun addListenerOnSpinnerItemSelection() {}
    fun addListenerOnButton() {
        this.btnSubmit = findViewById<Button>(R.id.btnSubmit)
        // The version name is read once, when the listener is set up, and the click lambda
        // captures it. For example, app name "X" and version "1.2" give the subject "X - 1.2".
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // If the package lookup failed, packageInfo is still null and !! throws here.
        val versionName: String? = packageInfo!!.versionName
        this.textMessage = findViewById<EditText>(R.id.editTextMessage)
        // The listener is attached only when the layout contains btnSubmit.
        if (this.btnSubmit != null) {
            this.btnSubmit!!.setOnClickListener {
                val subject = getString(R.string.app_name) + " - " + versionName
                // If textMessage is null, the safe call yields null and toString turns it into the
                // text "null".
                val message: String = textMessage?.text.toString()
                val intent = Intent(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.email_id)))
                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                intent.putExtra(Intent.EXTRA_TEXT, message)
                // The message/rfc822 type limits the chooser to apps that handle email.
                intent.type = "message/rfc822"
                startActivity(Intent.createChooser(intent, "Choose an Email client :"))
                // finish runs right after the chooser is launched, so leaving the email app
                // returns to the previous screen, not to this form.
                finish()
            }
        }
    }
} // activity
