/*
 * Applies server-pushed updates to the stored user profile. parseData walks the top-level fields
 * of the payload and acts only on the field named by BALANCE_SUID, and only when its profile has a
 * balance or casino_balance field. It then stores the parsed profile list, copies the balance
 * values into the current profile and asks ViewController to refresh the balance display. Update
 * is a singleton created on first use, and it keeps its own ObjectMapper.
 */
package com.renbevia.slotes.networker;

import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.controllers.containers.AppData;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Update is a class that parses socket data and updates data globally
 */
public class Update {

    private static final String TAG = "Update";
    /**
     * Key of the balance entry in pushed data; while it is null no key can match, so parseData
     * changes nothing.
     */
    public static String BALANCE_SUID = null;


    private ObjectMapper mapper = new ObjectMapper();
    private ResponseParser jsonParser = ResponseParser.getInstance();
    /**
     * Read once when the singleton is first created, so DataController has to be ready by then.
     */
    private AppData appData = DataController.getInstance().getAppData();
    private ViewController viewController = ViewController.getViewController();

    private static Update update = null;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static Update getUpdateParser() {
        if (update == null) {
            update = new Update();
        }
        return update;
    }

    private Update() {
    }

    public void parseData(String data) {
        JsonNode rootNode;
        try {
            rootNode = mapper.readTree(data);
            Iterator<Map.Entry<String, JsonNode>> nodeIterator = rootNode.fields();
            while (nodeIterator.hasNext()) {
                Map.Entry<String, JsonNode> entry = nodeIterator.next();
                String key = entry.getKey();
                // The hasJsonField calls re-parse the whole payload, up to twice for each matching
                // key.
                if (key.equals(BALANCE_SUID) && (jsonParser.hasJsonField(data,"balance") || jsonParser.hasJsonField(data,"casino_balance"))) {
                    ArrayList<UserProfileGlobal> userProfileGlobalList = jsonParser.convertUserProfileGlobalFromProfile(entry.getValue().toString());
                    DataController.getInstance().getProfileData().setUserProfileGlobalList(userProfileGlobalList);
                    // Only the first profile in the list supplies the balances.
                    UserProfileGlobal userProfileGlobal = userProfileGlobalList.get(0);
                    // With a separate main balance, the top-level balance is the sport balance and
                    // casino_balance holds the casino amount; otherwise the single top-level
                    // balance is written into the casino balance. For example, balance 50 and
                    // casino balance 20 store 50 and 20 in the first case, but only a casino
                    // balance of 50 in the second.
                    if(DataController.getInstance().getAppConfig().getPayment().isHaveMainBalance()) {
                        float sportBalance = userProfileGlobal.getBalance();
                        float casinoBalance = userProfileGlobal.getCasinoBalance().getBalance();
                        DataController.getInstance().getProfileData().getUserProfileGlobal().getCasinoBalance().setBalance(casinoBalance);
                        DataController.getInstance().getProfileData().getUserProfileGlobal().setBalance(sportBalance);
                    }else{
                        float mainBalance = userProfileGlobal.getBalance();
                        DataController.getInstance().getProfileData().getUserProfileGlobal().getCasinoBalance().setBalance(mainBalance);
                    }

                    viewController.updateBalance();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
