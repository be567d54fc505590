// Stand-in for an UNIDENTIFIED obfuscated library (package c.d, class a_2). The app's only use is
// AppController's `c.d.a_2.a(this)`: a one-time static init taking the Application, whose result is
// ignored. Nothing else in the app names the library, so this only keeps the context it was given.
package c.d;

import android.content.Context;

public class a_2 {

    private static Context context;

    public static void a(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
