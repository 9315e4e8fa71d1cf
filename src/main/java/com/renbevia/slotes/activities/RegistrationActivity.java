/*
 * Collects a new user's registration details across up to four pages shown in one layout, checks
 * each page before moving on, and sends the result through the shared NetworkController. Three
 * boolean flags record which page is showing. The Next button's handler moves forward through
 * them, onBackPressed walks them back, and both swap layouts with slide animations and update the
 * page indicator dots. The GDPR switch in the registration config decides whether the consent page
 * and its fourth dot appear. Field values are copied into instance fields during validation, and
 * registrationDone later reads those fields to build the profile, so validation must run before
 * submission.
 */
package com.renbevia.slotes.activities;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.atermenji.android.iconicdroid.IconicFontDrawable;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.controllers.containers.AppData;
import com.renbevia.slotes.controllers.containers.IconsTypeEnum;
import com.renbevia.slotes.entities.AppConfig;
import com.renbevia.slotes.entities.LanguageTypes;
import com.renbevia.slotes.preferences.PrivacyPolicyActivity;
import com.renbevia.slotes.thirdview.Country;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.IconsUtils;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.EditText;
import com.rey.material.widget.SnackBar;
import com.rey.material.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the toolbar group listener only so that initToolbar can register this activity when
 * there is no action bar.
 */
public class RegistrationActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener{

    public static final int SHOW_MESSAGE = 2;
    public static final int SHOW_TOAST = 1;
    /**
     * Set to false by enableRegistrationButton just before a request goes out, and back to true
     * when no connection is found; it is static, so every instance shares it.
     */
    public static boolean sCanRegister = true;

    private SnackBar snackBar;

    /**
     * userName and password are public static, so the last values read by the Next handler stay
     * reachable from other classes through the class itself.
     */
    public static String userName;
    private String firstName;
    private String lastName;
    private String middleName;
    public static String password;
    private String confPassword;
    private String email;
    private String birthDate;
    private String gender;
    private String address;
    /**
     * Supplies country names, dialing codes and ISO codes; loaded in onCreate and used for the
     * country spinner, the dialing-code field and the profile's country code.
     */
    private Country countryObj;
    private String city;
    private String contactNumber;
    private String promoCode;
    private String docNumber;
    private String country;
    private String currency;
    /**
     * day, month and year hold the last date confirmed in the picker; 0 in day or year means
     * nothing has been picked yet.
     */
    private int day;
    /**
     * Turns the picked date into text such as 2000-01-31 for the birth date field and the profile.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private int month;
    private int year;
    private boolean isSubscribed = false;
    private boolean isTermsChecked = false;
    private ViewController viewController;
    private String siteId;
    private String defaultLanguage;
    private String languageCode;
    /**
     * Set when setup in onCreate throws; onResume then clears it and calls onBackPressed, which
     * finishes the activity because the first page is still showing.
     */
    private boolean needToClose = false;
    private Context context;
    private RegistrationUserProfile userProfile;
    /**
     * minPassLength and maxPassLength only choose which warning appears after the DataController
     * password check fails; they do not decide validity themselves.
     */
    private int minPassLength = 8;
    private int maxPassLength = 30;
    /**
     * Pattern from the network constants; String.matches requires the whole contact number to
     * match it, not just a part.
     */
    private String regExp;
    /**
     * Track whether each password field currently shows plain text, flipped by its eye icon.
     */
    private boolean isPassShow = false;
    private boolean isConfPassShow = false;

    private Spinner genderSpinner;
    private Spinner countrySpinner;
    private Spinner currencySpinner;

    private ArrayAdapter<String> genderSpinnerAdapter;
    private ArrayAdapter<String> countrySpinnerAdapter;
    private ArrayAdapter<String> currencySpinnerAdapter;


    private EditText firstNameEditText;
    private EditText lastNameEditText;
    private EditText middleNameEditText;
    private EditText birthDateEditText;
    private EditText userNameEditText;
    private EditText emailEditText;
    private EditText passwordEditText;
    private EditText passwordConfEditText;
    private EditText cityEditText;
    private EditText addressEditText;
    private EditText contactNumberEditText;
    private EditText countryDialingCodeEditText;
    private EditText docNumberEditText;
    private EditText promoCodeEditText;

    private CheckBox infoSubscribeCheckBox;
    private CheckBox termsCheckBox;

    private TextView calendarIcon;
    private TextView showConfPass;
    private TextView showPass;
    private TextView birthDateDescription;

    private Button nextButton;
    private Button backButton;
    private Button registerButton;
    private Button signInButton;

    private RelativeLayout regBottomView;

    private RadioGroup rgInternalMessages;
    private RadioGroup rgEmails;
    private RadioGroup rgSms;
    private RadioGroup rgPushNotifications;
    private RadioGroup rgCalls;

    private RadioButton rbInternalMessagesYes;
    private RadioButton rbInternalMessagesNo;
    private RadioButton rbEmailsYes;
    private RadioButton rbEmailsNo;
    private RadioButton rbSmsYes;
    private RadioButton rbSmsNo;
    private RadioButton rbPushNotificationsYes;
    private RadioButton rbPushNotificationsNo;
    private RadioButton rbCallsYes;
    private RadioButton rbCallsNo;

