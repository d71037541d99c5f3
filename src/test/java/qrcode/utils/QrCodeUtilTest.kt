/*
 * Checks that createQrBitmap gives a 300 px bitmap that ZXing decodes back to the same URL,
 * non-ASCII path included.
 */
package qrcode.utils

import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QrCodeUtilTest {

    @Test
    fun qrBitmapDecodesBackToTheText() {
        val text = "http://127.0.0.1:8080/传输"
        val bitmap = QrCodeUtil.createQrBitmap(text, 300)
        assertEquals(300, bitmap.width)
        val pixels = IntArray(300 * 300)
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300)
        // ZXing reads the bitmap's ARGB pixels as luminance before binarizing.
        val source = RGBLuminanceSource(300, 300, pixels)
        assertEquals(text, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
    }
}
