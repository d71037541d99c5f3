/*
 * Shows an explanation of why a permission is needed, chosen by an integer type: 1 for camera, 2
 * for storage, 3 for location and 4 for contacts. onCreate sets the layout and sizes the window,
 * and show fills in the title, message and picture for the type. No buttons or listeners are wired
 * here, so the caller decides when to dismiss the dialog.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.th.transmit.onekeysync.R

class PermissionDialog(mContext: Context, private var type: Int) : Dialog(mContext) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(con.th.transmit.onekeysync.R.layout.av)
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        // MATCH_PARENT in both directions plus TOP gravity makes the window cover the whole
        // screen, starting from its top edge.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window!!.setGravity(Gravity.TOP)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    }

    override fun show() {
        // super.show() must come first: on the first show, Dialog runs onCreate, which sets the
        // content view that the findViewById calls below depend on.
        super.show()
        if (type == 1){
            findViewById<TextView>(R.id.tv_title).setText("相机权限使用说明")
            findViewById<TextView>(R.id.tv_content).setText("用于拍摄图片和视频，请开启权限，方便您继续使用功能")
            val imageView = findViewById<ImageView>(R.id.im_image)
            imageView.setImageResource(con.th.transmit.onekeysync.R.mipmap.ao)
        }else if (type == 2){
            findViewById<TextView>(R.id.tv_title).setText("存储权限使用说明")
            findViewById<TextView>(R.id.tv_content).setText("需要访问您的“存储权限”，提供全面的管理文件服务，请开启权限")
            val imageView = findViewById<ImageView>(R.id.im_image)
            imageView.setImageResource(con.th.transmit.onekeysync.R.mipmap.aq)
        }else if (type == 3){
            findViewById<TextView>(R.id.tv_title).setText("位置权限使用说明")
            findViewById<TextView>(R.id.tv_content).setText("基于您的位置信息提供当地天气信息，请开启")
            val imageView = findViewById<ImageView>(R.id.im_image)
            imageView.setImageResource(con.th.transmit.onekeysync.R.mipmap.ar)
        }else if (type == 4) {
            findViewById<TextView>(R.id.tv_title).setText("开启通讯录权限使用说明")
            findViewById<TextView>(R.id.tv_content).setText("通讯录传输功能需要开启通讯录权限，以获取和写入通讯录，请开启权限")
            val imageView = findViewById<ImageView>(R.id.im_image)
            imageView.setImageResource(con.th.transmit.onekeysync.R.mipmap.ap)
        }
    }
}
