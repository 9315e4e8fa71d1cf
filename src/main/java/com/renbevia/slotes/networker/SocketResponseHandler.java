/*
 * Dispatches raw socket messages and connection errors. parseOnMessage reads the code and rid from
 * the envelope and clears the loaders for that rid. For a nonzero code it reports the error
 * through a dialog, a reconnect or a logout. For code 0 it validates data and routes it: rid 0
 * goes to Update as a pushed update, lower rids go to MessageReceiver.onReceive, and the rest go
 * to onReceiveApplicationResponse. parseOnError maps connection callback ids to reconnects and
 * toasts, but only while the app is in the foreground.
 */
package com.renbevia.slotes.networker;

import android.content.Context;

import com.renbevia.networker.validators.ResponseCodeValidator;
import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.sjl.foreground.Foreground;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketResponseHandler {
    private MessageReceiver receiver;
    private Update updater;
    private Context context;
    private ResponseCodeValidator validator;
    private ViewController viewController;

    /**
     * Each collaborator is fetched once from its singleton; the context is used only to get the
     * validator.
     */
    public SocketResponseHandler(Context context) {
        this.context = context;
        this.receiver = MessageReceiver.getInstance();
        this.updater = Update.getUpdateParser();
        this.validator = ResponseCodeValidator.getInstance(context);
        this.viewController = ViewController.getViewController();
    }

    public void parseOnMessage(String message) {
        try {
            System.out.println("message-"+message);
            JSONObject json = new JSONObject(message);
            // A missing code or rid becomes -1, so a message without a code is handled as an error
            // code.
            int code = json.optInt("code", -1);
            int rid = json.optInt("rid", -1);
            // Runs before any branching, so the loaders for this request are cleared whether the
            // response succeeds or fails.
            viewController.disableLoaders(rid);
            viewController.enableButtons(rid, false);

            if (code != 0) {
                String msg = validator.getSwarmCodeInfo(String.valueOf(code));
                // An unknown code gives null here, and the message is then dropped entirely: no
                // dialog, reconnect or logout.
                if (msg != null) {
                    // Codes 5, 6, 7 and 12 skip the generic error dialog. Code 5 reconnects, 12
                    // shows a warning instead, and 6 and 7 show nothing; a known code such as 3
                    // shows only the error dialog.
                    if (code != 5
                            && code != 6
                            && code != 12
                            && code != 7) {
                        ViewController.getViewController().showErrorDialog(msg);
                    }

                    if (code == 5) {
                        NetworkController.getNetworkController().reconnectToSocket();
                    } else if (code == 12) {
                        ViewController.getViewController().showWarningDialog(msg);
                    }
                    // A failed login or auto login also resets the logged-in state; for auto login
                    // the welcome animation is ended first.
                    if (rid == RIdValues.USER_AUTO_LOGIN_RID) {
                        viewController.animationEndWelcomeActivity();
                        DataController.getInstance().initLogOutFirstTime();
                    } else if (rid == RIdValues.USER_LOGIN_RID) {
                        DataController.getInstance().initLogOutFirstTime();
                    }
                }
            } else {
                // When data is missing, the literal text "null" is passed on, not a Java null.
                String data = json.optString("data", "null");
                String errorMsg = validator.validateBasaltResponseCode(data);
                if (errorMsg != null) {
                    if (rid == RIdValues.RESET_PASSWORD_RID) {
                        // For a reset-password request, the validator's text is replaced by the
                        // invalid-email message.
                        errorMsg = DataController.getResources().getString(R.string.invalid_email_address);
                    }
                    ViewController.getViewController().showErrorDialog(errorMsg);
                } else {
                    // rid 0 marks a server push that answers no request.
                    if (rid == 0) {
                        updater.parseData(data);
                    } else if (rid < RIdValues.GAME_CALLS_START_INDEX) {
                        receiver.onReceive(data, rid);
                    } else {
                        receiver.onReceiveApplicationResponse(data, rid);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseOnError(String data, int callId) {
        // Errors that arrive while the app is in the background are dropped.
        if (Foreground.get().isForeground()) {
            switch (callId) {
                case 0:
                    NetworkController.getNetworkController().reconnectToSocket();
                    break;
                // Only an UnknownHostException text shows a toast; any other failure just marks
                // the connection as down.
                case 1:
                    NetworkController.isConnected = false;
                    if (data != null && data.contains("java.net.UnknownHostException")) {
                        ViewController.getViewController().showUnknownHostToast();
                    }
                    break;
                case 2:
                    NetworkController.isConnected = false;
                    if (Foreground.get().isForeground()) {
                        ViewController.getViewController().showNoInternetToast();
                        NetworkController.getNetworkController().reconnectToSocket();
                    }
                    break;
                // callId 3 and any other unlisted value fall to default and are ignored.
                case 4:
                    ViewController.getViewController().showUnknownException();
                    break;
                default:
                    break;
            }
        }
    }
}
