/*
 * Extends BaseResponse with the otp string read from the JSON key otp.
 */
package com.evribex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.e.response.BaseResponse;

public class OtpInfo extends BaseResponse {
    
    @Expose
    @SerializedName("otp")
    private String otp;

    
    public String getOtp() {
        return otp;
    }
}
