/*
 * Runs an address bar that moves between normal, search and edit states, swapping its layouts and
 * animating panel heights on each change. Search text is debounced and sent to
 * PlaceAutoCompleteAdapter, limited to a small local box or the whole world. Answers are kept only
 * when their id matches the latest request, then merged into a list shown beside recents and
 * favourites. Choosing an entry yields a Location for AddressSearchCallback, and search entries
 * are first resolved through a Places lookup; edit mode instead reports a new name. Every state
 * change goes through setCurrentState, which also registers or drops the back-button catcher and
 * reports whether the bar is open.
 */
package com.cyridor.app.base.fragment.components;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.cyridor.app.adapter.AddressSearchRecyclerAdapter;
import com.cyridor.app.adapter.DynamicLinearLayoutManager;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.fragment.adapter.PlaceAutoCompleteAdapter;
import com.cyridor.app.components.fontmaterial.ButtonMaterial;
import com.cyridor.app.components.fontmaterial.TextMaterial;
import com.cyridor.app.managers.FavoritesManager;
import com.cyridor.app.managers.InterfaceManager;
import com.cyridor.app.sharedresources.R;
import com.cyridor.app.util.ToPixelsConverter;
import com.cyridor.app.util.ViewAnimators;
import com.cyridor.datatypes.ridepoint.CustomLocation;
import com.cyridor.devicetracker.datatypes.Coords;
import com.cyridor.devicetracker.datatypes.FixCoords;
import com.cyridor.geo.Location;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Expects the passed view to contain every id read in fetchViews, and must be built on a thread
 * with a Looper, since its two Handlers bind to the thread that constructs them.
 */
public class AddressSearchBarController {

    Activity mActivityContext;
    AddressSearchBarController.AddressSearchCallback mCallback;
    /**
     * Location shown in the bar; set through setLocation and read when editing, restoring or
     * confirming a name.
     */
    CustomLocation mLocation;
    /**
     * Application object, used to reach the interface, favourites, recent and session managers.
     */
    CyriDorAppBase mApp;


    // local searches count down and global searches count up, so results can be matched to the latest request
    static int sSearchIdLocal=-1;
    /**
     * Both ids are static, so every controller shares them; the first local search sends -2 and
     * the first global one sends 2, so the two ranges never meet.
     */
    static int sSearchIdGlobal=1;

    /**
     * Box covering every longitude and latitudes from -85 to 85, used when no local box is set.
     */
    static final LatLngBounds BOUNDS_WORLD = new LatLngBounds(
            new LatLng(-85, -180), new LatLng(85, 180));
    PlaceAutoCompleteAdapter mAutoCompleteAdapter;
    RecyclerView mAddressesRecyclerView;
    EditText mSearchEditText;
    ButtonMaterial mClearSearchButtonMaterial;
    EditText mEditEditText;
    private LinearLayout mEditStateLinearLayout, mNormalStateLinearLayout, mSearchStateLinearLayout, mAddressSearchLinearLayout, mAddressEditLinearLayout, mAddressDisplayLinearLayout, mSearchAndNormalStateLinearLayout;
    private TextView mNameTextView;
    private TextView mPickupTextView, mDestinationTextView;

    TextMaterial mSearchingTextMaterial;
    /**
     * Holds search results, recents and favourites; positions handed to its callbacks are read
     * back through getAddressAtPosition.
     */
    AddressSearchRecyclerAdapter mAddressesRecyclerAdapter;
    private DynamicLinearLayoutManager mLinearLayoutManager;
    private Button mAddressSearchButton, mAddressEditButton;
    private ButtonMaterial mRestoreEditButtonMaterial;
    private ButtonMaterial mCancelEditButtonMaterial;
    private ButtonMaterial mConfirmEditButtonMaterial;

    /**
     * Starts NORMAL; change it only through setCurrentState so layouts, back handling and the host
     * callback stay in step.
     */
    SearchBarState mCurrentState = SearchBarState.NORMAL;

    GoogleApiClient mGoogleApiClient;
    /**
     * Debounces search typing: each text change reposts mSearchRunnable 200 ms ahead.
     */
    Handler mSearchHandler = new Handler();

