/*
 * Runs the cashier's payment screen for one payment type, deposit or withdraw. paymentCall starts
 * an async request for the user's payment methods, passing this view as the handler, and
 * drawPaymentMethods draws one selectable item per method and selects the first. Choosing a method
 * rebuilds the form from its fields, and the submit button sends the entered values back through
 * PaymentGateway. The answer comes back through drawPaymentMethodFields, paymentError or
 * paymentFinish. Three maps keyed by payment system id let selection move the highlight between
 * items, and for deposits the second step prepares an Intent that the confirm button launches.
 */
package com.renbevia.slotes.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.payment.IPaymentSystemHandler;
import com.renbevia.payment.entities.ActionType;
import com.renbevia.payment.entities.DepositFields;
import com.renbevia.payment.entities.DepositPaymentFields;
import com.renbevia.payment.entities.PaymentField;
import com.renbevia.payment.entities.PaymentMethod;
import com.renbevia.payment.entities.PaymentType;
import com.renbevia.payment.entities.WithdrawFields;
import com.renbevia.payment.entities.WithdrawSecondStepFields;
import com.renbevia.payment.utils.PaymentGateway;
import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.CashierTabsActivity;
import com.renbevia.slotes.activities.GoToPaymentPageActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.controllers.containers.IconsTypeEnum;
import com.renbevia.slotes.utils.IconsUtils;
import com.renbevia.slotes.utils.UtilsDevice;
import com.neovisionaries.i18n.CountryCode;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.rey.material.widget.Spinner;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The context must be a CashierTabsActivity, because init casts it and the submit and result
 * callbacks use it to show and hide the loader.
 */
public class PaymentView extends RelativeLayout implements IPaymentSystemHandler {

    private LinearLayout headerView;
    private LinearLayout fieldsContainer;
    private Button infoButton;
    private TextView infoTextView;
    private LinearLayout fields;
    private LinearLayout paymentSubmitContainer;
    /**
     * Null until the first selection, which tells setGreenChooserOnRadioButton that there is no
     * earlier item to un-highlight.
     */
    private PaymentMethod currentPaymentMethod;
    private LinearLayout paymentItems;
    /**
     * Payment system id of the highlighted item; the radio click handler compares against it so
     * that tapping the already chosen item does nothing.
     */
    private int selectedId;
    private String currency;
    /**
     * uniqueId, siteId, currency, lang, casinoToken, paymentUrl and paymentType are set by
     * paymentCall and reused by the submit button, so paymentCall must run before any submit.
     */
    private int uniqueId;
    private String lang;
    private int siteId;
    private Button paymentButton;
    private Button discardButton;
    private Button confirmButton;
    private CashierTabsActivity activity;
    /**
     * Built by depositFields and launched by the confirm button; it stays null until a deposit
     * second step succeeds.
     */
    private Intent intent;
    /**
     * Lets the anonymous click listeners pass this view to PaymentGateway as its handler, since
     * inside them `this` is the listener.
     */
    private PaymentView paymentViewEx;
    private String paymentUrl;
    private String paymentType;
    private String casinoToken;
    private List<PaymentMethod> paymentMethodList;
    /**
     * These maps are filled by drawPaymentItem and never cleared; drawing the same payment system
     * id again replaces the earlier entry.
     */
    private Map<Integer, ImageView> greenIcons = new HashMap<Integer, ImageView>();
    private Map<Integer, ImageView> darkCovers = new HashMap<Integer, ImageView>();
    private Map<Integer, FrameLayout> pmNamesContainer = new HashMap<Integer, FrameLayout>();
    private LinearLayout infoLayout;
    /**
     * On mobile, the info icon of the selected item; it is reassigned on each selection so the
     * next one can hide it.
     */
    private TextView infoIcon;
    private TextView noPaymentMethod;
    /**
     * Assigned in drawPaymentMethods before any item is selected, because drawDataField uses it
     * for select and country fields.
     */
    private LayoutInflater layoutInflater;

    /**
     * Each constructor calls init, so every way of creating the view inflates the layout and
     * caches its children.
     */
    public PaymentView(Context context) {
        super(context);
        init();
    }

