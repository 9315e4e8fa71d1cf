package com.renbevia.loginregistration.utils;

import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.History;
import com.renbevia.loginregistration.entity.Message;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserCasinoBalance;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the "data" of the module's socket replies into its entities. The shapes each method reads
 * (keys are the entities' @JsonProperty names, unknown keys are dropped):
 * <ul>
 * <li>parseUserProfile (get_user): {"subid":"S","data":{"profile":[PROFILE]}}, where PROFILE is
 * {"id","unique_id","username","first_name","last_name","email","gender","birth_date",
 * "doc_number","country_code","city","address","phone","currency_id","currency_name",
 * "balance":float,"points_balance":float,"casino_balance":{"balance":float,"points_balance":float},
 * "unread_count":int,"gdpr_passed":bool,"subscribe_internal_message":bool,
 * "subscribe_notification":bool,"subscribe_email":bool,"subscribe_sms":bool,"subscribe_call":bool}</li>
 * <li>convertSettingsProfile (get_user_settings): the profile's keys at the top level, for example
 * {"city","address","phone","country_code",...}</li>
 * <li>convertTransactionHistory (get_transactions_history, get_casino_transactions_history):
 * {"details":[{"id","bet_id","date_time":epoch seconds,"amount","balance","operation",
 * "operation_name","game","round"}]}</li>
 * <li>convertUserBalance (get_balance): {"balance":float,"points_balance":float}</li>
 * <li>convertDepositLimits (get_deposit_limits): the reply's "details" object,
 * {"max_single_deposit","max_day_deposit","max_week_deposit","max_month_deposit"}</li>
 * <li>convertMessages (get_inbox_messages, get_sent_messages): {"messages":[{"id","subject",
 * "body","date":epoch seconds,"checked":"1" read, "0" unread or null,"is_info":bool}]}</li>
 * </ul>
 */
public class LoginRegJsonParser {

    private static LoginRegJsonParser jsonParser = new LoginRegJsonParser();
    private ObjectMapper mapper = new ObjectMapper();

    public static LoginRegJsonParser getJsonParser() {
        return jsonParser;
    }

    private LoginRegJsonParser() {
    }

    public ArrayList<UserProfileGlobal> parseUserProfile(String data) throws IOException {
        JsonNode arrNode = mapper.readTree(data).get("data").get("profile");
        return mapper.readValue(arrNode.toString(), new TypeReference<ArrayList<UserProfileGlobal>>() {
        });
    }

    /**
     * A reply that does not parse gives null.
     */
    public RegistrationUserProfile convertSettingsProfile(String data) {
        RegistrationUserProfile registrationUserProfile = null;
        try {
            registrationUserProfile = mapper.readValue(data, RegistrationUserProfile.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return registrationUserProfile;
    }

    public List<History> convertTransactionHistory(String data) throws IOException {
        JsonNode arrNode = mapper.readTree(data).get("details");
        return mapper.readValue(arrNode.toString(), new TypeReference<List<History>>() {
        });
    }

    public UserCasinoBalance convertUserBalance(String data) throws IOException {
        return mapper.readValue(data, UserCasinoBalance.class);
    }

    public DepositLimits convertDepositLimits(String data) throws IOException {
        return mapper.readValue(data, DepositLimits.class);
    }

    public List<Message> convertMessages(String data) throws IOException {
        JsonNode arrNode = mapper.readTree(data).get("messages");
        return mapper.readValue(arrNode.toString(), new TypeReference<List<Message>>() {
        });
    }
}
