// Stand-in for uCrop's crop screen (com.yalantis.ucrop.UCropActivity). The served uCrop 2.2.0 is
// built on android.support appcompat-v7, whose classes are not in this build, so its activity class
// cannot load here. The app only names this class (to leave it out of screen adaptation) and never
// starts it, so cropping is not rebuilt: started anyway, it ends at once as cancelled.
package com.yalantis.ucrop

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

open class UCropActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
