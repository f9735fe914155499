// Stand-in for the outside DPS card payment library; it is not rebuilt here.
package com.moacreative.dps;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the Intent of the card payment screen.
 */
public class DPSPayment {

    public static Intent paymentIntent(Context context, String username, String password, String amount,
                                       String currency, String txnId, String[] cardTypes) {
        Intent intent = new Intent(context, DPSPaymentActivity.class);
        intent.putExtra("username", username);
        intent.putExtra("password", password);
        intent.putExtra("amount", amount);
        intent.putExtra("currency", currency);
        intent.putExtra("txn_id", txnId);
        intent.putExtra("card_types", cardTypes);
        return intent;
    }
}
