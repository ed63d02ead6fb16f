package com.miriza.chennaibusinfo

import android.widget.Spinner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start (see README): Robolectric is the phone. It starts the route server stand-in, opens the activity that
 * the manifest names as launcher and prints its screen: the bus type and the routes that it lists.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = AppHost.startRouteServer()
        try {
            val activity = AppHost.launcher().setup().get()
            AppHost.settle()
            println("${activity.title} (${activity.javaClass.simpleName})")
            println("Bus type: " + activity.findViewById<Spinner>(R.id.spinner_to_ac).selectedItem)
            AppHost.rows(activity).forEach { println(it.joinToString("  |  ")) }
        } finally {
            server.destroy()
            server.waitFor()
        }
    }
}
