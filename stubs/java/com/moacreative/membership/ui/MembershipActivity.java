// Stand-in for the outside membership library (member sign-in screen); it is not rebuilt here.
package com.moacreative.membership.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belvinor.util.ALCUtils;
import com.moacreative.membership.PuttiMember;

/**
 * A plain sign-in form: member id, token and email. Sign in stores what is typed where
 * PuttiMember reads it, then finishes with result 101.
 */
public class MembershipActivity extends Activity {

    public static final int RESULT_SIGNED_IN = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);

        final EditText memberId = addField(form, "Member id");
        final EditText token = addField(form, "Token");
        final EditText email = addField(form, "Email");

        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = ALCUtils.getSharedPreference().edit();
                editor.putString(PuttiMember.KEY_PREFIX + "member_id", memberId.getText().toString().trim());
                editor.putString(PuttiMember.KEY_PREFIX + "member_token", token.getText().toString().trim());
                editor.putString(PuttiMember.KEY_PREFIX + "member_email", email.getText().toString().trim());
                editor.apply();
                setResult(RESULT_SIGNED_IN);
                finish();
            }
        });
        form.addView(signIn);

        setContentView(form);
    }

    private EditText addField(LinearLayout form, String hint) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setSingleLine(true);
        form.addView(field);
        return field;
    }
}
