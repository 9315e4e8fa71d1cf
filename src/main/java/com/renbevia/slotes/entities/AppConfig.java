/*
 * Maps the application configuration JSON onto a tree of plain objects that Jackson fills: the top
 * level splits into sections for main settings, end points, payment, live casino links, Android
 * update links, casino game hosts and available apps, each bound to a nested class by its
 * @JsonProperty key. Most fields have only getters, so Jackson writes the annotated private fields
 * directly and the values stay as loaded unless a setter exists. Missing keys leave objects and
 * arrays null and primitives false or 0. MainConfig derives the only computed values: a lowercased
 * language code list, and currency lists whose positions share one index.
 */
package com.renbevia.slotes.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Locale;

/**
 * Unknown top-level keys are skipped instead of failing the read, so the JSON may carry sections
 * that this class does not map.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfig {

    /**
     * Each section object is null when its key is absent from the JSON, so getMain() and its
     * sibling getters return null rather than an empty object.
     */
    @JsonProperty("main")
    private MainConfig main;
    @JsonProperty("end_point")
    private EndPointConfig endPointConfig;
    @JsonProperty("payment")
    private PaymentConfig payment;
    @JsonProperty("livecasino_urls")
    private LivecasinoUrls livecasinoUrls;
    /**
     * Bound from the key android_update_urls; the field and getter use the shorter name
     * androidUrls.
     */
    @JsonProperty("android_update_urls")
    private AndroidUpdateConfig androidUrls;
    @JsonProperty("casino_game_base_urls")
    private CasinoGameBaseUrls casinoGameBaseUrls;
    /**
     * Null if the key is absent, and a zero-length array for an empty JSON array; unlike the other
     * sections it can be replaced later through setAvailableApps.
     */
    @JsonProperty("availableApps")
    private AvailableAppsConfig[] availableApps;

    public MainConfig getMain() {
        return main;
    }

    public EndPointConfig getEndPointConfig() {
        return endPointConfig;
    }

    public PaymentConfig getPayment() {
        return payment;
    }

    public LivecasinoUrls getLivecasinoUrls() {
        return livecasinoUrls;
    }

    public AndroidUpdateConfig getAndroidUrls() {
        return androidUrls;
    }

    public CasinoGameBaseUrls getCasinoGameBaseUrls() {
        return casinoGameBaseUrls;
    }

    /**
     * Returns the stored array itself, so changes to its elements are seen by every holder of this
     * config.
     */
    public AvailableAppsConfig[] getAvailableApps() {
        return availableApps;
    }

    public void setAvailableApps(AvailableAppsConfig[] availableApps) {
        this.availableApps = availableApps;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CasinoGameBaseUrls {
        /**
         * Holds three host strings for casino games; unlike most sections, each field here has a
         * setter, so values can be replaced after loading.
         */
        @JsonProperty("slots_host")
        private String slotsHost;
        @JsonProperty("slider_host")
        private String sliderHost;
        @JsonProperty("game_base_url")
        private String gameBaseUrl;

        public String getSlotsHost() {
            return slotsHost;
        }

        public void setSlotsHost(String slotsHost) {
            this.slotsHost = slotsHost;
        }

        public String getSliderHost() {
            return sliderHost;
        }

        public void setSliderHost(String sliderHost) {
            this.sliderHost = sliderHost;
        }

        public String getGameBaseUrl() {
            return gameBaseUrl;
        }

        public void setGameBaseUrl(String gameBaseUrl) {
            this.gameBaseUrl = gameBaseUrl;
        }
    }


    /**
     * Carries no ignoreUnknown annotation, so an ObjectMapper left at Jackson's defaults rejects
     * an extra key inside an availableApps entry, while the other sections skip such keys.
     */
    public static class AvailableAppsConfig {
        @JsonProperty("apk_path_download_url")
        private String apkPathDownloadUrl;

        @JsonProperty("image_url")
        private String imageUrl;

        @JsonProperty("package_name")
        private String packageName;

        @JsonProperty("application_name")
        private String applicationName;

        public String getApkPathDownloadUrl() {
            return apkPathDownloadUrl;
        }

        public void setApkPathDownloadUrl(String apkPathDownloadUrl) {
            this.apkPathDownloadUrl = apkPathDownloadUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getApplicationName() {
            return applicationName;
        }

        public void setApplicationName(String applicationName) {
            this.applicationName = applicationName;
        }
    }

    /**
     * Only getters exist; the values come from Jackson writing the annotated private fields and
     * cannot be changed afterwards through this class.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AndroidUpdateConfig {
        @JsonProperty("apk_path_base_url")
        private String apkPathBaseUrl;

        @JsonProperty("version_check_base_url")
        private String versionCheckBaseUrl;

        @JsonProperty("file_path_base_url")
        private String filePathBaseUrl;

        public String getApkPathBaseUrl() {
            return apkPathBaseUrl;
        }

        public String getVersionCheckBaseUrl() {
            return versionCheckBaseUrl;
        }

        public String getFilePathBaseUrl() {
            return filePathBaseUrl;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LivecasinoUrls {
        @JsonProperty("game_main_url")
        private String gameMainUrl;
        @JsonProperty("game_rules")
        private String gameRules;
        @JsonProperty("sports_base_url")
        private String sportsBaseUrl;

        public String getGameRules() {
            return gameRules;
        }

        public String getSportsBaseUrl() {
            return sportsBaseUrl;
        }

        public String getGameMainUrl() {
            return gameMainUrl;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ImageUrlConfig {
        @JsonProperty("region_flags_base_url")
        private String regionFlagsBaseUrl;
        @JsonProperty("sports_base_url")
        private String sportsBaseUrl;

        public String getRegionFlagsBaseUrl() {
            return regionFlagsBaseUrl;
        }

        public String getSportsBaseUrl() {
            return sportsBaseUrl;
        }
    }

    /**
     * The URL uses a snake_case key while the flag uses the camelCase key haveMainBalance; a
     * missing flag reads as false.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PaymentConfig {
        @JsonProperty("payment_system_base_url")
        private String paymentSystemBaseUrl;
        @JsonProperty("haveMainBalance")
        private boolean haveMainBalance;

        public String getPaymentSystemBaseUrl() {
            return paymentSystemBaseUrl;
        }

        public boolean isHaveMainBalance() {
            return haveMainBalance;
        }
    }

    /**
     * Both addresses are null when their keys are absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class EndPointConfig {
        @JsonProperty("integration_operator_end_point_url")
        private String integrationOperatorEndPointUrl;
        @JsonProperty("swarm_websocket_url")
        private String swarmWebsocketUrl;

        public String getSwarmWebsocketUrl() {
            return swarmWebsocketUrl;
        }

        public String getIntegrationOperatorEndPointUrl() {
            return integrationOperatorEndPointUrl;
        }
    }

    /**
     * Holds site settings and feature switches; every boolean flag reads as false and siteId as 0
     * when its key is missing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MainConfig {

        @JsonProperty("isServerSpring")
        private boolean isServerSpring;
        /**
         * The JSON key isTimeFormat12Hour lands in isDefaultTimeFormat12 and is read through
         * isDefaultTimeFormat12(); it is separate from the timeFormat12Hour pattern string below.
         */
        @JsonProperty("isTimeFormat12Hour")
        private boolean isDefaultTimeFormat12;
        @JsonProperty("allowTimeFormatChange")
        private boolean allowTimeFormatChange;
        @JsonProperty("timeFormat24Hour")
        private String timeFormat24Hour;
        @JsonProperty("timeFormat12Hour")
        private String timeFormat12Hour;
        @JsonProperty("site_name")
        private String siteName;
        @JsonProperty("source")
        private String source;
        /**
         * The JSON key liveChatBaseUrl is exposed through getLiveChatUrl; haveLiveChat further
         * down is a separate flag.
         */
        @JsonProperty("liveChatBaseUrl")
        private String liveChatUrl;
        @JsonProperty("site_id")
        private int siteId;
        @JsonProperty("host_name")
        private String hostName;
        @JsonProperty("poolBettingCurrencyName")
        private String poolBettingCurrencyName;
        /**
         * The order of this array defines the indexes shared by getAvailableCurrenciesString and
         * getCurrencyName.
         */
        @JsonProperty("availableCurrencies")
        private AvailableCurrencies[] availableCurrencies;
        @JsonProperty("cms_host")
        private String cmsHost;
        @JsonProperty("availableLanguages")
        private AvailableLanguagesConfig[] availableLanguages;
        @JsonProperty("haveOurApps")
        private boolean haveOurApps;
        @JsonProperty("haveDepositLimits")
        private boolean haveDepositLimits;
        @JsonProperty("haveCopyrightAndCredit")
        private boolean haveCopyrightAndCredit;
        @JsonProperty("haveTermsConditions")
        private boolean haveTermsConditions;
        @JsonProperty("transferEnabled")
        private boolean transferEnabled;
        @JsonProperty("haveVerifyAccount")
        private boolean haveVerifyAccount;
        @JsonProperty("haveSelfExclusion")
        private boolean haveSelfExclusion;
        @JsonProperty("haveMessages")
        private boolean haveMessages;
        @JsonProperty("haveWithdrawFromBranches")
        private boolean haveWithdrawFromBranches;
        @JsonProperty("haveDeposit")
        private boolean haveDeposit;
        @JsonProperty("haveWithdraw")
        private boolean haveWithdraw;
        @JsonProperty("haveFaq")
        private boolean haveFaq;

        @JsonProperty("bonusesEnabled")
        private boolean bonusesEnabled;

        /**
         * Stored as text; no numeric conversion happens here.
         */
        @JsonProperty("versionCode")
        private String versionCode;

        @JsonProperty("about_company_text")
        private AboutCompanyTextConfig[] aboutCompanyText;

        @JsonProperty("registration")
        private RegistrationConfig registrationConfig;
        @JsonProperty("personalDetails")
        private PersonalDetails personalDetails;
        @JsonProperty("haveLiveChat")
        private boolean haveLiveChat;

        public String getSiteName() {
            return siteName;
        }

        /**
         * Returns the timeFormat24Hour pattern string; the getter says Date while the JSON key
         * says time.
         */
        public String getDateFormat24Hour() {
            return timeFormat24Hour;
        }

        public String getDateFormat12Hour() {
            return timeFormat12Hour;
        }

        public boolean isServerSpring() {
            return isServerSpring;
        }

        public boolean isDefaultTimeFormat12() {
            return isDefaultTimeFormat12;
        }

        public String getSource() {
            return source;
        }

        public boolean isHaveFaq() {
            return haveFaq;
        }

        public boolean isHaveWithdraw() {
            return haveWithdraw;
        }

        public boolean isHaveDeposit() {
            return haveDeposit;
        }

        public boolean isHaveWithdrawFromBranches() {
            return haveWithdrawFromBranches;
        }

        public boolean isHaveMessages() {
            return haveMessages;
        }

        public boolean isHaveSelfExclusion() {
            return haveSelfExclusion;
        }

        /**
         * Reads haveDepositLimits; this getter drops the Have prefix that its neighbours keep.
         */
        public boolean isDepositLimits() {
            return haveDepositLimits;
        }

        public boolean isHaveCopyrightAndCredit() {
            return haveCopyrightAndCredit;
        }

        public boolean isHaveTermsConditions() {
            return haveTermsConditions;
        }

        public boolean isTransferEnabled() {
            return transferEnabled;
        }

        public boolean isHaveVerifyAccount() {
            return haveVerifyAccount;
        }

        public boolean isAllowTimeFormatChange() {
            return allowTimeFormatChange;
        }

        public boolean isBonusesEnabled() {
            return bonusesEnabled;
        }

        public AvailableLanguagesConfig[] getAvailableLanguages() {
            return availableLanguages;
        }

        public String getHostName() {
            return hostName;
        }

        public String getCmsHost() {
            return cmsHost;
        }

        public String[] getAvailableLanguagesArray() {
            String[] lang = new String[availableLanguages.length];
            for (int i = 0; i < availableLanguages.length; i++) {
                lang[i] = availableLanguages[i].getShortName().toLowerCase(Locale.ENGLISH);
            }
            return lang;
        }

        public AboutCompanyTextConfig[] getAboutCompanyText() {
            return aboutCompanyText;
        }


        public int getSiteId() {
            return siteId;
        }

        public RegistrationConfig getRegistrationConfig() {
            return registrationConfig;
        }

        public PersonalDetails getPersonalDetails() {
            return personalDetails;
        }

        public String getPoolBettingCurrencyName() {
            return poolBettingCurrencyName;
        }

        public AvailableCurrencies[] getAvailableCurrencies() {
            return availableCurrencies;
        }

        /**
         * Returns display names in array order, so index i of the result and
         * availableCurrencies[i] describe the same currency, and a position picked from this list
         * can be passed straight to getCurrencyName. Throws NullPointerException when
         * availableCurrencies is null.
         */
        public String[] getAvailableCurrenciesString() {
            String[] currenciesString = new String[availableCurrencies.length];
            for (int i = 0; i < currenciesString.length; i++) {
                currenciesString[i] = availableCurrencies[i].getName();
            }
            return currenciesString;
        }

        /**
         * Maps a position back to the currency's swarm_name, not its display name: with entries
         * {name "A", swarm_name "X"} and {name "B", swarm_name "Y"}, index 1 returns "Y". An index
         * outside 0..length-1 throws ArrayIndexOutOfBoundsException.
         */
        public String getCurrencyName(int currencySelectedIndex) {
            return availableCurrencies[currencySelectedIndex].getSwarmName();
        }

        public String getVersionCode() {
            return versionCode;
        }

        /**
         * One of only two MainConfig flags that can be changed after loading; the other is
         * haveLiveChat.
         */
        public void setHaveOurApps(boolean haveOurApps) {
            this.haveOurApps = haveOurApps;
        }

        public boolean isHaveOurApps() {
            return haveOurApps;
        }

        public void setHaveLiveChat(boolean haveLiveChat) {
            this.haveLiveChat = haveLiveChat;
        }

        public boolean isHaveLiveChat() {
            return haveLiveChat;
        }

        public String getLiveChatUrl() {
            return liveChatUrl;
        }

        /**
         * Name and value pairs from about_company_text, kept in JSON array order.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class AboutCompanyTextConfig {
            @JsonProperty("name")
            private String name;
            @JsonProperty("value")
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * Registration rules; the boolean switches read as false and minimumAllowedAge as 0 when
         * their keys are missing.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class RegistrationConfig {
            @JsonProperty("requireDocNumber")
            private boolean requireDocNumber;
            @JsonProperty("enablePassportValidation")
            private boolean enablePassportValidation;
            @JsonProperty("suggestPokerRegistration")
            private boolean suggestPokerRegistration;
            @JsonProperty("requireSmsValidation")
            private boolean requireSmsValidation;
            @JsonProperty("defaultCurrency")
            private String defaultCurrency;
            @JsonProperty("minimumAllowedAge")
            private int minimumAllowedAge;

            @JsonProperty("restrictedCountries")
            private RestrictedCountries[] restrictedCountries;
            @JsonProperty("enableNotifySms")
            private boolean enableNotifySms;
            @JsonProperty("enableNotifyEmail")
            private boolean enableNotifyEmail;
            @JsonProperty("enableRegisterByPhoneNumber")
            private boolean enableRegisterByPhoneNumber;
            /**
             * Stored as raw text; this class neither compiles nor applies the pattern.
             */
            @JsonProperty("phoneNumberPattern")
            private String phoneNumberPattern;
            /**
             * The only registration flag with a setter, so the loaded value can be overridden at
             * runtime.
             */
            @JsonProperty("haveGdpr")
            private boolean haveGdpr;
            @JsonProperty("securityQuestion")
            private SecurityQuestion securityQuestion;

            public boolean isEnableRegisterByPhoneNumber() {
                return enableRegisterByPhoneNumber;
            }

            public String getPhoneNumberPattern() {
                return phoneNumberPattern;
            }

            public String getDefaultCurrency() {
                return defaultCurrency;
            }

            public RestrictedCountries[] getRestrictedCountries() {
                return restrictedCountries;
            }

            public int getMinimumAllowedAge() {
                return minimumAllowedAge;
            }

            public boolean isRequireDocNumber() {
                return requireDocNumber;
            }

            public boolean isRequireSmsValidation() {
                return requireSmsValidation;
            }

            public boolean isEnablePassportValidation() {
                return enablePassportValidation;
            }

            public boolean isSuggestPokerRegistration() {
                return suggestPokerRegistration;
            }

            public boolean isEnableNotifySms() {
                return enableNotifySms;
            }

            public boolean isEnableNotifyEmail() {
                return enableNotifyEmail;
            }

            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class RestrictedCountries {
                @JsonProperty("name")
                private String name;
                @JsonProperty("value")
                private String value;

                public String getName() {
                    return name;
                }

                public String getValue() {
                    return value;
                }
            }

            public SecurityQuestion getSecurityQuestion() {
                return securityQuestion;
            }

            /**
             * enabled and questions are loaded independently: questions may be null or empty
             * whether or not enabled is true.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class SecurityQuestion {
                @JsonProperty("enabled")
                private boolean enabled;
                @JsonProperty("questions")
                private String[] questions;

                public boolean isEnabled() {
                    return enabled;
                }

                public String[] getQuestions() {
                    return questions;
                }
            }

            public boolean isHaveGdpr() {
                return haveGdpr;
            }

            public void setHaveGdpr(boolean haveGdpr) {
                this.haveGdpr = haveGdpr;
            }
        }

        /**
         * Three field lists are held exactly as given; nothing here checks that they are disjoint
         * or relates them to disableEditing.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class PersonalDetails {
            @JsonProperty("disableEditing")
            private boolean disableEditing;
            @JsonProperty("requiredEditableFields")
            private String[] requiredEditableFields;
            @JsonProperty("editableFields")
            private String[] editableFields;
            @JsonProperty("readOnlyFields")
            private String[] readOnlyFields;

            public String[] getReadOnlyFields() {
                return readOnlyFields;
            }

            public String[] getEditableFields() {
                return editableFields;
            }

            public String[] getRequiredEditableFields() {
                return requiredEditableFields;
            }

            public boolean isDisableEditing() {
                return disableEditing;
            }
        }


        /**
         * The JSON key short fills shortName, the value that getAvailableLanguagesArray
         * lowercases; full fills fullName.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class AvailableLanguagesConfig {
            @JsonProperty("name")
            private String name;
            @JsonProperty("short")
            private String shortName;
            @JsonProperty("full")
            private String fullName;
            @JsonProperty("order")
            private int order;

            public String getName() {
                return name;
            }

            public String getShortName() {
                return shortName;
            }

            public String getFullName() {
                return fullName;
            }

            public int getOrder() {
                return order;
            }
        }

        /**
         * Pairs a display name with the swarm_name that getCurrencyName returns for the same array
         * position.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class AvailableCurrencies {
            @JsonProperty("name")
            private String name;
            @JsonProperty("swarm_name")
            private String swarmName;

            public String getName() {
                return name;
            }

            public String getSwarmName() {
                return swarmName;
            }
        }
    }
}
