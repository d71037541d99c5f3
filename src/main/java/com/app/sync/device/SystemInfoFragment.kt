/*
 * Fills a device-information screen with battery, model, OS version, storage, RAM, screen, network
 * and CPU details. initViews runs once: it writes fixed values straight into TextViews and
 * subscribes to two LiveData streams from SystemInfoViewModel, which feed updateBatteryInfo and
 * updateChargingState. Those two handlers share the batteryLevel field. ipAddress and netmask are
 * filled only as a side effect of getNetworkType, so that call must come before they are
 * displayed.
 */
package com.app.sync.device

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.util.Log
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.mivatra.amsdnamsg.absaksejfsg.BaseFragment

import com.th.transmit.onekeysync.R

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.NetworkInterface
import java.net.SocketException
import java.text.DecimalFormat
import java.util.Collections

import common.core.util.battery.Action
import common.core.util.battery.Contact
import app.common.util.TitleBarHelper
import app.core.utils.StorageHelper

class SystemInfoFragment : BaseFragment() {

    /**
     * Starts at -1, which no real level equals, so the first battery update always refreshes the
     * views; updateChargingState also reads it to choose between "full" and "charging".
     */
    private var batteryLevel = -1
    private var ipAddress = ""
    /**
     * Only the Wi-Fi branch of getNetworkType overwrites this, so on mobile data it keeps this
     * default.
     */
    private var netmask = "0.0.0.0"

    /**
     * Shows "full" only when charging and the last level stored by updateBatteryInfo is exactly
     * 100; the two observers fire independently, so this can use the level from before the latest
     * battery update.
     */
    private fun updateChargingState(state: Contact) {
        if (state.isCharging()) {
            if (batteryLevel == 100) {
                requireView().findViewById<TextView>(R.id.tv_charging_state).text = "已充满"
            } else {
                requireView().findViewById<TextView>(R.id.tv_charging_state).text = "充电中"
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_charging_state).text = "放电中"
        }
    }

    private fun updateBatteryInfo(battery: Action) {
        // Skips all four views when the percentage is unchanged, so a new voltage or temperature
        // at the same level is not shown.
        if (batteryLevel != battery.level()) {
            batteryLevel = battery.level()
            requireView().findViewById<TextView>(R.id.tv_voltage).text = battery.voltage()
            requireView().findViewById<TextView>(R.id.tv_temp).text = "${battery.temperature()}°C"
            requireView().findViewById<TextView>(R.id.tv_percent).text = "${batteryLevel}%"
            requireView().findViewById<TextView>(R.id.tv_technology).text = battery.technology()
        }
    }

    override fun initData() {
    }

    override fun onPause() {
        super.onPause()
    }
    fun getTotalStorageSize(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize
        // Both factors are widened to Long before multiplying; 30,000,000 blocks of 4096 bytes is
        // 122,880,000,000 bytes, far past Int range.
        return stat.blockCount.toLong() * blockSize.toLong() // 总存储空间字节数
    }
    override fun initViews() {
        val context = requireActivity()
        TitleBarHelper.setupTitleBar(context, requireView().findViewById<RelativeLayout>(R.id.rl_com_title))
        StorageHelper.bindView(context, requireView().findViewById<FrameLayout>(R.id.fy_phone_detail))

        val viewModel = ViewModelProviders.of(this).get(SystemInfoViewModel::class.java)

        viewModel.chargingState().observe(this) {
            updateChargingState(it)
        }

        viewModel.batteryState().observe(this) {
            updateBatteryInfo(it)
        }

        requireView().findViewById<TextView>(R.id.tv_model).text = Build.MODEL
        requireView().findViewById<TextView>(R.id.tv_system_version).text = "Android ${Build.VERSION.RELEASE}"

        // 可用
        val availableGb = getAvailableStorageSize() * 1.0f / (1024 * 1024 * 1024) // 转换为 GB
        // Divides by 2^30, so 122,880,000,000 free bytes give 114.44, shown as "114.4G"; the "#.0"
        // pattern drops the leading zero, so 0.5 shows as ".5G".
        requireView().findViewById<TextView>(R.id.tv_av_Memory).text = "${DecimalFormat("#.0").format(availableGb)}G"
        // 已使用
        val total = getTotalMemory()
        val available = getAvailableMemory()

        // Share of RAM in use: with 4,000,000,000 total and 1,000,000,000 available bytes this is
        // 3e9 * 100 / 4e9, shown as "75.0%".
        requireView().findViewById<TextView>(R.id.tv_used_Memory).text =
            "${DecimalFormat("#.0").format((total - available) * 100f / total)}%"

        showScreenSize()

        val netWorkState = requireView().findViewById<TextView>(R.id.tv_network_state)
        // Must run before the IP and mask lines below, because this call is what fills ipAddress
        // and netmask.
        netWorkState.text = getNetworkType(context)

        requireView().findViewById<TextView>(R.id.tv_network_ip).text =
            if (ipAddress.isEmpty()) "0.0.0.0" else ipAddress

        requireView().findViewById<TextView>(R.id.tv_network_mask).text =
            if (netmask.isEmpty()) "0.0.0.0" else netmask

        requireView().findViewById<TextView>(R.id.tv_cpu).text = getCpuAbi()

        requireView().findViewById<TextView>(R.id.tv_cpu_count).text =
            "${Runtime.getRuntime().availableProcessors()}"

        // Shows total RAM divided by 10^9 rather than 2^30, so 3,960,762,368 bytes gives "3.96G",
        // a different unit from the storage figures.
        requireView().findViewById<TextView>(R.id.tv_used_memory).text =
             "${DecimalFormat("#.00").format(total * 1.0f / 1000000000)}G"

        Log.e("123:", "$total == ${getAvailableStorageSize()}")
        // Free and total space of the data partition, both in units of 2^30 bytes, reusing
        // availableGb from above.
        requireView().findViewById<TextView>(R.id.tv_av_tot_memory).text =
            "${DecimalFormat("#.0").format(availableGb)}G可用; ${DecimalFormat("#.0").format(getTotalStorageSize() * 1.0f / (1024 * 1024 * 1024))}G总共"
    }

