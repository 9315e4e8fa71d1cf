/*
 * Checks that the command strings of LoginRegistrationCallCreater are valid JSON holding the
 * command name, its params and the request id rid.
 */
package com.renbevia.loginregistration;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginRegistrationTest {

    private ObjectMapper mapper = new ObjectMapper();

    @Test
    public void builtCommandsParseBackToNameParamsAndRid() throws Exception {
        // The quote in the password must be escaped for the text to parse and read back unchanged;
        // 1 comes back as rid and 102 as game_id.
        JsonNode login = mapper.readTree(LoginRegistrationCallCreater.getLoginCall("ann", "pa\"ss", 1, 102));
        assertEquals("login", login.get("command").asText());
        assertEquals("ann", login.get("params").get("username").asText());
        assertEquals("pa\"ss", login.get("params").get("password").asText());
        assertEquals(102, login.get("params").get("game_id").asInt());
        assertEquals(1, login.get("rid").asInt());

        // Here the params are passed as a ready JSON body, which must land inside the params
        // object.
        JsonNode history = mapper.readTree(LoginRegistrationCallCreater.getTransactionsHistory(
                "\"from_date\":100,\"to_date\":200,\"type\":3", 9));
        assertEquals("get_transactions_history", history.get("command").asText());
        assertEquals(200, history.get("params").get("to_date").asInt());
        assertEquals(9, history.get("rid").asInt());
    }
}
