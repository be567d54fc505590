package com.evribex.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evribex.common.ResultCallback;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS Retriever broadcast: the OTP of a received SMS goes to the callback's
 * onSuccess, a retriever that timed out to its onCancel.
 */
public class MySMSBroadcastReceiver extends BroadcastReceiver {
    private ResultCallback callback;

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            callback.onSuccess(AppUtils.extractOtp((String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE)));
        } else if (status.getStatusCode() == CommonStatusCodes.TIMEOUT) {
            callback.onCancel();
        }
    }
}