    public PaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaymentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * paymentType is stored before the request because later button labels and the second-step
     * parsing compare against it.
     */
    public void paymentCall(PaymentType pmType) {
        paymentType = pmType.toString();
        UserProfileGlobal userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();

        // Any failure inside this block prints the stack trace, and no request is sent. This
        // includes a non-numeric unique id. The view then says that no payment method is available.
        try {
            siteId = DataController.getInstance().getNetworkConstants().getPartnerId();
            currency = userProfile.getCurrencyName();
            // The request carries the country's full name looked up from the profile's country
            // code, not the code itself.
            String country = CountryCode.getByCode(userProfile.getCountryCode()).getName();
            uniqueId = Integer.parseInt(userProfile.getUniqueId());
            lang = DataController.getInstance().getNetworkConstants().getLanguage();
            casinoToken = userProfile.getCasinoToken();

            paymentUrl = DataController.getInstance().getAppConfig().getPayment().getPaymentSystemBaseUrl();
            // executeOnExecutor with the thread pool lets this request run in parallel with other
            // AsyncTasks instead of queueing on the default serial executor; the list arrives
            // later through drawPaymentMethods.
            new PaymentGateway(paymentUrl, this, uniqueId, siteId, currency, country, paymentType, ActionType.GET_PAYMENT_LIST, lang, getContext(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
            drawPaymentMethods(null);
        }
    }

    /**
     * Every later findViewById relies on the ids in payment_view; the header holds the items, the
     * fields and the submit area.
     */
    private void init() {
        inflate(getContext(), R.layout.payment_view, this);
        activity = (CashierTabsActivity) getContext();
        paymentViewEx = this;
        noPaymentMethod = (TextView) findViewById(R.id.no_payment_method);
        headerView = (LinearLayout) findViewById(R.id.payment_header_view);
        fieldsContainer = (LinearLayout) headerView.findViewById(R.id.fields_container);
        infoButton = (Button) headerView.findViewById(R.id.payment_info_button);
        infoTextView = (TextView) headerView.findViewById(R.id.info_text);
        fields = (LinearLayout) fieldsContainer.findViewById(R.id.fields);
        paymentItems = (LinearLayout) headerView.findViewById(R.id.payments_methods_items);
        paymentSubmitContainer = (LinearLayout) headerView.findViewById(R.id.payment_submit);

        // The info text itself is filled in choosePaymentMethods on non-mobile devices; this
        // button only shows or hides it.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoTextView.getVisibility() == View.VISIBLE) {
                    infoTextView.setVisibility(View.GONE);
                } else {
                    infoTextView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Linear search by payment system id that returns the first match or null; paymentMethodList
     * must already be set by drawPaymentMethods.
     */
    public PaymentMethod getPaymentMethodById(int id) {
        for (int i = 0; i < paymentMethodList.size(); i++) {
            if (paymentMethodList.get(i).getPaymentSystemId() == id) {
                return paymentMethodList.get(i);
            }
        }
        return null;
    }

    /**
     * Moves the highlight from the previous method to newId. The old item gets its dark cover
     * back, its green icon hidden and its footer color reset. The new item loses its cover, and on
     * non-mobile shows the green icon. Both ids must already be keys in all three maps.
     */
    private void setGreenChooserOnRadioButton(PaymentMethod currentPaymentMethod, int newId) {
        if (null != currentPaymentMethod) {
            greenIcons.get(currentPaymentMethod.getPaymentSystemId()).setVisibility(GONE);
            darkCovers.get(currentPaymentMethod.getPaymentSystemId()).setVisibility(VISIBLE);
            if (!DataController.isMobile()) {
                pmNamesContainer.get(currentPaymentMethod.getPaymentSystemId()).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.payment_method_footer_color));
            } else {
                // infoIcon still points at the previous item here, because it is only reassigned
                // below for the new item.
                infoLayout = (LinearLayout) pmNamesContainer.get(currentPaymentMethod.getPaymentSystemId()).findViewById(R.id.item_name_info_view);
                infoLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.payment_method_footer_color_mobile));
                infoIcon.setVisibility(View.GONE);
            }
        }
        if (!DataController.isMobile()) {
            greenIcons.get(newId).setVisibility(VISIBLE);
            pmNamesContainer.get(newId).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.payment_methods_name_background_color_check));
        } else {
            // infoIcon is reassigned to the new item so that the next selection hides the right
            // icon.
            infoLayout = (LinearLayout) pmNamesContainer.get(newId).findViewById(R.id.item_name_info_view);
            infoIcon = (TextView) pmNamesContainer.get(newId).findViewById(R.id.item_info);
            IconsUtils.setIcon(infoIcon, DataController.iconsContainer.icon_info, IconsTypeEnum.icon_info);
            pmNamesContainer.get(newId).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            infoLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.money_and_live_score_color));
        }

        // Recorded before the new method is looked up, so the radio handler sees the new id on the
        // next tap.
        selectedId = newId;
        darkCovers.get(newId).setVisibility(GONE);
    }

    @Override
    public void resultHandlerPayment(String paymentResult) {
        final String finalInfo;
        // The result carries a "status=" part telling how the transaction ended; only its value,
        // up to the next parameter, is read
        int index = paymentResult.indexOf("status=");
        if (index != -1) {
            String status = paymentResult.substring(index).split("&")[0];
            if (status.contains("ok")) {
                finalInfo = getContext().getString(R.string.transaction_success);
                // new Handler() binds to the calling thread's Looper, so the dialog is queued on
                // that thread and shown after the current message finishes.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ViewController.getViewController().paymentSuccessDialog(finalInfo);
                    }
                });
            } else if (status.contains("cancelled")) {
                finalInfo = getContext().getString(R.string.transaction_cancel);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ViewController.getViewController().paymentErrorDialog(finalInfo);
                    }
                });
            } else if (status.contains("fail")) {
                finalInfo = getContext().getString(R.string.transaction_failed);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ViewController.getViewController().paymentErrorDialog(finalInfo);
                    }
                });
            }
        }
    }

    @Override
    public void drawPaymentMethods(List<PaymentMethod> paymentMethodList) {
        this.paymentMethodList = paymentMethodList;
        // Fetched here so drawDataField has it when the first item is selected below.
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (null != paymentMethodList && paymentMethodList.size() > 0) {
            headerView.setVisibility(View.VISIBLE);
            noPaymentMethod.setVisibility(View.GONE);
            for (int i = 0; i < paymentMethodList.size(); i++) {
                drawPaymentItem(paymentMethodList.get(i));
            }
        } else {
            noPaymentMethod.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.GONE);
        }

        // Select the radio button of the first payment method item by default
        if (paymentItems.getChildCount() > 0) {
            // Walks item root RelativeLayout, then its first LinearLayout, then its first
            // RelativeLayout, then that one's second child, which must be the radio button. The
            // casts depend on the exact nesting in payment_item_view and fail if it changes.
            View v = ((RelativeLayout)((LinearLayout)((RelativeLayout) paymentItems.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(1);
            choosePaymentMethods(v);
        }
    }

    /**
     * Inflates one item, registers its green icon, cover and name container under the payment
     * system id, and appends it to paymentItems.
     */
    private void drawPaymentItem(PaymentMethod paymentMethod) {
        final RelativeLayout paymentItemView = (RelativeLayout) inflate(getContext(), R.layout.payment_item_view, null);
        final RadioButton paymentMethodItem = (RadioButton) paymentItemView.findViewById(R.id.payment_item_radio);
        LinearLayout radioButtonCont = (LinearLayout) paymentItemView.findViewById(R.id.item_cont);
        ImageView greenIcon = (ImageView) paymentItemView.findViewById(R.id.payment_methode_chooser);
        ImageView paymentIcon = (ImageView) paymentItemView.findViewById(R.id.payment_icon);

        if (paymentMethod.getPaymentSystemIconUrl() != null) {
            // Picasso loads the icon asynchronously; without a URL the layout's default image
            // stays.
            Picasso.with(getContext()).load(paymentMethod.getPaymentSystemIconUrl()).into(paymentIcon);
        }

        greenIcons.put(paymentMethod.getPaymentSystemId(), greenIcon);

        ImageView coverIcon = (ImageView) paymentItemView.findViewById(R.id.payment_dark_cover);
        darkCovers.put(paymentMethod.getPaymentSystemId(), coverIcon);

        FrameLayout pmNameCont = (FrameLayout) paymentItemView.findViewById(R.id.pm_name_container);
        pmNamesContainer.put(paymentMethod.getPaymentSystemId(), pmNameCont);

        TextView itemName = (TextView) paymentItemView.findViewById(R.id.item_name);
        itemName.setText(paymentMethod.getName());
        // The radio's view id is the payment system id, which is how choosePaymentMethods and
        // getPaymentMethodById map a tapped view back to its method.
        paymentMethodItem.setId(paymentMethod.getPaymentSystemId());

        // Tapping anywhere on the item forwards to the radio's own listener, so both paths share
        // the same re-tap check.
        radioButtonCont.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMethodItem.performClick();
            }
        });

        paymentMethodItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignoring a tap on the chosen item keeps its fields and any values already typed.
                if (v.getId() != selectedId) {
                    choosePaymentMethods(v);
                }
            }
        });
        paymentItems.addView(paymentItemView);
    }

    /**
     * Highlights the tapped item, makes it current and rebuilds the form. A submit button is only
     * created when the method has an amount, so a method without one shows fields but no way to
     * submit them.
     */
    private void choosePaymentMethods(View v) {
        setGreenChooserOnRadioButton(currentPaymentMethod, v.getId());
        // Must come after the highlight call, which still needs the previous method to
        // un-highlight it.
        currentPaymentMethod = getPaymentMethodById(v.getId());
        fields.removeAllViews();
        // Copied so that appending the amount field does not change the method's own list.
        List<PaymentField> paymentFields = new ArrayList<>(currentPaymentMethod.getFields());
        paymentSubmitContainer.removeAllViews();
        if (currentPaymentMethod.isHasAmount()) {
            setSubmitButton();
            // The amount field is appended last with key "amount" and type "number", so
            // drawDataField gives it a numeric EditText with the currency filter.
            PaymentField amountField = new PaymentField();
            amountField.setTitle(currentPaymentMethod.getAmountFieldTitle());
            amountField.setKey("amount");
            amountField.setType("number");
            paymentFields.add(amountField);
        }
        if (null != currentPaymentMethod.getInfoText() && !currentPaymentMethod.getInfoText().isEmpty()) {
            if (!DataController.isMobile()) {
                infoButton.setVisibility(View.VISIBLE);
                try {
                    // Html.fromHtml renders markup in the info text for the inline view toggled by
                    // the info button.
                    infoTextView.setText(Html.fromHtml(new String(currentPaymentMethod.getInfoText().getBytes(), "UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // On mobile the info is shown through ViewController.showInfoLayout when the icon
                // is tapped; infoIcon was set by the highlight call just before.
                infoTextView.setVisibility(GONE);
                infoButton.setVisibility(View.GONE);
                infoIcon.setVisibility(View.VISIBLE);
                infoIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewController.getViewController().showInfoLayout(currentPaymentMethod.getInfoText());
                    }
                });

            }
        }

        // Fields are drawn in list order; with none, the whole fields container is hidden.
        if (paymentFields.size() > 0) {
            fieldsContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < paymentFields.size(); i++) {
                View fieldView = drawDataField(paymentFields.get(i));
                fields.addView(fieldView);

            }
        } else {
            fieldsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates a new trio of submit, discard and confirm buttons into the container the caller
     * just cleared. The submit label follows paymentType; any other type keeps the layout's label.
     */
    private void setSubmitButton() {
        View paymentSubmitBtn = inflate(getContext(), R.layout.payment_submit_button, null);
        paymentSubmitContainer.addView(paymentSubmitBtn);
        paymentButton = (Button) paymentSubmitBtn.findViewById(R.id.payment_submit_button);
        discardButton = (Button) paymentSubmitBtn.findViewById(R.id.payment_discard_button);
        confirmButton = (Button) paymentSubmitBtn.findViewById(R.id.payment_confirm_button);
        if (paymentType.equals(PaymentType.DEPOSIT.toString()))
            paymentButton.setText(getResources().getString(R.string.btn_deposit));
        else if (paymentType.equals(PaymentType.WITHDRAW.toString()))
            paymentButton.setText(getResources().getString(R.string.btn_withdraw));

        paymentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the loader covers the screen.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
                Map<String, String> formDataMap = new HashMap<String, String>();

                // Each row's first child decides how it is read. An EditText gives its tag as key
                // and its text with spaces removed, so "1 000" becomes "1000". A Spinner tagged
                // with a PaymentField gives that field's key and the value of the selected option.
                for (int i = 0; i < fields.getChildCount(); i++) {
                    LinearLayout container = (LinearLayout) fields.getChildAt(i);
                    if (container.getChildAt(0) instanceof EditText) {
                        EditText editText = (EditText) fields.getChildAt(i).findViewById(R.id.editText);
                        formDataMap.put(editText.getTag().toString(), editText.getText().toString().replace(" ", ""));
                    } else {
                        if (container.getChildAt(0) instanceof Spinner) {
                            Spinner spinner = (Spinner) fields.getChildAt(i).findViewById(R.id.payment_spinner);
                            if (!(spinner.getTag() instanceof PaymentField)) {
                                // A "country" Spinner's tag holds the field key; the country name is sent
                                formDataMap.put(spinner.getTag().toString(), spinner.getSelectedItem().toString());
                                continue;
                            }
                            PaymentField item = (PaymentField) spinner.getTag();
                            // getOptsValue maps the displayed option title to the value that is
                            // sent, and spaces are stripped from it as well.
                            formDataMap.put(item.getKey(), item.getOptsValue(spinner.getSelectedItem().toString()).replace(" ", ""));
                        }
                    }
                }
                // The loader stays until drawPaymentMethodFields, paymentError or paymentFinish
                // calls disableLoader.
                activity.startLoader();

                // Unlike the list request, this uses plain execute with SEND_PAYMENT_FIELDS; the
                // response arrives in drawPaymentMethodFields or one of the error and finish
                // callbacks.
                new PaymentGateway(paymentUrl, paymentViewEx, uniqueId, siteId, currency, formDataMap,
                        lang, currentPaymentMethod.getPaymentSystemId(), DataController.getInstance().getNetworkConstants().getReturnUrl(),
                        paymentType, casinoToken, getContext(), false).execute(ActionType.SEND_PAYMENT_FIELDS);
            }
        });

        // Goes back to the submit state without launching anything; the prepared intent is kept
        // until the next deposit response replaces it.
        discardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentButton.setVisibility(VISIBLE);
                discardButton.setVisibility(GONE);
                confirmButton.setVisibility(GONE);
            }
        });

        // Restores the submit state and opens the payment page with request code 1, so the result
        // comes back through the activity's onActivityResult.
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentButton.setVisibility(VISIBLE);
                discardButton.setVisibility(GONE);
                confirmButton.setVisibility(GONE);
                ((Activity) getContext()).startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * "select" gives a spinner of option titles tagged with the whole field, "country" gives a
     * spinner of the countries array tagged with the key, and any other type gives an EditText
     * tagged with the key. The submit handler relies on these tag kinds to tell the cases apart.
     */
    private View drawDataField(PaymentField paymentField) {
        View view;
        if (paymentField.getType().equals("select")) {
            view = layoutInflater.inflate(R.layout.payment_spinner, null);
            Spinner spinner = (Spinner) view.findViewById(R.id.payment_spinner);
            ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.row_spn, paymentField.getOptsTitles());
            adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            spinner.setTag(paymentField);
            spinner.setAdapter(adapter);
        } else if (paymentField.getType().equals("country")) {
            view = layoutInflater.inflate(R.layout.payment_spinner, null);
            Spinner spinner = (Spinner) view.findViewById(R.id.payment_spinner);
            ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.row_spn, getContext().getResources().getStringArray(R.array.countries));
            adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            spinner.setTag(paymentField.getKey());
            spinner.setAdapter(adapter);
        } else {
            view = inflate(getContext(), R.layout.payment_edit_text, null);
            EditText editText = (EditText) view.findViewById(R.id.editText);
            // A color of 0 is fully transparent, which removes the EditText's own background.
            editText.setBackgroundColor(0);
            editText.setTag(paymentField.getKey());
            editText.setHint(paymentField.getTitle());
            editText.requestFocusFromTouch();

            if (paymentField.getType().equals("number")) {
                editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            editText.setTag(paymentField.getKey());
        }
        return view;
    }

    @Override
    public void drawPaymentMethodFields(Object paymentFieldsJson) {
        activity.disableLoader();
        if (paymentType.equals(PaymentType.DEPOSIT.toString())) {
            depositFields(paymentFieldsJson);
        } else if (paymentType.equals(PaymentType.WITHDRAW.toString())) {
            withdrawFields(paymentFieldsJson);
        }
    }

    /**
     * A non-null status means an error and only its message is shown. Otherwise the server's
     * fields replace the current form, and the existing submit button sends them on the next
     * click.
     */
    private void withdrawFields(Object paymentFields) {
        WithdrawSecondStepFields withdrawSecondStepFields = (WithdrawSecondStepFields) paymentFields;
        if (withdrawSecondStepFields.getStatus() != null) {
            ViewController.getViewController().paymentErrorDialog(withdrawSecondStepFields.getMessage());
        } else {
            if (withdrawSecondStepFields.getFields().size() > 0) {
                List<WithdrawFields> withdrawFieldList = withdrawSecondStepFields.getFields();
                fieldsContainer.setVisibility(View.VISIBLE);
                fields.removeAllViews();
                for (int i = 0; i < withdrawSecondStepFields.getFields().size(); i++) {

                    if (withdrawFieldList.get(i).getType().equals("country")) {
                        View spinnerCont = inflate(getContext(), R.layout.payment_spinner, null);
                        Spinner spinner = (Spinner) spinnerCont.findViewById(R.id.payment_spinner);
                        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.row_spn, getContext().getResources().getStringArray(R.array.countries));
                        adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
                        spinner.setTag(withdrawFieldList.get(i).getKey());
                        spinner.setAdapter(adapter);
                        fields.addView(spinnerCont);
                    } else {

                        View convertView = inflate(getContext(), R.layout.payment_edit_text, null);
                        EditText editText = (EditText) convertView.findViewById(R.id.editText);
                        editText.setBackgroundColor(0);
                        editText.setTag(withdrawFieldList.get(i).getKey());
                        editText.setHint(withdrawFieldList.get(i).getLabel());
                        editText.requestFocusFromTouch();

                        if (withdrawFieldList.get(i).getType().equals("number")) {
                            editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                            editText.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});
                        } else {
                            editText.setInputType(InputType.TYPE_CLASS_TEXT);
                        }

                        // The last field gets the Done action, so the keyboard offers to finish
                        // instead of moving to the next field.
                        if (i == withdrawFieldList.size() - 1)
                            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

                        editText.setTag(withdrawFieldList.get(i).getKey());
                        // Hidden fields carry the server's value and are not shown, yet the submit
                        // loop still sends them because it does not check visibility.
                        if (withdrawFieldList.get(i).getType().equals("hidden")) {
                            editText.setText(withdrawFieldList.get(i).getValue());
                            editText.setVisibility(View.GONE);
                        }
                        fields.addView(convertView);
                    }
                }
            } else {
                fieldsContainer.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Success needs a null status and a non-null field list. For "post" the fields are encoded by
     * getPaymentPageData into "data" and the action is passed unchanged. Otherwise they become
     * query parameters: an action with no query plus fields a=1 and b=2 becomes the action
     * followed by ?a=1&b=2.
     */
    private void depositFields(Object paymentFields) {
        DepositPaymentFields depositPaymentFields = (DepositPaymentFields) paymentFields;
        if (depositPaymentFields.getStatus() == null && (null != depositPaymentFields.getFields())) {

            intent = new Intent(getContext(), GoToPaymentPageActivity.class);
            intent.putExtra("method", depositPaymentFields.getMethod());

            if (depositPaymentFields.getMethod().equals("post")) {
                String paymentPageData = PaymentGateway.getPaymentPageData(depositPaymentFields.getFields(), depositPaymentFields.getMethod());
                intent.putExtra("data", paymentPageData);
                intent.putExtra("action", depositPaymentFields.getAction());

            } else {
                Uri.Builder uri = Uri.parse(depositPaymentFields.getAction()).buildUpon();
                for (DepositFields formData : depositPaymentFields.getFields()) {
                    uri.appendQueryParameter(formData.getKey(), formData.getValue());
                }
                intent.putExtra("action", uri.build().toString());
            }

            // The extra holds the ordinal of the DEPOSIT tab in CashierTabsActivity.
            intent.putExtra("fragment", CashierTabsActivity.Tab.DEPOSIT.ordinal());
            // Swaps submit for discard and confirm; nothing is opened until the user taps confirm.
            paymentButton.setVisibility(GONE);
            discardButton.setVisibility(VISIBLE);
            confirmButton.setVisibility(VISIBLE);

        } else if (depositPaymentFields.getStatus() != null) {
            ViewController.getViewController().paymentErrorDialog(depositPaymentFields.getMessage());
        } else {
            ViewController.getViewController().paymentErrorDialog("");
        }
    }

    @Override
    public void paymentError(String error) {
        activity.disableLoader();
        ViewController.getViewController().paymentErrorDialog(error);
    }

    @Override
    public void paymentFinish(String finishText) {
        activity.disableLoader();
        ViewController.getViewController().paymentSuccessDialog(finishText);
    }
}
