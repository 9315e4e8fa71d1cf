package com.renbevia.loginregistration.validator;

import java.util.regex.Pattern;

/**
 * Checks the values of the login and registration forms.
 */
public class FormValidator {

    /**
     * True when the whole password matches the given regular expression.
     */
    public static boolean isValidPassword(String password, String passwordPattern) {
        return Pattern.compile(passwordPattern).matcher(password).matches();
    }
}
