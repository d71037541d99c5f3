/*
 * Serializable data holder for a total byte size plus per-category item counts, which default to
 * zero and address to null.
 */
package app.clean.scan.data.bean

import java.io.Serializable

data class AgreementStore(
     var ipadress: String? = null,
     var sumSize: Long = 0L,
     var photoListSize: Int = 0, // 图片
     var videoList: Int = 0, // 视频
     var documentsList: Int = 0, // 文档
     var appList: Int = 0, // 应用
     var audioList: Int = 0, // 音乐
     var contactList: Int = 0, // 联系人
) : Serializable
