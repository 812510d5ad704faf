/*
 * Registration screen: it collects email, password, names, country and phone, checks them in a
 * fixed order, and posts one register request whose reply comes back to this same object through
 * handleSuccess or handleFailure. Factory methods may put a serialized client stub and a Facebook
 * token into the arguments. initialize, run from onActivityCreated or loadSavedInstance, wires the
 * views and copies that stub into the form. Picking a country, from the dialog or from the stub,
 * sets mCountryCode, which submit needs both for its country check and as the region for parsing
 * the phone number. A successful registration opens a session, optionally requests an SMS code and
 * resets the stored login preferences.
 */
package com.cyridor.app.base.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.cyridor.app.activity.util.CountryUtils;
import com.cyridor.app.base.CustomToolbar;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.base.dialog.CountrySelectionDialog;
import com.cyridor.app.base.dialog.adapter.CountryListAdapter;
import com.cyridor.app.sharedresources.R;
import com.cyridor.devicetracker.datatypes.BaseClient;
import com.cyridor.devicetracker.protocol.json.JSONClientInterface;
import com.cyridor.services.ClientService;
import com.cyridor.web.JSONResponseListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration form. It can be prefilled from a client stub passed in the arguments, and it posts
 * the register request itself. It also receives the reply through JSONResponseListener. Most case
 * changes below use toLowerCase/toUpperCase without a locale.
 */
@SuppressLint("DefaultLocale")
public class CreateAccountFragment extends Fragment implements CountryListAdapter.CountrySelectionListener, JSONResponseListener {
	/**
	 * Preference file and keys that handleSuccess resets after a successful registration.
	 */
	public static final String PREFS_NAME = "user";
	public static final String PREF_KEY_USERNAME = "username";
	public static final String PREF_KEY_PASSWORD = "password";
	public static final String PREF_KEY_REMEMBER = "remember";
	private static final Pattern sRFC2822 = Pattern
			.compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$");

