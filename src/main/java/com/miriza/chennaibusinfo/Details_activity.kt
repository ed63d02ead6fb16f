/*
 * Shows one bus route's details from strings passed in the launching intent under the keys
 * bus_from, bus_to, bus_via, bus_type and bus_time. It fills the title, labels and button text,
 * then picks an operator image by searching bus_type for keywords. Both the More Buses button and
 * Up finish the activity, returning to the previous screen.
 */
package com.miriza.chennaibusinfo

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

class Details_activity : Common_pro() {
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.detail_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.my_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        banner_ad_code()
        // A missing extra comes back null and appears as the text "null" inside the string
        // templates below, for example a title of "null To X Bus Details".
        val from_txt: String? = intent.getStringExtra("bus_from")
        val to_txt: String? = intent.getStringExtra("bus_to")
        val bus_via: String? = intent.getStringExtra("bus_via")
        val bus_type: String? = intent.getStringExtra("bus_type")
        val bus_time: String? = intent.getStringExtra("bus_time")

        title = "$from_txt To $to_txt Bus Details"
        val txtView_from: TextView = findViewById(R.id.from_txt)
        val txtView_to: TextView = findViewById(R.id.to_txt)
        val txtView_via: TextView = findViewById(R.id.bus_via_txt)
        val txtView_type: TextView = findViewById(R.id.bus_type_txt)
        val txtView_time: TextView = findViewById(R.id.bus_time_txt)
        val bus_image: ImageView = findViewById(R.id.bus_image)
        val button_moreBus: Button = findViewById(R.id.more_bus_btn)
        button_moreBus.text = "More Buses From $from_txt"
        val typeFace: Typeface = Typeface.createFromAsset(assets, "Candarab.ttf")
        txtView_from.typeface = typeFace
        txtView_to.typeface = typeFace
        txtView_from.text = from_txt
        txtView_to.text = to_txt
        txtView_via.text = "Via : $bus_via"
        txtView_type.text = "Type / Number : $bus_type"
        txtView_time.text = "Time : $bus_time"
        // More Buses only closes this screen, so the list comes from whatever activity opened it.
        button_moreBus.setOnClickListener { finish() }

        // If the bus_type extra was missing, this throws NullPointerException. Past it, bus_type
        // is smart-cast to a non-null String for the checks below.
        bus_type!!
        // The checks run in order and each match overwrites the image, so the last matching
        // keyword wins. "UD AC 21G" sets setc and then ac. "SETC Volvo" ends on volvo. Matching is
        // a case-sensitive substring test, so "Ac" does not count. With no match, the layout's own
        // image stays.
        if (bus_type.contains("UD") || bus_type.contains("SETC")) {
            bus_image.setImageResource(R.drawable.setc)
        }
        if (bus_type.contains("APSTRC")) {
            bus_image.setImageResource(R.drawable.apstc)
        }
        if (bus_type.contains("PRTC")) {
            bus_image.setImageResource(R.drawable.prtc)
        }
        if (bus_type.contains("Volvo")) {
            bus_image.setImageResource(R.drawable.volvo)
        }
        // AC Buses
        if (bus_type.contains("UD") && bus_type.contains("AC")) {
            bus_image.setImageResource(R.drawable.ac)
        }
        if (bus_type.contains("AC")) {
            bus_image.setImageResource(R.drawable.ac)
        }
        if (bus_type.contains("Airavat")) {
            bus_image.setImageResource(R.drawable.aira)
        }
        if (bus_type.contains("Rajahamsa")) {
            bus_image.setImageResource(R.drawable.rajah)
        }
        // City Bus is tested last, so it overrides any earlier keyword match.
        if (bus_type.contains("City Bus")) {
            bus_image.setImageResource(R.drawable.city_bus)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
