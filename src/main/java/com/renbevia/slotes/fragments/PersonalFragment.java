/*
 * Shows the signed-in user's profile fields, read from the profile that DataController holds. Two
 * fill methods split the fields between them and write to the views on the UI thread. Each fill
 * method does nothing unless a profile, an attached activity and a created view all exist.
 * onCreateView finds the views, shows the document-number row when the registration config
 * requires it, and registers the fragment with ViewController. onActivityCreated fills the fields
 * once the view exists.
 */
package com.renbevia.slotes.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.ViewController;

public class PersonalFragment extends Fragment {
    private TextView userName;
    private TextView firstName;
    private TextView lastName;
    private TextView birthDate;
    private TextView gender;
    private TextView email;
    private TextView idValue;
    private TextView docNumber, docNumberTitle;
    private LinearLayout docNumberPersonalFragmentLL;
    private Resources res;


    public static Fragment newInstance() {
        return new PersonalFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        res = getResources();
        userName = (TextView) view.findViewById(R.id.username_value);
        idValue = (TextView) view.findViewById(R.id.id_value);
        firstName = (TextView) view.findViewById(R.id.first_name_value);
        lastName = (TextView) view.findViewById(R.id.last_name_value);
        birthDate = (TextView) view.findViewById(R.id.birth_date_value);
        gender = (TextView) view.findViewById(R.id.gender_value);
        email = (TextView) view.findViewById(R.id.email_value);
        docNumberPersonalFragmentLL = (LinearLayout) view.findViewById(R.id.doc_number_personal_fragment_ll);
        // The row is only ever made visible here, never hidden, so when the setting is off it
        // keeps whatever visibility the layout gives it.
        if (DataController.getInstance().getAppConfig().getMain().getRegistrationConfig().isRequireDocNumber()) {
            docNumberPersonalFragmentLL.setVisibility(View.VISIBLE);
        }
        docNumber = (TextView) view.findViewById(R.id.doc_number_value);
        docNumberTitle = (TextView) view.findViewById(R.id.doc_number_text);
        ViewController.getViewController().setPersonalFragment(this);
        // getView() still returns null while onCreateView runs, so these two calls fail their
        // guard and fill nothing; the calls in onActivityCreated are the ones that fill the
        // fields.
        setUserProfileSettingsData();
        setUserProfileData();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the view exists, so both fill methods pass their guard.
        setUserProfileSettingsData();
        setUserProfileData();
    }

    @Override
    public void onDestroyView() {
        // Lifecycle logging only; this fragment releases nothing here.
        System.out.println("on: onDestroyView __personal");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        System.out.println("on: Destroy __personal");
        super.onDestroy();
    }

    /**
     * Fills username, gender, email and last name. A null field leaves the view's current text in
     * place. Gender is the exception and is always reset.
     */
    public void setUserProfileData() {
        final UserProfileGlobal userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
        if (userProfile != null && getActivity() != null && getView() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (userProfile.getUsername() != null) {
                        userName.setText(userProfile.getUsername());
                    }
                    String genderVal = "";
                    // A gender of "F" or "f" maps to the female label, any other non-null value
                    // maps to the male label, and null gives an empty string.
                    if (userProfile.getGender() != null && userProfile.getGender().equalsIgnoreCase("F")) {
                        genderVal = res.getString(R.string.female_register_view);
                    } else if (userProfile.getGender() != null) {
                        genderVal = res.getString(R.string.male_register_view);
                    }
                    gender.setText(genderVal);

                    if (userProfile.getEmail() != null) {
                        email.setText(userProfile.getEmail());
                    }
                    if (userProfile.getLastName() != null) {
                        lastName.setText(userProfile.getLastName());
                    }
                }
            });
        }
    }


    /**
     * Fills id, first name, birth date, gender and document number. Gender is set here as well,
     * with the same mapping as in setUserProfileData.
     */
    public void setUserProfileSettingsData() {
        final UserProfileGlobal userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
        if (userProfile != null && getActivity() != null && getView() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (userProfile.getId() != null) {
                        idValue.setText(userProfile.getUniqueId());
                    }
                    if (userProfile.getFirstName() != null) {
                        firstName.setText(userProfile.getFirstName());
                    }
                    if (userProfile.getBirthDate() != null) {
                        birthDate.setText(userProfile.getBirthDate());
                    }
                    String genderVal = "";
                    if (userProfile.getGender() != null && userProfile.getGender().equalsIgnoreCase("F")) {
                        genderVal = res.getString(R.string.female_register_view);
                    } else if (userProfile.getGender() != null) {
                        genderVal = res.getString(R.string.male_register_view);
                    }
                    gender.setText(genderVal);

                    if (userProfile.getDocNumber() != null) {
                        docNumber.setText(userProfile.getDocNumber());
                    }
                }
            });
        }
    }

}
