// Stand-in for the outside DPS card payment screen; it is not rebuilt here.
package com.moacreative.dps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * Answers at once: unpaid (RESULT_CANCELED), or paid (RESULT_OK with "result_txn_id") when
 * testPaid is set.
 */
public class DPSPaymentActivity extends Activity {

    /** Set only by tests: makes the payment succeed. */
    public static boolean testPaid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (testPaid) {
            Intent result = new Intent();
            result.putExtra("result_txn_id", "DPS-" + UUID.randomUUID().toString());
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
