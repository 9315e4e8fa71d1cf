/*
 * Turns socket response strings into entity objects, either by delegating to LoginRegJsonParser or
 * by reading them with one shared Jackson ObjectMapper. Some methods return the parsed value,
 * while others merge JSON into an existing UserProfileGlobal or push winner lists into
 * DataController. Each method handles a parse failure in its own way: it prints the exception,
 * then returns an empty list, a default object or null, or leaves the earlier state unchanged. The
 * balance helpers read the object stored under the key in Update.BALANCE_SUID, so that static
 * field has to be set before they can find their data.
 */
package com.renbevia.slotes.networker;

import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.History;
import com.renbevia.loginregistration.entity.Message;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserCasinoBalance;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.loginregistration.utils.LoginRegJsonParser;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.entities.CountryDetails;
import com.renbevia.slotes.entities.slots.WinnerPlayer;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ResponseParser is a class that uses Jackson Library to parse JSON responses
 * into local Java Object Classes
 *
 */
public class ResponseParser {

    /**
     * Created eagerly when the class loads; getInstance returns this one instance, so every caller
     * shares the same ObjectMapper.
     */
    private static ResponseParser responseParser = new ResponseParser();
    /**
     * Index of the only profile entry that updateUserProfileAll merges; any later entries in the
     * profile array are ignored.
     */
    private static int FIRST_ELEMENT = 0;
    private ObjectMapper mapper = new ObjectMapper();

    public static ResponseParser getInstance() {
        return responseParser;
    }

    private ResponseParser() {
    }

    /***
     * Parse user profile data
     * @param data the response received on reception of socket
     * @return a list of the obtained UserProfileGlobal objects
     */
    public ArrayList<UserProfileGlobal> convertUserProfile(String data) throws IOException {
        return LoginRegJsonParser.getJsonParser().parseUserProfile(data);
    }

    public RegistrationUserProfile convertSettingsProfile(String data) {
        return LoginRegJsonParser.getJsonParser().convertSettingsProfile(data);
    }

    /***
     * Parse casino transaction history
     *
     * @param data the response received on reception of socket
     * @return a list of History objects
     */
    public List<History> convertCasinoTransactionHistory(String data) throws IOException {
        // Unlike convertTransactionHistory below, an IOException reaches the caller here instead
        // of becoming an empty list.
        return LoginRegJsonParser.getJsonParser().convertTransactionHistory(data);
    }

    public UserCasinoBalance convertUserBalance(String data) throws IOException {
        return LoginRegJsonParser.getJsonParser().convertUserBalance(data);
    }

    public DepositLimits convertDepositLimits(String data) throws IOException {
        return LoginRegJsonParser.getJsonParser().convertDepositLimits(data);
    }

    public List<Message> convertMessages(String data) throws IOException {
        return LoginRegJsonParser.getJsonParser().convertMessages(data);
    }

