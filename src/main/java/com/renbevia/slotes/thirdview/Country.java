/*
 * Builds country-picker data in a chosen language: sorted country names taken from the device's
 * locales, minus the codes restricted in the app config, and lookups between names, ISO codes and
 * dialing codes. The constructor fills, in order, the restricted set, the ISO-code-to-name map
 * with the names sorted from it, and the ISO-code-to-position map over the dialing-code arrays. A
 * dialing code is found by going from name to ISO code, then to its position, then to the code
 * stored at that position.
 */
package com.renbevia.slotes.thirdview;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.entities.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Country {

    private ArrayList<String> countryNames;
    /**
     * Holds whatever getName() returns for each restricted entry; these values are removed from
     * the name map by key, so only values that are ISO codes exclude anything.
     */
    private Set<String> restrictedISOCodeList=new HashSet<>();
    /**
     * Maps each ISO code to its position in dialing_codes_iso; a code listed twice keeps its last
     * position.
     */
    private Map<String, Integer> originISOCodeMap =new TreeMap<>();
    /**
     * Maps each ISO code to its localized country name, the source of the sorted name list and of
     * the name/code lookups.
     */
    private Map<String, String> nameCodeMap =new HashMap<>();
    private String[] countryCodes;
    private AppConfig.MainConfig.RegistrationConfig.RestrictedCountries[] restrictedCountryList;
    private int BETBORO_ID=138;
    private  int MARSBET_ID=43;

    public Country(String language) {
        // The restricted set must exist before the locale list is filtered.
        countryCodes = DataController.getResources().getStringArray(R.array.dialing_codes_new);
        initRestrictedCountryCodeList();
        initCountriesListByLanguage(language);
        initOriginISOCodes();
    }

    private void initRestrictedCountryCodeList() {
        restrictedCountryList=DataController.getInstance().getAppConfig().getMain().getRegistrationConfig().getRestrictedCountries();

        for(int i=0;i<restrictedCountryList.length;i++){
         restrictedISOCodeList.add(restrictedCountryList[i].getName());
            System.out.println("restrictedCountry: "+restrictedCountryList[i].getName());
        }
    }

    private void initCountriesListByLanguage(String lang) {
        Locale[] locales = Locale.getAvailableLocales();
        countryNames = new ArrayList<>();

        for (Locale locale : locales) {
            String countryName = locale.getDisplayCountry(new Locale(lang));
            String ISOCode=locale.getCountry();
            if (   countryName.trim().length() > 0 && !countryNames.contains(countryName)) {
                System.out.println("countryName: "+countryName+"  ISOCode: "+ISOCode);
                // A locale with no localized name for its region gives back the code itself; such
                // entries, and the three numeric codes below, are left out.
                if (!countryName.equals(ISOCode) ){
                    if(!ISOCode.equals("150") && !ISOCode.equals("001") && !ISOCode.equals("419")){
                        nameCodeMap.put(ISOCode,countryName);
                    }
                }
            }
        }
        // Restricted codes are removed only after the whole map is built, so a locale read later
        // cannot bring one back.
        nameCodeMap.keySet().removeAll(restrictedISOCodeList);
        countryNames = new ArrayList<String>(nameCodeMap.values());
        Collections.sort(countryNames);
    }

    // Compares only against the first entry of the list.
    private boolean isISOCodesEquals (String ISOCode,String[] restrictedISOCodeList){
        if (restrictedISOCodeList.length > 0){
            return ISOCode.equals(restrictedISOCodeList[0]);
        }
        return false;
    }

    public void initOriginISOCodes(){
        int index=0;
        // Each code gets its position in dialing_codes_iso, and getDialingCodeByCountry uses that
        // position as an index into countryCodes, which is aligned with it.
        for(String ISOCode : DataController.getResources().getStringArray(R.array.dialing_codes_iso)) {
            originISOCodeMap.put(ISOCode,index);
            index++;
        }
    }

    public ArrayList<String> getCountryNames() {
        return countryNames;
    }

    /**
     * Returns the index of the code's name in the sorted list. An unknown code yields "", which no
     * name matches because blank names were skipped, so the result falls back to 0, the first
     * name.
     */
    public int getCountryPositionByCountryCode(String countryCode){
        for(int i =0;i<countryNames.size();i++){
            if (countryNames.get(i).equals(getCountryByISOCode(countryCode))){
                return i;
            }
        }
        return 0;
    }

    public String[] getCountryCodes() {
        return countryCodes;
    }

    public String getCountryByISOCode(String ISOCode){
        for(Map.Entry<String, String> entry : nameCodeMap.entrySet()) {
            if (ISOCode.equals(entry.getKey())){
                return entry.getValue();
            }
        }
        return "";
    }
    public String getISOCodeByName(String country){
        for(Map.Entry<String, String> entry : nameCodeMap.entrySet()) {
            if (country.equals(entry.getValue())){
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * Goes from name to ISO code to position; for example, a code stored at position 5 of
     * dialing_codes_iso returns countryCodes[5]. Returns "" when the name or its code is unknown.
     */
    public String getDialingCodeByCountry(String country){
        String isoCode=getISOCodeByName(country);
        for(Map.Entry<String, Integer> entry : originISOCodeMap.entrySet()) {
            if (entry.getKey().equals(isoCode)){
                return   countryCodes[entry.getValue()];
            }
        }
        return "";
    }
}
