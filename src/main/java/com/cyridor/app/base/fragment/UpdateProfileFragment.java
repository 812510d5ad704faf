/*
 * Lets the user edit their profile (email, first and last name, country and phone number) and send
 * it to the server. initialize, run from onActivityCreated, fills the form from the session
 * profile, stores the country name and code in fields, cuts the phone box down to its national
 * part and wires the submit button. submit validates the form into mClient, posts it with
 * mClientService and shows a progress dialog. handleSuccess or handleFailure dismiss that dialog,
 * and on success the session is rebuilt from the response. onCountrySelected replaces the stored
 * country, reformats the phone box and calls refresh, which redraws the flag and the country name.
 */
package com.cyridor.app.base.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.cyridor.app.activity.util.CountryUtils;
import com.cyridor.app.base.CustomToolbar;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.dialog.CountrySelectionDialog;
import com.cyridor.app.base.dialog.adapter.CountryListAdapter.CountrySelectionListener;
import com.cyridor.app.sharedresources.R;
import com.cyridor.devicetracker.datatypes.BaseClient;
import com.cyridor.devicetracker.protocol.json.JSONClientInterface.Method;
import com.cyridor.services.ClientService;
import com.cyridor.web.JSONResponseListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own callback target: the country dialog reports through onCountrySelected and the
 * client service reports through handleSuccess and handleFailure.
 */
public class UpdateProfileFragment extends Fragment implements CountrySelectionListener, JSONResponseListener {

    // Globals
    private CyriDorAppBase mApp;
    /**
     * Bundle handed to initialize instead of the framework's savedInstanceState; it is set only
     * through setSavedInstance.
     */
    private Bundle mSavedInstance;
    private ClientService mClientService;
    /**
     * Request object created in initialize and filled by submit on each attempt; it is a separate
     * object from the session profile read in initialize.
     */
    private BaseClient mClient;
    /**
     * Null until the first submit, so the response handlers check it before dismissing.
     */
    private ProgressDialog mSubmittingDialog;
    private CustomToolbar mCustomToolbar;

    // UI
    private EditText mEmailEditText;
    private EditText mFirstNameEditText;
    private EditText mLastNameEditText;
    private EditText mCountryEditText;
    private EditText mPhoneNumberEditText;

    CountrySelectionDialog mCountrySelectionDialog;

    /**
     * Set from the session profile in initialize or by onCountrySelected; refresh uses the code
     * for the flag asset and the name for the country box, and submit sends the code as the client
     * country.
     */
    private String mCountryName, mCountryCode;

    private Button mSubmitButton;

    public UpdateProfileFragment() {
    }

    public static UpdateProfileFragment newInstance() {
        UpdateProfileFragment fragment = new UpdateProfileFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_update_profile, null);

        // The header is shown on the host activity's toolbar, so the host must provide a
        // CustomToolbar under this id.
        mCustomToolbar = (CustomToolbar) getActivity().findViewById(R.id.toolbar);
        mCustomToolbar.showHeader();
        mCustomToolbar.setHeader(getActivity().getResources().getString(R.string.update_profile));