    /**
     * Runs once the text has been still for 200 ms. With text, it resets the merged results and
     * issues one request with a fresh id, local when a box is set and global otherwise; with empty
     * text, it empties the list and stops the spinner.
     */
    Runnable mSearchRunnable = new Runnable() {
        @Override
        public void run() {
            // Locks on mSearchResults, the same lock the results callback takes, so a reset cannot
            // interleave with a merge.
            synchronized (mSearchResults) {
                String constraint = mSearchEditText.getText().toString();
                if (constraint != null && constraint.length() > 0) {
                    mSearchResults.clear();
                    // Counts requests still awaited; one request is sent per run, so it becomes 1
                    // and the first matching answer brings it back to 0.
                    mSearchesTotal = 0;

                    if (mLocalBounds != null) {
                        mSearchesTotal++;
                        // The pre-decrement makes the id sent here the same value onResults
                        // compares against, e.g. -2 on one run and -3 on the next.
                        mAutoCompleteAdapter.searchPlaces(constraint, mLocalBounds, null, --sSearchIdLocal);
                    } else {
                        mSearchesTotal++;
                        mAutoCompleteAdapter.searchPlaces(constraint, BOUNDS_WORLD, null, ++sSearchIdGlobal);
                    }
                    mSearchingTextMaterial.setVisibility(View.VISIBLE);
                    startSearchAnimation();
                } else {
                    // Move both ids on so answers to earlier requests no longer match.
                    --sSearchIdLocal;
                    ++sSearchIdGlobal;
                    mSearchesTotal = 0;
                    mSearchResults.clear();
                    if(mAddressesRecyclerAdapter.setSearchResults(null))
                        mAddressesRecyclerView.scrollToPosition(0);
                    stopSearchAnimation();
                    showSearch();//refresh
                }
            }
        }
    };


    /**
     * Guards startSearchAnimation so repeated calls do not restart the rotation.
     */
    private boolean mAnimatingSearch=false;

    /**
     * Outstanding autocomplete requests for the current run; results are published only when this
     * reaches 0.
     */
    int mSearchesTotal =0;
    /**
     * Null until setBoundsCenter runs; once set, searches use this local box instead of the world
     * box.
     */
    LatLngBounds mLocalBounds=null;

    /**
     * Views must be fetched before listeners and adapters are wired, because setupViews and
     * initOthers use those fields.
     */
    public AddressSearchBarController(Activity activity, GoogleApiClient googleApiClient, View view, AddressSearchBarController.AddressSearchCallback callback) {
        // The application context must be a CyriDorAppBase, or this cast throws.
        mApp = (CyriDorAppBase) activity.getApplicationContext();
        mActivityContext = activity;
        mGoogleApiClient = googleApiClient;
        mCallback = callback;

        fetchViews(view);
        setupViews();
        initOthers();
    }

    /**
     * Does not change visibility itself; callers show the spinner first, as mSearchRunnable does.
     */
    public void startSearchAnimation() {
        if(mAnimatingSearch==false) {
            mAnimatingSearch=true;
            Animation ani = AnimationUtils.loadAnimation(mActivityContext, R.anim.infinite_clockwise_rotation);
            mSearchingTextMaterial.startAnimation(ani);
        }
    }

    /**
     * Also hides the spinner and resets the guard so the next search can start the rotation again.
     */
    public void stopSearchAnimation() {
        mAnimatingSearch=false;
        mSearchingTextMaterial.setVisibility(View.INVISIBLE);
        mSearchingTextMaterial.clearAnimation();
    }

    /**
     * Returns to NORMAL, which collapses any open search or edit panel and releases the
     * back-button catcher.
     */
    public void cancelAction() {
        setCurrentState(SearchBarState.NORMAL);
    }

    /**
     * Builds a square reaching 0.125 degrees each side of the point. Example: lat 48.0, lng 2.0
     * gives corners (47.875, 1.875) and (48.125, 2.125).
     */
    public void setBoundsCenter(double lat, double lng) {
        mLocalBounds = new LatLngBounds(
                new LatLng(lat - 0.125, lng - 0.125), new LatLng(lat + 0.125, lng + 0.125));
    }

