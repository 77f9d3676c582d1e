/*
 * Shows the device's Android ID and checks an activation code the user types, opening MainActivity
 * when Security reports the app activated and closing after three failed checks. Each attempt
 * stores the code through Prefs before asking Security, and the one Security instance made in
 * onCreate serves both the ID display and the check.
 */
package com.eltanix.adrtool2017;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eltanix.adrtool2017.commons.Prefs;
import com.eltanix.adrtool2017.commons.Security;

public class ActivateAppActivity extends AppCompatActivity {

    /**
     * Failed checks remaining. It counts down from 3 only for codes that pass the length test, and
     * the activity finishes when it reaches 0.
     */
    private Integer triesLeft = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_app);

        final Security security = new Security();

        ((TextView)findViewById(R.id.textViewDeviceId)).setText(security.getAndroidId());

        ((Button)findViewById(R.id.buttonActivate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String activationCode = ((EditText)findViewById(R.id.editTextActivationCode)).getText().toString();

                // Codes under 16 characters, including empty input, are rejected here. They are
                // not stored and do not use up a try.
                if (activationCode.isEmpty() || activationCode.length() < 16) {
                    Toast.makeText(getApplicationContext(), R.string.activation_wrong_code, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The code is stored before the check, so it stays saved even when the check then
                // fails.
                Prefs.getInstance().setActivationCode(activationCode);

                if (security.isApplicationActivated()) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    triesLeft--;

                    if (triesLeft == 0) {
                        finish();
                        return;
                    }

                    // Worked through: the first failure leaves 2 and shows activation_wrong_code_2
                    // with 2. The second leaves 1 and shows activation_wrong_code_3 with 1. The
                    // third reaches 0 and finishes above.
                    String text = triesLeft > 1
                        ? getResources().getString(R.string.activation_wrong_code_2, triesLeft)
                        : getResources().getString(R.string.activation_wrong_code_3, triesLeft);

                    Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
