package com.renbevia.networker.validators;

import android.content.Context;
import android.content.res.Resources;

import com.renbevia.networker.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Gives the message text of a backend error. Every reply is {"code": c, "rid": r, "data": {...}}.
 * <ul>
 * <li>A code other than 0 is a swarm code: its text is swarm_code_info at the position of the code
 * in swarm_codes (5 session lost, 6 no such subscription, 7 not signed in, 11 self-excluded user
 * signs in, 12 wrong username or password).</li>
 * <li>With code 0 the data may carry "result": 0 or "OK" is good, an error result is looked up in
 * swarm_exception_indexes (negative results, e.g. -1002 wrong password on a change) and then in
 * basalt_exception_indexes (positive results, e.g. 2001 not enough money); its text is at the same
 * position in swarm_exceptions or basalt_exceptions. A result no table lists passes as good.</li>
 * </ul>
 */
public class ResponseCodeValidator {

    private static ResponseCodeValidator validator;

    private List<String> swarmCodes;
    private String[] swarmCodeInfo;
    private List<String> swarmExceptionIndexes;
    private String[] swarmExceptions;
    private List<String> basaltExceptionIndexes;
    private String[] basaltExceptions;

    private ResponseCodeValidator() {
    }

    /**
     * Reads the tables again on every call, so a changed language takes effect.
     */
    public static ResponseCodeValidator getInstance(Context context) {
        if (validator == null) {
            validator = new ResponseCodeValidator();
        }
        validator.readTables(context.getResources());
        return validator;
    }

    private void readTables(Resources resources) {
        swarmCodes = Arrays.asList(resources.getStringArray(R.array.swarm_codes));
        swarmCodeInfo = resources.getStringArray(R.array.swarm_code_info);
        swarmExceptionIndexes = Arrays.asList(resources.getStringArray(R.array.swarm_exception_indexes));
        swarmExceptions = resources.getStringArray(R.array.swarm_exceptions);
        basaltExceptionIndexes = Arrays.asList(resources.getStringArray(R.array.basalt_exception_indexes));
        basaltExceptions = resources.getStringArray(R.array.basalt_exceptions);
    }

    public String getSwarmCodeInfo(String code) {
        return find(code, swarmCodes, swarmCodeInfo);
    }

    public String validateBasaltResponseCode(String data) {
        try {
            String result = new JSONObject(data).optString("result", null);
            String message = find(result, swarmExceptionIndexes, swarmExceptions);
            return message != null ? message : find(result, basaltExceptionIndexes, basaltExceptions);
        } catch (JSONException e) {
            // Not an object (a plain value or "null"): nothing to check.
            return null;
        }
    }

    private String find(String code, List<String> codes, String[] texts) {
        int index = codes.indexOf(code);
        return index >= 0 ? texts[index] : null;
    }
}
