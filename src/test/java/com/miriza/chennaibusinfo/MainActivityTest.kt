package com.miriza.chennaibusinfo

import android.app.ProgressDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new instance for each test, so in tests that never start the server this stays
     * null and stopServer skips both calls.
     */
    private var server: Process? = null

    @After
    fun stopServer() {
        server?.destroy()
        // Waiting for the exit keeps the next test's server, which binds the same port, from
        // starting while this one still holds it.
        server?.waitFor()
    }

    private fun start(): MainActivity {
        server = AppHost.startRouteServer()
        // The cast holds only while the manifest's launcher is MainActivity; the first fetch is
        // already started during setup, hence the settle.
        val activity = AppHost.launcher().setup().get() as MainActivity
        AppHost.settle()
        return activity
    }

    private fun select(activity: MainActivity, spinnerId: Int, item: String) {
        val spinner = activity.findViewById<Spinner>(spinnerId)
        // Matches the label exactly. If no item matches, first throws, so a renamed entry fails
        // here instead of quietly selecting position 0.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == item })
        AppHost.settle()
    }

    private fun chooseTo(activity: MainActivity) {
        activity.findViewById<RadioButton>(R.id.rad_to).performClick()
        AppHost.settle()
    }

    /**
     * A ProgressDialog, or no dialog at all (null), fails this cast.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun startShowsToolbarBusTypesAndModesInTheBundledTypeface() {
        val activity = start()
        activity.supportActionBar!!.title = "Routes"
        assertEquals("Routes", activity.findViewById<Toolbar>(R.id.toolbar).title)
        val busTypes = activity.findViewById<Spinner>(R.id.spinner_to_ac)
        assertEquals(listOf("City Bus", "Mofussil Bus"), (0 until busTypes.count).map { busTypes.getItemAtPosition(it) })
        assertEquals("All", activity.findViewById<RadioButton>(R.id.rad_all).text)
        assertEquals("To", activity.findViewById<RadioButton>(R.id.rad_to).text)
        assertEquals(View.VISIBLE, activity.adViewBanner!!.visibility)
        val typeface = activity.findViewById<TextView>(R.id.rw1).typeface
        // Robolectric records the asset path a typeface was loaded from as its family name, so
        // this passes only if rw1 uses the bundled Candarab.ttf asset.
        assertEquals("Candarab.ttf", shadowOf(typeface).fontDescription.familyName)
    }

    @Test
    fun withoutNetworkTheNoConnectionDialogsOkCloses() {
        val controller = AppHost.launcher()
        // No active network is set before setup, so the check made while the activity starts
        // already sees no connection.
        shadowOf(AppHost.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val activity = controller.setup().get()
        val dialog = latestDialog()
        assertEquals("No Internet Connection", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.settle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun mofussilAllListsEveryRouteFromTheCity() {
        val activity = start()
        select(activity, R.id.spinner_to_ac, "Mofussil Bus")
        // Only the path and query are checked; host and port come from the string resource.
        assertTrue(activity.assign_url.endsWith("/mof_to_all?b_from=Chennai"))
        val rows = AppHost.rows(activity)
        assertEquals(13, rows.size)
        assertEquals(
            listOf("Chennai", "Bangalore", "Via : Vellore, Krishnagiri, Hosur", "Type / Number :  SETC UD 402", "Time : 21:30"),
            rows[0]
        )
    }

    @Test
    fun toListsJustTheRoutesToAPlaceWhoseNameHasASpace() {
        val activity = start()
        select(activity, R.id.spinner_to_ac, "Mofussil Bus")
        chooseTo(activity)
        assertEquals(View.VISIBLE, activity.findViewById<Spinner>(R.id.spinner_city_to).visibility)
        select(activity, R.id.spinner_city_to, "Salem Junction")
        assertTrue(activity.assign_url.endsWith("/mof_to_one?b_from=Chennai&b_to=Salem%20Junction"))
        assertEquals(listOf("Salem Junction", "Salem Junction"), AppHost.rows(activity).map { it[1] })
    }

    @Test
    fun cityBusToListsACityRoute() {
        val activity = start()
        chooseTo(activity)
        assertEquals(View.VISIBLE, activity.findViewById<Spinner>(R.id.spinner_city_to).visibility)
        select(activity, R.id.spinner_city_to, "Tambaram")
        // Index 3 is the type column, since AppHost.rows reads from, to, via, type and time in
        // that order.
        assertEquals(listOf("Type / Number :  AC City Bus 21G"), AppHost.rows(activity).map { it[3] })
        // A bus type change in "To" mode starts two fetches; on a slow network both are under way
        // at once, and each one's progress dialog must still close.
        val fetches = mutableListOf<Runnable>()
        // From here on each fetch's runnable is only collected, not run, so both fetches stay
        // pending together, as on a slow network.
        ShadowPausedAsyncTask.overrideExecutor { fetches.add(it) }
        activity.findViewById<Spinner>(R.id.spinner_to_ac).setSelection(1)
        // Idling delivers the selection callback, which queues the fetches; none has run yet.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, fetches.size)
        // Running both before settling means both progress dialogs were opened before either fetch
        // finished.
        fetches.forEach { it.run() }
        AppHost.settle()
        assertTrue(ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing })
        assertEquals(List(3) { "Bangalore" }, AppHost.rows(activity).map { it[1] })
        // A spinner may report a selection with no view, as after a state restore.
        val spinner = activity.findViewById<Spinner>(R.id.spinner_city_to)
        fetches.clear()
        // A null view with position 0 must still start exactly one fetch; single() fails on zero
        // or two.
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, 0, 0)
        fetches.single().run()
        AppHost.settle()
        assertEquals(3, AppHost.rows(activity).size)
    }

    @Test
    fun fetchFailureShowsTheErrorDialogAndAnEmptyList() {
        // No server is started here, so the fetch cannot connect and the failure path runs.
        val activity = AppHost.launcher().setup().get() as MainActivity
        AppHost.settle()
        val message = latestDialog().findViewById<TextView>(android.R.id.message)!!.text
        assertEquals("Error on getting data...Please try again later", message)
        assertEquals(0, activity.findViewById<ListView>(R.id.listview).adapter.count)
    }

    @Test
    fun aResponseThatIsNotJsonGivesNull() {
        server = AppHost.startRouteServer()
        val notJson = AppHost.app.getString(R.string.mof_to_all).replace("mof_to_all", "no_such_page")
        assertNull(JSONfunctions().getJSONfromURL(notJson))
    }

    @Test
    fun tappingARowOpensDetailsWithItsFiveValues() {
        val activity = start()
        val list = activity.findViewById<ListView>(R.id.listview)
        // The click goes to the row view itself, so this depends on the adapter putting a listener
        // on each row. Index 5 is the sixth Chennai route in the data file.
        list.adapter.getView(5, null, list).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Details_activity::class.java.name, intent.component!!.className)
        assertEquals(
            listOf("Chennai", "Pondicherry", "Mahabalipuram, ECR", "PRTC 7", "06:30"),
            listOf("bus_from", "bus_to", "bus_via", "bus_type", "bus_time").map { intent.getStringExtra(it) }
        )
    }

    @Test
    fun backKeyShowsTheExitDialog() {
        val activity = start()
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        // nextStartedActivity hands out started intents one at a time in order, so each button's
        // intent must be read before the next click.
        dialog.findViewById<Button>(R.id.feedback_btn)!!.performClick()
        assertEquals(Feedback::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        dialog.findViewById<Button>(R.id.rate_us_btn)!!.performClick()
        assertEquals("market://details?id=com.miriza.chennaibusinfo", shadowOf(activity).nextStartedActivity.dataString)
        dialog.findViewById<Button>(R.id.app_exit_btn)!!.performClick()
        assertTrue(activity.isFinishing)
        assertTrue(shadowOf(activity).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
    }
}
