package com.app.sync.device

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import common.core.util.battery.Action
import common.core.util.battery.Contact

/**
 * Battery state of the device-info tab, fed by an ACTION_BATTERY_CHANGED receiver that lives as
 * long as the view model.
 */
class SystemInfoViewModel(application: Application) : AndroidViewModel(application) {

    private val charging = MutableLiveData<Contact>()
    private val battery = MutableLiveData<Action>()

    /**
     * Registered without a handler, so it runs on the main thread and may set the LiveData values
     * directly.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            update(intent)
        }
    }

    init {
        // The returned sticky intent carries the current state, so the first values need no wait.
        application.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.let { update(it) }
    }

    private fun update(intent: Intent) {
        // The level goes out first: the charging label reads it to tell "full" from "charging".
        battery.value = Action(intent)
        charging.value = Contact(intent)
    }

    fun chargingState(): LiveData<Contact> = charging

    fun batteryState(): LiveData<Action> = battery

    override fun onCleared() {
        // Must match the registration in init; otherwise the application context keeps the
        // receiver and this view model alive.
        getApplication<Application>().unregisterReceiver(receiver)
    }
}
