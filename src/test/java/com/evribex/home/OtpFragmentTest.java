package com.evribex.home;

import static com.evribex.TestHost.PHONE;
import static com.evribex.TestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.evribex.R;
import com.evribex.TestHost;
import com.evribex.activity.HomeActivity;
import com.evribex.activity.LoginActivity;
import com.evribex.base.AppController;
import com.evribex.helper.AppUtils;
import com.evribex.helper.PreferenceHelper;
import com.evribex.stub.ServerStandIn;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;

/** Sign-in: phone number, OTP typed or from an SMS, the name sheet, Truecaller. */
@RunWith(RobolectricTestRunner.class)
public class OtpFragmentTest {
    @Rule
    public final TestHost host = new TestHost();

    private LoginActivity activity;
    private final PreferenceHelper session = TestHost.session();

    @Before
    public void setUp() {
        AppController.otpResendCount = 0;
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TruecallerSDK.setDeviceProfile(null);
    }

    @Test
    public void signInWithTheIssuedOtpSavesTheUserAndOpensHome() throws Exception {
        ServerStandIn.signIn(PHONE, "Asha");
        requestOtp();
        typeOtpAndVerify(ServerStandIn.lastOtp(PHONE));
        await(() -> activity.isFinishing());

        assertTrue(session.isLoggedIn());
        assertEquals("Asha", session.getUser().getName());
        assertEquals(PHONE, session.getPhone());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongOtpShowsTheServersMessage() throws Exception {
        requestOtp();
        String wrong = ServerStandIn.lastOtp(PHONE).equals("0000") ? "1111" : "0000";
        typeOtpAndVerify(wrong);
        await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!session.isLoggedIn());
    }

    @Test
    public void emptyOtpFieldIsRejected() throws Exception {
        requestOtp();
        activity.findViewById(R.id.otp_verify_txt).performClick();
        assertEquals("Please enter otp .. ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsBroadcastFillsTheFieldAndVerifies() throws Exception {
        ServerStandIn.signIn(PHONE, "Asha");
        requestOtp();
        String otp = ServerStandIn.lastOtp(PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION);
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + otp + " is your EvriBex OTP. FA+9qCX9VSu");
        activity.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(otp, ((EditText) activity.findViewById(R.id.otp_edt)).getText().toString());
        await(() -> activity.isFinishing());
        assertTrue(session.isLoggedIn());
    }

    @Test
    public void newUserGetsTheNameSheetAndSubmittingItOpensHome() throws Exception {
        requestOtp();
        typeOtpAndVerify(ServerStandIn.lastOtp(PHONE));
        CompleteProfileSheet sheet = await(() -> (CompleteProfileSheet) otpFragment().getFragmentManager().findFragmentByTag("shPrd"));
        assertTrue(!session.isLoggedIn());

        ((EditText) sheet.getView().findViewById(R.id.name_edt)).setText("Ravi");
        sheet.getView().findViewById(R.id.submit_btn).performClick();
        await(() -> activity.isFinishing());

        assertTrue(session.isLoggedIn());
        assertEquals("Ravi", session.getUser().getName());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void truecallerProfileIsVerifiedByTheServer() throws Exception {
        ServerStandIn.signIn(PHONE, "Asha");
        requestOtp();
        String payload = Base64.encodeToString(("{\"phoneNumber\":\"+91" + PHONE + "\"}").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        TruecallerSDK.setDeviceProfile(new TrueProfile("+91" + PHONE, payload, sha256Hex(payload)));
        assertTrue(TruecallerSDK.getInstance().isUsable());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.truecaller_login_ll).getVisibility());
        activity.findViewById(R.id.truecaller_login_ll).performClick();
        await(() -> activity.isFinishing());
        assertTrue(session.isLoggedIn());
        assertEquals(PHONE, session.getPhone());
    }

    @Test
    public void resendWaitsForTheCountdownAndStopsAfterTwo() throws Exception {
        requestOtp();
        View resend = activity.findViewById(R.id.otp_resend_txt);
        resend.performClick();
        assertEquals(0, AppController.otpResendCount);
        for (int sent = 1; sent <= 2; sent++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            assertEquals(View.GONE, activity.findViewById(R.id.progressbar_fl).getVisibility());
            resend.performClick();
            final int count = sent;
            await(() -> AppController.otpResendCount == count);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        resend.performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AppController.otpResendCount);
    }

    @Test
    public void extractOtpTakesTheCodeOutOfTheSms() {
        assertEquals("4821", AppUtils.extractOtp("<#> 4821 is your OTP. FA+9qCX9VSu"));
        assertEquals("", AppUtils.extractOtp("no code here"));
        assertEquals("", AppUtils.extractOtp(null));
    }

    private void requestOtp() throws Exception {
        ((EditText) activity.findViewById(R.id.mobile_edt)).setText(PHONE);
        activity.findViewById(R.id.login_btn).performClick();
        await(() -> activity.findViewById(R.id.otp_edt));
    }

    private void typeOtpAndVerify(String otp) {
        ((EditText) activity.findViewById(R.id.otp_edt)).setText(otp);
        activity.findViewById(R.id.otp_verify_txt).performClick();
    }

    private OtpFragment otpFragment() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OtpFragment) return (OtpFragment) f;
        }
        return null;
    }

    private static String sha256Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
