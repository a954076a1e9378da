/*
 * Builds a JSON string listing every two-digit number from 00 to 99 with zero coins, wrapped under
 * a jodi_data key.
 */
package com.calvolix.dpboss.Utils;

import com.calvolix.dpboss.Model.Jodi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JodiDataGenerator {

    public static String generateJodiData() {
        List<Jodi> jodiList = new ArrayList<>();
        // The inclusive bound gives 100 entries; ids run 1 to 100 while numbers run 00 to 99, so
        // i=7 yields id 8 with number "07" used for both jodi_num and jodi_id.
        for (int i = 0; i <= 99; i++) {
            String jodiNum = String.format("%02d", i);
            jodiList.add(new Jodi(i + 1, jodiNum, jodiNum, "0"));
        }
        return convertListToJson(jodiList);
    }

    private static String convertListToJson(List<Jodi> jodiList) {
        try {
            JSONArray jodiArray = new JSONArray();
            for (Jodi jodi : jodiList) {
                JSONObject jodiObject = new JSONObject();
                jodiObject.put("id", jodi.getId());
                jodiObject.put("jodi_num", jodi.getJodi_num());
                jodiObject.put("jodi_id", jodi.getJodi_id());
                jodiObject.put("coins", jodi.getCoins());
                jodiArray.put(jodiObject);
            }
            JSONObject rootObject = new JSONObject();
            rootObject.put("jodi_data", jodiArray);
            return rootObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers get null instead of JSON when building fails.
            return null;
        }
    }
}
