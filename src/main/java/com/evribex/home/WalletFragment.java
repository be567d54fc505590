/*
 * Loads the user's wallet from the server and shows its name, balance and transactions.
 * onCreateView wires the views and an inner TransactionAdapter, then calls loadWallet once. The
 * reply fills the header, refills the transactions field that the adapter reads directly, and then
 * notifies the adapter. A reply with status 0 and the message "Invalid Token" clears the stored
 * session and opens the login screen instead.
 */
package com.evribex.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.cart.WalletTransactionViewHolder;
import com.evribex.helper.AppUtils;
import com.evribex.helper.Navigator;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.model.wallet.WalletResponse;
import com.evribex.model.wallet.WalletTransaction;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wallet tab: the wallet's available balance and its transactions, newest first.
 */
public class WalletFragment extends BaseFragment {

    private static final String TAG = WalletFragment.class.getSimpleName();
    private Activity activity;
    private PreferenceHelper session;
    private TextView walletNameText;
    private TextView balanceText;
    private TextView noDataText;
    private LinearLayout loadingLayout;
    private RecyclerView transactionRecycler;
    /**
     * TransactionAdapter reads this list and hands it to each WalletTransactionViewHolder, so it
     * is cleared and refilled in place; assigning a new list would leave holders made earlier
     * pointing at the old one.
     */
    private List<WalletTransaction> transactions = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wallet_fragment_layout, container, false);
        activity = getActivity();
        session = new PreferenceHelper(activity);
        walletNameText = rootView.findViewById(R.id.wallet_name_txt);
        balanceText = rootView.findViewById(R.id.wallet_balance_txt);
        noDataText = rootView.findViewById(R.id.no_data);
        loadingLayout = rootView.findViewById(R.id.gif_ll);
        transactionRecycler = rootView.findViewById(R.id.wallet_recycler);
        transactionRecycler.setLayoutManager(new LinearLayoutManager(activity));
        transactionRecycler.setAdapter(new TransactionAdapter());
        loadWallet();
        return rootView;
    }

    private void loadWallet() {
        // Without network nothing is requested and the loading layout is never shown.
        if (!AppUtils.isNetworkAvailable(activity, true, false)) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        // The business id, contact id and token all come from the stored session.
        ApiClient.getApiInterface().getWalletApi(session.getBusinessInfo().getId(), session.getUser().getContactId(),
                session.getUser().getToken()).enqueue(new Callback<WalletResponse>() {
            @Override
            public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                // Every path below touches views or calls getString, so a reply that arrives after
                // the fragment is detached is dropped.
                if (!isAdded()) {
                    return;
                }
                loadingLayout.setVisibility(View.GONE);
                WalletResponse body = response.body();
                // A null body shows a generic toast and leaves the screen as it was.
                if (body == null) {
                    AppUtils.showToast(activity, getString(R.string.something_went_wrong));
                    return;
                }
                // Only this exact status and message end the session; any other status-0 reply is
                // shown like a normal one.
                if (body.getStatus() == 0 && "Invalid Token".equals(body.getMessage())) {
                    session.clearSession();
                    Navigator.openLogin(activity, true);
                    return;
                }
                walletNameText.setText(body.getWalletName());
                // The balance is the rupee_symbol string followed by the first wallet's available
                // amount. With no wallets the balance text keeps what it showed before.
                if (body.getWallets() != null && body.getWallets().size() > 0) {
                    balanceText.setText(getString(R.string.rupee_symbol) + body.getWallets().get(0).getAvailable());
                }
                transactions.clear();
                // A null transaction list counts as empty and brings up the no-data text.
                if (body.getTransactions() != null) {
                    transactions.addAll(body.getTransactions());
                }
                noDataText.setVisibility(transactions.isEmpty() ? View.VISIBLE : View.GONE);
                transactionRecycler.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {
                AppLogger.logMessage(TAG, "wallet failed - " + t.getMessage());
                if (isAdded()) {
                    loadingLayout.setVisibility(View.GONE);
                    // A failure hides the loader and shows a toast, keeping whatever was on
                    // screen.
                    AppUtils.showToast(activity, getString(R.string.something_went_wrong));
                }
            }
        });
    }

    /**
     * Works on the enclosing fragment's transactions list, so its count and rows follow each
     * refill once notifyDataSetChanged is called.
     */
    private class TransactionAdapter extends RecyclerView.Adapter<WalletTransactionViewHolder> {
        @NonNull
        @Override
        public WalletTransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_transaction_item_layout, parent, false);
            return new WalletTransactionViewHolder(view, activity, transactions);
        }

        @Override
        public void onBindViewHolder(@NonNull WalletTransactionViewHolder holder, int position) {
            holder.bindTransaction(transactions.get(position));
        }

        @Override
        public int getItemCount() {
            return transactions.size();
        }
    }
}
