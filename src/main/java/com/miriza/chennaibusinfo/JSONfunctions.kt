package com.miriza.chennaibusinfo

import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import org.apache.http.client.methods.HttpPost
import org.apache.http.impl.client.DefaultHttpClient
import org.json.JSONException
import org.json.JSONObject

class JSONfunctions {
    /**
     * This returns null when the connection, the read or the JSON parse fails. It blocks while it
     * works, so on Android it must run off the main thread.
     */
    fun getJSONfromURL(url: String): JSONObject? {
        var jsonObject: JSONObject? = null
        try {
            HttpPost(url).let {
                DefaultHttpClient().execute(it).entity
                        .content
            }.also {
                try {
                    // The body is decoded as UTF-8 through an 8-char buffer.
                    val bufferedReader = BufferedReader(InputStreamReader(it, "UTF-8"), 8)
                    val sb = StringBuilder()
                    var readLine: String? = bufferedReader.readLine()
                    while (readLine != null) {
                        // readLine strips line breaks, so one is added back after each line. JSON
                        // ignores them.
                        sb.append(readLine + "\n")
                        readLine = bufferedReader.readLine()
                    }
                    try {
                        jsonObject = JSONObject(sb.toString())
                    } catch (e: JSONException) {
                        Log.e("log_tag", "Error parsing data $e")
                    }
                } catch (e: Exception) {
                    Log.e("log_tag", "Error converting result $e")
                    // A read failure returns null at once. A parse failure only logs, and
                    // jsonObject stays null.
                    return null
                } finally {
                    // The stream, and so its connection, is closed whether or not the read ends.
                    it?.close()
                }
            }
        } catch (e: IOException) {
            Log.e("log_tag", "Error in http connection $e")
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        return jsonObject
    }
}