	/**
	 * Stores the stub as a JSON string under EXTRA_PREFILL_CLIENT so it can travel in the argument
	 * Bundle; getPrefillClient parses it back when the form is initialized. submit later copies
	 * the token into the register request as "fb_token".
	 */
	public static CreateAccountFragment newFacebookStubFragment(BaseClient stub, String fb_token) {
		// Create new fragment
		Bundle args = new Bundle();
		args.putString(EXTRA_PREFILL_CLIENT, stub.toJSONObject().toString());
		args.putString(EXTRA_FB_TOKEN, fb_token);
		CreateAccountFragment fragment = new CreateAccountFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The form for the open Facebook session: empty, but the registration links that Facebook
	 * account.
	 */
	public static CreateAccountFragment newFacebookStubFragment() {
		return newFacebookStubFragment(new BaseClient(), Session.getActiveSession().getAccessToken());
	}

	/**
	 * Has no arguments, so initialize prefills nothing and submit sends no fb_token.
	 */
	public static CreateAccountFragment newRegularAccountFragment() {
		return new CreateAccountFragment();
	}

	/**
	 * Rebuilds the client serialized by newFacebookStubFragment. Returns null when the argument is
	 * absent or its JSON can't be parsed, and initialize then leaves the form empty.
	 */
	private BaseClient getPrefillClient(Bundle args) {
		BaseClient result = null;
		String prefill = args.getString(EXTRA_PREFILL_CLIENT);
		if (prefill != null) {
			try {
				result = new BaseClient();
				result.fromJSON(new JSONObject(prefill));
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	public static final String EXTRA_PREFILL_CLIENT = "prefill_client";
	public static final String EXTRA_FB_TOKEN = "fb_token";

	private EditText mEmailEditText;
	private EditText mPasswordEditText;
	private EditText mRepeatPasswordEditText;
	private EditText mFirstNameEditText;
	private EditText mLastNameEditText;
	private EditText mPhonenumberEditText;
	private CheckBox mLicenseCheckBox;
	private EditText mCountryEditText;
	private TextView mLicenseTextView;

	private Button mConfirmButton;

	private CyriDorAppBase mApp;
	private Bundle mSavedInstance;
	/**
	 * Collects the form values in submit and is sent as the "client" object; initialize replaces
	 * it with a fresh instance each time it runs.
	 */
	private BaseClient mClient;
	private ClientService mClientService;
	/**
	 * Shown once the register request has been sent, and dismissed by handleSuccess or
	 * handleFailure for POST_REGISTER.
	 */
	private ProgressDialog mSubmittingDialog;

	/**
	 * Set only by onCountrySelected. submit rejects the form while it is null or shorter than two
	 * characters, and otherwise uses it, uppercased, as the phone parsing region.
	 */
	private String mCountryCode;
	private String mCountryName;
	/* Dialogs */
	CountrySelectionDialog mCountrySelectionDialog;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initialize looks up several form views through the activity rather than through this
		// fragment's root, so it runs here, after onCreateView has created them.
		initialize(getSavedInstance());
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Only the text fields are cached here; the country field, checkbox, license text and
		// confirm button are looked up later in initialize.
		View root = inflater.inflate(R.layout.fragment_create_account, null);
		mEmailEditText = (EditText) root.findViewById(R.id.emailEditText);

		mPasswordEditText = (EditText) root.findViewById(R.id.passwordEditText);
		mRepeatPasswordEditText = (EditText) root.findViewById(R.id.repeatPasswordEditText);
		mFirstNameEditText = (EditText) root.findViewById(R.id.firstNameEditText);
		mLastNameEditText = (EditText) root.findViewById(R.id.lastNameEditText);
		mPhonenumberEditText = (EditText) root.findViewById(R.id.phoneNumberEditText);

		return root;
	}

	/**
	 * Resolves the application, creates a fresh client and ClientService, sets the toolbar header,
	 * wires the click handlers and then applies any prefill from the arguments. Everything runs in
	 * one try block, so an exception at any step is printed and the later steps are skipped. Does
	 * nothing while the fragment has no activity.
	 */
	public void initialize(Bundle savedInstance) {
		if (getActivity() != null) {
			try {
				mApp = (CyriDorAppBase) getActivity().getApplication();
				mClient = new BaseClient();
				mClientService = new ClientService(mApp.getNetErrorManager());
				CustomToolbar toolbar = (CustomToolbar) getActivity().findViewById(R.id.toolbar);
				toolbar.showHeader();
				toolbar.setHeader(getActivity().getResources().getString(R.string.create_account));

				mEmailEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				mPasswordEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				mFirstNameEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				mPhonenumberEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

				mLicenseTextView = (TextView) getActivity().findViewById(R.id.licenseTextView);
				mLicenseTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Builds the license URL from the base URL, the license path and the
						// device's current language, e.g. ending in "?lang=en", and opens it
						// through an ACTION_VIEW intent.
						String license = getResources().getString(R.string.cyridor_url)
								+ getResources().getString(R.string.passenger_license_path) + "?lang=" + Locale.getDefault().getLanguage();
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(license));
						startActivity(i);
						if (getResources().getBoolean(R.bool.view_animations)) {
							getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
					}
				});

				/* Country */
				mCountrySelectionDialog = CountrySelectionDialog.newInstance();
				mCountrySelectionDialog.setCallback(this);
				mCountryEditText = (EditText) getActivity().findViewById(R.id.countryEditText);
				mCountryEditText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Skips show while the dialog is already added, so repeated taps don't try
						// to add the same fragment again.
						if (!mCountrySelectionDialog.isAdded()) {
							mCountrySelectionDialog.show(getFragmentManager(), "CountrySelectionDialog");
						}
					}

				});

