/*
 * Shows the filter fragment for the photo URI in its launching intent and, once given the finished
 * photo's URI, hands it back to the caller as an OK result and closes.
 */
package com.torrevan.squarecamera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts the filter screen for the photo given as the intent's data.
 */
public class CameraActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Add the fragment only on a fresh start, because after recreation the fragment manager
        // restores it and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    CameraFitersFragment.newInstance(getIntent().getData()), CameraFitersFragment.TAG).commit();
        }
    }

    public void returnPhotoUri(Uri photoUri) {
        setResult(RESULT_OK, new Intent().setData(photoUri));
        finish();
    }
}
