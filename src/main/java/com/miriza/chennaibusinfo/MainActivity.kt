/*
 * Lets the user pick a bus category and, optionally, a destination, then builds a query URL from
 * string resources and fetches a JSON bus list in a background task for display in a ListView.
 * Selecting a category sets chk_mof_city and refills the destination spinner. Checking a radio
 * button sets get_all_to_opt. Both then call chk_btn, which writes assign_url and starts
 * MyAsyncTask; selecting a destination in "To" mode does the same directly. The task reads
 * assign_url, parses it into rows, and onPostExecute hands them to ListViewAdapter. With no active
 * network at start only a closing alert is shown, and the back key opens an exit dialog.
 */
package com.miriza.chennaibusinfo

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import com.applovin.mediation.ads.MaxAdView

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MainActivity : Common_pro() {
    var radioSexButton: RadioButton? = null
    var rad_all_to: RadioGroup? = null
    var chk_rad_btn: String? = null
    /**
     * Holds the dialog opened by the most recent MyAsyncTask; each task keeps its own reference to
     * the one it must dismiss.
     */
    var mProgressDialog: ProgressDialog? = null
    /**
     * Shared parse state, written from the background thread of whichever task is running.
     */
    var jsonarray: JSONArray? = null
    var jsonobject: JSONObject? = null
    var adapter: ListViewAdapter? = null
    /**
     * Holds the destination with spaces replaced by %20 before it is put in a query, e.g. "Central
     * Station" becomes "Central%20Station".
     */
    var Get_to_city_name = ""
    var chk_mof_city = ""
    var assign_url: String = ""
    /**
     * Set from R.string.abt_city on every category selection and used unencoded as b_from.
     */
    var Get_city_name: String = ""
    var arraylist: ArrayList<HashMap<String, String?>>? = null
    var B_FROM = "b_from"
    var B_TO = "b_to"
    var B_VIA = "b_via"
    var B_TYPE = "b_type"
    var B_TIME = "b_time"
    private fun isNetworkConnected(): Boolean {
        val cm = this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Only checks that some network is active, not that the server can be reached.
        return cm.activeNetworkInfo != null
    }
    /**
     * Starts as "All" and is then overwritten with the checked radio button's label, so the labels
     * must read exactly "All" and "To" for the comparisons in chk_btn and the destination listener
     * to match.
     */
    var get_all_to_opt: String? = "All"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // Without a network none of the views below are wired and only the alert in the else
        // branch appears.
        if (isNetworkConnected()) {
            adViewBanner = findViewById<MaxAdView>(R.id.ad_view_banner)
            initializeAdNetwork()
            loadBannerAd()
            val textView = findViewById<TextView>(R.id.sel_city_txt)
            val bus_type_spin = findViewById<Spinner>(R.id.spinner_to_ac)
            val sel_bus_city_tospi = findViewById<Spinner>(R.id.spinner_city_to)
            val list_top = findViewById<LinearLayout>(R.id.list_top)
            // Stays hidden until a category other than "City Bus" is selected.
            list_top.setVisibility(View.INVISIBLE)
            val rw1: TextView = findViewById(R.id.rw1)
            val rw2: TextView = findViewById(R.id.rw2)
            val rw3: TextView = findViewById(R.id.rw3)
            val rw4: TextView = findViewById(R.id.rw4)
            rw4.setVisibility(View.INVISIBLE)
            val rad_group = findViewById<RadioGroup>(R.id.rad_all_to)
            val rad_all = findViewById<RadioButton>(R.id.rad_all)
            val rad_to = findViewById<RadioButton>(R.id.rad_to)
            // The texts in mof_city_list are compared against "City Bus" and "Mofussil Bus" in the
            // listeners below.
            val bus_cus_ad = ArrayAdapter.createFromResource(this, R.array.mof_city_list, R.layout.spinner_item)
            bus_cus_ad.setDropDownViewResource(R.layout.spinner_dropdown_item)
            bus_type_spin.setAdapter(bus_cus_ad)
            val typeFace: Typeface = Typeface.createFromAsset(assets, "Candarab.ttf")
            textView.setTypeface(typeFace)
            rw1.setTypeface(typeFace)
            rw2.setTypeface(typeFace)
            rw3.setTypeface(typeFace)
            rad_all.setTypeface(typeFace)
            rad_to.setTypeface(typeFace)
            // Hidden until chk_btn runs in "To" mode.
            sel_bus_city_tospi.setVisibility(View.INVISIBLE)
            // Both branches call chk_btn, which picks the URL from get_all_to_opt set just above.
            rad_group.setOnCheckedChangeListener { _, i ->
                val checkedButton: RadioButton = findViewById(i)
                get_all_to_opt = checkedButton.getText().toString()
                if (i == R.id.rad_all) {
                    chk_btn()
                } else {
                    chk_btn()
                }
            }


            sel_bus_city_tospi.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, arg1: View?, pos: Int, arg3: Long) {
                    parent.getItemAtPosition(pos)
                    // In "All" mode a destination change fetches nothing; in "To" mode both
                    // category branches build the same mof_to_one URL as chk_btn, and any other
                    // category fetches nothing.
                    if (get_all_to_opt == "To") {

                        Get_to_city_name = sel_bus_city_tospi.selectedItem.toString()
                        if (chk_mof_city == "City Bus") {
                            Get_to_city_name = Get_to_city_name.replace(" ", "%20")
                            assign_url = resources.getString(R.string.mof_to_one) + "?b_from=" + Get_city_name + "&b_to=" + Get_to_city_name
                            val myAsyncTask = MyAsyncTask()
                            myAsyncTask.execute()
                        }
                        if (chk_mof_city == "Mofussil Bus") {
                            Get_to_city_name = Get_to_city_name.replace(" ", "%20")
                            assign_url = resources.getString(R.string.mof_to_one) + "?b_from=" + Get_city_name + "&b_to=" + Get_to_city_name
                            val myAsyncTask = MyAsyncTask()
                            myAsyncTask.execute()
                        }

                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            })
            // Swaps the destination list to match the chosen category and records the category in
            // chk_mof_city before chk_btn reads it.
            bus_type_spin.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(arg0: AdapterView<*>, arg1: View?, pos: Int, arg3: Long) {
                    arg0.getItemAtPosition(pos)
                    Get_city_name = resources.getString(R.string.abt_city)

                    if (bus_type_spin.selectedItem == "City Bus") {
                        val bus_cus_ad = ArrayAdapter.createFromResource(this@MainActivity, R.array.cit_list, R.layout.spinner_item)
                        bus_cus_ad.setDropDownViewResource(R.layout.spinner_dropdown_item)
                        sel_bus_city_tospi.setAdapter(bus_cus_ad)
                        chk_mof_city = bus_type_spin.selectedItem.toString()
                        chk_btn()
                    } else {
                        if (bus_type_spin.selectedItem == "Mofussil Bus") {
                            val bus_mof_ad = ArrayAdapter.createFromResource(this@MainActivity, R.array.mof_list, R.layout.spinner_item)
                            bus_mof_ad.setDropDownViewResource(R.layout.spinner_dropdown_item)
                            sel_bus_city_tospi.setAdapter(bus_mof_ad)
                            chk_mof_city = bus_type_spin.selectedItem.toString()
                        }
                        list_top.setVisibility(View.VISIBLE)
                        chk_btn()
                    }
                }

                override fun onNothingSelected(arg0: AdapterView<*>) {}
            })
        } else {
            // The dialog cannot be cancelled, so OK, which closes the activity, is the only way
            // out.
            val builder2 = AlertDialog.Builder(this)
            builder2.setTitle("No Internet Connection")
            builder2.setCancelable(false)
            builder2.setMessage("Please check your mobile internet connection and then try again.")
            builder2.setPositiveButton("OK") { dialog, which ->
                finish()
            }
            builder2.show()
        }
    }

    /**
     * Does nothing until chk_mof_city holds one of the two categories. In "All" mode it queries
     * mof_to_all with only b_from; otherwise it queries mof_to_one with the current destination,
     * e.g. b_from=X and "Central Station" give "?b_from=X&b_to=Central%20Station".
     */
    fun chk_btn() {
        println("bnh" + get_all_to_opt)
        if (chk_mof_city == "Mofussil Bus" || chk_mof_city == "City Bus") {
            if (get_all_to_opt == "All") {
                findViewById<Spinner>(R.id.spinner_city_to).setVisibility(View.INVISIBLE)
                findViewById<TextView>(R.id.sub_txt).setVisibility(View.VISIBLE)
                assign_url = resources.getString(R.string.mof_to_all) + "?b_from=" + Get_city_name
                val myAsyncTask = MyAsyncTask()
                myAsyncTask.execute()
            } else {
                findViewById<Spinner>(R.id.spinner_city_to).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.sub_txt).setVisibility(View.VISIBLE)
                Get_to_city_name = findViewById<Spinner>(R.id.spinner_city_to).selectedItem.toString()
                Get_to_city_name = Get_to_city_name.replace(" ", "%20")
                assign_url = resources.getString(R.string.mof_to_one) + "?b_from=" + Get_city_name + "&b_to=" + Get_to_city_name
                val myAsyncTask = MyAsyncTask()
                myAsyncTask.execute()

            }
        }
    }

    /**
     * Reads the shared assign_url when it runs in the background. Each run fills its own rows and
     * keeps its own progress dialog, so overlapping runs don't share them; onPostExecute shows the
     * rows as arraylist and dismisses the dialog opened in onPreExecute.
     */
    inner class MyAsyncTask : AsyncTask<Void?, Void?, Void?>() {
        private val rows = ArrayList<HashMap<String, String?>>()
        /**
         * Captured in onPreExecute so that a later task replacing mProgressDialog does not change
         * which dialog this one dismisses.
         */
        private var progressDialog: ProgressDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            mProgressDialog = ProgressDialog(this@MainActivity)
            mProgressDialog?.setTitle("Getting Bus List")
            mProgressDialog?.setMessage("Loading...")
            mProgressDialog?.setCanceledOnTouchOutside(false)
            mProgressDialog?.setIndeterminate(false)
            mProgressDialog?.show()
            progressDialog = mProgressDialog
        }

        override fun doInBackground(vararg params: Void?): Void? {
            // rows starts empty, so a failed fetch leaves an empty list and onPostExecute clears
            // the ListView.
            val jsonfunction = JSONfunctions()
            // Reads assign_url when the background step starts, not when execute was called, so it
            // uses whatever value the field holds at that moment.
            jsonobject = jsonfunction.getJSONfromURL(assign_url)
            if (jsonobject == null) {
                // Dialogs must be built on the UI thread, so the error alert is posted there while
                // this thread returns with rows still empty.
                runOnUiThread {
                    val builder = AlertDialog.Builder(this@MainActivity)
                    builder.setMessage("Error on getting data...Please try again later")
                        .setCancelable(false)
                        .setPositiveButton("OK") { dialog, _ ->
                            dialog.cancel()
                        }
                    val alert = builder.create()
                    alert.setTitle("Error")
                    alert.show()
                }
            } else {
                try {
                    // Expects a top-level "bus_list" array. A missing array or a missing key in
                    // any element throws JSONException, leaving rows with only the elements parsed
                    // before it.
                    jsonarray = jsonobject?.getJSONArray("bus_list")
                    for (i in 0 until jsonarray!!.length()) {
                        val map = HashMap<String, String?>()
                        // Reuses the shared jsonobject field for each element, replacing the
                        // response object it held.
                        jsonobject = jsonarray!!.getJSONObject(i)
                        // Stores each value under the keys "b_from", "b_to", "b_via", "b_type" and
                        // "b_time".
                        map["b_from"] = jsonobject!!.getString("bus_from")
                        map["b_to"] = jsonobject!!.getString("bus_to")
                        map["b_via"] = jsonobject!!.getString("bus_via")
                        map["b_type"] = jsonobject!!.getString("bus_type")
                        map["b_time"] = jsonobject!!.getString("bus_time")
                        rows.add(map)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return null
        }

        override fun onPostExecute(args: Void?) {
            val listview = findViewById<ListView>(R.id.listview)
            // Replaces arraylist with this task's rows and builds a new adapter on every run, so
            // the list shows only the latest result.
            arraylist = rows
            adapter = ListViewAdapter(this@MainActivity, arraylist)
            listview.setAdapter(adapter)
            progressDialog?.dismiss()
        }
    }

    /**
     * Only the back key is handled: it calls showInterstitialAd and builds an exit dialog from
     * custom_layout with three buttons. Every key, back included, returns false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showInterstitialAd()
            val builder = AlertDialog.Builder(this)

            val inflater = this.layoutInflater
            val dialogView = inflater.inflate(R.layout.custom_layout, null)
            dialogView.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            builder.setTitle(getString(R.string.app_name))
            builder.setIcon(R.mipmap.ic_launcher)
            builder.setView(dialogView)

            val app_exit_btn: Button = dialogView.findViewById(R.id.app_exit_btn)
            val feedback_btn: Button = dialogView.findViewById(R.id.feedback_btn)
            val rate_us_btn: Button = dialogView.findViewById(R.id.rate_us_btn)

            val alertDialog = builder.create()
            app_exit_btn.setOnClickListener {
                // Finishes this activity, then brings up the home screen; FLAG_ACTIVITY_NEW_TASK
                // starts the launcher in its own task.
                this.finish()
                val startMain = Intent(Intent.ACTION_MAIN)
                startMain.addCategory(Intent.CATEGORY_HOME)
                startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(startMain)
            }
            feedback_btn.setOnClickListener {
                // Opens Feedback while leaving the exit dialog open.
                val intent_toy = Intent(this, Feedback::class.java)
                startActivity(intent_toy)
            }
            rate_us_btn.setOnClickListener {
                try {
                    // The market URI names this app's own package, so the store opens on its page.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=${this.packageName}")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    // No app-store app is installed to open the link.
                    e.printStackTrace()
                }
            }
            alertDialog.show()
        }
        return false
    }
}
