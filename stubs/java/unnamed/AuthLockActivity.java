/*
 * Stand-in for the sign-in SDK's screen (the sign-in service is not served here): an e-mail
 * address and a password. The first password used for an address in this process is that
 * address's password; a different one later fails the sign-in. Back closes the screen when the
 * lock is closable.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class AuthLockActivity extends Activity {
    private static final Map<String, String> passwords = new HashMap<>();

    EditText email;
    EditText password;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(AuthLock.EXTRA_TITLE));
        TextView subtitle = new TextView(this);
        subtitle.setText(getIntent().getStringExtra(AuthLock.EXTRA_SUBTITLE));
        email = new EditText(this);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        password = new EditText(this);
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        submit = new Button(this);
        // The flag changes only the button label, and submit behaves the same in both modes,
        // whereas the real service creates accounts only on sign-up and refuses log-in for unknown
        // addresses.
        submit.setText(getIntent().getBooleanExtra(AuthLock.EXTRA_SIGN_UP, false) ? "Sign up" : "Log in");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        layout.addView(title);
        layout.addView(subtitle);
        layout.addView(email);
        layout.addView(password);
        layout.addView(submit);
        setContentView(layout);
    }

    private void submit() {
        String address = email.getText().toString().trim();
        String secret = password.getText().toString();
        if (address.isEmpty()) {
            email.setError("Required");
            return;
        }
        if (secret.isEmpty()) {
            password.setError("Required");
            return;
        }
        Intent result = new Intent(AuthLock.ACTION_RESULT);
        String known = passwords.get(address);
        if (known != null && !known.equals(secret)) {
            result.putExtra(AuthLock.EXTRA_ERROR, "Wrong e-mail or password");
        } else {
            passwords.put(address, secret);
            result.putExtra(AuthLock.EXTRA_TOKEN, token(address));
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra(AuthLock.EXTRA_CLOSABLE, false)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(AuthLock.ACTION_RESULT));
            finish();
        }
    }

    private static String token(String address) {
        try {
            JSONObject claims = new JSONObject().put("sub", "email|" + address).put("email", address);
            // Unlike id tokens from the real service, this one has no signature and no issuer,
            // audience or expiry claims.
            return encode("{\"alg\":\"none\"}") + "." + encode(claims.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(Charset.forName("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