    private LinearLayout registrationLayout;
    private LinearLayout docNumberLinearLayout;

    private Loader loader;
    private LinearLayout linearLayout;

    private TextView termsAndConditionsText;

    private ToolbarManager mToolbarManager;
    private AppConfig appConfig;
    private Resources resources;

    /**
     * Page state: first flag true means page one; first false and second true means page two;
     * first and second false with third true means the consent page; all three false means the
     * terms page, where Next submits.
     */
    private boolean isFirstPage = true;
    private boolean isSecondPage = true;
    private boolean isThirdPage = true;
    private List<String> countryNamesList;
    private String[] dialingCodes;
    private String countryDialingCode;
    private Map<String, Integer> dialingCodeMap = new HashMap<>();
    private ImageView firstPageIndicator;
    private ImageView secondPageIndicator;
    private ImageView thirdPageIndicator;
    private ImageView fourthPageIndicator;
    private View firstPageLayout;
    private View secondPageLayout;
    private View thirdPageLayout;
    private View fourthPageLayout;
    private LinearLayout llPrivacyPolicy;
    /**
     * Guards the terms request so getTermsInfo is sent only on the first visit to the terms page,
     * however often the user goes back and forth.
     */
    private boolean isFirstTime = true;
    private Animation firstViewEndAnimation, firstViewStartAnimation;
    private Animation secondViewEndAnimation, secondViewStartAnimation;

    private IconicFontDrawable mIconicCalendar;



