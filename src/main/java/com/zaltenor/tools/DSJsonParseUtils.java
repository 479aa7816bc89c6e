/*
 * Reads a whole file, sized by available(), decodes it as GB2312 and parses it into a JSONObject.
 * Any failure, such as a missing file or invalid JSON, returns null instead of throwing.
 */
package com.zaltenor.tools;

import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class DSJsonParseUtils {
    public static JSONObject readLocalJson(String filePath) {
        try (InputStream is = new FileInputStream(filePath)) {
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            String json = new String(buffer, "GB2312");
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }
}
