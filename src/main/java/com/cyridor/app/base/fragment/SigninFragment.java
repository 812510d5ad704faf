/*
 * Runs the sign-in screen: it wires the buttons and fields, pre-fills remembered credentials,
 * sends logins and password-reset requests to the client session manager, and reacts to that
 * manager's events. initialize runs from onActivityCreated and finds its views through the
 * activity, because the inflated layout is attached by then. Session events arrive only between
 * onStart and onStop, while the fragment is subscribed. They drive a progress dialog, save or
 * clear the remembered username and password on success and then call the optional success
 * callback, and send failure codes to message dialogs or Facebook account creation.
 */
package com.cyridor.app.base.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.widget.LoginButton;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.activity.CyriDorBase;
import com.cyridor.app.base.dialog.FacebookConfirmDialogFragment;
import com.cyridor.app.base.dialog.ForgotPasswordDialog;
import com.cyridor.app.base.fragment.widget.ToggleCheckerButton;
import com.cyridor.app.managers.ClientSessionManager.ClientSessionListener;
import com.cyridor.app.sharedresources.R;
import com.cyridor.devicetracker.datatypes.BaseClient;
import com.cyridor.services.ClientService;
import com.cyridor.web.JSONResponseListener;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SigninFragment
        extends Fragment
        implements ClientSessionListener {
    private EditText mUsernameEditText;
    private EditText mPasswordEditText;

    private ToggleButton mRememberMeCheckBox;
    private FrameLayout mRememberMeToggle;
    private Button mForgotPasswordButton;

    private LinearLayout mCreateUserLayout;

    private LoginButton mFacebookLoginButton;

    private ProgressDialog mProgressDialog;

    /**
     * The bundle passed to initialize from onActivityCreated; it is set only through
     * setSavedInstance, and while it is null the stored preferences pre-fill the form.
     */
    private Bundle mSavedInstance;
    /**
     * Dismissed and cleared at the start of every login-failure handling.
     */
    private AlertDialog mAlertDialog;
    CyriDorAppBase mApp;
    ToggleCheckerButton mCheckCard;
    /**
     * Optional; set through newInstance(callback) or setOnSuccessCallback, and run after a
     * successful login once the credentials are written.
     */
    private SignInSuccessCallback successCallback;
    /**
     * Keys in the private preferences file PREFS_NAME, read in initialize and written by
     * clearUserSettings and by the login-success event.
     */
    public static final String PREF_KEY_USERNAME = "username";
    public static final String PREF_KEY_PASSWORD = "password";
    public static final String PREF_KEY_REMEMBER = "remember";
    public static final String PREFS_NAME = "user";
    /**
     * Matched against the trimmed, lowercased address in doForgotPasswordRequest; its character
     * classes hold only lowercase letters, so the lowercasing is what lets mixed-case input pass.
     */
    private static final Pattern sRFC2822 = Pattern.compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$");

    public interface SignInSuccessCallback {
        void onSuccess();
    }

    public static Fragment newInstance(SignInSuccessCallback callback) {
        SigninFragment fragment = new SigninFragment();
        fragment.setOnSuccessCallback(callback);
        return fragment;
    }


    public static Fragment newInstance() {
        return new SigninFragment();

    }

    /**
     * Uses the bundle from setSavedInstance, not the framework's savedInstanceState, to decide
     * whether to load stored credentials.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initialize(getSavedInstance());

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Inflated without a parent; the framework attaches the returned view, after which the lookups
     * in initialize can find it through the activity.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_login, null);
    }

    public void refresh() {

    }

    public void initialize(Bundle savedInstanceState) {
        // Returns early while detached, because every lookup below goes through the activity.
        if (getActivity() == null)
            return;
        // Any exception, such as a lookup returning null for a missing view, is printed and skips
        // the rest of the setup, leaving the later fields unset.
        try {
            mApp = (CyriDorAppBase) getActivity().getApplication();

            // This button and the create-account row both open a regular create-account fragment.
            Button createAccount = (Button) getActivity().findViewById(R.id.createAccountButton);
            createAccount.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((CyriDorBase) getActivity()).addFragment(CreateAccountFragment.newRegularAccountFragment());
                }

            });

            mForgotPasswordButton = (Button) getActivity().findViewById(R.id.forgotPasswordButton);
            mForgotPasswordButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    onForgotPassword();
                }

            });

            mUsernameEditText = (EditText) getActivity().findViewById(R.id.emailEditText);

            mPasswordEditText = (EditText) getActivity().findViewById(R.id.passwordEditText);
            mPasswordEditText.setOnEditorActionListener(new OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent arg2) {
                    // Only the Go action logs in; returning false leaves the event to the default
                    // editor handling as well.
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        doLogin();
                    }
                    return false;
                }
            });

            mCheckCard = (ToggleCheckerButton) getActivity().findViewById(R.id.fragment_user_login_check_icon);
            mCheckCard.setGravity(Gravity.LEFT);
            // Tapping anywhere on the remember-me row flips the check icon, and the login-success
            // event reads that icon to decide whether to save the credentials.
            mRememberMeToggle = (FrameLayout) getActivity().findViewById(R.id.fragment_user_login_remember_me);
            mRememberMeToggle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View _view) {
                    mCheckCard.toggle();
                }
            });

            mCreateUserLayout = (LinearLayout) getActivity().findViewById(R.id.fragment_user_login_create_account);
            mCreateUserLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((CyriDorBase) getActivity()).addFragment(CreateAccountFragment.newRegularAccountFragment());
                }
            });

            // Fields are filled from storage only when there is no restore bundle; remember-me
            // defaults to on when nothing has been stored yet.
            if (savedInstanceState == null) {
                SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
                mUsernameEditText.setText(settings.getString(PREF_KEY_USERNAME, ""));
                mPasswordEditText.setText(settings.getString(PREF_KEY_PASSWORD, ""));
                if (settings.getBoolean(PREF_KEY_REMEMBER, true)) {
                    mCheckCard.toggleOn();
                } else {
                    mCheckCard.toggleOff();
                }
            }
            mFacebookLoginButton = (LoginButton) getActivity().findViewById(R.id.fragment_user_login_facebook_button);
            // Facebook login asks for the public profile and the email address.
            List<String> permissisons = Arrays.asList("public_profile", "email");
            mFacebookLoginButton.setReadPermissions(permissisons);
        } catch (Exception e) {
            e.printStackTrace();
        }

        refresh();
    }

    public Bundle getSavedInstance() {
        return mSavedInstance;
    }

    public Bundle saveSavedInstance() {
        Bundle bundle = new Bundle();

        return bundle;
    }

    public void setSavedInstance(Bundle savedInstanceState) {
        mSavedInstance = savedInstanceState;
    }

    public void loadSavedInstance(Bundle savedInstanceState) {
        initialize(savedInstanceState);
    }

    /**
     * Checks only for non-empty text, not the address format; input made only of whitespace
     * passes.
     */
    public boolean validateUsername() {
        return !this.mUsernameEditText.getText()
                .toString()
                .isEmpty();
    }

    public boolean validatePassword() {
        return !this.mPasswordEditText.getText()
                .toString()
                .isEmpty();
    }

    /**
     * Runs both checks so that every problem goes into one toast. Example: with both fields empty,
     * must_enter_email and must_enter_password are joined by a newline and false is returned.
     */
    public boolean canContinue() {
        StringBuilder str = new StringBuilder();
        boolean canContinue = true;

        if (!validateUsername()) {
            canContinue = false;
            str.append(getActivity().getString(R.string.must_enter_email));
        }

        boolean passwordValid = validatePassword();
        canContinue &= passwordValid;

        if (!passwordValid) {
            if (str.length() > 0) {
                str.append("\n");
            }
            str.append(getActivity().getString(R.string.must_enter_password));
        }

        if (str.length() > 0) {
            Toast.makeText(getActivity(), str.toString(), Toast.LENGTH_SHORT)
                    .show();
        }

        return canContinue;
    }

    @Override
    public void onStart() {
        // Depends on mApp having been set by initialize in onActivityCreated, which runs earlier
        // in the lifecycle.
        super.onStart();
        mApp.getClientSessionManager()
                .subscribe(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        mApp.getClientSessionManager()
                .unsubscribe(this);
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard from whichever view has focus and dismisses a progress dialog that is
        // showing, so that neither outlives the fragment.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (mProgressDialog != null &&
            mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();

    }

    /**
     * Writes asynchronously with apply, resetting the stored username and password to empty and
     * remember-me to off.
     */
    final void clearUserSettings() {
        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_KEY_USERNAME, "");
        editor.putString(PREF_KEY_PASSWORD, "");
        editor.putBoolean(PREF_KEY_REMEMBER, false);
        editor.apply();
    }

    /**
     * The dialog reports the entered address; the request starts before the dialog is dismissed.
     */
    final void onForgotPassword() {
        final ForgotPasswordDialog dialog = ForgotPasswordDialog.newInstance();
        dialog.setEmailSubissionListener(new ForgotPasswordDialog.EmailSubmitListener() {
            @Override
            public void onEmailSubmit(String email) {
                doForgotPasswordRequest(email);
                dialog.dismiss();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager()
                            .beginTransaction(), "dialog");
    }

    final void doForgotPasswordRequest(String email) {
        String normalizedEmail = email.trim()
                .toLowerCase(Locale.US);
        if (!sRFC2822.matcher(normalizedEmail)
                .matches()) {
            showDialog(R.string.invalid_email_address);
            return;
        }

        mApp.getClientSessionManager()
                .requestPasswordResetCode(email.trim());
    }

    final void doLogin() {
        // Reads the fields by id through the activity; these are the same views that initialize
        // stored in its fields.
        EditText fragmentEmailEditText = (EditText) getActivity().findViewById(R.id.emailEditText);
        String email = fragmentEmailEditText.getText()
                .toString();
        EditText fragmentPasswordEditText = (EditText) getActivity().findViewById(R.id.passwordEditText);
        String password = fragmentPasswordEditText.getText()
                .toString();

        mApp.getClientSessionManager()
                .login(email, password);
    }

    @Override
    public void onClientSessionEvent(int event, Object eventMessageReceived) {
        // True means the event ended an operation, so a progress dialog still showing is closed
        // after the switch; the start events 7 and 13 set it to false to keep their new dialog up.
        boolean actionPerfomed = true;
        switch (event) {
            case 7: {
                String loginString = getResources().getString(R.string.Signing_in_ppp);
                // Cancelable by the user, with an empty cancel handler, so cancelling only closes
                // the dialog.
                mProgressDialog = ProgressDialog.show(getActivity(), "", loginString, true, true, new OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface arg0) {
                    }
                });
                actionPerfomed = false;
            }

            break;
            case 8:
                // With remember-me checked, the current username and password are stored with the
                // flag on; otherwise both are emptied and the flag is turned off. commit writes
                // synchronously, before the success callback runs.
                SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                if (mCheckCard.isChecked()) {
                    editor.putString(PREF_KEY_USERNAME, mUsernameEditText.getText()
                            .toString());

                    editor.putString(PREF_KEY_PASSWORD, mPasswordEditText.getText()
                            .toString());

                    editor.putBoolean(PREF_KEY_REMEMBER, true);
                } else {
                    editor.putString(PREF_KEY_USERNAME, "");
                    editor.putString(PREF_KEY_PASSWORD, "");
                    editor.putBoolean(PREF_KEY_REMEMBER, false);
                }
                editor.commit();
                notifyOnSuccessCallback();
                break;
            case 10:
                // Only an Integer payload is treated as a status code; any other payload is
                // ignored.
                if (eventMessageReceived instanceof Integer) {
                    int status = (Integer) eventMessageReceived;
                    handleLoginFailure(status);
                }
                break;
            case 13:
                // Unlike the sign-in dialog this one cannot be cancelled, so it stays up until
                // event 14 or 15 dismisses it.
                mProgressDialog = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.requesting_password_reset_code), true, false);
                actionPerfomed = false;
                break;
            case 14:
                mProgressDialog.dismiss();
                showDialog(R.string._request_password_reset_success);
                break;
            // With no break, this case goes on into default, which only resets the flag; its
            // dialog was already dismissed above.
            case 15:
                mProgressDialog.dismiss();
                showDialog(R.string.request_password_reset_fail);
            default:
                actionPerfomed = false;
                break;
        }

        if (actionPerfomed) {
            if (mProgressDialog != null &&
                mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    private void prepareCreateAccountFromFacebook() {
        // Needs a current Facebook token in the session manager; its access token is both sent to
        // the service and passed on to account creation.
        final String token = mApp.getClientSessionManager()
                .getFacebookToken()
                .getAccessToken();

        JSONObject args = new JSONObject();

        try {
            args.put("token", token);

            ClientService service = new ClientService(mApp.getNetErrorManager());

            // A dialog that cannot be cancelled covers the request and is dismissed on both
            // success and failure.
            final ProgressDialog dlg = ProgressDialog.show(getActivity(), "", "...", true, false);
            service.getFacebookClientStub(args, new JSONResponseListener() {
                                              @Override
                                              public int handleFailure(String method, Object userData, int errorCode) {
                                                  dlg.dismiss();
                                                  return errorCode;
                                              }

                                              @Override
                                              public void handleSuccess(String method, Object userData, JSONObject response1) {
                                                  dlg.dismiss();

                                                  // The response is wrapped as a client record that
                                                  // prefills the Facebook create-account fragment.
                                                  BaseClient client = new BaseClient(response1);

                                                  createAccountFromFacebook(client, token);
                                              }
                                          }, null

            );
        } catch (JSONException e) {
            // If putting the token fails, nothing after it runs: no dialog is shown and no request
            // is made.
            e.printStackTrace();
        }
    }

    final void createAccountFromFacebook(BaseClient client, String fToken) {
        ((CyriDorBase) getActivity()).addFragment(CreateAccountFragment.newFacebookStubFragment(client, fToken));
    }

    private void facebookAskForPassword() {
        // Cancel does nothing; submitting a password opens the Facebook stub create-account
        // fragment without arguments.
        FacebookConfirmDialogFragment dialog = FacebookConfirmDialogFragment.newInstance();
        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
        dialog.setCallbackListener(new FacebookConfirmDialogFragment.FacebookConfirmListener() {
            @Override
            public void onCancel() { }

            @Override
            public void onPasswordSubmit(String password) {
                ((CyriDorBase) getActivity()).addFragment(CreateAccountFragment.newFacebookStubFragment());
            }
        });
    }

    /**
     * A previous alert is dismissed first. -1 maps straight to the no-account message, and every
     * other status goes through the masked switch. Example: 196613 (0x30005) masks to 196608 and
     * shows the wrong-password message.
     */
    public void handleLoginFailure(int status) {

        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }

        if (status == -1) {
            showDialog(R.string.payment_no_valid_account);
        } else {
            // Only the status category bits of the error code are compared
            switch (status & 0xfff0000) {
                case 65536:
                    showDialog(R.string.new_version_required);
                    break;
                case 196608:
                case 12779520:
                    showDialog(R.string.error_wrong_password);
                    break;
                // These two codes start Facebook flows instead of showing a message: one asks for
                // a password, the other fetches a client stub with the Facebook token to create an
                // account.
                case 12845056:
                    facebookAskForPassword();
                    break;
                case 12976128:
                    prepareCreateAccountFromFacebook();
                    break;
                default:
                    showDialog(R.string.error_wrong_login_failed);
                    break;
            }
            if (mAlertDialog != null) {
                mAlertDialog.show();
            }
        }
    }

    /**
     * Builds and shows an alert with no title and one OK button. The message view is looked up
     * only after builder.show(), because the dialog's content views exist only once it has been
     * created; the message is then centered.
     */
    public void showDialog(int resourceId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(resourceId));
        builder.setTitle(null);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { }
        });
        AlertDialog alert = builder.show();
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        alert.show();
    }

    /**
     * Replaces any earlier callback; passing null turns notification off.
     */
    public void setOnSuccessCallback(SignInSuccessCallback callback) {
        successCallback = callback;
    }

    /**
     * A missing callback is skipped, so sign-in also works for instances made with newInstance().
     */
    private void notifyOnSuccessCallback() {
        if (successCallback != null) {
            successCallback.onSuccess();
        }
    }

}
