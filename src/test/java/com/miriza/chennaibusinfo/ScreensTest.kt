/*
 * Checks the secondary screens without the route server: the details screen built from the five
 * string extras that a list row passes, the feedback email, the about text and the shared options
 * menu. Each screen is set up directly with Robolectric.buildActivity and checked through its
 * views and through the intents it starts, read one by one from nextStartedActivity.
 */
package com.miriza.chennaibusinfo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Route, via and time are fixed, so only the type varies; the picture is chosen from the type
     * alone.
     */
    private fun details(type: String): Details_activity {
        val intent = Intent(AppHost.app, Details_activity::class.java)
            .putExtra("bus_from", "Chennai").putExtra("bus_to", "Madurai").putExtra("bus_via", "Trichy")
            .putExtra("bus_type", type).putExtra("bus_time", "21:00")
        return Robolectric.buildActivity(Details_activity::class.java, intent).setup().get()
    }

    /**
     * Compares resource ids rather than images: createdFromResId is the id the ImageView's
     * drawable was loaded from.
     */
    private fun picture(activity: Activity) = shadowOf(activity.findViewById<ImageView>(R.id.bus_image).drawable).createdFromResId

    @Test
    fun detailsShowTheRouteAndMoreBusesAndUpClose() {
        val activity = details("SETC 137")
        // The title is built from the from and to extras around the fixed words.
        assertEquals("Chennai To Madurai Bus Details", activity.title)
        assertEquals("Via : Trichy", activity.findViewById<TextView>(R.id.bus_via_txt).text)
        // Here a single space follows the colon, while list rows show two, so each screen's exact
        // text is checked separately.
        assertEquals("Type / Number : SETC 137", activity.findViewById<TextView>(R.id.bus_type_txt).text)
        assertEquals("Time : 21:00", activity.findViewById<TextView>(R.id.bus_time_txt).text)
        val more = activity.findViewById<Button>(R.id.more_bus_btn)
        assertEquals("More Buses From Chennai", more.text)
        more.performClick()
        // More Buses only finishes details and starts no new screen, going back to the list it
        // came from.
        assertTrue(activity.isFinishing)
        // A second instance is needed because the first is already finishing.
        val up = details("SETC 137")
        up.onSupportNavigateUp()
        assertTrue(up.isFinishing)
    }

    @Test
    fun detailsPicturePicksTheLastKeywordThatMatches() {
        assertEquals(R.drawable.setc, picture(details("SETC 137")))
        // "SETC UD AC 180" contains both SETC and AC yet gets the AC picture, so the keyword
        // checked later wins.
        assertEquals(R.drawable.ac, picture(details("SETC UD AC 180")))
        assertEquals(R.drawable.aira, picture(details("KSRTC Airavat Volvo")))
        // "AC City Bus 21G" contains AC and City Bus and gets city_bus, so City Bus is checked
        // after AC.
        assertEquals(R.drawable.city_bus, picture(details("AC City Bus 21G")))
        // A type with no known keyword falls back to the launcher icon.
        assertEquals(R.mipmap.ic_launcher, picture(details("Express")))
    }

    @Test
    fun feedbackSubmitSendsTheMessageByEmailAndCloses() {
        val activity = Robolectric.buildActivity(Feedback::class.java).setup().get()
        activity.findViewById<EditText>(R.id.editTextMessage).setText("More night buses please")
        activity.findViewById<Button>(R.id.btnSubmit).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        // The email intent arrives wrapped in a chooser, inside its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf("feedback@example.com"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Bus Routes - 1.0", email.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("More night buses please", email.getStringExtra(Intent.EXTRA_TEXT))
        // Submitting also finishes the feedback screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aboutShowsItsTextInTheBundledTypefaceAndUpCloses() {
        val activity = Robolectric.buildActivity(Abt_city::class.java).setup().get()
        val content = activity.findViewById<TextView>(R.id.mat_content)
        // Only the opening word is checked, so edits to the rest of the text do not break this.
        assertTrue(content.text.startsWith("Chennai"))
        assertEquals("Candarab.ttf", shadowOf(content.typeface).fontDescription.familyName)
        activity.onSupportNavigateUp()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun optionsMenuStartsEachScreenAndRateUsCloses() {
        val activity = Robolectric.buildActivity(Abt_city::class.java).setup().get()
        // Runs pending main looper work so that the toolbar's menu is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val menu = activity.findViewById<Toolbar>(R.id.my_toolbar).menu
        val screens = mapOf(
            R.id.action_home to MainActivity::class.java, R.id.action_abt_city to Abt_city::class.java,
            R.id.action_feedback to Feedback::class.java
        )
        for ((item, screen) in screens) {
            // Each item must report that it was handled and start exactly the screen named in the
            // map.
            assertTrue(menu.performIdentifierAction(item, 0))
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        // Rate Us is checked by the market intent it starts and by finishing the screen, not by
        // its return value.
        menu.performIdentifierAction(R.id.action_rate_us, 0)
        assertEquals("market://details?id=com.miriza.chennaibusinfo", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(activity.isFinishing)
    }
}
