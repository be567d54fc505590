package com.evribex.helper;

import com.evribex.e.response.LastDeliveryResponse;
import com.evribex.e.response.RecordListResponse;
import com.evribex.model.UserProfile;

/**
 * Takes the user's profile out of the server's sign-in and profile responses.
 */
public class ProfileMapper {

    public static UserProfile toUser(LastDeliveryResponse response) {
        return response.getRows();
    }

    /**
     * The profile response lists the user's profile as its one row.
     */
    public static UserProfile toUserProfile(RecordListResponse response) {
        return response.getRows().get(0);
    }
}
