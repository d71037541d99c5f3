package app.clean.scan.data.bean

import java.io.Serializable

/**
 * sumNumber is a val, so the total is fixed at construction while type and progress may change.
 */
data class CleanProgress(
     var type: Int = 1,
     var progress: Int = 0,
     val sumNumber: Int = 0
) : Serializable {
    /** How many items of this category are done so far; total is the fixed sumNumber. */
    val current: Int get() = progress
    var done: Int
        get() = progress
        set(value) { progress = value }
    val count: Int get() = progress
    val total: Int get() = sumNumber
}
