package com.miriza.chennaibusinfo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import java.io.IOException
import java.net.Socket
import java.util.concurrent.ThreadPoolExecutor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The phone for tests and the start: the route server stand-in and the launcher activity, started as the app is. */
object AppHost {
    val app get() = RuntimeEnvironment.getApplication()

    /** Starts the route server stand-in, as the README does, on the port of the app's mof_to_all address. */
    fun startRouteServer(): Process {
        val port = Uri.parse(app.getString(R.string.mof_to_all)).port
        val java = System.getProperty("java.home") + "/bin/java"
        val server = ProcessBuilder(java, "stubs/routeserver/RouteServer.java", "$port").inheritIO().start()
        repeat(500) {
            try {
                Socket("localhost", port).close()
                return server
            } catch (e: IOException) {
                Thread.sleep(20)
            }
        }
        server.destroy()
        throw AssertionError("the route server did not start")
    }

    /** The activity that the manifest names as launcher, found by its MAIN/LAUNCHER intent. */
    @Suppress("UNCHECKED_CAST")
    fun launcher(): ActivityController<Activity> {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val name = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo.name
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent.setClassName(app, name))
    }

    /** Runs the main looper until every fetch (an AsyncTask) has ended and its result is shown. */
    fun settle() {
        val pool = AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor
        repeat(1000) {
            val done = pool.completedTaskCount == pool.taskCount
            shadowOf(Looper.getMainLooper()).idle()
            if (done && pool.completedTaskCount == pool.taskCount) return
            Thread.sleep(10)
        }
        throw AssertionError("a fetch did not end")
    }

    /** The text of each row of the main screen's bus list: from, to, via, type and time. */
    fun rows(activity: Activity): List<List<String>> {
        val list = activity.findViewById<ListView>(R.id.listview)
        return (0 until list.adapter.count).map { i ->
            val row = list.adapter.getView(i, null, list)
            listOf(R.id.b_from, R.id.b_to, R.id.b_via, R.id.b_type, R.id.b_time).map { row.findViewById<TextView>(it).text.toString() }
        }
    }
}
