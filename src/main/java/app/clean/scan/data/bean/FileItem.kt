/*
 * Holds a duration split into hours, minutes and seconds, as built by FrameDialog.toTime.
 */
package app.clean.scan.data.bean

data class FileItem(
     val hours : Int,
     val minutes : Int,
     val seconds : Int
)