    /**
     * Casts each found view to its expected type; an id missing from the layout leaves that field
     * null.
     */
    private void fetchViews(View view) {
        mEditEditText = (EditText) view.findViewById(R.id.view_address_search_edit_text_edit);
        mEditStateLinearLayout = (LinearLayout) view.findViewById(R.id.view_address_search_linear_layout_edit_state);
        mSearchAndNormalStateLinearLayout = (LinearLayout) view.findViewById(R.id.view_address_search_linear_layout_search_and_normal_state);
        mAddressesRecyclerView = (RecyclerView) view.findViewById(R.id.view_address_search_recycler_view_addresses);
        mSearchEditText = (EditText) view.findViewById(R.id.view_address_search_edit_text_search);
        mAddressDisplayLinearLayout = (LinearLayout) view.findViewById(R.id.view_address_search_linear_layout_address_display);
        mAddressSearchLinearLayout = (LinearLayout) view.findViewById(R.id.view_address_search_linear_layout_address_search);
        mNormalStateLinearLayout = (LinearLayout) view.findViewById(R.id.view_address_search_linear_layout_normal_state);
        mSearchStateLinearLayout = (LinearLayout) view.findViewById(R.id.view_address_search_linear_layout_search_state);
        mAddressSearchButton = (ButtonMaterial) view.findViewById(R.id.view_address_search_button_address_search);
        mNameTextView = (TextView) view.findViewById(R.id.view_address_search_text_view_name);
        mPickupTextView = (TextView) view.findViewById(R.id.view_address_search_text_view_pickup);
        mDestinationTextView = (TextView) view.findViewById(R.id.view_address_search_text_view_destination);
        mAddressEditButton = (ButtonMaterial) view.findViewById(R.id.view_address_search_button_address_edit);
        mAddressEditLinearLayout = (LinearLayout) view.findViewById(R.id.view_address_search_linear_layout_address_edit);
        mCancelEditButtonMaterial = (ButtonMaterial) view.findViewById(R.id.view_address_search_button_cancel_edit);
        mRestoreEditButtonMaterial = (ButtonMaterial) view.findViewById(R.id.view_address_search_button_restore_edit);
        mConfirmEditButtonMaterial = (ButtonMaterial) view.findViewById(R.id.view_address_search_button_confirm_edit);
        mClearSearchButtonMaterial = (ButtonMaterial) view.findViewById(R.id.view_address_search_button_clear_search);
        mSearchingTextMaterial = (TextMaterial) view.findViewById(R.id.view_address_search_text_material_search);
    }

    /**
     * True shows the pickup label and false the destination label; exactly one of the two is
     * visible afterwards.
     */
    public void setPickupStyle(boolean value) {
        mPickupTextView.setVisibility(value ? View.VISIBLE : View.GONE);
        mDestinationTextView.setVisibility(value ? View.GONE : View.VISIBLE);
    }

    /**
     * Stores the location, then redraws the name and the local search box from it.
     */
    public void setLocation(CustomLocation location) {
        mLocation = location;
        refresh();
    }
    /**
     * Falls back to the Unknown string when there is no location or stringify returns null, and
     * recentres local search only on valid coordinates; invalid or missing coordinates keep the
     * previous box.
     */
    public void refresh() {
        mNameTextView.setText(R.string.Unknown);
        if (mLocation != null) {
            String name = mLocation.stringify();
            if (name != null) {
                mNameTextView.setText(name);
            } else {
                mNameTextView.setText(R.string.Unknown);
            }

            Coords coords = mLocation.getCoords();
            if(coords!=null && coords.isValid()) {
                setBoundsCenter(coords.lat,coords.lon);
            }
        }
    }

