/*
 * Wallet reply on top of BaseResponse: a wallet name, the list of balances from walletDetails and
 * the list of transactions from txnDetails. Both lists start null and stay null when the reply
 * omits their key, so callers must check them before iterating.
 */
package com.evribex.model.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.e.response.BaseResponse;

import java.util.List;

public class WalletResponse extends BaseResponse {

    @Expose
    @SerializedName("walletName")
    private String walletName;

    @Expose
    @SerializedName("walletDetails")
    private List<WalletBalance> wallets = null;
    @Expose
    @SerializedName("txnDetails")
    private List<WalletTransaction> transactions = null;

    public List<WalletTransaction> getTransactions() {
        return transactions;
    }

    public List<WalletBalance> getWallets() {
        return wallets;
    }

    public String getWalletName() {
        return walletName;
    }
}
