/*
 * Shows a booking payment chooser: the user picks personal or corporate booking, a corporate
 * account when more than one is valid, and then cash, card or bill, with an inline card
 * registration form. onCreateView reads the arguments and calls getViews, init and refresh in that
 * order. Each click handler updates the three selection fields and then calls refresh, which
 * redraws every section from them. Per-account reference, project and cost code text is kept in
 * three maps keyed by account id, so it survives switching between accounts. Confirming checks the
 * required fields, writes them to the booking manager, stores the chosen account and method in
 * PaymentMethodManager, and dismisses.
 */
package com.cyridor.app.base.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cyridor.app.adapter.AccountListAdapter;
import com.cyridor.app.base.CustomToolbar;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.dialog.BookingDialogFragment;
import com.cyridor.app.base.fragment.adapter.PaymentTypesRecyclerAdapter;
import com.cyridor.app.managers.PaymentManager;
import com.cyridor.app.managers.PaymentMethodManager;
import com.cyridor.app.managers.PaymentMethodManager.PaymentMethod;
import com.cyridor.app.managers.PaymentMethodManager.PaymentOption;
import com.cyridor.app.payment.gateway.util.CardRegisterer;
import com.cyridor.app.payment.util.CardDateFormatWatcher;
import com.cyridor.app.payment.util.CardNumberFormatWatcher;
import com.cyridor.app.sharedresources.R;
import com.cyridor.devicetracker.datatypes.BaseAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;
import android.content.Intent;
import android.net.Uri;

public class BookingFlowPaymentDialogFragment extends BookingDialogFragment implements PaymentTypesRecyclerAdapter.PaymentSelectionCallback, PaymentManager.PaymentManagerListener {
    private LinearLayout mPaymentMethodSection;
    private LinearLayout mFirstSection;
    private TextView mFirstSectionTitle;
    private Button mPersonalBookingButton;
    private Button mCorporateBookingButton;
    private LinearLayout mSecondSection;
    private LinearLayout mThirdSection;
    private TextView mAccountTitleTextView;
    private TextView mSecondSectionTitle;
    private RecyclerView mPaymentTypesRecyclerView;
    CyriDorAppBase mApp;
    Button mSubmitButton;
    AccountListAdapter mValidAccountsListAdapter;
    PaymentMethodManager mPaymentMethodManager;
    private PaymentTypesRecyclerAdapter mPaymentTypesRecyclerAdapter;
    private ListView mValidAccountsListView;


    private CardView mCashBookingButtonCardView;
    private CardView mBillBookingButtonCardView;
    private CardView mCardBookingButtonCardView;
    private LinearLayout mReferenceLinearLayout;
    private LinearLayout mProjectLinearLayout;
    private LinearLayout mCostCodeLinearLayout;
    Button mOkButton;
    private Button mCloseButton;
    EditText mCostCodeEditText;
    private TextView mTermsTextView;
    private Button mCancelButton;
    /**
     * When true and the chosen method is CARD, ShowOkButton turns the OK button into a card add
     * button instead of a confirm button; handleRegisterSuccess clears it.
     */
    boolean register;
    private PaymentManager mPaymentManager;

    /**
     * Holds the four card input views that getViews finds, so they can be handed together to
     * CardRegisterer and cleared of errors together.
     */
    private CardRegisterer.CardEditFields mCardEditFields = new CardRegisterer.CardEditFields();


    /**
     * The options last given to the recycler adapter, compared in updatePaymentMethodChoices so
     * the adapter is only reset when the option list really changes.
     */
    private ArrayList<PaymentTypesRecyclerAdapter.PaymentTypeWrapper> mPaymentTypeWrappers;
    /**
     * A single Toast reused by showError, so a new error replaces the text on screen instead of
     * queueing another toast.
     */
    private Toast errorToast;


    private int providerIdx;
    private int companyId;
    private ToggleButton mTermsCheckBox;

    private int processor;

    CardRegisterer mCardRegisterer;

    private LinearLayout mRegisterCardSection;


