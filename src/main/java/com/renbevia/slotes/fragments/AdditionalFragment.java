/*
 * Shows the user's country, city, address and phone in a read-only panel and lets them be changed
 * in a second, editable panel, with a cross-fade swapping the two. onCreateView registers the
 * fragment with ViewController, builds the country spinner from a Country object shared through
 * DataController, and fills both panels from the stored global profile. Saving copies the edit
 * fields into that same profile object and then sends it to NetworkController with the password
 * typed in the form. PersonalDataActivity is called back to end editing, show its close button and
 * start the loader.
 */
package com.renbevia.slotes.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.PersonalDataActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.LanguageTypes;
import com.renbevia.slotes.thirdview.Country;
import com.renbevia.slotes.utils.DialogUtils;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.rey.material.widget.Spinner;

import java.util.List;

public class AdditionalFragment extends Fragment {
    private TextView country;
    private TextView city;
    private TextView address;
    private TextView contactNumber;
    private LinearLayout editView;
    private LinearLayout savedView;
    private Spinner editCountry;
    private EditText editCity;
    private EditText editAddress;
    private EditText editContactNumber;
    private EditText editPassword;
    private Country countryObj;
    private List<String> countryNamesList;
    private ArrayAdapter<String> countrySpinnerAdapter;
    private String[] dialingCodes;
    /**
     * Name of the chosen country. It is set from the profile's ISO code when the data is filled in
     * and from each later spinner pick, and stays empty until then.
     */
    private String countryName = "";
    private Button cancelBtn;
    private UserProfileGlobal newUserprofile;

    public static Fragment newInstance() {
        return new AdditionalFragment();
    }

    /**
     * Returns VISIBLE in edit mode and GONE in view mode, the same value changeView uses to decide
     * which way to flip the panels.
     */
    public int getEditViewVisibility() {
        return editView.getVisibility();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_additional, container, false);

        ViewController.getViewController().setAdditionalFragment(this);
        dialingCodes = DataController.getResources().getStringArray(R.array.dialing_codes);

        country = (TextView) view.findViewById(R.id.country_value);
        city = (TextView) view.findViewById(R.id.city_value);
        address = (TextView) view.findViewById(R.id.address_value);
        contactNumber = (TextView) view.findViewById(R.id.contact_number_value);

        editView = (LinearLayout) view.findViewById(R.id.editable_data);
        savedView = (LinearLayout) view.findViewById(R.id.saved_data);

        editCountry = (Spinner) view.findViewById(R.id.edit_country_value);
        editCity = (EditText) view.findViewById(R.id.edit_city_value);
        editAddress = (EditText) view.findViewById(R.id.edit_addres_value);
        editContactNumber = (EditText) view.findViewById(R.id.edit_contact_number_value);
        editPassword = (EditText) view.findViewById(R.id.edit_password__value);

        // Keeps the field to one line, and PasswordTransformationMethod masks each typed
        // character.
        editPassword.setSingleLine();
        editPassword.setTransformationMethod(new PasswordTransformationMethod());
        countryObj = DataController.getInstance().getCountry();