    /**
     * With isClearTop, NEW_TASK plus CLEAR_TASK clears the existing task so this screen starts
     * alone in a fresh one; without it the activity is pushed onto the caller's stack.
     */
    public static void startActivity(Context context, boolean isClearTop) {
        Intent intent = new Intent(context, RegistrationActivity.class);
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        // A missing config, or one without a main section, sends the user to the welcome screen
        // and finishes this activity.
        appConfig = DataController.getInstance().getAppConfig();

        boolean isGoToWelcomeActivity = false;

        if (appConfig != null) {
            if (appConfig.getMain() == null) {
                isGoToWelcomeActivity = true;
            }
        } else {
            isGoToWelcomeActivity = true;
        }

        if (isGoToWelcomeActivity) {
            WelcomeViewActivity.startActivity(this, true);
            finish();
        }

        resources = getResources();
        if (resources != null) {
            siteId = resources.getString(R.string.site_id);

            // Without network constants the language, pattern and currency below cannot be read,
            // so the welcome screen opens and onCreate returns early.
            if (DataController.getInstance().getNetworkConstants() == null) {
                WelcomeViewActivity.startActivity(this, true);
                finish();
                return;
            }

            context = this;
            // defaultLanguage comes from the network constants and languageCode from the app's
            // current language type; both are sent with the registration request.
            defaultLanguage = DataController.getInstance().getNetworkConstants().getLanguage();
            languageCode = LanguageTypes.getLocaleByLanguageType(DataController.appSettings.getCurrentLanguageType());
            loader = (Loader) findViewById(R.id.loading_view);
            linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
            snackBar = (SnackBar) findViewById(R.id.main_sn);
            viewController = ViewController.getViewController();
            // Registers this instance with the shared ViewController; onResume repeats the call so
            // it points here again after another screen was in front.
            viewController.setRegistrationActivity(this);

            // Any exception during setup, such as an empty country list making the index-0 lookups
            // in initView fail, is caught here and becomes needToClose, handled in onResume.
            try {

                regExp = DataController.getInstance().getNetworkConstants().getRegExp();

                countryObj = DataController.getInstance().getCountry();
                countryNamesList = countryObj.getCountryNames();

                dialingCodes = countryObj.getCountryCodes();
                for (int i = 0; i < dialingCodes.length; i++) {
                    dialingCodeMap.put(dialingCodes[i], i);
                }

                // initView must run before setListeners, because the listeners attach to buttons
                // that initView looks up.
                initView();
                setListeners();

                // Forward steps play firstViewEnd on the leaving page and secondViewStart on the
                // arriving one; onBackPressed plays firstViewStart on the page it restores and
                // secondViewEnd on the one it leaves.
                firstViewStartAnimation = AnimationUtils.loadAnimation(this, R.anim.start_from_left);
                firstViewEndAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_dialog);

                secondViewStartAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_dialog);
                secondViewEndAnimation = AnimationUtils.loadAnimation(this, R.anim.end_to_right);

            } catch (Exception e) {
                e.printStackTrace();
                needToClose = true;
            }
        }

        // Runs even when setup failed, so the toolbar is in place before onResume closes the
        // screen.
        initToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewController.getViewController().setRegistrationActivity(this);
        ViewController.getViewController().setContext(this);

        // Closing waits until the activity is resumed; onBackPressed finishes it because
        // isFirstPage is still true at that point.
        if (needToClose) {
            needToClose = false;
            onBackPressed();
        }
    }

    private void initView() {

        firstPageIndicator = (ImageView) findViewById(R.id.indicate_1);
        secondPageIndicator = (ImageView) findViewById(R.id.indicate_2);
        thirdPageIndicator = (ImageView) findViewById(R.id.indicate_3);
        fourthPageIndicator = (ImageView) findViewById(R.id.indicate_4);

        // Without GDPR only three pages are counted, so the fourth dot is hidden and
        // initPageIndicatorAnimation builds a three-dot array.
        if (!appConfig.getMain().getRegistrationConfig().isHaveGdpr()) {
            fourthPageIndicator.setVisibility(View.GONE);
        }

        regBottomView = (RelativeLayout) findViewById(R.id.reb_bottom_view);
        registrationLayout = (LinearLayout) findViewById(R.id.registration_layout);

        firstPageLayout = findViewById(R.id.register_first_page);
        secondPageLayout = findViewById(R.id.register_second_page);
        thirdPageLayout = findViewById(R.id.register_third_page);
        fourthPageLayout = findViewById(R.id.register_fourth_page);

        firstNameEditText = (EditText) findViewById(R.id.reg_edit_first_name);
        lastNameEditText = (EditText) findViewById(R.id.reg_edit_last_name);
        middleNameEditText = (EditText) findViewById(R.id.middle_name);
        birthDateEditText = (EditText) findViewById(R.id.reg_edit_birth_date);
        birthDateDescription = (TextView) findViewById(R.id.select_birth_date_description);
        // The description is the two strings joined with nothing between them.
        birthDateDescription.setText(resources.getString(R.string.select_birth_date_register_view)
                .concat(resources.getString(R.string.info_birth_date_register_view)));

        userNameEditText = (EditText) findViewById(R.id.reg_edit_user_name);
        emailEditText = (EditText) findViewById(R.id.reg_edit_email);
        passwordEditText = (EditText) findViewById(R.id.reg_edit_password);
        passwordConfEditText = (EditText) findViewById(R.id.reg_edit_conf_password);

        passwordEditText.setSingleLine();
        // Both password fields start masked and single-line; the eye icons set up below toggle the
        // masking.
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
        passwordConfEditText.setSingleLine();
        passwordConfEditText.setTransformationMethod(new PasswordTransformationMethod());

        genderSpinner = (Spinner) findViewById(R.id.reg_edit_gender);

        nextButton = (Button) findViewById(R.id.reg_btn_next);
        backButton = (Button) findViewById(R.id.reg_btn_back);
        // Hidden on page one; shown when Next first succeeds and hidden again when onBackPressed
        // returns to page one.
        backButton.setVisibility(View.GONE);

        calendarIcon = (TextView) findViewById(R.id.calendar_icon);
        IconsUtils.setIcon(calendarIcon, DataController.iconsContainer.icon_calendar, IconsTypeEnum.icon_calendar);

        // Tapping the calendar icon opens the same picker as the birth date field.
        calendarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBirthDate(v);
            }
        });

        countrySpinner = (Spinner) findViewById(R.id.reg_edit_country);

        cityEditText = (EditText) findViewById(R.id.reg_edit_city);
        addressEditText = (EditText) findViewById(R.id.reg_edit_address);
        contactNumberEditText = (EditText) findViewById(R.id.reg_edit_contact_number);
        countryDialingCodeEditText = (EditText) findViewById(R.id.reg_edit_country_code);
        // Overwritten a few lines below by the dialing code of the first country name; both reads
        // use index 0 and so throw on empty lists, which onCreate catches.
        countryDialingCodeEditText.setText("+" + dialingCodes[0]);
        currencySpinner = (Spinner) findViewById(R.id.reg_edit_currency);

        docNumberLinearLayout = (LinearLayout) findViewById(R.id.doc_number_linear_layout);
        // The doc number row is shown only when the config requires a doc number; isDocNumberValid
        // checks the same switch.
        if(appConfig.getMain().getRegistrationConfig().isRequireDocNumber()){
            docNumberLinearLayout.setVisibility(View.VISIBLE);
        }
        docNumberEditText = (EditText) findViewById(R.id.reg_edit_doc_number);
        promoCodeEditText = (EditText) findViewById(R.id.reg_edit_promo_code);

        infoSubscribeCheckBox = (CheckBox) findViewById(R.id.reg_edit_info_subscribe);
        termsCheckBox = (CheckBox) findViewById(R.id.reg_edit_check_terms);
        registerButton = (Button) findViewById(R.id.reg_btn_register);

        // Lists R.array.gender; registrationDone maps the first entry to M and any other to F.
        genderSpinnerAdapter = new ArrayAdapter<>(RegistrationActivity.this, R.layout.row_spn, resources.getStringArray(R.array.gender));
        genderSpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_dark);
        genderSpinner.setAdapter(genderSpinnerAdapter);

        countrySpinnerAdapter = new ArrayAdapter<>(RegistrationActivity.this, R.layout.row_spn, countryNamesList);
        countrySpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_dark);
        countrySpinner.setAdapter(countrySpinnerAdapter);
        // Choosing a country rewrites the dialing-code field as a plus sign followed by that
        // country's code, for example +1 when the code is 1; any manual edit there is replaced on
        // the next choice.
        countrySpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner parent, View view, int position, long id) {
                countryDialingCodeEditText.setText("+" + countryObj.getDialingCodeByCountry(countrySpinnerAdapter.getItem(position)));
            }
        });
        countryDialingCodeEditText.setText("+" + countryObj.getDialingCodeByCountry(countrySpinnerAdapter.getItem(0)));

        // Currency names come straight from the network constants.
        currencySpinnerAdapter = new ArrayAdapter<>(RegistrationActivity.this, R.layout.row_spn, DataController.getInstance().getNetworkConstants().getCurrency());
        currencySpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_dark);
        currencySpinner.setAdapter(currencySpinnerAdapter);

        // The field accepts no typed input; its text is set by the date picker's OK action.
        birthDateEditText.setFocusableInTouchMode(false);
        birthDateEditText.setFocusable(false);
        birthDateEditText.setInputType(InputType.TYPE_NULL);
        birthDateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    chooseBirthDate(v);
                }
            }
        });

        signInButton = (Button) findViewById(R.id.sign_in_from_reg);
        // Goes to the login screen through ViewController and finishes this activity, so Back does
        // not return to the form.
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewController.getViewController().goToLogin();
                finish();
            }
        });

        showPass = (TextView) findViewById(R.id.pass_show_hide);
        showConfPass = (TextView) findViewById(R.id.conf_pass_show_hide);

        IconsUtils.setIcon(showPass, DataController.iconsContainer.icon_visibility_off, IconsTypeEnum.icon_visibility_off);
        IconsUtils.setIcon(showConfPass, DataController.iconsContainer.icon_visibility_off, IconsTypeEnum.icon_visibility_off);

        // Each toggle switches between plain text (null transformation) and masked text, swaps the
        // eye icon to match and records the state in isConfPassShow or isPassShow.
        showConfPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isConfPassShow) {
                    passwordConfEditText.setTransformationMethod(null);
                    IconsUtils.setIcon(showConfPass, DataController.iconsContainer.icon_visibility, IconsTypeEnum.icon_visibility);

                    isConfPassShow = true;
                } else {
                    passwordConfEditText.setTransformationMethod(new PasswordTransformationMethod());
                    IconsUtils.setIcon(showConfPass, DataController.iconsContainer.icon_visibility_off, IconsTypeEnum.icon_visibility_off);

                    isConfPassShow = false;
                }
                // Changing the transformation can move the cursor, so it is put back at the end of
                // the text.
                passwordConfEditText.setSelection(passwordConfEditText.length());
            }
        });

        showPass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isPassShow) {
                    passwordEditText.setTransformationMethod(null);
                    IconsUtils.setIcon(showPass, DataController.iconsContainer.icon_visibility, IconsTypeEnum.icon_visibility);

                    isPassShow = true;
                } else {
                    passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
                    IconsUtils.setIcon(showPass, DataController.iconsContainer.icon_visibility_off, IconsTypeEnum.icon_visibility_off);

                    isPassShow = false;
                }
                // Same cursor reset as for the confirmation field.
                passwordEditText.setSelection(passwordEditText.length());
            }
        });

        // Five yes/no radio groups make up the consent page; isThirdPageFull needs a choice in
        // each, and registrationDone sends whether each yes button is checked.
        rgInternalMessages = (RadioGroup) findViewById(R.id.messages_radio_group);
        rgEmails = (RadioGroup) findViewById(R.id.emails_radio_group);
        rgSms = (RadioGroup) findViewById(R.id.sms_radio_group);
        rgPushNotifications = (RadioGroup) findViewById(R.id.push_notifications_radio_group);
        rgCalls = (RadioGroup) findViewById(R.id.calls_radio_group);

        rbInternalMessagesYes = (RadioButton) findViewById(R.id.messages_radio_button_yes);
        rbInternalMessagesNo = (RadioButton) findViewById(R.id.messages_radio_button_no);
        rbEmailsYes = (RadioButton) findViewById(R.id.emails_radio_button_yes);
        rbEmailsNo = (RadioButton) findViewById(R.id.emails_radio_button_no);
        rbSmsYes = (RadioButton) findViewById(R.id.sms_radio_button_yes);
        rbSmsNo = (RadioButton) findViewById(R.id.sms_radio_button_no);
        rbPushNotificationsYes = (RadioButton) findViewById(R.id.push_notifications_radio_button_yes);
        rbPushNotificationsNo = (RadioButton) findViewById(R.id.push_notifications_radio_button_no);
        rbCallsYes = (RadioButton) findViewById(R.id.calls_radio_button_yes);
        rbCallsNo = (RadioButton) findViewById(R.id.calls_radio_button_no);

        llPrivacyPolicy = (LinearLayout) findViewById(R.id.ll_privacy_policy);
        // Opens the privacy policy screen on top; this activity and the entered data stay
        // underneath.
        llPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegistrationActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

        // Looked up inside the fourth page layout; updateTermsInfo fills it.
        termsAndConditionsText = (TextView) fourthPageLayout.findViewById(R.id.registration_terms_and_conditions_content_tv);

        // Lights the first dot for the starting page.
        initPageIndicatorAnimation(0);
    }

    private void setListeners() {

        // Every Next click re-reads the page-one fields, even on later pages, so the static
        // userName and password hold the current text. The flags then choose the step: validate
        // the showing page and move forward, or submit from the terms page.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                firstName = firstNameEditText.getText().toString();
                lastName = lastNameEditText.getText().toString();
                middleName = middleNameEditText.getText().toString();
                birthDate = birthDateEditText.getText().toString();

                int genderSelectedIndex = genderSpinner.getSelectedItemPosition();
                gender = genderSpinnerAdapter.getItem(genderSelectedIndex);

                userName = userNameEditText.getText().toString();
                email = emailEditText.getText().toString();
                password = passwordEditText.getText().toString();
                confPassword = passwordConfEditText.getText().toString();

                if (isFirstPage) {
                    System.out.println("GEnder: " + gender.equals(resources.getStringArray(R.array.gender)[0]) + " value: " + gender);
                    // Checks run in order: every page-one field filled, email pattern,
                    // DataController password rule, then password equal to confirmation; the first
                    // failure shows its own message and the page stays.
                    if (isFirstPageFull()) {
                        if (isValidEmail(email)) {
                            if (DataController.getInstance().isValidPassword(password)) {
                                if (password.equals(confPassword)) {

                                    // Moves to page two: dot 1 lit, page one hidden with the
                                    // leaving animation, page two shown, and the back button
                                    // appears.
                                    initPageIndicatorAnimation(1);
                                    firstPageLayout.setVisibility(View.GONE);
                                    firstPageLayout.startAnimation(firstViewEndAnimation);

                                    secondPageLayout.setVisibility(View.VISIBLE);
                                    secondPageLayout.startAnimation(secondViewStartAnimation);

                                    isFirstPage = false;
                                    nextButton.setText(DataController.getResources().getString(R.string.next_register_view));
                                    backButton.setVisibility(View.VISIBLE);
                                } else {
                                    DialogUtils.showErrorDialog(getSupportFragmentManager(), resources.getString(R.string.msg_change_password_not_match), false);
                                }
                            } else {
                                // Splits the password failure: a 5-character password gets the
                                // length message, while a 12-character one that fails the
                                // DataController rule gets the general one.
                                if (password.length() < minPassLength || password.length() > maxPassLength) {
                                    DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.invalid_reg_password_length));
                                } else {
                                    DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.invalid_reg_password));
                                }
                            }
                        } else {
                            DialogUtils.showErrorDialog(getSupportFragmentManager(), resources.getString(R.string.msg_invalid_email_forgot_password_view), false);
                        }
                    } else {
                        DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.reg_msg_check_all_fields));
                    }
                } else if (isSecondPage) {
                    if (isSecondPageFull()) {
                        // isSecondPageFull has just copied the page-two fields into instance
                        // fields, which is why contactNumber is set by the time it is matched
                        // here.
                        if (contactNumber.matches(regExp)) {
                            initPageIndicatorAnimation(2);
                            secondPageLayout.setVisibility(View.GONE);
                            secondPageLayout.startAnimation(firstViewEndAnimation);

                            // With GDPR the consent page comes next. Without it the terms page
                            // follows directly, isThirdPage is cleared at once and the button
                            // shows the final agree text.
                            if (appConfig.getMain().getRegistrationConfig().isHaveGdpr()) {
                                thirdPageLayout.setVisibility(View.VISIBLE);
                                thirdPageLayout.startAnimation(secondViewStartAnimation);
                                nextButton.setText(DataController.getResources().getString(R.string.next_register_view));
                            } else {
                                isThirdPage = false;
                                fourthPageLayout.setVisibility(View.VISIBLE);
                                fourthPageLayout.startAnimation(secondViewStartAnimation);
                                nextButton.setText(DataController.getResources().getString(R.string.agree_and_done_register_view));
                                if(isFirstTime) {
                                    // Requests the terms text only on the first visit to the terms
                                    // page.
                                    NetworkController.getNetworkController().getTermsInfo(getContext(), true);
                                    isFirstTime = false;
                                    System.out.println("isFirstTime" + isFirstTime);
                                }
                            }
                            // Cleared in both branches so later clicks no longer validate page
                            // two.
                            isSecondPage = false;

                        } else {
                            DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.invalid_hone_number));
                        }
                    } else {
                        DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.reg_msg_check_all_fields));
                    }
                } else if (isThirdPage) {
                    // Consent step: only checks that each radio group has a choice, then opens the
                    // terms page with dot index 3, the fourth dot, lit.
                    if (isThirdPageFull()) {
                        initPageIndicatorAnimation(3);
                        thirdPageLayout.setVisibility(View.GONE);
                        thirdPageLayout.startAnimation(firstViewEndAnimation);

                        fourthPageLayout.setVisibility(View.VISIBLE);
                        fourthPageLayout.startAnimation(secondViewStartAnimation);
                        isThirdPage = false;
                        nextButton.setText(DataController.getResources().getString(R.string.agree_and_done_register_view));
                        if(isFirstTime) {
                            NetworkController.getNetworkController().getTermsInfo(getContext(), true);
                            isFirstTime = false;
                        }
                    } else {
                        DialogUtils.showWarningDialog(getSupportFragmentManager(),
                                context.getString(R.string.preferences_error_messages));
                    }
                } else {
                    // All three flags are false here, so the terms page is showing and Next
                    // submits.
                    registrationDone();
                }
            }
        });

        // A second submission path: checks the page-two fields and phone pattern, then requires
        // the terms checkbox before registrationDone; page-one values are whatever the last Next
        // click stored.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSecondPageFull()) {
                    if (contactNumber.matches(regExp)) {
                        if (termsCheckBox.isChecked()) {
                            registrationDone();
                        } else {
                            DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.reg_check_age_message));
                        }
                    } else {
                        DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.invalid_hone_number));
                    }
                } else {
                    DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.reg_msg_check_all_fields));
                }
            }
        });

        // Shares the page-by-page step back of the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds the profile from values stored by the Next handler and isSecondPageFull, so those
     * must have run first; only the consent radio buttons and the subscribe checkbox are read from
     * the views here.
     */
    private void registrationDone() {
        userProfile = new RegistrationUserProfile();

        userProfile.setUserName(userName);
        userProfile.setAddress(address);
        userProfile.setBirthDate(birthDate);
        userProfile.setLastName(lastName);
        userProfile.setMiddleName(middleName);
        userProfile.setEmail(email);
        // Gender becomes M when it equals the first gender entry and F otherwise.
        if (gender.equals(resources.getStringArray(R.array.gender)[0])) {
            userProfile.setGender("M");
        } else {
            userProfile.setGender("F");
        }
        userProfile.setPassword(password);
        // The ISO code is looked up from the selected country name.
        String countryCode = countryObj.getISOCodeByName(country);
        userProfile.setCountry(country);
        userProfile.setCountryCode(countryCode);
        userProfile.setCity(city);
        // The dialing-code field already carries the plus sign, so +1 and 5550100 become
        // +15550100.
        userProfile.setContactNumber(countryDialingCode + contactNumber);
        userProfile.setFirstName(firstName);
        userProfile.setPromoCode(promoCode);
        userProfile.setCurrencyName(currency);
        userProfile.setDocNumber(docNumber);

        userProfile.setSubscribeInternalMessage(rbInternalMessagesYes.isChecked());
        userProfile.setSubscribeNotification(rbPushNotificationsYes.isChecked());
        userProfile.setSubscribeEmail(rbEmailsYes.isChecked());
        userProfile.setSubscribeSms(rbSmsYes.isChecked());
        userProfile.setSubscribeCall(rbCallsYes.isChecked());

        // Registration is blocked and the loader started before the connection check; the else
        // branch undoes both.
        enableRegistrationButton(false);
        loader.start();

        // The request is sent only when isConnected(true) reports a connection; without one the
        // loader stops, registration is allowed again and the user is told.
        if (NetworkController.getNetworkController().isConnected(true)) {
            // Also sends the subscribe checkbox state, a key built from the session id and the
            // GDPR switch.
            NetworkController.getNetworkController().
                    registration(userProfile, siteId, defaultLanguage, languageCode, infoSubscribeCheckBox.isChecked(),
                            getRegistrationKey(), appConfig.getMain().getRegistrationConfig().isHaveGdpr());
        } else {
            loader.end();
            enableRegistrationButton(true);
            DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.check_internet_connection));
        }
    }

    /**
     * Reads every page-two field into instance fields as a side effect, then reports whether all
     * required ones hold non-blank text; a city of three spaces counts as empty. Promo code is
     * read but never required, and doc number only when the config requires it.
     */
    private boolean isSecondPageFull() {
        int countrySelectedIndex = countrySpinner.getSelectedItemPosition();
        country = countrySpinnerAdapter.getItem(countrySelectedIndex);
        city = cityEditText.getText().toString();
        address = addressEditText.getText().toString();
        contactNumber = contactNumberEditText.getText().toString();
        countryDialingCode = countryDialingCodeEditText.getText().toString();

        int currencySelectedIndex = currencySpinner.getSelectedItemPosition();
        currency = currencySpinnerAdapter.getItem(currencySelectedIndex);
        docNumber = docNumberEditText.getText().toString();
        promoCode = promoCodeEditText.getText().toString();

        return !(country.trim().isEmpty() || city.trim().equals("") || address.trim().isEmpty()
                || contactNumber.trim().isEmpty() || currency.trim().isEmpty() || countryDialingCode.trim().isEmpty()) && isDocNumberValid();
    }


    /**
     * getCheckedRadioButtonId returns -1 when a group has nothing selected, so one unanswered
     * group fails the page.
     */
    private boolean isThirdPageFull() {
        return !(rgInternalMessages.getCheckedRadioButtonId() == -1 ||
                rgEmails.getCheckedRadioButtonId() == -1 ||
                rgSms.getCheckedRadioButtonId() == -1 ||
                rgPushNotifications.getCheckedRadioButtonId() == -1 ||
                rgCalls.getCheckedRadioButtonId() == -1);
    }

    /**
     * True when the config does not require a doc number, or when the stored doc number is not
     * blank; docNumber must already have been read by isSecondPageFull.
     */
    public boolean isDocNumberValid() {
        return !appConfig.getMain().getRegistrationConfig().isRequireDocNumber() || !docNumber.trim().isEmpty();
    }

    /**
     * Uses the values stored by the Next handler, not the views; whitespace-only text counts as
     * empty.
     */
    public boolean isFirstPageFull() {
        return !(birthDate.trim().isEmpty() || firstName.trim().isEmpty() || lastName.trim().isEmpty()
                || userName.trim().isEmpty() || email.trim().isEmpty() || password.trim().isEmpty()
                || confPassword.trim().isEmpty() || gender.trim().isEmpty());
    }

    /**
     * Only updates the static sCanRegister flag; no view is enabled or disabled here.
     */
    public void enableRegistrationButton(boolean enable) {
        sCanRegister = enable;
    }

    /**
     * Shows a date picker whose latest allowed date is today minus the minimum allowed age; with a
     * minimum of 18, the last date offered is the same day 18 years earlier.
     */
    public void chooseBirthDate(View v) {
        DatePickerDialog.Builder builder

                = new DatePickerDialog.Builder() {
            @Override
            protected com.rey.material.app.Dialog onBuild(Context context, int styleId) {

                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.YEAR, -DataController.getInstance().getNetworkConstants().getMinimumAllowedAge());
                Date date = cal.getTime();
                // The lower bound is a fixed value in milliseconds since the epoch, the same unit
                // as the upper bound from date.getTime().
                dateRange(-1420084800000L, date.getTime());

                // A previous pick is restored when day and year are nonzero; the month counts from
                // 0 (January). Otherwise the picker opens on the latest allowed date.
                if (day != 0 && year != 0) {
                    date(day, month, year);
                } else
                    date(date.getTime());
                return super.onBuild(context, R.style.DatePickerStyle);
            }

            @Override
            public void onPositiveActionClicked(com.rey.material.app.DialogFragment fragment) {
                DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
                // Stores the pick both as formatted text and as day, month and year, so the next
                // opening restores it.
                String date = dialog.getFormattedDate(format);
                birthDateEditText.setText(date);
                day = dialog.getDay();
                month = dialog.getMonth();
                year = dialog.getYear();

                // Focus moves to the gender spinner on both OK and Cancel, away from the birth
                // date field.
                genderSpinner.setFocusable(true);
                genderSpinner.requestFocus();
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(com.rey.material.app.DialogFragment fragment) {
                genderSpinner.setFocusable(true);
                genderSpinner.requestFocus();
                super.onNegativeActionClicked(fragment);
            }
        };
        builder.positiveAction(resources.getString(R.string.ok))
                .negativeAction(resources.getString(R.string.cancel));

        DialogFragment fragment = DialogFragment.newInstance(builder);
        // No tag is given; each call builds and shows a new dialog.
        fragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Steps back one page using the same flags as Next; only on page one does it finish the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (isFirstPage) {
            finish();
        } else if (!isThirdPage) {
            isThirdPage = true;
            if (appConfig.getMain().getRegistrationConfig().isHaveGdpr()) {
                initPageIndicatorAnimation(2);
                thirdPageLayout.setVisibility(View.VISIBLE);
                thirdPageLayout.startAnimation(firstViewStartAnimation);
            } else if (!isSecondPage) {
                initPageIndicatorAnimation(1);
                isSecondPage = true;
                secondPageLayout.setVisibility(View.VISIBLE);
                secondPageLayout.startAnimation(firstViewStartAnimation);

                thirdPageLayout.setVisibility(View.GONE);
                thirdPageLayout.startAnimation(secondViewEndAnimation);
                nextButton.setText(DataController.getResources().getString(R.string.next_register_view));
            }
            // Whichever page was restored, the terms page is hidden and the button text goes back
            // to next.
            fourthPageLayout.setVisibility(View.GONE);
            fourthPageLayout.startAnimation(secondViewEndAnimation);
            nextButton.setText(DataController.getResources().getString(R.string.next_register_view));

        } else if (!isSecondPage) {
            initPageIndicatorAnimation(1);
            isSecondPage = true;
            secondPageLayout.setVisibility(View.VISIBLE);
            secondPageLayout.startAnimation(firstViewStartAnimation);

            thirdPageLayout.setVisibility(View.GONE);
            thirdPageLayout.startAnimation(secondViewEndAnimation);
            nextButton.setText(DataController.getResources().getString(R.string.next_register_view));

        } else if (!isFirstPage) {
            initPageIndicatorAnimation(0);
            isFirstPage = true;
            firstPageLayout.setVisibility(View.VISIBLE);
            firstPageLayout.startAnimation(firstViewStartAnimation);

            secondPageLayout.setVisibility(View.GONE);
            secondPageLayout.startAnimation(secondViewEndAnimation);
            backButton.setVisibility(View.GONE);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns this activity; used as the context for the terms request and for dp conversion.
     */
    public Context getContext() {
        return RegistrationActivity.this;
    }

    /**
     * Joins SESSION, the current session id, KEY and a fixed suffix; for a session id abc the key
     * starts with SESSIONabcKEY.
     */
    public String getRegistrationKey() {
        String key = "SESSION" + AppData.getSessionId() + "KEY" + "REGISTRATION_KEY_PLACEHOLDER";
        return key;
    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // The toolbar's layout params come from UtilsDevice, adjusted for the status bar.
        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar, this));

        mToolbarManager = new ToolbarManager(getDelegate(),
                mToolbar, Menu.NONE, R.style.ToolbarRippleStyle,
                R.anim.abc_fade_in, R.anim.abc_fade_out);

        // The navigation arrow acts like Back and steps through the pages; isBackState returns
        // true on every call.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager
                (R.style.NavigationDrawerDrawable, RegistrationActivity.this.getSupportFragmentManager(), mToolbar, null) {

            @Override
            public void onNavigationClick() {
                onBackPressed();
            }

            @Override
            public boolean isBackState() {
                return true;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                System.out.println("menu click shouldSyncDrawerSlidingProgress");
                return false;
            }
        });

        Button signInBtn = (Button) findViewById(R.id.sign_in_from_toolbar);
        signInBtn.setVisibility(View.VISIBLE);
        // Finishes the sign-in screen held by ViewController and opens a new SignInActivity on
        // top; this activity is not finished.
        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewController.finishSignInActivity();
                Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                startActivity(intent);

            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getBaseContext().getResources().getString(R.string.title_registration_view));

        View toolbarContent = findViewById(R.id.toolbar_content);
        toolbarContent.setVisibility(View.VISIBLE);

        ActionBar actionBar = getSupportActionBar();
        // If there is no action bar, the NullPointerException is caught and this activity
        // registers as the toolbar group listener instead.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
            mToolbarManager.registerOnToolbarGroupChangedListener(this);
        }
    }

    /**
     * Required by the listener interface; a group change does nothing.
     */
    @Override
    public void onToolbarGroupChanged(int oldGroupId, int groupId) {

    }

    /**
     * disableLoader, startLoader and showSuccessRegistration post their work with runOnUiThread,
     * so they can be called from a background thread.
     */
    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }

    public void startLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.start();
            }
        });
    }

    public void showSuccessRegistration(final String string) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showSuccessDialog(getSupportFragmentManager(), string, false);
            }
        });
    }

    /**
     * Lights the dot at index: every other dot is reset to the base colour, sized 6 dp and
     * centred, while the current one is sized 10 dp and fades from the base colour to the accent
     * colour over 250 ms. Valid indices are 0 to 3 with GDPR and 0 to 2 without.
     */
    public void initPageIndicatorAnimation(int index) {

        ImageView[] pageIndicators;

        if (appConfig.getMain().getRegistrationConfig().isHaveGdpr()) {
            pageIndicators = new ImageView[]{firstPageIndicator, secondPageIndicator, thirdPageIndicator, fourthPageIndicator};
        } else  {
            pageIndicators = new ImageView[]{firstPageIndicator, secondPageIndicator, thirdPageIndicator};
        }


        final int colorFrom = getResources().getColor(R.color.myTextPrimaryColorDark);
        final int colorTo = getResources().getColor(R.color.myAccentColor);
        int heightWidth = (int) UtilsDevice.dpToPx(getContext(), 10);
        int heightWidthMin = (int) UtilsDevice.dpToPx(getContext(), 6);

        // Starts as the first dot's background, so an index outside the array still leaves a
        // target for the animation.
        GradientDrawable currentBackground = ((GradientDrawable) firstPageIndicator.getBackground());
        RelativeLayout.LayoutParams layoutParams;

        for (int i = 0; i < pageIndicators.length; i++) {

            if (i == index) {
                currentBackground = ((GradientDrawable) pageIndicators[i].getBackground());
                layoutParams = new RelativeLayout.LayoutParams(heightWidth, heightWidth);
            } else {
                ((GradientDrawable) pageIndicators[i].getBackground()).setColor(colorFrom);
                layoutParams = new RelativeLayout.LayoutParams(heightWidthMin, heightWidthMin);
                // Small dots are centred, while the current dot keeps the default placement.
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            }
            pageIndicators[i].setLayoutParams(layoutParams);
        }

        // ArgbEvaluator blends the two colours channel by channel, so the fade passes through
        // in-between tints.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                colorFrom, colorTo);
        colorAnimation.setDuration(250);
        // Copied into a final local because the anonymous listener below needs a reference that is
        // not reassigned.
        final GradientDrawable animatedBackground = currentBackground;
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                animatedBackground.setColor((Integer) animator.getAnimatedValue());
            }

        });
        colorAnimation.start();
    }

    /**
     * Shows the given styled text in the terms view on the fourth page; it calls setText directly,
     * so it must run on the UI thread.
     */
    public void updateTermsInfo(Spanned termInfo) {
        termsAndConditionsText.setText(termInfo);
    }
}
