/*
 * Runs an SOS screen that keeps a per-user list of emergency contacts and can text each of them a
 * map link built from the stored coordinates. Contacts come back from a picker activity and are
 * appended to a list that the RecyclerView adapter shares. The list is saved as JSON in the
 * activity's private preferences under a key derived from the signed-in user id, and onCreate
 * reloads it. Tapping the card toggles an active state and, once fine location is granted,
 * connects the shared location client with this activity as its callback target. Permission
 * results are routed by request code, and location updates are removed in onPause and onDestroy.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.Activities

import compat.ReceiverCompat

import receivers.SmsSentReceiver

import databinding.ActivitySosBinding

import app.sos.ui.ContactListAdapter

import app.location.LocationInterface

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.SmsManager
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sybetix.locationtracker.gps.tracker.phonetracker.MainApp
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.ModelClasses.EmergencyContactModel

import location.tracking.LocationClientHolder

import java.net.URLEncoder

/**
 * Implements LocationInterface so it can be set on MainApp and passed to LocationClientHolder as
 * the target of location callbacks.
 */
class SOSActivity : AppCompatActivity(), LocationInterface {
    private lateinit var binding: ActivitySosBinding
    /**
     * These start as null, and if still unset when the message is built they appear as the text
     * "null".
     */
    var latitude: Double? = null
    var longitude: Double? = null
    companion object {
        /**
         * Passed to PendingIntent.getBroadcast on every send with the same "SMS_SENT" action, so
         * the system returns the same pending intent each time.
         */
        const val NO_REQUEST_CODE: Int = 0
    }
    /**
     * Holds only the toggle state of the emergency card and is flipped in the card's click
     * listener.
     */
    var sosActive = false
    /**
     * Set after smsSentReceiver is registered, so onDestroy unregisters it only when a
     * registration happened.
     */
    private var isReceiverRegistered = false
    private val smsSentReceiver: SmsSentReceiver = SmsSentReceiver(this,1)
    /**
     * Lazy, so getPreferences runs after the activity has a context rather than during
     * construction.
     */
    private val preferences by lazy {
        this.getPreferences(Context.MODE_PRIVATE)
    }

    private val gson = Gson()
    /**
     * The adapter receives this list by reference, so every change must be followed by an adapter
     * notification, as the picker callback does.
     */
    private val contacts = ArrayList<EmergencyContactModel>()
    private lateinit var contactAdapter: ContactListAdapter

    /**
     * Registered as a property initializer so that it exists before the activity starts, which the
     * Activity Result API requires.
     */
    private val contactPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            result.data?.let { data ->
                val name = data.getStringExtra("name").orEmpty()
                val phone = data.getStringExtra("phone").orEmpty()

                // A missing extra becomes an empty string through orEmpty, so a result lacking
                // either the name or the phone is dropped.
                if (name.isNotEmpty() && phone.isNotEmpty()) {
                    contacts.add(EmergencyContactModel(name, phone))
                    // The list is saved before the adapter is notified, so storage matches what is
                    // shown.
                    saveContacts()
                    contactAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Builds one message and sends it to every saved contact, and with an empty list no text goes
     * out. Any exception is logged and shown as a toast, including the one that a null manager
     * raises at the !! below, and contacts after the failing one are skipped.
     */
    fun sendLocationSms(latitude: Double?, longitude: Double?) {
        try {
            val sentIntent = PendingIntent.getBroadcast(
                applicationContext, NO_REQUEST_CODE, Intent("SMS_SENT"),
                PendingIntent.FLAG_IMMUTABLE
            )
            // Both branches register the same receiver for the "SMS_SENT" action and set the flag,
            // and on O and newer this goes through ReceiverCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ReceiverCompat.registerReceiver(
                    this, smsSentReceiver, IntentFilter("SMS_SENT")
                )
                isReceiverRegistered = true
            } else {
                registerReceiver(smsSentReceiver, IntentFilter("SMS_SENT"))
                isReceiverRegistered = true
            }
            // The coordinates are joined with a comma and URL-encoded, so 12.5 and 77.25 give
            // query=12.5%2C77.25, and the resulting link is formatted into the string resource.
            val message = getString(R.string.i_need_help_here_s_my_location_https_www_google_com_maps_search_api_1_query_s_s, "https://www.google.com/maps/search/?api=1&query=" + URLEncoder.encode("$latitude,$longitude","UTF-8"))
            contacts.forEach {
                // From API 33 the manager is fetched as a system service, while older releases use
                // SmsManager.getDefault().
                val smsManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.getSystemService(SmsManager::class.java)
                } else {
                    SmsManager.getDefault()
                }
                // sentIntent reports the send result to smsSentReceiver, and no delivery intent is
                // passed.
                smsManager!!.sendTextMessage(
                    it.contactPhone,
                    null,
                    message,
                    sentIntent,
                    null
                )
            }
        } catch (e: Exception) {
            Log.e("SOSActivity", "Error sending SMS: ${e.message}")
            Toast.makeText(this, getString(R.string.failed_to_send_sms), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySosBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registers this activity on the app singleton as its LocationInterface.
        MainApp.instance.let {
            it.locationInterface = this
        }

        binding.cardView.setOnClickListener {
            // The first tap switches the card to the stop look and starts location work, and the
            // next tap restores the start look.
            if (!sosActive) {
                sosActive = true
                binding.cardView.background = getDrawable(R.drawable.bg_red_counter)
                binding.imageView.setImageResource(R.drawable.stop_emergency)
                if (ContextCompat.checkSelfPermission(
                        this@SOSActivity,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED

                ) {
                    // This connects only when fine location is already granted. Otherwise a
                    // request goes out under code 99 and onRequestPermissionsResult connects once
                    // it is granted.
                    LocationClientHolder.connectLocationClient(this, this)
                } else {
                    requestLocationPermission()
                }
            } else {
                sosActive = false
                binding.cardView.background = getDrawable(R.drawable.bg_start_emergency)
                binding.imageView.setImageResource(R.drawable.start_emergency)
            }
        }

        // The add button is shown when the list is empty and the FAB when it has contacts, and
        // both start the same picker flow.
        binding.addButton.setOnClickListener {
            checkContactPermissionAndPick()
        }

        binding.fab.setOnClickListener {
            checkContactPermissionAndPick()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        // The key is the user id followed by "EMERGENCY_CONTACT", so each account has its own
        // list. With no signed-in user, string concatenation turns the id part into "null".
        val contactsJson = preferences.getString(
            FirebaseAuth.getInstance().currentUser?.uid + "EMERGENCY_CONTACT",
            null
        )
        // When the JSON is missing or empty, the list stays empty.
        if (!contactsJson.isNullOrEmpty()) {
            // TypeToken keeps the generic element type, so Gson builds EmergencyContactModel items
            // rather than maps.
            val listType = object : TypeToken<ArrayList<EmergencyContactModel>>() {}.type
            val contactsList: ArrayList<EmergencyContactModel> =
                gson.fromJson(contactsJson, listType)
            contacts.clear()
            contacts.addAll(
                contactsList
            )
        }
        // The adapter is created after loading, so it starts with the saved contacts.
        contactAdapter = ContactListAdapter(contacts, this)
        binding.recyclerView.adapter = contactAdapter
        binding.imageView.setOnClickListener {
            val intent = Intent(this, SettingsActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isReceiverRegistered) {
            unregisterReceiver(smsSentReceiver)
        }
        // Removes the updates registered through the shared holder, and the ?. call does nothing
        // when the holder has no client.
        LocationClientHolder.fusedClient?.removeLocationUpdates(LocationClientHolder.locationCallback)
    }

    override fun onPause() {
        super.onPause()
        LocationClientHolder.fusedClient?.removeLocationUpdates(LocationClientHolder.locationCallback)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // For code 66, neither branch takes any action.
            66 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                        == PackageManager.PERMISSION_GRANTED
                    ) {

                    } else {
                    }
                }
            }

            // Code 2 sends the SMS with the currently stored coordinates once the first permission
            // is granted.
            2 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendLocationSms(latitude, longitude)
                }
            }