        // With no Country yet, one is built for the locale of the app's current language and
        // stored in DataController. Later reads, including the ISO lookup in
        // setUserProfileSettingsData, then get that same object.
        if(countryObj == null){
            DataController.getInstance().setCountry(new Country(LanguageTypes.getLocaleByLanguageType(DataController.appSettings.getCurrentLanguageType())));
            countryObj = DataController.getInstance().getCountry();
        }
        countryNamesList = countryObj.getCountryNames();
        // The adapter is backed by the Country's name list, so an adapter position maps to a
        // country name and back.
        countrySpinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.personal_data_spinner_row, countryNamesList);
        countrySpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_dark);

        cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel tells the activity to end editing and then flips the panels. When that
                // fade leaves edit mode, the end listener in changeView calls cancelEdit again.
                ViewController.getViewController().getPersonalDataActivity().cancelEdit();
                changeView();

            }
        });

        editCountry.setAdapter(countrySpinnerAdapter);
        ViewController.getViewController().setAdditionalFragment(this);
        setUserProfileSettingsData();
        return view;
    }

    /**
     * Does nothing if either the profile or the host activity is null. Otherwise it posts to the
     * UI thread and copies each non-null field into both the edit widget and the read-only label.
     */
    public void setUserProfileSettingsData() {
        final UserProfileGlobal mUserProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();

        if (mUserProfile != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    String countryCode = mUserProfile.getCountryCode();

                    // A null, empty or whitespace-only code skips the whole country step, leaving
                    // the spinner selection and the country label unchanged.
                    if (countryCode != null && !countryCode.isEmpty() && countryCode.trim().length() > 0) {
                        countryName = DataController.getInstance().getCountry().getCountryByISOCode(countryCode);
                        final int position = countrySpinnerAdapter.getPosition(countryName);
                        // getPosition gives -1 when the looked-up name is not a spinner row. The
                        // spinner is then disabled, which makes updateUserProfile keep the stored
                        // code, while the label still shows the looked-up name.
                        if (position != -1) {
                            editCountry.setSelection(position);
                        } else {
                            editCountry.setEnabled(false);
                        }
                        country.setText(countryName);
                    }

                    if (mUserProfile.getCity() != null) {
                        editCity.setText(mUserProfile.getCity());
                        city.setText(mUserProfile.getCity());
                    }

                    if (mUserProfile.getAddress() != null) {
                        editAddress.setText(mUserProfile.getAddress());
                        address.setText(mUserProfile.getAddress());
                    }

                    if (mUserProfile.getPhone() != null) {
                        editContactNumber.setText(mUserProfile.getPhone());
                        contactNumber.setText(mUserProfile.getPhone());
                    }

                    // The listener is attached after the initial setSelection, so countryName
                    // first comes from the lookup above and only later picks change it.
                    editCountry.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(Spinner parent, View view, int position, long id) {
                            countryName = countrySpinnerAdapter.getItem(position);
                        }
                    });
                }
            });

        }
    }

    /**
     * Flips the mode by the edit panel's visibility: GONE means enter edit mode, anything else
     * means leave it. The panel being shown starts at alpha 0 and fades in over 500 ms while the
     * other fades out. The outgoing panel is set GONE only when its fade-out ends.
     */
    public void changeView() {
        View showView, hideView;
        boolean isEditView;
        if (editView.getVisibility() == View.GONE) {
            showView = editView;
            hideView = savedView;
            isEditView = true;
        } else {
            isEditView = false;
            showView = savedView;
            hideView = editView;
        }

        showView.setAlpha(0f);
        showView.setVisibility(View.VISIBLE);
        showView.animate().alpha(1f).setDuration(500).setListener(null);
        final View finalHideView = hideView;
        final boolean finalIsEditView = isEditView;
        hideView.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Entering edit mode shows the activity's close button; leaving it tells the
                // activity to cancel editing.
                finalHideView.setVisibility(View.GONE);
                if (finalIsEditView) {
                    ((PersonalDataActivity) getActivity()).showHideCloseButton(true);
                } else {
                    ViewController.getViewController().getPersonalDataActivity().cancelEdit();
                }
            }
        });
    }

    /**
     * An empty password only shows a warning dialog. Otherwise the fields are written into the
     * profile object held by DataController, and mirrored to the labels, before the request is
     * sent, so the new values show while it is pending. The password field is emptied right after
     * the request is handed to NetworkController.
     */
    public void updateUserProfile() {
        if (editPassword.getText().toString().isEmpty()) {
            DialogUtils.showWarningDialog(getFragmentManager(),getResources().getString(R.string.fill_password));
        } else {
            UserProfileGlobal mUserProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();

            mUserProfile.setCity(editCity.getText().toString());
            city.setText(editCity.getText().toString());

            mUserProfile.setAddress(editAddress.getText().toString());
            address.setText(editAddress.getText().toString());

            mUserProfile.setPhone(editContactNumber.getText().toString());
            contactNumber.setText(editContactNumber.getText().toString());

            // The code is taken from the spinner's current row, not from countryName, through the
            // same country list the spinner shows. A disabled spinner (the profile's country is not
            // in the list) keeps the stored code.
            if (editCountry.isEnabled()) {
                String country = countrySpinnerAdapter.getItem(editCountry.getSelectedItemPosition());

                mUserProfile.setCountryCode(countryObj.getISOCodeByName(country));
            }

            ((PersonalDataActivity) getActivity()).startLoader();
            NetworkController.getNetworkController().updateProfile(mUserProfile, editPassword.getText().toString());
            editPassword.setText("");
        }
    }

    /**
     * Forcing the edit panel VISIBLE first makes changeView always take its leave-edit branch,
     * whatever the mode was. The saved panel fades in, the edit panel fades out, and cancelEdit
     * runs when the fade ends.
     */
    public void changeViews() {
        editView.setVisibility(View.VISIBLE);
        changeView();
    }

    @Override
    public void onDestroyView() {
        System.out.println("on: onDestroyView __addd");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        System.out.println("on: onDestroy __addd");
        super.onDestroy();
    }
}
