package com.evribex.activity;

import android.app.ProgressDialog;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.evribex.R;
import com.evribex.helper.AppUtils;

/**
 * Class: BaseActivity
 * <p>
 * Responsibility: the action bar and the progress dialog that every screen of the app shares
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    /**
     * Rebuilds the action bar's items; screens call it after the cart changed
     */
    public void initActionBar() {
        supportInvalidateOptionsMenu();
    }

    /**
     * Hides the action bar, for screens that draw their own top bar
     */
    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(title);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(enabled);
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /**
     * @param type 1 shows the back arrow as the home button
     */
    public void setNavigationIcon(int type) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && type == 1)
            actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgress() {
        if (progressDialog == null)
            progressDialog = AppUtils.createProgressDialog(this, "Loading", "Please wait..", false);
        if (!isFinishing() && !progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Dismisses the progress dialog when it shows and the screen is still alive
     */
    public void dismissProgressSafely() {
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
            progressDialog.dismiss();
    }
}
