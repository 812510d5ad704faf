/*
 * Keeps the app's branding settings. The constructor loads them from a private JSON file, or from
 * a bundled asset when that file can't be opened, and maps them into a BrandingSettings object. It
 * then asks the SettingService for fresh values, with itself as listener. A reply with a non-empty
 * branding object is written back to the private file, so later constructions read it instead of
 * the asset. Other code reads the public settings field after construction.
 */
package com.cyridor.app.base;

import android.content.Context;

import com.bugsense.trace.BugSenseHandler;
import com.cyridor.app.util.JSONMapper;
import com.cyridor.common.data.settings.BrandingSettings;
import com.cyridor.services.SettingService;
import com.cyridor.web.JSONResponseListener;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandingManager implements JSONResponseListener{
    
    /**
     * Name in the app's private files directory, used with openFileInput and openFileOutput.
     */
    private static final String FILE_PATH = "branding_settings.json";
    
    private static final String ASSET_FILE_PATH = "default_branding_settings.json";

    /**
     * Stays a default BrandingSettings when neither source parses; otherwise readSettingsFromJson
     * replaces it.
     */
    public BrandingSettings settings = new BrandingSettings();

    private static final String JS_BRANDING = "branding";

    private Context context;

    private SettingService mSettingService;

    public BrandingManager(Context context, SettingService settingsService) {
        super();
        this.context = context;
        this.mSettingService = settingsService;
        String settingsJSON = null;
        try {
            settingsJSON = loadSettingsFromFile(FILE_PATH);
        } catch (IOException e) {
            // openFileInput throws when the file has never been saved, as on first launch, so the
            // bundled defaults are used instead. A file that exists but holds bad JSON gets no
            // asset fallback: the JSONException below leaves settings at the default.
            settingsJSON = loadFileFromAssets(ASSET_FILE_PATH);
        }
        try {
            // If the asset also failed to load, settingsJSON is an empty string and parsing it
            // throws, which is reported below.
            readSettingsFromJson(settingsJSON);
        } catch (JSONException e) {
            BugSenseHandler.sendExceptionMessage("BrandingManager", "Failed to parse settings from JSON", e);
        }
        // Replies come back through this object's handleSuccess and handleFailure.
        mSettingService.getBrandingSetting(this);
    }

    public void saveSettings() {
        try {
            saveSettingsToFile(FILE_PATH, settings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveSettingsToFile(String path, BrandingSettings settings) throws JSONException {
        saveFile(path, JSONMapper.toJSON(settings).toString());
    }
    
    private void saveFile(String fileName, String data) {
        FileOutputStream out = null;
        try {
            // MODE_PRIVATE replaces any existing file rather than appending to it.
            out = this.context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // getBytes uses the platform charset, which is UTF-8 on Android and matches the UTF-8
            // reader used when loading.
            out.write(data.getBytes());
            out.close();
        } catch (Exception e) {
            BugSenseHandler.sendExceptionMessage("BrandingManager", "Failed to save file "+fileName, e);
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                BugSenseHandler.sendExceptionMessage("BrandingManager", "Failed to close file "+fileName, e);
            }
        }
    }

    private String loadSettingsFromFile(String path) throws IOException {
        StringBuffer buf = new StringBuffer();
        FileInputStream in = context.openFileInput(path);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String str;
        // readLine strips line endings, so the lines are joined without them.
        while ((str = reader.readLine()) != null) {
            buf.append(str);
        }
        reader.close();
        return buf.toString();
    }

    private void readSettingsFromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        settings = JSONMapper.fromJSON(object, BrandingSettings.class);
    }

    private String loadFileFromAssets(String path){
        StringBuilder buf = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(path), "UTF-8"));
            String str;
            while ((str = reader.readLine()) != null) {
                buf.append(str);
            }
        } catch (IOException e) {
            BugSenseHandler.sendExceptionMessage("BrandingManager", "Failed to load file from assets", e);
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                BugSenseHandler.sendExceptionMessage("BrandingManager", "Failed to close asset file", e);
            }
        }
        return buf.toString();
    }

    @Override
    public void handleSuccess(String sender, Object data, JSONObject response) {
        try {
            // Only the app_options reply is used, and only a non-empty branding object is saved,
            // so a reply with "branding": {} keeps the last saved file. The fetched values are
            // only written to the file and don't replace the settings field, so they take effect
            // when a later BrandingManager reads the file.
            if ("app_options".equals(sender)) {
                if (response.has(JS_BRANDING)) {
                    if (response.getJSONObject(JS_BRANDING).length() > 0) {
                        saveSettingsToFile(FILE_PATH, JSONMapper.fromJSON(response.getJSONObject(JS_BRANDING), BrandingSettings.class));
                    }
                }
            }
        } catch (JSONException e) {
            BugSenseHandler.sendExceptionMessage("BrandingManager", "Failed to parse server response", e);
        }
    }

    @Override
    public int handleFailure(String sender, Object data, int type) {
        // Zero sets neither the show bit nor the retry bit, so a failed branding request is
        // dropped without a message.
        return 0;
    }
    
}