    /**
     * Text typed per account, keyed by BaseAccount.mId; saveReqFields writes these maps, refresh
     * reads them back into the edit texts, and init seeds them from the booking manager.
     */
    private HashMap<Integer, String> referenceMap = new HashMap<>();
    private HashMap<Integer, String> projectMap = new HashMap<>();
    private HashMap<Integer, String> costCodeMap = new HashMap<>();

    /**
     * Packs the arguments into a Bundle; onCreateView reads them back under the same keys,
     * defaulting to false, -1, -1 and 0 when a key is missing.
     */
    public static BookingFlowPaymentDialogFragment newInstance(boolean register, int cid, int pidx /* provider index */, int processor) {
        BookingFlowPaymentDialogFragment bookingDialog = new BookingFlowPaymentDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("register", register);
        args.putInt("cid", cid);
        args.putInt("pidx", pidx);
        args.putInt("processor", processor);
        bookingDialog.setArguments(args);

        return bookingDialog;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // mApp must be set before getViews, because getViews asks it for the valid accounts;
        // getViews must run before init and refresh, which both touch the views.
        View view = inflater.inflate(R.layout.dialog_booking_payment, container, false);
        mCustomToolbar = (CustomToolbar) getActivity().findViewById(R.id.toolbar);

        mApp = (CyriDorAppBase) getActivity().getApplicationContext();
        mPaymentMethodManager = mApp.getPaymentMethodManager();
        OvershootInterpolator mEnterInterpolator = new OvershootInterpolator();

        mPaymentManager = mApp.getPaymentManager();

        register = getArguments().getBoolean("register", false);
        companyId = getArguments().getInt("cid", -1);
        providerIdx = getArguments().getInt("pidx", -1);
        processor = getArguments().getInt("processor", 0);
        // The card registerer is built once from the arguments and used by doRegisterCard for
        // every submit.
        mCardRegisterer = new CardRegisterer(processor, companyId, providerIdx, mPaymentManager, getActivity());
        getViews(view);
        init();
        refresh();
        return view;
    }

