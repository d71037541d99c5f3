package app.common.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.shell.app.AppShell

/**
 * Shows this text as a short toast; callable from any thread, the toast is posted to the main one.
 */
fun String.showToast() {
    // Uses the AppShell context, so no activity has to be passed.
    Handler(Looper.getMainLooper()).post {
        Toast.makeText(AppShell.instance.context, this, Toast.LENGTH_SHORT).show()
    }
}