    /**
     * Returns true as soon as any element of the profile array under the BALANCE_SUID key has the
     * field; if profile is an object rather than an array, that object itself is checked. An
     * IOException while reading data gives false. For example, a profile array
     * [{"id":1},{"balance":5}] checked for "balance" returns true at the second element.
     */
    public boolean hasJsonField(String data, String fieldName){
        boolean has = false;
        JsonNode rootNode;
        try {
            rootNode = mapper.readTree(data);
            JsonNode arrNode = rootNode.get(Update.BALANCE_SUID).get("profile");
            if (arrNode.getNodeType() == JsonNodeType.ARRAY) {
                for (int i = 0; i < arrNode.size(); i++) {
                    JsonNode profileEntry = arrNode.get(i);
                    if (profileEntry.has(fieldName)){
                        return true;
                    }
                }
            }
            // For an array this line is reached only when no element matched, and Jackson's has
            // with a text name is false on an array, so the result stays false.
            has = arrNode.has(fieldName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return has;
    }

    /**
     * Reads the profile array under the BALANCE_SUID object into a list; on IOException it returns
     * an empty list, so callers can iterate without a null check.
     */
    public List<UserProfileGlobal> convertUserBalanceForUpdate(String data) {
        List<UserProfileGlobal> userProfileGlobal = null;
        JsonNode rootNode;
        try {
            rootNode = mapper.readTree(data);
            JsonNode arrNode = rootNode.get(Update.BALANCE_SUID).get("profile");
            userProfileGlobal = mapper.readValue(arrNode.toString(), new TypeReference<List<UserProfileGlobal>>() {
            });
        } catch (IOException e) {
            e.printStackTrace();
            userProfileGlobal = new ArrayList<>();
        }
        return userProfileGlobal;
    }

    /**
     * Expects data to already be the object that holds "profile", such as the value Update finds
     * under the BALANCE_SUID key; any exception, including a missing field, leaves the result
     * null.
     */
    public ArrayList<UserProfileGlobal> convertUserProfileGlobalFromProfile(String data) {
        ArrayList<UserProfileGlobal> userProfileGlobal = null;
        JsonNode rootNode;
        try {
            rootNode = mapper.readTree(data);
            JsonNode arrNode = rootNode.get("profile");
            // Jackson builds an ArrayList by default for a List target, and the cast relies on
            // that.
            userProfileGlobal = (ArrayList<UserProfileGlobal>) mapper.readValue(arrNode.toString(), new TypeReference<List<UserProfileGlobal>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userProfileGlobal;
    }

    /**
     * readerForUpdating writes only the fields present in data into the given object; fields
     * missing from the JSON keep their current values.
     */
    public void updateUserProfile(String data, UserProfileGlobal userProfileGlobal) {
        try {
            mapper.readerForUpdating(userProfileGlobal).readValue(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows data.profile[0] with org.json, then merges that entry into userProfileGlobal the
     * same way updateUserProfile does; any failure is only printed, so the caller gets no signal.
     */
    public void updateUserProfileAll(String data, UserProfileGlobal userProfileGlobal) {
        try {
            JSONObject jObject = new JSONObject(data);
            JSONArray json = jObject.getJSONObject("data").getJSONArray("profile");
            mapper.readerForUpdating(userProfileGlobal).readValue(json.getJSONObject(FIRST_ELEMENT).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse transaction history
     *
     * @param data the response received on reception of socket
     * @return a transaction history list if successful parsing else an empty list instance
     */
    public List<History> convertTransactionHistory(String data) {
        // Prints the full raw payload to standard output on every call.
        System.out.println("convertTransactionHistory" + data);
        List<History> transactions;
        try {
            transactions = LoginRegJsonParser.getJsonParser().convertTransactionHistory(data);
        } catch (IOException e) {
            e.printStackTrace();
            transactions = new ArrayList<History>();
        }
        return transactions;
    }

    /***
     * Parse top winners in casino games and update relative list on client side
     *
     * @param data the response received on reception of socket
     */
    public void updateTopWinnersList(String data) {
        JsonNode rootNode;
        ArrayList<WinnerPlayer> winnersList;
        try {
            rootNode = mapper.readTree(data);
            JsonNode arrNode = rootNode.get("details");
            // When details is missing the DataController list is not touched, so the winners
            // stored earlier stay in place.
            if (arrNode != null) {
                winnersList = (ArrayList<WinnerPlayer>) mapper.readValue(arrNode.toString(), new TypeReference<List<WinnerPlayer>>() {
                });
                DataController.getInstance().setTopWinnersList(winnersList);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /***
     * Parse last winners in casino games and update relative list on client side
     *
     * @param data the response received on reception of socket
     */
    public void updateLastWinnersList(String data) {
        JsonNode rootNode;
        ArrayList<WinnerPlayer> winnersList;
        try {
            rootNode = mapper.readTree(data);
            JsonNode arrNode = rootNode.get("details");
            // As in updateTopWinnersList, a response without details keeps the stored last-winners
            // list.
            if (arrNode != null) {
                winnersList = (ArrayList<WinnerPlayer>) mapper.readValue(arrNode.toString(), new TypeReference<List<WinnerPlayer>>() {
                });
                DataController.getInstance().setLastWinnersList(winnersList);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A parse failure returns a newly constructed CountryDetails rather than null, so callers
     * always receive an object.
     */
    public CountryDetails convertCountryDetails(String data) {
        CountryDetails countryDetails;
        try {
            countryDetails = mapper.readValue(data, CountryDetails.class);
        } catch (IOException e) {
            e.printStackTrace();
            countryDetails = new CountryDetails();
        }
        return countryDetails;
    }

}