    /**
     * Hides the restore button when the edit field matches the stored name, or is empty while
     * there is no stored name; && binds tighter than ||, so each side is one case. With no
     * location at all, the button shows.
     */
    public void refreshEditControls() {
        if (
                mLocation != null && mLocation.getName() != null && mEditEditText.getText().toString().equals(mLocation.getName())
                        ||
                        mLocation != null && mLocation.getName() == null && mEditEditText.length() == 0
                ) {
            mRestoreEditButtonMaterial.setVisibility(View.INVISIBLE);
        } else {
            mRestoreEditButtonMaterial.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires every click, text, focus and editor listener; each transition they make goes through
     * setCurrentState.
     */
    private void setupViews() {

        mAddressSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles: it opens search, or closes the bar if search is already
                // open.
                if (mCurrentState != SearchBarState.SEARCH) {
                    //show search
                    setCurrentState(SearchBarState.SEARCH);
                    // The keyboard is requested only if the field actually took focus.
                    if (mSearchEditText.requestFocus()) {
                        InputMethodManager imm = (InputMethodManager) mActivityContext.getSystemService(mActivityContext.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mSearchEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                } else {
                    //hide search
                    setCurrentState(SearchBarState.NORMAL);
                }
            }
        });

        mAddressEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only enters edit; a tap while already editing does nothing.
                if (mCurrentState != SearchBarState.EDIT) {
                    //show edit
                    setCurrentState(SearchBarState.EDIT);
                    mEditEditText.setText("");
                    // Preloads the field with the edited name, and refreshEditControls below sets
                    // the restore button from that text.
                    mEditEditText.append(mLocation.getEditedName());
                    if (mEditEditText.requestFocus()) {
                        InputMethodManager imm = (InputMethodManager) mActivityContext.getSystemService(mActivityContext.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mEditEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                    refreshEditControls();
                }
            }
        });

        mAddressDisplayLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the search button, tapping the address display only opens search and
                // never closes it.
                if (mCurrentState != SearchBarState.SEARCH) {
                    //show search
                    setCurrentState(SearchBarState.SEARCH);
                    if (mSearchEditText.requestFocus()) {
                        InputMethodManager imm = (InputMethodManager) mActivityContext.getSystemService(mActivityContext.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mSearchEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(mSearchEditText.getText().length()>0)
                    mClearSearchButtonMaterial.setVisibility(View.VISIBLE);
                else
                    mClearSearchButtonMaterial.setVisibility(View.INVISIBLE);
                // Drops any pending search and reschedules it, so a burst of keystrokes sends one
                // request 200 ms after the last one.
                mSearchHandler.removeCallbacks(mSearchRunnable);
                mSearchHandler.postDelayed(mSearchRunnable, 200);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the keyboard.
                if (v.getId() == mSearchEditText.getId() && !hasFocus) {

                    hideSearchKeyboard();

                }
            }
        });

        mEditEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v.getId() == mEditEditText.getId() && !hasFocus) {

                    hideSearchKeyboard();

                }
            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Done and a hardware Enter press all pick the first list entry; returning
                // true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    selectAddress(0);
                    return true;
                }
                return false;
            }
        });

        mCancelEditButtonMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentState(SearchBarState.NORMAL);
            }
        });

        mEditEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A typed newline acts as confirm: the text is reported without its newlines and
                // the bar closes, bypassing the warning dialog.
                if (mEditEditText.getText().toString().contains("\n")) {
                    mCallback.onAddressEdited(mEditEditText.getText().toString().replaceAll("\n", ""));
                    setCurrentState(SearchBarState.NORMAL);
                } else {
                    refreshEditControls();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mRestoreEditButtonMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the field to the stored name, or leaves it empty if there is none.
                mEditEditText.setText("");
                if (mLocation.getName() != null) {
                    mEditEditText.append(mLocation.getName());
                }
                refreshEditControls();
            }
        });

        //showEditWarning
        mConfirmEditButtonMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The warning appears only when the text differs from the edited name and the
                // show_edit_warning flag is still true; accepting it stores false, so later
                // confirms report straight away.
                SharedPreferences preferences = mActivityContext.getSharedPreferences("edit_address", Context.MODE_PRIVATE);
                if (mEditEditText.getText().toString().equals(mLocation.getEditedName()) || !preferences.getBoolean("show_edit_warning", true)) {
                    mCallback.onAddressEdited(mEditEditText.getText().toString());
                    setCurrentState(SearchBarState.NORMAL);
                } else {
                    showEditWarning();
                }
            }
        });

        mClearSearchButtonMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the text watcher, which empties the results through
                // mSearchRunnable.
                mSearchEditText.setText("");
            }
        });
    }

    /**
     * Turns a list position into a Location for the callback. An empty list just closes the bar,
     * and a null entry does nothing.
     */
    final void selectAddress(int position) {
        if (mAddressesRecyclerAdapter.getItemCount() > 0) {


            final AddressSearchRecyclerAdapter.Address current = mAddressesRecyclerAdapter.getAddressAtPosition(position);
            if (current != null) {


                switch (current.getAddressType()) {
                    // Search entries carry only a place id, so the full place is fetched before
                    // anything is reported.
                    case 0: //search address
                        AddressSearchRecyclerAdapter.AddressSearch searchAddress = (AddressSearchRecyclerAdapter.AddressSearch) current;
                        final PlaceAutoCompleteAdapter.PlaceAutocomplete ac = searchAddress.getPlaceAutocomplete();
                        // The progress dialog appears only if the lookup takes longer than 200 ms;
                        // the result callback cancels the pending show and hides the dialog by the
                        // same tag.
                        mProgressDialogHandler.postDelayed(mProgressDialogRunnable, 200);
                        PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(mGoogleApiClient, ac.placeId.toString());
                        placeResult.setResultCallback(new ResultCallback<PlaceBuffer>() {
                            @Override
                            public void onResult(PlaceBuffer places) {
                                mProgressDialogHandler.removeCallbacks(mProgressDialogRunnable);
                                mApp.getInterfaceManager().hideProgressDialog("ADDRESS_SEARCH");
                                // On a failed lookup the bar stays open and nothing is reported.
                                if (places.getStatus().isSuccess()) {
                                    final Place myPlace = places.get(0);
                                    final Location location = new Location();
                                    // Avoids repeating the name when the address already begins
                                    // with it. Example: name Cafe X with address 12 Main St gives
                                    // Cafe X, 12 Main St, while address Cafe X, 12 Main St is used
                                    // as it is.
                                    if(myPlace.getAddress().toString().startsWith(myPlace.getName().toString())) {
                                        location.mName = myPlace.getAddress().toString();
                                    } else {
                                        location.mName = myPlace.getName()+", "+myPlace.getAddress();
                                    }
                                    location.mCoords = new FixCoords(myPlace.getLatLng().longitude, myPlace.getLatLng().latitude);
                                    mCallback.onLocationSelected(location);
                                    setCurrentState(SearchBarState.NORMAL);
                                }

                                // Released on every outcome, after the place has been read.
                                places.release();
                            }
                        });
                        break;
                    case 1: //recent
                        // Recent and favourite entries already hold a Location and are reported at
                        // once.
                        AddressSearchRecyclerAdapter.AddressRecent recentAddress = (AddressSearchRecyclerAdapter.AddressRecent) current;
                        mCallback.onLocationSelected(recentAddress.getLocation());
                        setCurrentState(SearchBarState.NORMAL);
                        break;
                    case 2: //favorite
                        AddressSearchRecyclerAdapter.AddressFavorite favoriteAddress = (AddressSearchRecyclerAdapter.AddressFavorite) current;
                        mCallback.onLocationSelected(favoriteAddress.getLocation());
                        setCurrentState(SearchBarState.NORMAL);
                        break;
                }

            }
        } else {

            if (mCurrentState != SearchBarState.NORMAL) {
                setCurrentState(SearchBarState.NORMAL);
            }
        }
    }

    /**
     * Creates the autocomplete adapter whose answers feed mSearchResults, and the list adapter
     * whose callbacks handle favourites, recents and selection.
     */
    private void initOthers() {

        mAutoCompleteAdapter = new PlaceAutoCompleteAdapter(mActivityContext, mGoogleApiClient, new PlaceAutoCompleteAdapter.PlaceAutoCompleteCallback() {
            @Override
            public void onResults(ArrayList<PlaceAutoCompleteAdapter.PlaceAutocomplete> results, int searchId) {
                synchronized (mSearchResults) {
                    // An answer is kept only if its id is the latest of its kind; older ids leave
                    // the list untouched.
                    if(searchId == sSearchIdLocal ) {
                        // Reversing and then inserting each at index 0 puts local results first in
                        // their original order. Example: A, B, C reversed is C, B, A; inserting
                        // gives C, then B C, then A B C.
                        Collections.reverse(results);
                        for (PlaceAutoCompleteAdapter.PlaceAutocomplete pac : results) {
                            if (!mSearchResults.contains(pac))
                                mSearchResults.add(0, pac);
                        }
                    }
                    // Global results are appended after any local ones; entries already present
                    // are skipped.
                    if(searchId == sSearchIdGlobal) {
                        for (PlaceAutoCompleteAdapter.PlaceAutocomplete pac : results) {
                            if (!mSearchResults.contains(pac))
                                mSearchResults.add(pac);
                        }
                    }

                    // Stale answers neither change the count nor publish; showSearch still runs
                    // below, but it only resizes while in search state.
                    boolean currentRun = searchId == sSearchIdLocal || searchId == sSearchIdGlobal;
                    if (currentRun)
                        mSearchesTotal--;
                    if(currentRun && mSearchesTotal ==0) {

                        // Wraps each merged result with its description for the list; an empty
                        // merge publishes null instead.
                        ArrayList<AddressSearchRecyclerAdapter.AddressSearch> addresses = new ArrayList<>();
                        for (PlaceAutoCompleteAdapter.PlaceAutocomplete pac : mSearchResults) {
                            addresses.add(new AddressSearchRecyclerAdapter.AddressSearch(pac.description.toString(), pac));
                        }
                        if (addresses.size() > 0) {
                            if(mAddressesRecyclerAdapter.setSearchResults(addresses))
                                mAddressesRecyclerView.scrollToPosition(0);
                        } else {
                            if(mAddressesRecyclerAdapter.setSearchResults(null))
                                mAddressesRecyclerView.scrollToPosition(0);
                        }
                        stopSearchAnimation();
                    }
                    showSearch();//refresh
                }
            }
        });

        mAddressesRecyclerAdapter = new AddressSearchRecyclerAdapter(mActivityContext, new AddressSearchRecyclerAdapter.AddressSearchRecyclerAdapterCallback() {
            @Override
            public void addFavorite(int position) {
                final AddressSearchRecyclerAdapter.Address address = mAddressesRecyclerAdapter.getAddressAtPosition(position);
                if (address != null) {
                    Location loc = null;
                    switch (address.getAddressType()) {
                        // Favouriting a search entry needs a session check and a place lookup, and
                        // the favourite is added inside the lookup callback.
                        case 0: {
                            final AddressSearchRecyclerAdapter.AddressSearch addressSearch = (AddressSearchRecyclerAdapter.AddressSearch) address;
                            if (mApp.getFavoritesManager().checkSessionStatus(mActivityContext)) {
                                PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(mGoogleApiClient, addressSearch.getPlaceAutocomplete().placeId.toString());
                                placeResult.setResultCallback(new ResultCallback<PlaceBuffer>() {
                                    @Override
                                    public void onResult(PlaceBuffer places) {
                                        if (places.getStatus().isSuccess()) {
                                            final Place myPlace = places.get(0);
                                            final Location loc = new Location();
                                            if(myPlace.getAddress().toString().startsWith(myPlace.getName().toString())) {
                                                loc.mName = myPlace.getAddress().toString();
                                            } else {
                                                loc.mName = myPlace.getName()+", "+myPlace.getAddress();
                                            }
                                            loc.mCoords = new FixCoords(myPlace.getLatLng().longitude, myPlace.getLatLng().latitude);
                                            AddressSearchBarController.this.addFavorite(address.getDescription(), loc);
                                        }
                                        places.release();
                                    }
                                });
                            }
                        }
                        break;
                        case 1: {
                            loc = ((AddressSearchRecyclerAdapter.AddressRecent) address).getLocation();
                        }
                        break;

                    }
                    // For any type other than recent, loc is still null here, so addFavorite's
                    // null check makes this call do nothing; for recents the favourite is added
                    // directly.
                    AddressSearchBarController.this.addFavorite(address.getDescription(), loc);


                }
            }

            @Override
            public void removeFavorite(int position) {
                // The cast assumes the position holds a favourite; the entry leaves the list only
                // if the manager reports it removed.
                final AddressSearchRecyclerAdapter.AddressFavorite address = (AddressSearchRecyclerAdapter.AddressFavorite) mAddressesRecyclerAdapter.getAddressAtPosition(position);
                if (address != null) {
                    if (mApp.getFavoritesManager().removeFavorite(mActivityContext, address.getLocation())) {
                        mAddressesRecyclerAdapter.removeItem(position);
                        showSearch();
                    }
                }
            }

            @Override
            public void removeRecent(int position) {
                // The cast assumes the position holds a recent entry; the list entry is removed
                // right after the manager call.
                final AddressSearchRecyclerAdapter.AddressRecent address = (AddressSearchRecyclerAdapter.AddressRecent) mAddressesRecyclerAdapter.getAddressAtPosition(position);
                if (address != null) {
                    mApp.getRecentManager().removeRecent(address.getLocation());
                    mAddressesRecyclerAdapter.removeItem(position);
                    showSearch();
                }
            }

            @Override
            public void onSelection(AddressSearchRecyclerAdapter.Address address) {
                // Maps the tapped entry back to its position, so a tap and the Enter key share
                // selectAddress.
                selectAddress(mAddressesRecyclerAdapter.getPositionOfAddress(address));
            }


        });
        mAddressesRecyclerView.setAdapter(mAddressesRecyclerAdapter);

        // Short fade-in-from-right animations so merged results and removals settle quickly.
        mAddressesRecyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.FadeInRightAnimator());
        mAddressesRecyclerView.getItemAnimator().setAddDuration(100);
        mAddressesRecyclerView.getItemAnimator().setRemoveDuration(100);
        mAddressesRecyclerView.getItemAnimator().setMoveDuration(200);
        mAddressesRecyclerView.getItemAnimator().setChangeDuration(200);
        mLinearLayoutManager = new DynamicLinearLayoutManager(mActivityContext, RecyclerView.VERTICAL, false);
        mAddressesRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAddressesRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging the list in search mode hides the keyboard; returning false lets the
                // list go on scrolling.
                if ((event.getAction() == MotionEvent.ACTION_MOVE && mCurrentState == SearchBarState.SEARCH))
                    hideSearchKeyboard();
                return false;
            }
        });


    }

    /**
     * Adds a favourite through FavoritesManager and, on success, inserts it into the list and
     * resizes the panel. A null location does nothing; a duplicate shows a dialog instead.
     */
    public void addFavorite(String title, Location location) {
        try {


            if (location != null && mApp.getFavoritesManager().addFavorite(mActivityContext, title, location.mCoords.toCoords())) {
                mAddressesRecyclerAdapter.addItem(null, new AddressSearchRecyclerAdapter.AddressFavorite(title, location));
                showSearch();
                if (mAddressesRecyclerView.getVerticalScrollbarPosition() < mAddressesRecyclerAdapter.getItemCount() - 5) {
                    mAddressesRecyclerView.scrollToPosition(mAddressesRecyclerAdapter.getItemCount() - 1);
                }
            }
        } catch (FavoritesManager.DuplicateFavoriteException e) {
            showFavoriteDuplicateError();
        }
    }


    /**
     * Dialog whose only button, OK, just dismisses it.
     */
    private void showFavoriteDuplicateError() {
        new AlertDialog.Builder(mActivityContext)
                .setTitle(null)
                .setMessage(R.string.this_location_is_already_a_favorite)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }

                }).show();
    }

    /**
     * Accepting stores the opt-out flag, reports the current edit text and closes the bar; Cancel
     * leaves the edit open.
     */
    final void showEditWarning() {
        new AlertDialog.Builder(mActivityContext)
                .setTitle(null)
                .setMessage(R.string._address_search_edit_warning)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.I_understand, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences preferences = mActivityContext.getSharedPreferences("edit_address", Context.MODE_PRIVATE);
                        preferences.edit().putBoolean("show_edit_warning", false).apply();
                        mCallback.onAddressEdited(mEditEditText.getText().toString());
                        setCurrentState(SearchBarState.NORMAL);
                    }

                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Dismisses the keyboard using the search field's window token.
     */
    public void hideSearchKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    public void hideEditKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditEditText.getWindowToken(), 0);
    }

    /**
     * Setting the state it already holds does nothing. Search is shown or hidden first and then
     * edit, so a move between SEARCH and EDIT collapses one panel and opens the other.
     */
    final void setCurrentState(SearchBarState state) {
        if (mCurrentState != state) {
            mCurrentState = state;
            if (mCurrentState == SearchBarState.SEARCH) {
                refreshRecentsAndFavorites();
                mAddressesRecyclerView.scrollToPosition(0);
                showSearch();
            } else {
                hideSearch();
            }

            if (mCurrentState == SearchBarState.EDIT) {
                showEdit();
            } else {
                hideEdit();
            }

            // The catcher is held in any non-normal state, so back returns the bar to NORMAL.
            if (mCurrentState != SearchBarState.NORMAL)
                mApp.getInterfaceManager().registerBackButtonCatcher(mBackButtonCatcher);
            else
                mApp.getInterfaceManager().unregisterBackButtonCatcher(mBackButtonCatcher);

            // Tells the host whether the bar is open, meaning in search or edit.
            mCallback.onAddressBarFocusChange(mCurrentState != SearchBarState.NORMAL);

        }
    }


    /**
     * Panel height for at most five rows of the size ToPixelsConverter gives for 58. Example: if
     * that is 116 px, 3 items give 348 and 8 items are capped at 580.
     */
    public int getCurrentHeight() {
        return (int) (Math.min(mAddressesRecyclerAdapter.getItemCount(), 5f) * ToPixelsConverter.convertDip(mActivityContext, 58));
    }


    /**
     * Rebuilds recents and favourites from their managers while a session is open, and empties
     * both otherwise.
     */
    public void refreshRecentsAndFavorites() {
        //refresh recents & favorites from manager
        if (mApp.getClientSessionManager().isSessionOpen()) {

            //recent
            ArrayList<AddressSearchRecyclerAdapter.AddressRecent> recents = new ArrayList<>();
            for (Location location : mApp.getRecentManager().getRecent().mLocations) {
                // Newlines in stored names become commas for one-line rows, e.g. 12 Main St and
                // Springfield on two lines reads 12 Main St, Springfield.
                recents.add(new AddressSearchRecyclerAdapter.AddressRecent(location.mName.replaceAll("\n", ", "), location));
            }
            mAddressesRecyclerAdapter.setRecents(recents);

            //favorites
            ArrayList<AddressSearchRecyclerAdapter.AddressFavorite> favorites = new ArrayList<>();
            for (Location location : mApp.getFavoritesManager().getFavorites().mLocations) {
                favorites.add(new AddressSearchRecyclerAdapter.AddressFavorite(location.mName.replaceAll("\n", ", "), location));
            }
            mAddressesRecyclerAdapter.setFavorites(favorites);
        } else {
            //clear recent & favorites
            clearRecentsAndFavorites();
        }
    }

    public void clearRecentsAndFavorites() {
        mAddressesRecyclerAdapter.setRecents(null);
        mAddressesRecyclerAdapter.setFavorites(null);
    }

    /**
     * Acts only in SEARCH state, so it is called after any list change; it animates from the
     * current height to getCurrentHeight over 300 ms.
     */
    public void showSearch() {
        if (mCurrentState == SearchBarState.SEARCH) {
            mSearchStateLinearLayout.setVisibility(View.VISIBLE);
            mNormalStateLinearLayout.setVisibility(View.INVISIBLE);
            mAddressSearchButton.setText("\uf2ea");
            mAddressSearchLinearLayout.setVisibility(View.VISIBLE);
            int height1 = mAddressSearchLinearLayout.getHeight();
            ValueAnimator animator1 = ViewAnimators.getHeightAnimator(mAddressSearchLinearLayout, height1, getCurrentHeight());
            animator1.setInterpolator(new AccelerateDecelerateInterpolator());
            animator1.setDuration(300);
            animator1.start();
        }
    }

    /**
     * The search field loses focus first, then the panel collapses to zero height over 300 ms and
     * is hidden when the animation ends.
     */
    public void hideSearch() {
        mSearchEditText.clearFocus();
        mNormalStateLinearLayout.setVisibility(View.VISIBLE);
        mSearchStateLinearLayout.setVisibility(View.INVISIBLE);
        mAddressSearchButton.setText("\uf1c3");

        final View view = mAddressSearchLinearLayout;
        ValueAnimator animator = ViewAnimators.getHeightAnimator(mAddressSearchLinearLayout, view.getHeight(), 0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
                view.invalidate();
                view.requestLayout();
                view.getParent().requestTransparentRegion(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Measures the edit panel with no constraints to learn its natural height, then grows it from
     * 0 to that height.
     */
    public void showEdit() {
        if (mCurrentState == SearchBarState.EDIT) {
            mEditStateLinearLayout.setVisibility(View.VISIBLE);
            mSearchAndNormalStateLinearLayout.setVisibility(View.GONE);
            mAddressEditLinearLayout.setVisibility(View.VISIBLE);
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mAddressEditLinearLayout.measure(widthMeasureSpec, heightMeasureSpec);
            ValueAnimator animator1 = ViewAnimators.getHeightAnimator(mAddressEditLinearLayout, 0, mAddressEditLinearLayout.getMeasuredHeight());
            animator1.setInterpolator(new AccelerateDecelerateInterpolator());
            animator1.setDuration(300);
            animator1.start();
        }
    }

    /**
     * Clearing focus fires the focus listener, which hides the keyboard; the panel is then hidden
     * at once while its height animates down to zero.
     */
    public void hideEdit() {
        mEditEditText.clearFocus();
        mEditStateLinearLayout.setVisibility(View.GONE);
        mSearchAndNormalStateLinearLayout.setVisibility(View.VISIBLE);

        mAddressEditLinearLayout.setVisibility(View.INVISIBLE);
        final View view = mAddressEditLinearLayout;
        ValueAnimator animator = ViewAnimators.getHeightAnimator(mAddressEditLinearLayout, view.getHeight(), 0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        animator.start();

    }

    /**
     * Host callbacks: a chosen location, whether the bar is open, and a new name from edit mode.
     */
    public interface AddressSearchCallback {
        public void onLocationSelected(Location location);
        public void onAddressBarFocusChange(boolean focus);
        public void onAddressEdited(String name);
    }

    /**
     * NORMAL shows the address, SEARCH opens the results list, and EDIT opens the name editor.
     */
    enum SearchBarState {NORMAL, SEARCH, EDIT}



    /**
     * Consumes back presses while the bar is open by returning it to NORMAL; in NORMAL it lets
     * them pass.
     */
    private InterfaceManager.BackButtonCatcher mBackButtonCatcher = new InterfaceManager.BackButtonCatcher() {

        @Override
        public boolean onCatchBackButton() {
            if (mCurrentState != SearchBarState.NORMAL) {
                setCurrentState(SearchBarState.NORMAL);
                return true;
            } else {
                return false;
            }
        }

    };

    /**
     * Delays the progress dialog, so lookups answered within 200 ms do not show it.
     */
    public Handler mProgressDialogHandler = new Handler();
    public Runnable mProgressDialogRunnable = new Runnable() {
        @Override
        public void run() {
            // The ADDRESS_SEARCH tag must match the hideProgressDialog call in selectAddress.
            mApp.getInterfaceManager().showProgressDialog("ADDRESS_SEARCH", mActivityContext.getString(R.string.Finding_location), false, null, "\uf1c3");
        }
    };


    /**
     * Merged results for the current search, local first and then global; also the lock shared by
     * mSearchRunnable and onResults.
     */
    ArrayList<PlaceAutoCompleteAdapter.PlaceAutocomplete> mSearchResults = new ArrayList<>();

}
