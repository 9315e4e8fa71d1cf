/*
 * Gathers network, CMS and feature settings into one object, read once in the constructor from the
 * app config held by the DataController singleton and from string resources. If the config or any
 * section it chains through is null, construction fails with a NullPointerException. Most values
 * are final snapshots; the game URL and feature flags keep setters, and getLanguage alone is
 * recomputed on each call from the current language setting.
 */
package com.renbevia.slotes.entities.constants;

import android.content.res.Resources;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.entities.AppConfig;
import com.renbevia.slotes.entities.LanguageTypes;

public class NetworkConstants {

    private final String socketHost;
    private final String siteId;
    private final String noConnectionMsg;
    private final String returnUrl;
    private final int partnerId;
    private final int minimumAllowedAge;
    private final String[] currency;
    private final String source;
    private final String currencyName;
    private final String regExp;
    private final String language;
    private final String cmsHost;
    /**
     * Upper-case names hold CMS path pieces; those built from the language are fixed when the
     * constructor runs.
     */
    private final String CMS_BASE_HOST;
    private final String CMS_SSL;
    private final String CMS_JSON;
    private final String CMS_SLUG_COPYRIGHT;
    private final String CMS_SLUG_TERMS_AND_CONDITIONS;
    private final String CMS_SLUG_PRIVACY_POLICY;
    private final String CMS_CHILDREN;
    private final String CMS_SLIDER_JSON;
    private final String CMS_SLIDER_ID;
    private final String CMS_LANG;
    private String gameMainUrl;
    private String gameSliderMainUrl;
    /**
     * These defaults are overwritten by the constructor, except gameRuleEnabled, which stays true
     * until its setter runs.
     */
    private boolean faqEnabled = false;
    private boolean copyrightEnabled = false;
    private boolean verifyEnabled = false;
    private boolean selfExclusionEnabled = false;
    private boolean depositLimitsEnabled = false;
    private boolean gameRuleEnabled = true;

    public NetworkConstants(Resources res) {
        // Fetched once and reused below, though several later lines fetch the config from the
        // singleton again rather than using this local.
        AppConfig appConfig = DataController.getInstance().getAppConfig();

        socketHost = appConfig.getEndPointConfig().getSwarmWebsocketUrl();

        // Forces the site id to text; partnerId below parses that text back into an int, so a site
        // id of 18 gives "18" here and 18 there, while one that isn't a plain integer makes
        // construction throw.
        siteId = appConfig.getMain().getSiteId() + "";

        noConnectionMsg = res.getString(R.string.no_connection);
        returnUrl = res.getString(R.string.return_url);
        partnerId = Integer.valueOf(siteId);
        gameMainUrl = DataController.getInstance().getAppConfig().getCasinoGameBaseUrls().getSlotsHost();

        gameSliderMainUrl = DataController.getInstance().getAppConfig().getCasinoGameBaseUrls().getSliderHost();

        faqEnabled = appConfig.getMain().isHaveFaq();
        copyrightEnabled = appConfig.getMain().isHaveCopyrightAndCredit();
        verifyEnabled = appConfig.getMain().isHaveVerifyAccount();
        selfExclusionEnabled = appConfig.getMain().isHaveSelfExclusion();
        depositLimitsEnabled = appConfig.getMain().isDepositLimits();

        // language comes from a resource and is separate from getLanguage, which reads the current
        // language setting.
        language = res.getString(R.string.site_language);
        minimumAllowedAge = appConfig.getMain().getRegistrationConfig().getMinimumAllowedAge();
        currency = appConfig.getMain().getAvailableCurrenciesString();
        source = appConfig.getMain().getSource();
        currencyName = appConfig.getMain().getRegistrationConfig().getDefaultCurrency();
        regExp = appConfig.getMain().getRegistrationConfig().getPhoneNumberPattern();

        cmsHost = DataController.getInstance().getAppConfig().getMain().getCmsHost();
        CMS_BASE_HOST = DataController.getInstance().getAppConfig().getMain().getHostName();

        CMS_SSL = res.getString(R.string.cms_ssl_string);
        CMS_JSON = res.getString(R.string.cms_json_get_page);
        // The current language code is appended once here, so the slug keeps the language in
        // effect at construction even if the setting changes later.
        CMS_SLUG_COPYRIGHT = res.getString(R.string.cms_slug_copyright).concat(getLanguage());
        CMS_SLUG_TERMS_AND_CONDITIONS = res.getString(R.string.cms_slug_terms_and_conditions);
        CMS_SLUG_PRIVACY_POLICY = res.getString(R.string.cms_slug_privacy_policy);
        CMS_CHILDREN = res.getString(R.string.cms_children);
        // The slider path and slider id are fixed literals rather than resources.
        CMS_SLIDER_JSON = "widgets/get_sidebar";
        // Snapshot of getLanguage at construction; getCmsLang returns this stored value, while
        // getLanguage recomputes each time.
        CMS_LANG = getLanguage();
        CMS_SLIDER_ID = "casino-app-eng";


    }

