// Stand-in for FinestWebView's FinestWebViewActivity (com.thefinestartist:finestwebview, not served
// by the registry). The app only tests `activity instanceof FinestWebViewActivity` in
// AppController, so this is a plain Activity.
package com.thefinestartist.finestwebview;

import android.app.Activity;

public class FinestWebViewActivity extends Activity {
}
