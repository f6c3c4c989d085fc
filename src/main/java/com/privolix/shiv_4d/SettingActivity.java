package com.privolix.shiv_4d;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings KRenderer reads: background, animation, rotation and particles.
 */
public class SettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);
    }
}