        return view;
    }

    public void refresh() {

        // The flag is the asset flags/<code>.png, e.g. code "us" loads flags/us.png.
        ImageView flagimageview = (ImageView) getActivity().findViewById(R.id.countryImageView);
        try {
            // get input stream
            InputStream ims = getActivity().getResources().getAssets().open("flags/" + mCountryCode + ".png");
            // decode image as Bitmap
            Bitmap image = BitmapFactory.decodeStream(ims);
            // set image to ImageView
            flagimageview.setImageBitmap(image);
            flagimageview.setVisibility(View.VISIBLE);
            ims.close();

        }
        catch (IOException ex) {
            // The flag view is hidden when the asset cannot be opened.
            flagimageview.setVisibility(View.GONE);
            ex.printStackTrace();
        }

        // With no known name the country box keeps its current text.
        if (this.mCountryName != null) {
            mCountryEditText.setText(this.mCountryName);
        }
    }

    /**
     * The argument is not read; everything comes from the activity's views and the session
     * profile, and the method does nothing while detached.
     */
    public void initialize(Bundle savedInstanceState) {
        if (getActivity() == null) {
            return;
        }

        // One catch covers the whole setup, so an exception at any step, such as one from the
        // country lookup, skips every later step, including the submit listener and refresh.
        try {
            mApp = (CyriDorAppBase) getActivity().getApplication();
            mClient = new BaseClient();
            mClientService = new ClientService(mApp.getNetErrorManager());
            mEmailEditText = (EditText) getActivity().findViewById(R.id.emailEditText);
            mFirstNameEditText = (EditText) getActivity().findViewById(R.id.firstNameEditText);
            mLastNameEditText = (EditText) getActivity().findViewById(R.id.lastNameEditText);
            mCountryEditText = (EditText) getActivity().findViewById(R.id.countryEditText);
            mPhoneNumberEditText = (EditText) getActivity().findViewById(R.id.phoneNumberEditText);

            mSubmitButton = (Button) getActivity().findViewById(R.id.submitButton);

            mCountryEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Configure user details
            BaseClient client = mApp.getClientSessionManager().getProfile();
            // A null profile field leaves the matching box as the layout defines it.
            if (client.mEmail != null) {
                mEmailEditText.setText(client.mEmail);
            }

            if (client.mFirstName != null) {
                mFirstNameEditText.setText(client.mFirstName);
            }

            if (client.mLastName != null) {
                mLastNameEditText.setText(client.mLastName);
            }

            // The code is stored as the profile holds it; the display name comes from
            // CountryUtils.mCountryMap.
            if (client.mCountry != null && !client.mCountry.isEmpty()) {
                this.mCountryName = CountryUtils.mCountryMap.get(client.mCountry).countryName;
                this.mCountryCode = client.mCountry;
            }

            if (client.mPhoneNumber != null) {
                mPhoneNumberEditText.setText(client.mPhoneNumber);
            }

            // Once a country is known the box is disabled, so the country can be changed here only
            // while it is unset.
            if (this.mCountryName != null) {
                mCountryEditText.setEnabled(false);
            }

            // Add country code

            String code = "";

            // Builds the dialing prefix, e.g. region "US" gives "+1". With no profile country,
            // toUpperCase throws, the error is logged and code stays empty.
            try {
                code = "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(client.mCountry.toUpperCase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // Rewrites the phone box to its national part: parse with the profile region, format
            // as E.164, then strip the prefix, e.g. "650 253 0000" with region US becomes
            // "+16502530000" and then "6502530000". On a parse failure the box keeps the value set
            // above.
            try {

                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                Phonenumber.PhoneNumber number;
                number = phoneUtil.parse(((EditText) getActivity().findViewById(R.id.phoneNumberEditText)).getText().toString(), client.mCountry.toUpperCase());
                String phoneNum = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);

                String phoneWithoutCountryCode = phoneNum.replace(code, "");

                ((EditText) getActivity().findViewById(R.id.phoneNumberEditText)).setText(phoneWithoutCountryCode);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            mSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });

            // Draws the flag and country name from the fields just set.
            refresh();

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initialize looks its views up through the activity, so it runs once the fragment's
        // layout is in place; it receives the bundle from setSavedInstance, not
        // savedInstanceState.
        initialize(getSavedInstance());
        super.onActivityCreated(savedInstanceState);
    }

    public Bundle getSavedInstance() {
        return this.mSavedInstance;
    }

    public void setSavedInstance(Bundle object) {
        this.mSavedInstance = object;
    }

    /**
     * Only lowercase letters are allowed, which is why submit lowercases the email first; the
     * local part is dot-separated atoms and the domain needs at least two labels, each starting
     * and ending with a letter or digit.
     */
    private static final Pattern sRFC2822 = Pattern.compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$");

    /**
     * Fails only when s is non-null and shorter than length, e.g. "Al" passes a minimum of 2 and
     * "A" fails; null passes. An errorResource of 0 suppresses the toast.
     */
    private boolean validateField(String s, int length, int errorResource) {
        boolean valid = true;

        if (s != null && s.length() < length) {
            valid = false;

            if (errorResource != 0) {
                Toast.makeText(getActivity(), getResources().getString(errorResource), Toast.LENGTH_SHORT).show();
            }
        }

        return valid;
    }

    /**
     * Checks run in the order email, first name, last name, country, phone; the first failure
     * shows its toast and returns without sending anything.
     */
    final void submit() {

        // hide the keypad
        View view = getActivity().getCurrentFocus();
        // Hides the soft keyboard from whichever view holds focus; with nothing focused this step
        // is skipped.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().getApplicationContext().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        mClient.mFirstName = mFirstNameEditText.getText().toString().trim();
        mClient.mLastName = mLastNameEditText.getText().toString().trim();
        mClient.mEmail = mEmailEditText.getText().toString().trim();
        // The country sent is the stored code, not the text of the country box.
        mClient.mCountry = mCountryCode;

        // Lowercased only for matching; mClient keeps the trimmed email as typed.
        String email_ver = mClient.mEmail.toLowerCase(Locale.ENGLISH);

        if (!sRFC2822.matcher(email_ver).matches()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.invalid_email_address), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!validateField(mClient.mFirstName, 2, R.string.invalid_firstname_length)) {
            return;
        }

        if (!validateField(mClient.mLastName, 2, R.string.invalid_lastname_length)) {
            return;
        }

        // A code shorter than two characters counts as no country.
        if (mClient.mCountry == null || mClient.mCountry.length() < 2) {
            Toast.makeText(getActivity(), getResources().getString(R.string.invalid_country), Toast.LENGTH_SHORT).show();
            return;
        }

        try {

            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber number;
            // mCountryCode is non-null here because it equals mClient.mCountry, which passed the
            // check above; the number is stored in E.164 form, e.g. "+16502530000".
            number = phoneUtil.parse(((EditText) getActivity().findViewById(R.id.phoneNumberEditText)).getText().toString(), this.mCountryCode.toUpperCase());
            mClient.mPhoneNumber = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
        }
        catch (Exception ex) {
            Toast.makeText(getActivity(), getResources().getString(R.string.invalid_phone_number), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
            return;
        }

        // The payload holds the client JSON, api 3 and the session tags; the handlers act on the
        // reply under POST_UPDATEPROFILE.
        try {
            JSONObject jo = new JSONObject();
            jo.put("client", this.mClient.toJSONObject());
            jo.put("api", 3);
            jo.put("tags", mApp.getClientSessionManager().getSessionJSONTags());
            mClientService.postUpdateProfile(jo, this, null);
        }
        catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Shown once postUpdateProfile returns; only the POST_UPDATEPROFILE branches of the
        // handlers dismiss it.
        mSubmittingDialog = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.Submitting_ppp), true);
    }

    /* JSON Client Service */

    @Override
    public int handleFailure(String method, Object object, int error_code) {

        // Only profile updates get a toast, and error_code is returned unchanged for every method.
        switch (Method.getFromName(method)) {

            case POST_UPDATEPROFILE:
                Toast.makeText(getActivity(), getResources().getString(R.string.clientservice_error_post_profileupdate), Toast.LENGTH_SHORT).show();
                if (mSubmittingDialog != null) {
                    mSubmittingDialog.dismiss();
                }
                break;

            default:
                break;
        }

        return error_code;
    }

    @Override
    public void handleSuccess(String method, Object object, JSONObject jo) {

        switch (Method.getFromName(method)) {

            case POST_UPDATEPROFILE:
                Toast.makeText(getActivity(), getResources().getString(R.string.clientservice_success_post_profileupdate), Toast.LENGTH_SHORT).show();
                if (mSubmittingDialog != null) {
                    mSubmittingDialog.dismiss();
                }
                // Force update
                mApp.getClientSessionManager().updateSession(jo);
                // The response goes first to updateSession and then to createSession.
                mApp.getClientSessionManager().createSession(jo);

                break;

            default:
                break;
        }
    }

    @Override
    public void onCountrySelected(String countrycode, String countryname) {
        mCountrySelectionDialog.dismiss();
        this.mCountryName = countryname;
        this.mCountryCode = countrycode;

        // Same prefix stripping as in initialize but with the newly chosen region, so the typed
        // number is reparsed for that country, e.g. choosing "US" with "650 253 0000" leaves
        // "6502530000".
        String code = "";

        try {
            code = "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(this.mCountryCode.toUpperCase());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {

            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber number;
            number = phoneUtil.parse(((EditText) getActivity().findViewById(R.id.phoneNumberEditText)).getText().toString(), this.mCountryCode.toUpperCase());
            String phoneNum = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);

            String phoneWithoutCountryCode = phoneNum.replace(code, "");

            ((EditText) getActivity().findViewById(R.id.phoneNumberEditText)).setText(phoneWithoutCountryCode);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Redraws the flag and name for the new code.
        refresh();
    }
}
