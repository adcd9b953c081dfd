package com.obdatra.xiche.ui.zxing

import com.journeyapps.barcodescanner.CaptureActivity

/**
 * The scan screen: zxing-android-embedded's capture screen as it is.
 */
class ZxingActivity : CaptureActivity()
