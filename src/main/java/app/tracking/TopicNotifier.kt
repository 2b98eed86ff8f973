/*
 * Sends one push message to a topic over HTTP. send opens a POST connection to the address in the
 * app's string resources, authorises it with the bearer token, and writes a JSON body with a
 * notification block and a data block. It then reads the response code and prints whether the code
 * was 200. Nothing is returned, and no retry is made.
 */
package app.tracking

import com.sybetix.locationtracker.gps.tracker.phonetracker.GeofenceBroadcastReceiver
import com.sybetix.locationtracker.gps.tracker.phonetracker.MainApp
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

class TopicNotifier(
    private val owner: GeofenceBroadcastReceiver,
    private val accessToken: String,
    private val topic: String,
    private val title: String,
    private val message: String,
    private val action: String
) {
    suspend fun send() {
        // The send address is a setting (string fcm_send_url), pointing at this machine.
        val url = URL(MainApp.instance.getString(R.string.fcm_send_url))
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.setRequestProperty("Authorization", "Bearer $accessToken")
        connection.setRequestProperty("Content-Type", "application/json")
        // doOutput has to be set before outputStream is opened, or the connection will not accept
        // a request body.
        connection.doOutput = true

        // Each call gets a new random id, so two sends of the same event carry different ids.
        val uuid = UUID.randomUUID()

        val keyProfileUrl = owner.auth.currentUser
        // With no signed-in user or no photo, toString on null yields the text "null", and that
        // text is sent as key_profile_url.
        val profileUrl = keyProfileUrl?.photoUrl.toString()

        // Create JSON payload; values are quoted and escaped so they cannot break the structure
        val messageJson = """{
            "message": {
            "topic": ${JSONObject.quote(topic)},
            "notification": {
            "title": ${JSONObject.quote(title)},
            "body": ${JSONObject.quote(message)}
        },
            "data": {
            "id": "$uuid",
            "title": ${JSONObject.quote(title)},
            "circleId": ${JSONObject.quote(topic)},
            "type": "geofence_event",
            "key_profile_url": ${JSONObject.quote(profileUrl)},
            "action": ${JSONObject.quote(action)},
            "message": ${JSONObject.quote(message)}
        }
        }
        }"""
        connection.outputStream.use { os ->
            os.write(messageJson.toByteArray(Charsets.UTF_8))
            os.flush()
        }

        // Reading responseCode completes the request and waits for the reply. Any code other than
        // 200 is only printed as a failure, not thrown.
        val responseCode = connection.responseCode
        println("Response Code: $responseCode")
        if (responseCode == 200) {
            println("Notification sent successfully.")
        } else {
            println("Failed to send notification.")
        }
    }
}
