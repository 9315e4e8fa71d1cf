/*
 * Converts between three spellings of a language: the enum constant, a two-letter locale code and
 * the swarm language name. getLanguageTypeByLocale and getLocaleByLanguageType are inverses for 16
 * of the 17 constants, so a listed code that goes in comes back unchanged. NON has no case in any
 * switch: it is never returned for a locale, and it converts to "en" and "eng" through the default
 * branches.
 */
package com.renbevia.slotes.entities;

/**
 * Language type enum class. Maps languages to locales and swarm language names.
 */

public enum LanguageTypes {
    ENG,
    RUS,
    ARM,
    TUR,
    GRE,
    POR2,
    ESP,
    GER,
    SLK,
    FAS,
    ITA,
    HEB,
    KOR,
    NON,
    ARB,
    GEO,
    CHI;


    /**
     * Matches the code exactly and case-sensitively: "en_US", "EN" or any unlisted code all fall
     * to ENG, because "en" shares the default branch. A null locale throws NullPointerException,
     * since a String switch hashes its argument.
     */
    public static LanguageTypes getLanguageTypeByLocale(String locale) {
        LanguageTypes type;
        switch (locale) {
            case "ar":
                type = LanguageTypes.ARB;
                break;
            case "de":
                type = LanguageTypes.GER;
                break;
            case "el":
                type = LanguageTypes.GRE;
                break;
            case "fa":
                type = LanguageTypes.FAS;
                break;
            case "hy":
                type = LanguageTypes.ARM;
                break;
            // Hebrew is keyed on "iw", so an input of "he" is not listed and falls to ENG; "iw" is
            // also what the other two methods return for HEB.
            case "iw":
                type = LanguageTypes.HEB;
                break;
            case "ka":
                type = LanguageTypes.GEO;
                break;
            case "ko":
                type = LanguageTypes.KOR;
                break;
            case "pt":
                type = LanguageTypes.POR2;
                break;
            case "ru":
                type = LanguageTypes.RUS;
                break;
            case "sk":
                type = LanguageTypes.SLK;
                break;
            case "tr":
                type = LanguageTypes.TUR;
                break;
            case "zh":
                type = LanguageTypes.CHI;
                break;
            case "es":
                type = LanguageTypes.ESP;
                break;
            case "it":
                type = LanguageTypes.ITA;
                break;
            case "en":
            default:
                type = LanguageTypes.ENG;
                break;
        }
        return type;
    }

    /**
     * Each of the 16 named constants gets the code that getLanguageTypeByLocale maps back to it,
     * and only NON reaches the default branch. A null argument throws NullPointerException,
     * because a switch on an enum reads its ordinal.
     */
    public static String getLocaleByLanguageType(LanguageTypes languageType) {
        String result;
        switch (languageType){
            case ENG :
                result = "en";
                break;
            case RUS:
                result = "ru";
                break;
            case ARM:
                result = "hy";
                break;
            case TUR:
                result = "tr";
                break;
            case GRE:
                result = "el";
                break;
            case POR2:
                result = "pt";
                break;
            case ESP:
                result = "es";
                break;
            case GER:
                result = "de";
                break;
            case SLK:
                result = "sk";
                break;
            case FAS:
                result = "fa";
                break;
            case ITA:
                result = "it";
                break;
            case HEB:
                result = "iw";
                break;
            case KOR:
                result = "ko";
                break;
            case ARB:
                result = "ar";
                break;
            case GEO:
                result = "ka";
                break;
            case CHI:
                result = "zh";
                break;
            default:
                result = "en";
                break;
        }
        return result;
    }

    /**
     * Most swarm names are the constant name in lower case (RUS gives "rus"), but POR2 gives
     * "por_2", ESP gives "spa" and HEB gives "iw". There is no reverse lookup from a swarm name,
     * and a null argument throws NullPointerException.
     */
    public static String getSwarmByLanguageType(LanguageTypes currentLanguageType) {
        String swarmLanguageName;
        switch (currentLanguageType){
            case ENG:
                swarmLanguageName = "eng";
                break;
            case RUS:
                swarmLanguageName = "rus";
                break;
            case TUR:
                swarmLanguageName = "tur";
                break;
            case ARM:
                swarmLanguageName = "arm";
                break;
            case KOR:
                swarmLanguageName = "kor";
                break;
            case SLK:
                swarmLanguageName = "slk";
                break;
            case CHI:
                swarmLanguageName = "chi";
                break;
            case POR2:
                swarmLanguageName = "por_2";
                break;
            case GRE:
                swarmLanguageName = "gre";
                break;
            case GEO:
                swarmLanguageName = "geo";
                break;
            case GER:
                swarmLanguageName = "ger";
                break;
            case FAS:
                swarmLanguageName = "fas";
                break;
            case ESP:
                swarmLanguageName = "spa";
                break;
            case ARB:
                swarmLanguageName = "arb";
                break;
            case ITA:
                swarmLanguageName = "ita";
                break;
            case HEB:
                swarmLanguageName = "iw";
                break;
            default:
                swarmLanguageName = "eng";
                break;
        }
        return swarmLanguageName;
    }
}