    fun getAvailableStorageSize(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize
        val availableBlocks = stat.availableBlocks
        return availableBlocks.toLong() * blockSize.toLong() // 可用存储空间字节数
    }

    fun getTotalMemory(): Long {
        var totalMemory: Long = 0
        try {
            val fr = FileReader("/proc/meminfo")
            val br = BufferedReader(fr, 8192)
            // Reads only the first line of /proc/meminfo, for example "MemTotal: 3867932 kB";
            // splitting on whitespace gives ["MemTotal:", "3867932", "kB"], and 3867932 * 1024 =
            // 3,960,762,368 bytes.
            val memInfo = br.readLine()!!.split("\\s+".toRegex())
            if (memInfo.size > 1) {
                totalMemory = memInfo[1].toLong() * 1024 // 转换为字节
            }
            br.close()
        } catch (e: IOException) {

        }
        // Stays 0 when the file cannot be read, since the IOException is swallowed.
        return totalMemory
    }

    fun showScreenSize() {
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)

        val size = Point()
        requireActivity().windowManager.defaultDisplay.getSize(size)

        val trueWidth = size.x
        val trueHeight = size.y

        // Pixels divided by physical dots per inch give inches; 1080 x 2340 at 400 dpi gives 2.7
        // and 5.85, and the diagonal sqrt(7.29 + 34.2225) is about 6.44, shown as "6.4IN".
        val widthInches = (trueWidth / dm.xdpi).toDouble()
        val heightInches = (trueHeight / dm.ydpi).toDouble()
        val screenSizeInInches = Math.sqrt(widthInches * widthInches + heightInches * heightInches)

        requireView().findViewById<TextView>(R.id.tv_size).text = "${DecimalFormat("#.0").format(screenSizeInInches)}IN"
        // Height comes first, so a 1080 x 2340 screen reads "2340*1080".
        requireView().findViewById<TextView>(R.id.tv_wh).text = "${size.y}*${size.x}"

    }

    @SuppressLint("MissingPermission")
    fun getNetworkType(context: Context): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo != null && networkInfo.isAvailable) {
            // Wi-Fi counts as the active network while it is still connecting, not only once
            // connected.
            if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state in listOf(
                    NetworkInfo.State.CONNECTED, NetworkInfo.State.CONNECTING)) {
                val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                ipAddress = intToIp(wifiInfo.ipAddress)
                netmask = intToIp(wifiManager.dhcpInfo.netmask)
                return "WiFi"
            } else {
                // On this branch the label comes from TelephonyManager even if mobile data is not
                // connected; ipAddress is set only when the mobile network reports connected.
                val mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                if (mobileInfo?.isConnected == true){
                    ipAddress = getLocalIpAddress()
                }   
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Unknown or unlisted network types fall into the else branch and are reported as
                // no network.
                return when (telephonyManager.networkType) {
                    TelephonyManager.NETWORK_TYPE_NR -> "5G"
                    // 19: LTE carrier aggregation
                    TelephonyManager.NETWORK_TYPE_LTE, 19 -> "4G"
                    TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
                    TelephonyManager.NETWORK_TYPE_HSPAP,TelephonyManager.NETWORK_TYPE_EHRPD,TelephonyManager.NETWORK_TYPE_EVDO_B,
                    TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A -> "3G"
                    TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,TelephonyManager.NETWORK_TYPE_CDMA,
                    TelephonyManager.NETWORK_TYPE_1xRTT,TelephonyManager.NETWORK_TYPE_IDEN -> "2G"
                    else -> "无网络"
                }
            }
        } else {
            // Returns without touching ipAddress or netmask, so their defaults stay in place.
            return "无网络"
        }
    }


    fun getCpuAbi(): String {
        // Kept when the command fails or prints nothing, because any exception below is caught.
        var abi = "armeabi"
        try {
            val process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi")
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            val line = reader.use { it.readLine() }
            process.destroy()
            // x86 is tested first, so an ABI such as "x86_64" is reported as "x86".
            abi = when {
                line.contains("x86") -> "x86"
                line.contains("armeabi-v7a") -> "armeabi-v7a"
                line.contains("arm64-v8a") -> "arm64-v8a"
                else -> "armeabi"
            }
        } catch (e: Exception) {
        }
        return abi
    }

    fun getAvailableMemory(): Long {
        val am = requireActivity().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val outInfo = ActivityManager.MemoryInfo()
        am.getMemoryInfo(outInfo)
        // Memory currently available to the system, in bytes, as reported by ActivityManager.
        return outInfo.availMem
    }

     fun getLocalIpAddress(): String {
        try {
            for (intf in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (addr in Collections.list(intf.inetAddresses)) {
                    // Returns the first non-loopback IPv4 address in enumeration order, which may
                    // belong to any interface; IPv6 addresses are skipped.
                    if (!addr.isLoopbackAddress && addr is java.net.Inet4Address) {
                        return addr.hostAddress
                    }
                }
            }
        } catch (ex: SocketException) {}
        // Empty when no such address exists or the interface list throws SocketException.
        return ""
    }


    fun intToIp(ip:Int):String{
        return "${ip and 255}.${ip shr 8 and 255}.${ip shr 16 and 255}.${ip shr 24 and 255}"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return con.th.transmit.onekeysync.R.layout.di
    }
}