				mLicenseCheckBox = (CheckBox) getActivity().findViewById(R.id.licenseCheckBox);
				mConfirmButton = (Button) getActivity().findViewById(R.id.fragment_create_account_confirm);
				mConfirmButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						submit();
					}
				});
				Bundle args = getArguments();
				if (args != null) {
					BaseClient prefill = getPrefillClient(args);
					if (prefill != null) {
						// Copies the stub's fields into the form; the password fields stay empty.
						mEmailEditText.setText(prefill.mEmail, TextView.BufferType.EDITABLE);
						mFirstNameEditText.setText(prefill.mFirstName, TextView.BufferType.EDITABLE);
						mLastNameEditText.setText(prefill.mLastName, TextView.BufferType.EDITABLE);
						mPhonenumberEditText.setText(prefill.mPhoneNumber, TextView.BufferType.EDITABLE);
						mCountryName = prefill.mCountry;
						if (prefill.mCountry != null && !prefill.mCountry.isEmpty()) {
							// The lowercased country code is the map key, e.g. "DE" looks up "de".
							// onCountrySelected then sets mCountryCode and fills in the phone
							// prefix and the flag just as a pick from the dialog would.
							onCountrySelected(prefill.mCountry, CountryUtils.mCountryMap.get(prefill.mCountry.toLowerCase()).countryName);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Returns a new empty Bundle; no form state is written into it.
	 */
	public Bundle saveSavedInstance() {
		return new Bundle();
	}

	public Bundle getSavedInstance() {
		return mSavedInstance;
	}

	public void setSavedInstance(Bundle savedInstance) {
		mSavedInstance = savedInstance;
	}

	/**
	 * Stores the bundle and reruns initialize, which creates a new client and wires every listener
	 * again.
	 */
	public void loadSavedInstance(Bundle savedInstance) {
		setSavedInstance(savedInstance);
		initialize(savedInstance);
	}

	/**
	 * Passes a null string or one at least minLength long. Otherwise it shows the message for
	 * errId, unless errId is 0, and returns false; e.g. the password "abcd" with minLength 5
	 * fails.
	 */
	private boolean validateField(String str, int minLength, int errId) {
		if (str == null || str.length() >= minLength) {
			return true;
		}
		if (errId != 0) {
			Toast.makeText(getActivity(), getResources().getString(errId), Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	@Override
	public void onDetach() {
		// Log out of Facebook unless registration opened a session
		super.onDetach();
		// On detach, logs out of Facebook unless the client session manager reports an open
		// session, such as the one handleSuccess creates.
		if (!mApp.getClientSessionManager().isSessionOpen()) {
			mApp.getClientSessionManager().logoutFacebook();
		}
	}

	/**
	 * Checks run in this order, and each failure stops submission with a toast: the email pattern,
	 * a password of at least 5 characters, a matching repeat, first and last names of at least 2
	 * characters, a selected country, a parseable phone number, then the license checkbox. Names
	 * and email are trimmed, but the passwords are not.
	 */
	final void submit() {
		String firstName, lastName, email, pwd, repeatPwd;
		firstName = mFirstNameEditText.getText().toString().trim();
		lastName = mLastNameEditText.getText().toString().trim();

		email = mEmailEditText.getText().toString().trim();
		// These fields are assigned before any check, so a rejected submit still leaves them set
		// on mClient.
		mClient.mFirstName = firstName;
		mClient.mLastName = lastName;
		mClient.mEmail = email;
		mClient.mCountry = mCountryCode;

		if (!sRFC2822.matcher(mClient.mEmail.toLowerCase(Locale.ENGLISH)).matches()) {
			Toast.makeText(getActivity(), getResources().getString(R.string.invalid_email_address), Toast.LENGTH_SHORT).show();
		} else {

			pwd = mPasswordEditText.getText().toString();
			repeatPwd = mRepeatPasswordEditText.getText().toString();

			if (validateField(pwd, 5, R.string.invalid_password_length) == false) {
				return; // invalid password
			}

			if (pwd.compareTo(repeatPwd) != 0) {
				Toast.makeText(getActivity(), getResources().getString(R.string.invalid_password_match), Toast.LENGTH_SHORT).show();
				return;
			}

			if (validateField(mClient.mFirstName, 2, R.string.invalid_firstname_length) == false) {
				return;
			}
			if (validateField(mClient.mLastName, 2, R.string.invalid_lastname_length) == false) {
				return;
			}
			if (mClient.mCountry == null || mClient.mCountry.length() < 2) {
				Toast.makeText(getActivity(), getResources().getString(R.string.invalid_country), Toast.LENGTH_SHORT).show();
				return;
			}

			// Format phone number
			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			Phonenumber.PhoneNumber phone = null;
			String formattedPhonenumber = null;
			try {
				// The country code serves as the default region, so national input resolves to
				// E.164; e.g. "030 123456" with "de" becomes "+4930123456". Any exception from
				// parsing or formatting rejects the form.
				phone = phoneUtil.parse(mPhonenumberEditText.getText().toString(), mCountryCode.toUpperCase());
				formattedPhonenumber = phoneUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.E164);
				mClient.mPhoneNumber = formattedPhonenumber;
			} catch (Exception e) {
				Toast.makeText(getActivity(), getResources().getString(R.string.invalid_phone_number), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				return;
			}

			if (!mLicenseCheckBox.isChecked()) {
				Toast.makeText(getActivity(), getResources().getString(R.string.must_agree_to_the_license_agreement), Toast.LENGTH_SHORT).show();
			} else {
				// Request body: the client JSON, the Facebook token when the arguments carry one,
				// the plain password, api 3 and the session tags.
				JSONObject record = new JSONObject();
				try {
					record.put("client", mClient.toJSONObject());
					Bundle args = getArguments();
					if (args != null) {
						if (args.getString(EXTRA_FB_TOKEN, null) != null) {
							record.put("fb_token", args.getString(EXTRA_FB_TOKEN));
						}
					}
					record.put("pwd", pwd);
					record.put("api", 3);
					record.put("tags", mApp.getClientSessionManager().getSessionJSONTags());
					mClientService.postRegister(record, this, null);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// The dialog is shown after postRegister returns, and also after a JSONException
				// while the record was being built.
				mSubmittingDialog = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.Submitting_ppp), true);
			}
		}
	}

	@Override
	public int handleFailure(String methodId, Object requestObject, int status) {
		JSONClientInterface.Method method = JSONClientInterface.Method.getFromName(methodId);
		switch (method) {
		case POST_REGISTER:
			Toast.makeText(getActivity(), getResources().getString(getRegisterError(status)), Toast.LENGTH_SHORT).show();
			if (mSubmittingDialog != null) {
				mSubmittingDialog.dismiss();
			}
			break;
		default:
			break;
		}
		return status;
	}

	public Integer getRegisterError(int error_) {
		/*
		 * Registration error codes: wrong api version (0x00010000), user exists (0x00020000),
		 * invalid email (0x00210000), invalid password (0x00220000), invalid first name (0x00230000),
		 * invalid last name (0x00240000).
		 */
		Integer result;
		// Only the bits kept by the mask decide the message, so the low bits are ignored; e.g.
		// status 0x00220005 masks to 0x220000 and maps to the invalid-password string. Any
		// unmatched value gives the unknown-error string.
		switch (error_ & 0xfff0000) {
		case 0x210000:
			result = R.string._error_invalid_email;
			break;
		case 0x220000:
			result = R.string._error_invalid_password;
			break;
		case 0x230000:
			result = R.string._error_invalid_first_name;
			break;
		case 0x240000:
			result = R.string._error_invalid_last_name;
			break;

		case 0x10000:
			result = R.string._error_wrong_api_version;
			break;
		case 0x20000:
			result = R.string._error_user_exists;
			break;
		default:
			result = R.string._error_unknown;
			break;
		}
		return result;
	}

	/**
	 * Replies to other methods, such as the SMS code request sent below, reach this method too but
	 * fall through to the default branch.
	 */
	@Override
	public void handleSuccess(String methodId, Object requestObject, JSONObject response) {

		JSONClientInterface.Method method = JSONClientInterface.Method.getFromName(methodId);
		switch (method) {
		case POST_REGISTER:
			Toast.makeText(getActivity(), getResources().getString(R.string.clientservice_success_post_driversignup), Toast.LENGTH_SHORT).show();
			if (mSubmittingDialog != null) {
				mSubmittingDialog.dismiss();
			}

			// Open a session from the registration response
			mApp.getClientSessionManager().createSession(response);
			// The SMS request reads the id and phone number from the session manager's profile
			// after createSession has processed the response.
			if (CyriDorAppSettings.isVerificationRequired) {
				JSONObject for_json = new JSONObject();
				try {
					for_json.put("id", mApp.getClientSessionManager().getProfile().mId);
					for_json.put("phonenumber", mApp.getClientSessionManager().getProfile().mPhoneNumber);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mClientService.postRequestSMSCode(for_json, this, null);
			}
			// Clear stored login details.
			SharedPreferences sp = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(PREF_KEY_USERNAME, "");
			editor.putString(PREF_KEY_PASSWORD, "");
			editor.putBoolean(PREF_KEY_REMEMBER, false);
			editor.commit();
			break;
		default:
			break;
		}

	}

	/**
	 * Called by the country dialog and by initialize for a prefilled country. Stores the code and
	 * the name, then rewrites the phone field: a number that parses in the new region becomes its
	 * E.164 form minus the "+<calling code>" prefix, e.g. "+4930123456" minus "+49" gives
	 * "30123456".
	 */
	@Override
	public void onCountrySelected(String twoLetterCode, String countryName) {
		mCountryName = countryName;
		mCountryCode = twoLetterCode;

		mCountryEditText.setText(mCountryName);
		String formattedPhonenum = "";

		try {
			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			// Calling-code prefix for the region, e.g. "de" gives "+49"; on any exception the
			// prefix stays empty.
			String countryCodeRaw = Integer.toString(phoneUtil.getCountryCodeForRegion(mCountryCode.toUpperCase()));
			formattedPhonenum = "+" + countryCodeRaw;
		} catch (Exception e) {
			formattedPhonenum = "";
			e.printStackTrace();
		}

		try {
			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			Phonenumber.PhoneNumber phone = null;
			phone = phoneUtil.parse(mPhonenumberEditText.getText().toString(), mCountryCode.toUpperCase());
			String formattedNumber = phoneUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.E164).replace(formattedPhonenum, "");
			mPhonenumberEditText.setText(formattedNumber);
		} catch (Exception e) {
			// When the text can't be parsed and is shorter than 4 characters, it is replaced by
			// the bare prefix, e.g. "+49", with the cursor placed after it; longer text that fails
			// to parse is left as it is.
			if (mPhonenumberEditText.getText().toString().length() < 4) {
				mPhonenumberEditText.setText(formattedPhonenum);
				Editable text = mPhonenumberEditText.getText();
				Selection.setSelection(text, text.length());
			}

			e.printStackTrace();
		}

		ImageView imageView = (ImageView) getActivity().findViewById(R.id.countryImageView);
		InputStream is;
		// The flag is read from the assets folder flags/, named by the code as passed, e.g.
		// "flags/de.png"; an IOException hides the image view instead.
		try {
			is = getActivity().getResources().getAssets().open("flags/" + mCountryCode + ".png");
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			imageView.setImageBitmap(bitmap);
			imageView.setVisibility(View.VISIBLE);

			is.close();
		} catch (IOException e) {
			imageView.setVisibility(View.GONE);
			e.printStackTrace();
		}
		// Closes the country dialog once the form has been updated.
		mCountrySelectionDialog.dismiss();
	}

}
