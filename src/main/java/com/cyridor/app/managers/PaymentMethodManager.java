/*
 * Builds, for one company at a time, the payment options a booking can use: an optional personal
 * option plus one option per account, each holding the methods (cash, card, bill) that the app
 * settings and the account allow. updateAvailablePaymentOptions fills the list, auto-selects when
 * there is only one choice, and restores the last choice saved for that company in shared
 * preferences. setPaymentMethod records a new choice and saves it. clearSelections,
 * updateAvailablePaymentOptions and setPaymentMethod each notify registered listeners. The other
 * methods query the current option list, matching accounts by object reference, and build a
 * display string for the selection.
 */
package com.cyridor.app.managers;

import android.content.SharedPreferences;
import android.util.Log;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.sharedresources.R;
import com.cyridor.common.cardpay.ClientCard;
import com.cyridor.devicetracker.datatypes.BaseAccount;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodManager {
	/**
	 * Preference file name; the two keys below are prefixed with the company id, so company 12
	 * stores under "12account_id" and "12payment_method".
	 */
	private static String PREFS_PREVIOUS_PAYMENT_METHODS = "previous_payment_methods";
	private static String KEY_ACCOUNT_ID = "account_id";
	private static String KEY_PAYMENT_METHOD = "payment_method";
	
	private CyriDorAppBase mApp;
	private int mCompanyId;
	private boolean personalBooking;
	private boolean corporateBooking;
	private ArrayList<PaymentOption> mAvailablePaymentOptions = new ArrayList<PaymentOption>();
	private PaymentOption mSelectedPaymentOption;
	private PaymentMethod mSelectedPaymentMethod;
	/**
	 * Copy of the accounts passed in, minus those left with no payment method; emptied when
	 * account booking is disabled, and null before the first update.
	 */
	private ArrayList<BaseAccount> mValidAccounts;
	private ArrayList<PaymentMethodListener> mListeners = new ArrayList<PaymentMethodListener>();
	public PaymentMethodManager (CyriDorAppBase app){
		mApp = app;
	}
	
	/**
	 * Setting the company id to -1 makes the next updateAvailablePaymentOptions call rebuild even
	 * for the same company, because that method returns early when the id is unchanged.
	 */
	public void clearSelections(){
		mCompanyId = -1;
		mSelectedPaymentOption = null;
		mSelectedPaymentMethod = null;
		notifyListenersOfUpdate(PaymentMethodUpdate.CLEARED_SELECTED_PAYMENT_METHOD);
	}
	
	/**
	 * Rebuilds only when companyId differs from the last call; a repeated call does nothing and
	 * sends no notification. Example: with no booking setting disabled, registered cards, and one
	 * account whose mPayWhen is 10, the list becomes personal {CASH, CARD} and account {CASH,
	 * CARD, BILL}.
	 */
	public void updateAvailablePaymentOptions(int companyId, boolean hasRegisteredCards, ArrayList<BaseAccount> accounts) {
		if (mCompanyId == companyId){
			return;
		}
		mCompanyId = companyId;
		mValidAccounts = new ArrayList<BaseAccount>(accounts);
		mSelectedPaymentOption = null;
		mSelectedPaymentMethod = null;
		personalBooking = false;
		corporateBooking = false;
		mAvailablePaymentOptions.clear();

		if ( ! CyriDorAppSettings.accountBookingDisablePersonal ){
			personalBooking = true;
			PaymentOption personalOption = new PaymentOption(this);	
			personalOption.addPaymentMethod(PaymentMethod.CASH);
			if ( hasRegisteredCards){
				personalOption.addPaymentMethod(PaymentMethod.CARD);
			}
			mAvailablePaymentOptions.add(personalOption);
		}
		
		if ( ! CyriDorAppSettings.accountBookingDisable ){
			// Iterates the caller's list while removals go to the copy, so dropping an account
			// does not disturb the loop.
			for(BaseAccount account:accounts){
				PaymentOption accountOption = new PaymentOption(this, account);	
				if ( ! CyriDorAppSettings.accountBookingDisableDirect ){
					accountOption.addPaymentMethod(PaymentMethod.CASH);
					if ( hasRegisteredCards){
						accountOption.addPaymentMethod(PaymentMethod.CARD);
					}		
				}
				if ( ! CyriDorAppSettings.accountBookingDisableBilled ){
					// 10: account is billed after the trip
					if (account.mPayWhen == 10){
						accountOption.addPaymentMethod(PaymentMethod.BILL);
					}
				}
				// An account is kept only if at least one method survived the settings; otherwise
				// it also leaves mValidAccounts, so the account list matches the options.
				if ( accountOption.getPaymentMethods().size() > 0 ){
					mAvailablePaymentOptions.add(accountOption);
					corporateBooking = true;
				} else {
					mValidAccounts.remove(account);
				}
			}
		} else {
			mValidAccounts.clear();
		}
		

		//Select payment option if there's only one
		if ( mAvailablePaymentOptions.size() == 1 ){
			mSelectedPaymentOption = mAvailablePaymentOptions.get(0);
			// A method is preselected only when the single option has exactly one method, e.g. a
			// personal option with CASH only.
			if ( mSelectedPaymentOption.getPaymentMethods().size() == 1){
				mSelectedPaymentMethod = mSelectedPaymentOption.getPaymentMethods().get(0);
			}
		}
		
		//Load the last used payment method
		SharedPreferences settings = mApp.getSharedPreferences(PaymentMethodManager.PREFS_PREVIOUS_PAYMENT_METHODS, 0);
		int prevSelectedAccountId = settings.getInt(Integer.toString(mCompanyId) + KEY_ACCOUNT_ID, -1);
		int prevSelectedPmOrdinal = settings.getInt(Integer.toString(mCompanyId) + KEY_PAYMENT_METHOD, -1);

		// The saved choice overrides the auto-selection. Account id 0 stands for the personal
		// option (see setPaymentMethod), so 0 passes this check, while -1 means nothing was saved.
		// It is applied only if a current option for that account still offers the method.
		if ( prevSelectedAccountId >= 0 && prevSelectedPmOrdinal >= 0 ){
			PaymentMethod pm = getPaymentMethodForOrdinal(prevSelectedPmOrdinal);
			if ( pm != null ){
				PaymentOption po = getPaymentOption(prevSelectedAccountId, pm);
				if ( po != null ){
					mSelectedPaymentOption = po;
					mSelectedPaymentMethod = pm;
				}
			}
		}
		
		//Clear the selection if card payment is selected but no card is registered with the company
		boolean cardFound = false;
		if (mSelectedPaymentMethod == PaymentMethod.CARD){
			if ( mApp.getPaymentManager().getRegisteredCards() != null ) {
				if ( mApp.getPaymentManager().getRegisteredCards().size() > 0 ) {
					for (ClientCard card : mApp.getPaymentManager().getRegisteredCards()){
						Log.d("TEST", "Company id is " + card.entity_id + " but company id is " + mCompanyId);
						// A card counts only if its company_id equals the current company; a null
						// or empty card list leaves cardFound false.
						if (card.company_id == mCompanyId){
							cardFound = true;
							break;
						}
					}
				}
			}
		} 
		
		// This also drops a CARD choice made by the auto-selection, not only one restored from
		// preferences.
		if (mSelectedPaymentMethod == PaymentMethod.CARD && !cardFound){
			mSelectedPaymentOption = null;
			mSelectedPaymentMethod = null;
		}
		
		notifyListenersOfUpdate(PaymentMethodUpdate.UPDATED_SELECTED_PAYMENT_METHOD);
	}
	
	/**
	 * Counts positions through values(), so ordinal 1 gives CARD; a negative or too-large ordinal
	 * gives null.
	 */
	public PaymentMethod getPaymentMethodForOrdinal(int ordinal){
		int i = 0;
		for (PaymentMethod pm : PaymentMethod.values()){
			if (i == ordinal){
				return pm;
			}			
			i++;
		}
		return null;
	}
	
	/**
	 * accountId 0 matches the option with no account; otherwise the account's mId must match. The
	 * option must also contain pm, and the first match wins.
	 */
	public PaymentOption getPaymentOption(int accountId, PaymentMethod pm){
		for (PaymentOption po : mAvailablePaymentOptions) {
			if (((accountId == 0 && po.mPaymentAccount == null) || (po.mPaymentAccount != null && po.mPaymentAccount.mId == accountId))
					&& po.mPaymentMethods.contains(pm)) {
				return po;
			}
		}
		
		return null;
	}
	
	/**
	 * Counts methods, not options: personal {CASH, CARD} plus an account with {BILL} gives 3.
	 * getSelectedPaymentMethodString prompts for a choice when this exceeds 1.
	 */
	public int getPaymentOptionsAmount(){
		int optionsAmount = 0;
		for (PaymentOption po : mAvailablePaymentOptions){
			optionsAmount += po.getPaymentMethods().size();
		}
		
		return optionsAmount;
	}
	
	
	public PaymentOption getSelectedPaymentOption(){
		return mSelectedPaymentOption;
	}
	
	public PaymentMethod getSelectedPaymentMethod(){
		return mSelectedPaymentMethod;
	}
	
	public boolean hasPersonalBooking(){
		return personalBooking;
	}
	
	public boolean hasCorporateBooking(){
		return corporateBooking;
	}
	
	public boolean hasMoreThanOneValidAccount(){
		return (mValidAccounts!=null && mValidAccounts.size()>1);
	}
	
	/**
	 * Accounts compare by reference, so account must be the same object passed to
	 * updateAvailablePaymentOptions; null matches the personal option.
	 */
	public boolean hasPaymentMethodForAccount(PaymentMethod pm, BaseAccount account){
		for(PaymentOption po:mAvailablePaymentOptions){
			if ( po.getPaymentAccount() == account && po.getPaymentMethods().contains(pm)){
				return true;
			}
		}
		return false;
	}
	
	public boolean hasCardPayment(BaseAccount account){
		return hasPaymentMethodForAccount(PaymentMethod.CARD, account);
	}

	public boolean hasCashPayment(BaseAccount account){
		return hasPaymentMethodForAccount(PaymentMethod.CASH, account);
	}

	public boolean hasBillPayment(BaseAccount account){
		return hasPaymentMethodForAccount(PaymentMethod.BILL, account);
	}

	/**
	 * Returns null for an index past the end or before any update; indexes count only accounts
	 * that kept a payment method.
	 */
	public BaseAccount getAccountWithIndex(int index){
		if ( mValidAccounts != null && mValidAccounts.size() > index){
			return mValidAccounts.get(index);
		}
		return null;
	}
	
	public int getPaymentMethodAmountForAccount(BaseAccount account){
		for(PaymentOption po:mAvailablePaymentOptions){
			if ( po.getPaymentAccount() == account){
				return po.getPaymentMethods().size();
			}
		}
		return 0;
	}
	
	/**
	 * Listed options are never empty, since updates skip accounts with no methods, the personal
	 * option always has CASH, and removeCardPaymentOptions drops emptied options. get(0) therefore
	 * returns the first method added, in the order CASH, CARD, BILL.
	 */
	public PaymentMethod getSinglePaymentMethodForAccount(BaseAccount account){
		for(PaymentOption po:mAvailablePaymentOptions){
			if ( po.getPaymentAccount() == account ){
				return po.getPaymentMethods().get(0);
			}
		}
		return null;
	}
	
	private PaymentOption getOptionWithAccount(BaseAccount account){
		for (PaymentOption po : mAvailablePaymentOptions) {
			if (po.getPaymentAccount() == account) {
				return po;
			}
		}
		return null;
	}
	
	/**
	 * Precondition: account must be null or an object whose option is listed, because the selected
	 * option is dereferenced when saving. Saves the account id (0 for personal) and the enum
	 * ordinal under the company-prefixed keys; apply writes asynchronously.
	 */
	public void setPaymentMethod(BaseAccount account, PaymentMethod pm){
		mSelectedPaymentOption = getOptionWithAccount(account);
		mSelectedPaymentMethod = pm;
		
		SharedPreferences.Editor paymentPrefs = mApp.getSharedPreferences(PaymentMethodManager.PREFS_PREVIOUS_PAYMENT_METHODS, 0).edit();
		paymentPrefs.putInt(Integer.toString(mCompanyId) + PaymentMethodManager.KEY_ACCOUNT_ID, mSelectedPaymentOption.isAccountPayment() ? mSelectedPaymentOption.getPaymentAccount().mId : 0);
		paymentPrefs.putInt(Integer.toString(mCompanyId) + PaymentMethodManager.KEY_PAYMENT_METHOD, mSelectedPaymentMethod.ordinal() );
		paymentPrefs.apply();
		
		
		notifyListenersOfUpdate(PaymentMethodUpdate.UPDATED_SELECTED_PAYMENT_METHOD);
	}
	
	public void notifyListenersOfUpdate(PaymentMethodUpdate update){
		for (PaymentMethodListener listener : mListeners){
			listener.onPaymentMethodUpdate(update);
		}
	}
	
	/**
	 * Duplicates are ignored, so each listener hears each update once.
	 */
	public void addListener(PaymentMethodListener listener){
		if ( ! mListeners.contains(listener)){
			mListeners.add(listener);
		}
	}
	
	public void removeListeners(PaymentMethodListener listener){
		mListeners.remove(listener);
	}
	
	public List<BaseAccount> getValidAccounts(){
		return mValidAccounts;
	}
	
	/**
	 * Strips CARD from every option and removes options left empty; x advances only when nothing
	 * was removed, because removal shifts the next option into slot x. The current selection is
	 * left unchanged and no listener is notified.
	 */
	public void removeCardPaymentOptions(){
		int x = 0;
		while (x < mAvailablePaymentOptions.size()){
			PaymentOption paymentOption = mAvailablePaymentOptions.get(x);
			paymentOption.getPaymentMethods().remove(PaymentMethod.CARD);
			if (paymentOption.getPaymentMethods().size() == 0){
				mAvailablePaymentOptions.remove(x);
			} else {
				x++;
			}
		}
	}
	
	/**
	 * With a selection, the text is the method label plus a second line naming the account by
	 * mCName or, failing that, by a positive mId. Without one, it asks the user to pick when more
	 * than one method exists, otherwise reports no methods if a session is open, or asks to sign
	 * in.
	 */
	public String getSelectedPaymentMethodString(){
        StringBuilder s = new StringBuilder();
        PaymentOption selectedPaymentOption = mApp.getPaymentMethodManager().getSelectedPaymentOption();
        PaymentMethod selectedPaymentMethod = mApp.getPaymentMethodManager().getSelectedPaymentMethod();

        if ( selectedPaymentOption != null && selectedPaymentMethod != null ){
            switch(selectedPaymentMethod) {
                case BILL:
                    s.append(mApp.getString(R.string.payment_bill_account));
                    break;

                case CARD:
                    s.append(mApp.getString(R.string.payment_pay_with_card));
                    break;

                case CASH:
                    s.append(mApp.getString(R.string.payment_pay_with_cash));
                    break;
            }

            BaseAccount account = selectedPaymentOption.getPaymentAccount();

            if ( account != null ){
                if ( account.mCName != null ){
                    s.append("\n" + mApp.getString(R.string.payment_account) + " (" + account.mCName + ")");
                } else if ( account.mId > 0 ) {
                    s.append("\n" + mApp.getString(R.string.payment_account) + " (" + Integer.toString(account.mId) + ")");
                }
            }
        } else {
            if ( mApp.getPaymentMethodManager().getPaymentOptionsAmount() > 1 ){
                s.append(mApp.getString(R.string.payment_select_payment_method));
            } else {
                if ( mApp.getClientSessionManager().isSessionOpen()){
                    s.append(mApp.getString(R.string.payment_no_payment_methods));
                } else {
                    s.append(mApp.getString(R.string.payment_sign_in));
                }

            }
        }
		
		return s.toString();
	}

	/**
	 * Ordinals are stored in the preferences (see getPaymentMethodForOrdinal), so keep this order.
	 */
	public enum PaymentMethod {
		CASH, CARD, BILL
	}

	public enum PaymentMethodUpdate {
		CLEARED_SELECTED_PAYMENT_METHOD, UPDATED_SELECTED_PAYMENT_METHOD
	}

	public interface PaymentMethodListener {
		void onPaymentMethodUpdate(PaymentMethodUpdate update);
	}

	public static class ExtraDataRequirements{
		public boolean reference;
		public boolean project;
		public boolean costCode;
		
		public boolean hasRequirements(){
			return ( reference || project || costCode );
		}
		
		/**
		 * Each mReqs entry's "f" string is checked for the "extra.acc_extra." prefix, and its
		 * third dot-separated part sets a flag, e.g. "extra.acc_extra.cost_code" sets costCode.
		 * Unknown names are ignored and a failing entry is logged and skipped; a null account or
		 * mReqs leaves every flag false.
		 */
		public static ExtraDataRequirements getRequirements(BaseAccount account){
			ExtraDataRequirements extraReq = new ExtraDataRequirements();
			extraReq.reference = false;
			extraReq.project = false;
			extraReq.costCode = false;
			
			if ( account != null ){
				if ( account.mReqs != null ){
					for (int x=0; x<account.mReqs.length(); x++){
						try {
							String f = account.mReqs.getJSONObject(x).getString("f");
							if ( f.startsWith("extra.acc_extra.") ){
								String[] split = f.split("\\.");
								if ( split[2].equals("cost_code") ){
									extraReq.costCode = true;
								} else if ( split[2].equals("project") ){
									extraReq.project = true;
								} else if ( split[2].equals("reference") ){
									extraReq.reference = true;
								}						
							}
						} catch (Exception e){
							e.printStackTrace();
						}
					}
				}
			}
			return extraReq;
		}
	}

	/**
	 * One payable source: a null account means personal payment. Methods keep insertion order and
	 * hold no duplicates.
	 */
	public static class PaymentOption {
		
		final PaymentMethodManager manager;
		BaseAccount mPaymentAccount;
		ArrayList<PaymentMethod> mPaymentMethods;
		
		public PaymentOption(PaymentMethodManager m, BaseAccount paymentAccount){
			manager = m;
			mPaymentMethods = new ArrayList<PaymentMethod>();
			mPaymentAccount = paymentAccount;
		}
		
		public PaymentOption(PaymentMethodManager m){
			this(m, null);
		}
		
		public void addPaymentMethod(PaymentMethod method){
			if (!mPaymentMethods.contains(method)){
				mPaymentMethods.add(method);
			}
		}
		
		public ArrayList<PaymentMethod> getPaymentMethods() {
			return mPaymentMethods;
		}
		
		public BaseAccount getPaymentAccount(){
			return mPaymentAccount;
		}
		
		public boolean isAccountPayment(){
			return (mPaymentAccount != null);
		}
	}
}