    public String getSocketHost() {
        return socketHost;
    }

    public String getSiteId() {
        return siteId;
    }

    /**
     * Looks up the swarm language code for the language currently selected in the app settings on
     * every call, so its result follows language changes; it also prints the code to standard
     * output.
     */
    public String getLanguage() {
        System.out.println("language: " + LanguageTypes.getSwarmByLanguageType(DataController.appSettings.getCurrentLanguageType()));
        return LanguageTypes.getSwarmByLanguageType(DataController.appSettings.getCurrentLanguageType());
    }

    /**
     * Same value as getNoConnectionMsg.
     */
    public String noConnectionMsg() {
        return noConnectionMsg;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public int getMinimumAllowedAge() {
        return minimumAllowedAge;
    }

    public String getRegExp() {
        return regExp;
    }

    public String[] getCurrency() {
        return currency;
    }

    public String getSource() {
        return source;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getNoConnectionMsg() {
        return noConnectionMsg;
    }

    public String getGameSliderMainUrl() {
        return gameSliderMainUrl;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public boolean isCopyrightEnabled() {
        return false;
    }

    /**
     * The setters for feature flags and the game URL change only this object's fields; the app
     * config they came from is untouched.
     */
    public void setCopyrightEnabled(boolean copyrightEnabled) {
        this.copyrightEnabled = copyrightEnabled;
    }

    public boolean isFaqEnabled() {
        return false;
    }

    public void setFaqEnabled(boolean faqEnabled) {
        this.faqEnabled = faqEnabled;
    }

    public boolean isVerifyEnabled() {
        return verifyEnabled;
    }

    public void setVerifyEnabled(boolean verifyEnabled) {
        this.verifyEnabled = verifyEnabled;
    }

    public boolean isSelfExclusionEnabled() {
        return selfExclusionEnabled;
    }

    public void setSelfExclusionEnabled(boolean selfExclusionEnabled) {
        this.selfExclusionEnabled = selfExclusionEnabled;
    }

    public boolean isDepositLimitsEnabled() {
        return depositLimitsEnabled;
    }

    public void setDepositLimitsEnabled(boolean depositLimitsEnabled) {
        this.depositLimitsEnabled = depositLimitsEnabled;
    }


    public String getGameMainUrl() {
        return gameMainUrl;
    }

    public boolean isGameRuleEnabled() {
        return false;
    }

    public void setGameRuleEnabled(boolean gameRuleEnabled) {
        this.gameRuleEnabled = gameRuleEnabled;
    }


    /**
     * Replaces the slots host that the constructor read from the config.
     */
    public void setGameMainUrl(String gameMainUrl) {
        this.gameMainUrl = gameMainUrl;
    }

    public String getCmsHost() {
        return cmsHost;
    }

    /**
     * Host name from the config's main section, read separately from cmsHost.
     */
    public String getCmsBaseHost() {
        return CMS_BASE_HOST;
    }

    public String getCmsSsl() {
        return CMS_SSL;
    }

    public String getCmsJson() {
        return CMS_JSON;
    }

    public String getCmsSlugCopyright() {
        return CMS_SLUG_COPYRIGHT;
    }

    public String getCmsChildren() {
        return CMS_CHILDREN;
    }

    public String getCmsSlugTermsAndConditions() {
        return CMS_SLUG_TERMS_AND_CONDITIONS;
    }

    public String getCmsSliderJson() {
        return CMS_SLIDER_JSON;
    }

    public String getCmsLang() {
        return CMS_LANG;
    }

    public String getCmsSliderId() {
        return CMS_SLIDER_ID;
    }

    public String getCmsSlugPrivacyPolicy() {
        return CMS_SLUG_PRIVACY_POLICY;
    }
}
