package com.evribex.activity;

import android.os.Bundle;

import com.evribex.helper.Navigator;
import com.evribex.helper.PreferenceHelper;

/**
 * Class: StartActivity
 * <p>
 * Responsibility: the launcher; a signed-in person goes to home, anyone else to sign-in
 */
public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new PreferenceHelper(this).isLoggedIn())
            Navigator.openHome(this, null);
        else
            Navigator.openLogin(this, false);
        finish();
    }
}
