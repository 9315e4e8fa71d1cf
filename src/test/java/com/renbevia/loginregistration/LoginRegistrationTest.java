package com.renbevia.loginregistration;

import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.loginregistration.utils.LoginRegJsonParser;
import com.renbevia.loginregistration.validator.FormValidator;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginRegistrationTest {

    private ObjectMapper mapper = new ObjectMapper();

    @Test
    public void builtCommandsParseBackToNameParamsAndRid() throws Exception {
        JsonNode login = mapper.readTree(LoginRegistrationCallCreater.getLoginCall("ann", "pa\"ss", 1, 102));
        assertEquals("login", login.get("command").asText());
        assertEquals("ann", login.get("params").get("username").asText());
        assertEquals("pa\"ss", login.get("params").get("password").asText());
        assertEquals(102, login.get("params").get("game_id").asInt());
        assertEquals(1, login.get("rid").asInt());

        JsonNode history = mapper.readTree(LoginRegistrationCallCreater.getTransactionsHistory(
                "\"from_date\":100,\"to_date\":200,\"type\":3", 9));
        assertEquals("get_transactions_history", history.get("command").asText());
        assertEquals(200, history.get("params").get("to_date").asInt());
        assertEquals(9, history.get("rid").asInt());
    }

    @Test
    public void profileReplyBecomesProfileWithBalances() throws Exception {
        List<UserProfileGlobal> profiles = LoginRegJsonParser.getJsonParser().parseUserProfile(
                "{\"subid\":\"s1\",\"data\":{\"profile\":[{\"id\":\"7\",\"currency_name\":\"EUR\",\"balance\":12.5,"
                        + "\"points_balance\":3,\"casino_balance\":{\"balance\":40.25,\"points_balance\":1},\"extra\":0}]}}");
        UserProfileGlobal profile = profiles.get(0);
        assertEquals("7", profile.getId());
        assertEquals("EUR", profile.getCurrencyName());
        assertEquals(12.5f, profile.getBalance(), 0f);
        assertEquals(3f, profile.getPointsBalance(), 0f);
        assertEquals(40.25f, profile.getCasinoBalance().getBalance(), 0f);
    }

    @Test
    public void passwordRuleAcceptsAndRefuses() {
        String pattern = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{8,30})";
        assertTrue(FormValidator.isValidPassword("Secret123", pattern));
        assertFalse(FormValidator.isValidPassword("secret123", pattern));
        assertFalse(FormValidator.isValidPassword("Sec 1234", pattern));
    }
}