    /**
     * The message view only exists after the dialog is shown, so it is looked up after
     * builder.show() to centre the text.
     */
    public void showAlertDialog(int alertRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(alertRes));
        builder.setTitle(null);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        AlertDialog alert = builder.show();
        TextView tv = (TextView) alert.findViewById(android.R.id.message);
        tv.setGravity(Gravity.CENTER);
        alert.show();

    }

    public View.OnClickListener onCardAddCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideCardRegistration();
        }

    };

    public View.OnClickListener onCardAddSubmitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            doRegisterCard();
        }

    };

    /**
     * Tapping the selected account again deselects it, saving its fields first only if it offers
     * card, cash or bill payment; tapping another account saves the current account's fields
     * before switching, so refresh can restore both later.
     */
    private AdapterView.OnItemClickListener onAccountClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            BaseAccount menuItem = (BaseAccount) mValidAccountsListAdapter.getItem(i);
            if (menuItem == selectedAccount) {
                if (menuItem != null &&
                        (mPaymentMethodManager.hasCardPayment(selectedAccount) ||
                                mPaymentMethodManager.hasCashPayment(selectedAccount) ||
                                mPaymentMethodManager.hasBillPayment(selectedAccount))) {
                    saveReqFields();
                }
                selectedAccount = null;
            } else {
                if (selectedAccount != null) {
                    saveReqFields();
                }
                selectedAccount = menuItem;

            }
            refresh();
        }
    };

    /**
     * The personal button saves the fields before switching, because refresh clears
     * selectedAccount for a personal booking and the typed text would otherwise be lost from the
     * maps.
     */
    private View.OnClickListener onBookingTypeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.individualBookingButton) {
                saveReqFields();
                selectedBookingType = BookingType.PERSONAL;

            } else if (view.getId() == R.id.corporateBookingButton) {
                selectedBookingType = BookingType.CORPORATE;
            }
            refresh();
        }
    };

    public View.OnClickListener onCardAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showCardRegistration();
        }
    };
    /**
     * Created once and reused; ShowOkButton attaches it to the OK button whenever that button
     * should confirm the choice.
     */
    public View.OnClickListener onConfirmClickListener = new ConfirmClickListener(this);
    /**
     * These three fields are the whole selection state that refresh draws from; null means nothing
     * is chosen yet.
     */
    BookingType selectedBookingType = null;
    BaseAccount selectedAccount = null;
    PaymentMethod selectedPaymentMethod = null;

    /**
     * Looks up every view and wires the listeners; the OK button gets no listener here, because
     * ShowOkButton sets it each time the button is shown.
     */
    public void getViews(View view) {
        mPaymentMethodSection = (LinearLayout) view.findViewById(R.id.paymentMethodSection);
        mFirstSection = (LinearLayout) view.findViewById(R.id.firstChoicePayment);
        mFirstSectionTitle = (TextView) view.findViewById(R.id.firstChoicePaymentTitle);
        mPersonalBookingButton = (Button) view.findViewById(R.id.individualBookingButton);
        mCorporateBookingButton = (Button) view.findViewById(R.id.corporateBookingButton);
        mPersonalBookingButton.setOnClickListener(onBookingTypeClickListener);
        mCorporateBookingButton.setOnClickListener(onBookingTypeClickListener);
        mSecondSection = (LinearLayout) view.findViewById(R.id.secondChoicePayment);
        mSecondSectionTitle = (TextView) view.findViewById(R.id.secondChoicePaymentTitle);

        mAccountTitleTextView = (TextView) view.findViewById(R.id.secondChoicePaymentAccountTitle);
        mReferenceLinearLayout = (LinearLayout) view.findViewById(R.id.activity_payment_method_reference_linear_layout);
        mProjectLinearLayout = (LinearLayout) view.findViewById(R.id.activity_payment_method_project_linear_layout);
        mCostCodeLinearLayout = (LinearLayout) view.findViewById(R.id.activity_payment_method_cost_code_linear_layout);
        mReferenceEditText = (EditText) view.findViewById(R.id.activity_payment_method_reference_edit_text);
        mProjectEditText = (EditText) view.findViewById(R.id.activity_payment_method_project_exit_text);
        mCostCodeEditText = (EditText) view.findViewById(R.id.activity_payment_method_cost_code_exit_text);

        mValidAccountsListView = (ListView) view.findViewById(R.id.validAccountsListView);
        mValidAccountsListAdapter = new AccountListAdapter(getActivity());
        mValidAccountsListView.setOnItemClickListener(onAccountClickListener);
        mValidAccountsListView.setAdapter(mValidAccountsListAdapter);
        // The account list is filled once here from the valid accounts; later refreshes only
        // change which account is highlighted.
        mValidAccountsListAdapter.setBaseAccounts(mApp.getPaymentMethodManager().getValidAccounts());

        mValidAccountsListView.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the list still scrolls and
                // handles item clicks itself.
                return false;
            }
        });

        mThirdSection = (LinearLayout) view.findViewById(R.id.thirdChoicePayment);
        mPaymentTypesRecyclerView = (RecyclerView) view.findViewById(R.id.dialog_booking_payment_recycler);
        mPaymentTypesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        FadeInAnimator fadeInAnimator = new FadeInAnimator();
        mPaymentTypesRecyclerView.setItemAnimator(fadeInAnimator);

        mPaymentTypesRecyclerView.setHasFixedSize(false);

        mPaymentTypeWrappers = new ArrayList<>();

        mPaymentTypesRecyclerAdapter = new PaymentTypesRecyclerAdapter(getActivity());

        mPaymentTypesRecyclerAdapter.setPaymentMethodClickListener(this);
        mPaymentTypesRecyclerView.setAdapter(mPaymentTypesRecyclerAdapter);


        mOkButton = (Button) view.findViewById(R.id.dialog_booking_payment_ok_button);


        mCloseButton = (Button) view.findViewById(R.id.dialog_booking_payment_close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });


        mRegisterCardSection = (LinearLayout) view.findViewById(R.id.cardRegisterSection);
        mCardEditFields.mCardNumberEditText = (EditText) view.findViewById(R.id.cardnumberEditText);
        mCardEditFields.mCardHolderEditText = (EditText) view.findViewById(R.id.cardholderEditText);
        mCardEditFields.mCardExpDateEditText = (EditText) view.findViewById(R.id.expdateEditText);
        mCardEditFields.mCardCVVEditText = (EditText) view.findViewById(R.id.cvvEditText);

        // The two watchers reformat the card number and expiry date as they are typed.
        mCardEditFields.mCardNumberEditText.addTextChangedListener(new CardNumberFormatWatcher());
        mCardEditFields.mCardExpDateEditText.addTextChangedListener(new CardDateFormatWatcher());

        mTermsCheckBox = (ToggleButton) view.findViewById(R.id.paymentTermsCheckBox);
        mTermsTextView = (TextView) view.findViewById(R.id.paymentLicenseTextView);
        mTermsTextView.setOnClickListener(new TermsClickListener(this));

        mCancelButton = (Button) view.findViewById(R.id.cancelButton);
        mSubmitButton = (Button) view.findViewById(R.id.submitButton);

        mCancelButton.setOnClickListener(onCardAddCancelClickListener);
        mSubmitButton.setOnClickListener(onCardAddSubmitClickListener);


    }

    EditText mReferenceEditText;
    EditText mProjectEditText;

    /**
     * Stores the three edit texts under the selected account's id; it does nothing when no account
     * is selected. Hidden fields are also stored, as the empty text refresh put in them.
     */
    final void saveReqFields() {

        if (selectedAccount != null) {
            String reference = mReferenceEditText.getText().toString();
            String project = mProjectEditText.getText().toString();
            String costCode = mCostCodeEditText.getText().toString();
            referenceMap.put(selectedAccount.mId, reference);
            projectMap.put(selectedAccount.mId, project);
            costCodeMap.put(selectedAccount.mId, costCode);
        }

    }

    /**
     * The position is read as the same 0 cash, 1 card, 2 bill code that updatePaymentMethodChoices
     * uses as wrapper tags and refresh passes to setSelected. Any other value gives null and is
     * ignored, and choosing the method that is already selected skips the save and redraw.
     */
    @Override
    public void selectPaymentMethod(int position) {
        PaymentMethod paymentMethod = null;
        switch (position) {
            case 0:
                paymentMethod = PaymentMethod.CASH;
                break;
            case 1:
                paymentMethod = PaymentMethod.CARD;
                break;
            case 2:
                paymentMethod = PaymentMethod.BILL;
                break;
        }

        if ((paymentMethod != null) && (paymentMethod != selectedPaymentMethod)) {
            selectedPaymentMethod = paymentMethod;
            saveReqFields();
            refresh();
        }
    }

    /**
     * Chooses the starting selection: a single booking kind is picked outright, while the first
     * section is only shown when both kinds exist. With one valid account that account is shown as
     * a title and preselected; with several, the list is shown instead.
     */
    public void init() {
        selectedBookingType = null;
        selectedAccount = null;
        selectedPaymentMethod = null;
        boolean hasPB = mPaymentMethodManager.hasPersonalBooking();
        boolean hasCB = mPaymentMethodManager.hasCorporateBooking();

        if (hasPB && hasCB) {
            mFirstSection.setVisibility(View.VISIBLE);
        } else if (hasCB) {
            selectedBookingType = BookingType.CORPORATE;
        } else if (hasPB) {
            selectedBookingType = BookingType.PERSONAL;
        }
        if (mPaymentMethodManager.hasMoreThanOneValidAccount()) {
            mSecondSectionTitle.setText(getString(R.string.payment_choose_an_account).toUpperCase(Locale.US));
            mAccountTitleTextView.setVisibility(View.GONE);
            mValidAccountsListView.setVisibility(View.VISIBLE);
        } else {
            mSecondSectionTitle.setText(getString(R.string.payment_account).toUpperCase(Locale.US));
            mValidAccountsListView.setVisibility(View.GONE);
            BaseAccount acc = mPaymentMethodManager.getAccountWithIndex(0);
            if (acc != null) {
                mAccountTitleTextView.setVisibility(View.VISIBLE);
                if (acc.mCName != null) {
                    // The account name is shown in upper case; when the account has no name its
                    // numeric id is shown.
                    mAccountTitleTextView.setText(acc.mCName.toUpperCase(Locale.US));
                } else {
                    mAccountTitleTextView.setText(String.valueOf(acc.mId));
                }
                selectedAccount = acc;
            }
        }
        // A payment option already stored in the manager overrides the defaults above: an account
        // payment means corporate with that option's account, and anything else means personal.
        PaymentMethod pm = mPaymentMethodManager.getSelectedPaymentMethod();
        PaymentOption po = mPaymentMethodManager.getSelectedPaymentOption();
        if (po != null && pm != null) {
            if (po.isAccountPayment()) {
                selectedBookingType = BookingType.CORPORATE;
                selectedAccount = po.getPaymentAccount();
            } else {
                selectedBookingType = BookingType.PERSONAL;
            }
            selectedPaymentMethod = pm;
        }

        // Seeds the maps with the booking manager's saved values so the following refresh shows
        // them in the fields of the preselected corporate account.
        if ((selectedBookingType == BookingType.CORPORATE) && (selectedAccount != null)) {
            referenceMap.put(selectedAccount.mId,
                    mApp.getBookingManager().getReference());
            projectMap.put(selectedAccount.mId,
                    mApp.getBookingManager().getProject());
            costCodeMap.put(selectedAccount.mId,
                    mApp.getBookingManager().getCostCode());
        }

    }

    /**
     * Rebuilds the screen from selectedBookingType, selectedAccount and selectedPaymentMethod. The
     * button and method highlights are cleared first and then set from the state. With no booking
     * type chosen, the section visibility is left as it was.
     */
    public void refresh() {
        mPersonalBookingButton.setSelected(false);
        mCorporateBookingButton.setSelected(false);


        mPaymentTypesRecyclerAdapter.setSelected(-1);
        if (selectedBookingType != null) {
            switch (selectedBookingType) {
                case CORPORATE:
                    mCorporateBookingButton.setSelected(true);
                    break;
                case PERSONAL:
                    mPersonalBookingButton.setSelected(true);
                    break;
                default:
                    break;
            }
        }
        if (selectedPaymentMethod != null) {
            switch (selectedPaymentMethod) {
                case BILL:
                    mPaymentTypesRecyclerAdapter.setSelected(2);
                    break;
                case CARD:
                    mPaymentTypesRecyclerAdapter.setSelected(1);
                    break;
                case CASH:
                    mPaymentTypesRecyclerAdapter.setSelected(0);
                    break;
                default:
                    break;
            }
        }

        // Highlights the selected account in the list, or nothing when selectedAccount is null.
        mValidAccountsListAdapter.selectedBaseAccount(selectedAccount);

        if (selectedBookingType == BookingType.CORPORATE) {

            // A corporate booking without an account hides the extra fields and the method section
            // until an account is tapped.
            if (selectedAccount == null) {
                mReferenceLinearLayout.setVisibility(View.GONE);
                mProjectLinearLayout.setVisibility(View.GONE);
                mCostCodeLinearLayout.setVisibility(View.GONE);
                mThirdSection.setVisibility(View.GONE);

            }

            mSecondSection.setVisibility(View.VISIBLE);

            if (selectedAccount != null) {
                // Only the fields the account requires are shown and filled from the maps; the
                // others are emptied, so saveReqFields and the confirm step see empty text for
                // them.
                PaymentMethodManager.ExtraDataRequirements req = PaymentMethodManager.ExtraDataRequirements.getRequirements(selectedAccount);
                if (req.reference) {
                    mReferenceLinearLayout.setVisibility(View.VISIBLE);
                    String ref = referenceMap.get(selectedAccount.mId);
                    mReferenceEditText.setText(ref == null ? "" : ref);
                } else {
                    mReferenceLinearLayout.setVisibility(View.GONE);
                    mReferenceEditText.setText("");
                }
                if (req.project) {
                    mProjectLinearLayout.setVisibility(View.VISIBLE);
                    String proj = projectMap.get(selectedAccount.mId);
                    mProjectEditText.setText(proj == null ? "" : proj);
                } else {
                    mProjectLinearLayout.setVisibility(View.GONE);
                    mProjectEditText.setText("");
                }
                if (req.costCode) {
                    mCostCodeLinearLayout.setVisibility(View.VISIBLE);
                    String costCode = costCodeMap.get(selectedAccount.mId);
                    mCostCodeEditText.setText(costCode == null ? "" : costCode);
                } else {
                    mCostCodeLinearLayout.setVisibility(View.GONE);
                    mCostCodeEditText.setText("");
                }

                mThirdSection.setVisibility(View.VISIBLE);
                updatePaymentMethodChoices();
            }
        } else if (selectedBookingType == BookingType.PERSONAL) {
            // A personal booking never carries an account, and the account section is hidden.
            selectedAccount = null;
            mSecondSection.setVisibility(View.GONE);
            mThirdSection.setVisibility(View.VISIBLE);
            updatePaymentMethodChoices();
        }
        // The OK button appears only for a corporate booking with an account, or a personal
        // booking without one, once a method is chosen. It appears after a 200 ms delay, and its
        // label and action are set in ShowOkButton.
        if ((((selectedAccount != null) && (selectedBookingType == BookingType.CORPORATE)) || ((selectedAccount == null) && (selectedBookingType == BookingType.PERSONAL))) && selectedPaymentMethod != null) {
            (new Handler()).postDelayed(new ShowOkButton(this), 200);
        } else {
            mOkButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the options the current account allows, always in the order cash, card, bill, tagged
     * 0, 1 and 2. For a personal booking selectedAccount is null here, so the manager decides
     * which methods that allows.
     */
    public void updatePaymentMethodChoices() {

        int amount = mPaymentMethodManager.getPaymentMethodAmountForAccount(selectedAccount);

        ArrayList<PaymentTypesRecyclerAdapter.PaymentTypeWrapper> pmOptions = new ArrayList<>();
        if (mPaymentMethodManager.hasPaymentMethodForAccount(PaymentMethod.CASH, selectedAccount)) {
            pmOptions.add(new PaymentTypesRecyclerAdapter.PaymentTypeWrapper(0, getActivity().getResources().getString(R.string.payment_pay_with_cash),
                    getActivity().getResources().getString(R.string.icon_money)));
        }
        if (mPaymentMethodManager.hasPaymentMethodForAccount(PaymentMethod.CARD, selectedAccount)) {
            pmOptions.add(new PaymentTypesRecyclerAdapter.PaymentTypeWrapper(1, getActivity().getResources().getString(R.string.payment_pay_with_card),
                    getActivity().getResources().getString(R.string.icon_money)));
        }
        if (mPaymentMethodManager.hasPaymentMethodForAccount(PaymentMethod.BILL, selectedAccount)) {
            pmOptions.add(new PaymentTypesRecyclerAdapter.PaymentTypeWrapper(2, getActivity().getResources().getString(R.string.payment_billing),
                    getActivity().getResources().getString(R.string.icon_money)));
        }

        // Two lists count as the same only if they have equal size and the same tag at every
        // index. For example, old tags [0, 1] and new tags [0, 2] have equal size but differ at
        // index 1, so the adapter gets the new list.
        boolean isSame = pmOptions.size() == mPaymentTypeWrappers.size();
        if (pmOptions.size() == mPaymentTypeWrappers.size()) {
            for (int i = 0; i < mPaymentTypeWrappers.size(); i++) {

                if (pmOptions.get(i).mTag != mPaymentTypeWrappers.get(i).mTag) {
                    isSame = false;
                }
            }
        }

        if (!isSame) {
            mPaymentTypeWrappers = pmOptions;
            mPaymentTypesRecyclerAdapter.setPaymentMethods(mPaymentTypeWrappers);
        }

    }

    /**
     * The fragment listens to payment manager events only between onStart and onStop, so events
     * are not handled while it is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        mApp.getPaymentManager().subscribe(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mApp.getPaymentManager().unsubscribe(this);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    /**
     * The terms toggle must be checked before anything is sent. The submit button is disabled
     * while the request runs, and only the failure callback enables it again.
     */
    public void doRegisterCard() {
        if (!mTermsCheckBox.isChecked()) {
            showError(R.string.must_agree_to_the_license_agreement);
        } else {
            final ProgressDialog dialog = ProgressDialog.show(
                    getActivity(),
                    "",
                    getResources().getString(R.string.Submitting_ppp),
                    true
            );
            mSubmitButton.setEnabled(false);
            mCardRegisterer.doRegisterCard(mCardEditFields, new CardRegistrationCallback(this, dialog));
        }
    }

    /**
     * The same toast is updated and shown again, so quick repeated errors do not pile up.
     */
    public void showError(int error) {
        if (errorToast == null) {
            errorToast = Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT);
        } else {
            errorToast.setText(error);
        }
        errorToast.show();
    }

    /**
     * Event type 1 is handled as a successful card registration and 2 as a failed one; all other
     * event types are ignored.
     */
    @Override
    public void onPaymentManagerEvent(int eventType, final Object args) {
        switch (eventType) {
            case 1:
                handleRegisterSuccess();
                break;
            case 2:
                handleRegisterFailure();
                break;
            default://noop
        }
    }

    /**
     * Clearing register makes the next ShowOkButton label the button OK and wire it to confirm,
     * even when CARD stays selected. The refresh then schedules that button again.
     */
    public void handleRegisterSuccess() {
        register = false;
        hideCardRegistration();
        mPaymentTypesRecyclerAdapter.notifyDataSetChanged();
        refresh();
    }

    /**
     * Swaps the method chooser for the card form and hides OK, so the booking cannot be confirmed
     * while the form is open. Old field errors are cleared first.
     */
    public void showCardRegistration() {
        mCardEditFields.clearErrors();
        mPaymentMethodSection.setVisibility(View.GONE);
        mRegisterCardSection.setVisibility(View.VISIBLE);
        mOkButton.setVisibility(View.GONE);
    }

    /**
     * Shows the OK button again directly, without the 200 ms delay or the checks in refresh.
     */
    public void hideCardRegistration() {
        mRegisterCardSection.setVisibility(View.GONE);
        mPaymentMethodSection.setVisibility(View.VISIBLE);
        mOkButton.setVisibility(View.VISIBLE);
    }

    /**
     * The message view exists only after show(), so it is centred after the dialog appears.
     */
    public void handleRegisterFailure() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage("The registration failed")
                .setPositiveButton(android.R.string.yes, null)
                .show();
        TextView tv = (TextView) dialog.findViewById(android.R.id.message);
        tv.setGravity(Gravity.CENTER);
        dialog.show();
    }

    public enum BookingType {

        PERSONAL, CORPORATE
    }

    /**
     * Opens the licence page in a viewer: the address is two string resources joined, plus a lang
     * parameter holding the device's language code, for example "?lang=en".
     */
    static class TermsClickListener implements View.OnClickListener {
        final BookingFlowPaymentDialogFragment fragment;

        TermsClickListener(BookingFlowPaymentDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            Uri uri = Uri.parse(new StringBuilder(String.valueOf(this.fragment.getResources().getString(R.string.cyridor_url))).append(this.fragment.getResources().getString(R.string.passenger_license_path)).append("?lang=").append(Locale.getDefault().getLanguage()).toString());
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(uri);
            this.fragment.startActivity(intent);
        }
    }

    /**
     * Checks the required corporate fields, then stores the choice and closes the dialog.
     */
    static class ConfirmClickListener implements View.OnClickListener {
        final BookingFlowPaymentDialogFragment fragment;

        ConfirmClickListener(BookingFlowPaymentDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            // Cost code, project and reference are checked in that order. Each empty required
            // field gets an error and the focus, so the focus ends on the last failing one. Each
            // field that passes is written to the booking manager even if another one fails.
            boolean cancel = false;
            if (this.fragment.selectedAccount != null) {
                boolean cancel2;
                PaymentMethodManager.ExtraDataRequirements req = PaymentMethodManager.ExtraDataRequirements.getRequirements(this.fragment.selectedAccount);
                if (this.fragment.mCostCodeEditText.length() == 0 && req.costCode) {
                    this.fragment.mCostCodeEditText.setError(this.fragment.getResources().getString(R.string.field_must_not_be_empty));
                    this.fragment.mCostCodeEditText.requestFocus();
                    cancel2 = true;
                } else {
                    this.fragment.mApp.getBookingManager().setCostCode(this.fragment.mCostCodeEditText.getText().toString());
                    this.fragment.mCostCodeEditText.setError(null);
                    cancel2 = false;
                }
                if (this.fragment.mProjectEditText.length() == 0 && req.project) {
                    this.fragment.mProjectEditText.setError(this.fragment.getResources().getString(R.string.field_must_not_be_empty));
                    this.fragment.mProjectEditText.requestFocus();
                    cancel2 = true;
                } else {
                    this.fragment.mApp.getBookingManager().setProject(this.fragment.mProjectEditText.getText().toString());
                    this.fragment.mProjectEditText.setError(null);
                }
                if (this.fragment.mReferenceEditText.length() == 0 && req.reference) {
                    this.fragment.mReferenceEditText.setError(this.fragment.getResources().getString(R.string.field_must_not_be_empty));
                    this.fragment.mReferenceEditText.requestFocus();
                    cancel = true;
                } else {
                    this.fragment.mApp.getBookingManager().setReference(this.fragment.mReferenceEditText.getText().toString());
                    this.fragment.mReferenceEditText.setError(null);
                    // cancel is true when reference failed, and otherwise takes cancel2, which
                    // records a cost code or project failure. For example, an empty required cost
                    // code with a filled reference gives cancel2 true, stores the reference, and
                    // then returns without saving.
                    cancel = cancel2;
                }
                if (cancel) {
                    return;
                }
            }
            // A personal booking reaches this line with a null account and no field checks.
            this.fragment.mPaymentMethodManager.setPaymentMethod(this.fragment.selectedAccount, this.fragment.selectedPaymentMethod);
            this.fragment.dismiss();
        }
    }

    /**
     * Posted by refresh with a delay, so it reads register and selectedPaymentMethod as they are
     * when it runs, not when it was posted.
     */
    static class ShowOkButton implements Runnable {
        final BookingFlowPaymentDialogFragment fragment;

        ShowOkButton(BookingFlowPaymentDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // With register set and CARD chosen, the button opens the card form through
            // onCardAddClickListener; in every other case it confirms through
            // onConfirmClickListener.
            if (this.fragment.register && this.fragment.selectedPaymentMethod == PaymentMethod.CARD) {
                this.fragment.mOkButton.setText(R.string.card_add);
                this.fragment.mOkButton.setOnClickListener(this.fragment.onCardAddClickListener);
            } else {
                this.fragment.mOkButton.setText("OK");
                this.fragment.mOkButton.setOnClickListener(this.fragment.onConfirmClickListener);
            }
            this.fragment.mOkButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the progress dialog opened by doRegisterCard. On success nothing else happens here;
     * the switch back from the card form happens in handleRegisterSuccess through
     * onPaymentManagerEvent.
     */
    static class CardRegistrationCallback implements PaymentManager.PaymentCallback {
        final BookingFlowPaymentDialogFragment fragment;
        final ProgressDialog dialog;

        CardRegistrationCallback(BookingFlowPaymentDialogFragment fragment, ProgressDialog progressDialog) {
            this.fragment = fragment;
            this.dialog = progressDialog;
        }

        @Override
        public void onSuccess() {
            if (this.dialog.isShowing()) {
                this.dialog.hide();
                this.dialog.cancel();
            }
        }

        /**
         * On failure the submit button is enabled again so the user can correct the card and
         * retry, and a short error toast is shown.
         */
        @Override
        public void onFailure() {
            if (this.dialog.isShowing()) {
                this.dialog.hide();
                this.dialog.cancel();
            }
            this.fragment.mSubmitButton.setEnabled(true);
            this.fragment.showError(R.string.Failed);
        }
    }

    static class SwitchMaps {
        static final int[] paymentMethodSwitchMap = new int[PaymentMethod.values().length];
        static final int[] bookingTypeSwitchMap;

        static {
            try {
                paymentMethodSwitchMap[PaymentMethod.BILL.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                paymentMethodSwitchMap[PaymentMethod.CARD.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                paymentMethodSwitchMap[PaymentMethod.CASH.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            bookingTypeSwitchMap = new int[BookingFlowPaymentDialogFragment.BookingType.values().length];
            try {
                bookingTypeSwitchMap[BookingFlowPaymentDialogFragment.BookingType.CORPORATE.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                bookingTypeSwitchMap[BookingFlowPaymentDialogFragment.BookingType.PERSONAL.ordinal()] = 2;
            } catch (NoSuchFieldError e2) {
            }
        }
    }
}
