/*
 * Shows an error screen over a mostly opaque black background. Both the OK button and back send
 * the RESULT_READY broadcast before finishing, so listeners are notified either way.
 */
package com.amazon.tv.ftvambient

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.view.View
import com.amazon.tv.ftvambient.common.ScopeActivity
import timber.log.Timber

class RoomArtErrorActivity : ScopeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.i("RoomArtErrorActivity onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rra_error_screen)
        // An alpha of 0xCC is 204 out of 255, which is about 80 percent opacity.
        findViewById<View>(R.id.rra_error_root).setBackgroundColor(0xCC000000.toInt())
        findViewById<Button>(R.id.rra_ok_button).setOnClickListener {
            sendBroadcast(Intent("com.amazon.tv.ftvambient.RESULT_READY"))
            finish()
        }
    }

    override fun onBackPressed() {
        Timber.i("RoomArtErrorActivity onBackPressed")
        sendBroadcast(Intent("com.amazon.tv.ftvambient.RESULT_READY"))
        finish()
    }
}