            // Code 3 comes from checkContactPermissionAndPick, and granting it opens the picker at
            // once.
            3 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val intent = Intent(this, AddSosContactsActivity::class.java)
                    contactPickerLauncher.launch(intent)
                }
            }
            // Code 99 is the location request. On denial with no rationale due, the app details
            // settings screen opens. Otherwise the same fine and coarse request is asked again.
            99 -> {
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", packageName, null)
                        )
                        startActivity(intent)
                    } else {
                        ActivityCompat.requestPermissions(
                            this, arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ), 99
                        )
                    }
                } else {
                    // On a grant, a fresh check of fine location decides between connecting and
                    // going through requestLocationPermission again.
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                        == PackageManager.PERMISSION_GRANTED
                    ) {
                        LocationClientHolder.connectLocationClient(this, this)
                    } else {
                        requestLocationPermission()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the screen, including after the picker closes, because
        // activity results arrive before onResume. An empty list shows only the add button.
        if (contacts.size == 0) {
            binding.fab.visibility = View.GONE
            binding.recyclerView.visibility = View.GONE
            binding.addButton.visibility = View.VISIBLE
        } else {
            binding.addButton.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            binding.fab.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing when fine location is already granted. When a rationale is due, the request
     * waits for the dialog's OK, and otherwise it goes out directly. Both paths ask for fine and
     * coarse location under code 99.
     */
    fun requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Permission not granted
            // Check if the user has previously denied the permission
            val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            )

            if (shouldShowRationale) {
                // Show an explanation to the user why the permission is needed
                val builder = AlertDialog.Builder(this)
                builder.setMessage(this.getString(R.string.this_app_needs_location_access_to_store_location_in_database_continiously))
                builder.setTitle(this.getString(R.string.permission_required))
                builder.setPositiveButton(this.getString(R.string.ok)) { _, _ ->
                    // Request the permission again
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ),
                        99
                    )
                }
                val dialog: AlertDialog = builder.create()
                dialog.show()
            } else {
                // Request the permission directly
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    99
                )
            }
        }
    }

    /**
     * Writes the whole list as JSON under the same per-user key that onCreate reads, and apply
     * writes it to disk asynchronously.
     */
    fun saveContacts() {
        val json = gson.toJson(contacts)
        preferences.edit()
            .putString(FirebaseAuth.getInstance().currentUser?.uid + "EMERGENCY_CONTACT", json)
            .apply()
    }

    /**
     * With READ_CONTACTS granted, this opens AddSosContactsActivity through the launcher.
     * Otherwise it requests the permission under code 3, behind a dialog whose Cancel does nothing
     * when a rationale is due.
     */
    private fun checkContactPermissionAndPick() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val intent = Intent(this, AddSosContactsActivity::class.java)
            contactPickerLauncher.launch(intent)
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_CONTACTS
                )
            ) {
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.contacts_permission))
                    .setMessage(getString(R.string.read_emergency_contacts))
                    .setPositiveButton(getString(R.string.ok)) { _, _ ->
                        requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 3)
                    }
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show()
            } else {
                requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 3)
            }
        }
    }
}
