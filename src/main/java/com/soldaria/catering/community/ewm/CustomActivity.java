package com.soldaria.catering.community.ewm;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR scanner the community tab opens (zxing-android-embedded's capture screen); its result goes
 * back to the tab through IntentIntegrator.
 */
public class CustomActivity extends CaptureActivity {
}
