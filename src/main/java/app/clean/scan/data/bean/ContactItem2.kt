/*
 * Serializable contact entry with optional path, name and phone; type defaults to 1.
 */
package app.clean.scan.data.bean

import java.io.Serializable

data class ContactItem2(
     var type: Int = 1,
     var path: String? = null,
     var constactName: String? = null,
     var constactPhone: String? = null,
) : Serializable
