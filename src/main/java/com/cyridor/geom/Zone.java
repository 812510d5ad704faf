/*
 * Builds a named area from a JSON object: its id, a Boundary polygon, an optional list of queue
 * zone ids and optional "from" and "to" requirement lists. The constructor parses at once. A
 * missing id, name or boundary makes construction throw JSONException, while the optional parts
 * simply stay null.
 */
package com.cyridor.geom;

import com.cyridor.job.requirement.Requirement;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Zone {
   public static final String JS_ID = "id";
   public static final String JS_NAME = "name";
   public static final String JS_BOUNDARY = "boundary";
   public static final String JS_QUEUES = "qs";
   public static final String JS_REQUIREMENTS = "rqs";
   public static final String JS_REQUIREMENTS_FROM = "f";
   public static final String JS_REQUIREMENTS_TO = "t";
   public int mId = 0;
   public String mName = "";
   public Boundary mBoundary;
   /**
    * This stays null when the JSON has no "qs" array.
    */
   private int[] mQueueZones = null;
   /**
    * Both requirement lists stay null when "rqs" is absent, and each is null when its own array
    * yields no usable requirement.
    */
   ArrayList<Requirement> mFromReqs;
   ArrayList<Requirement> mToReqs;

   public Zone(JSONObject jsonObj) throws JSONException {
      fromJSON(jsonObj);
   }

   public int[] getQueueZones() {
      return mQueueZones;
   }

   public final ArrayList<Requirement> getFromReqs() {
      return mFromReqs;
   }

   public final ArrayList<Requirement> getToReqs() {
      return mToReqs;
   }

   void fromJSON(JSONObject jsonObj) throws JSONException {
      mId = jsonObj.getInt("id");
      mName = jsonObj.getString("name");
      mBoundary = new Boundary();
      mBoundary.fromJSONArray(jsonObj.getJSONArray("boundary"));
      JSONArray jsonArr = jsonObj.optJSONArray("qs");
      if (jsonArr != null) {
         mQueueZones = new int[jsonArr.length()];
         for (int i = 0; i < jsonArr.length(); i++) {
            // optInt yields 0 for an entry that is not a number, so a bad id becomes 0 rather than
            // failing the whole zone.
            mQueueZones[i] = jsonArr.optInt(i);
         }
      }
      JSONObject reqsArr = jsonObj.optJSONObject("rqs");
      if (reqsArr != null) {
         mFromReqs = reqsFromJSON(reqsArr.optJSONArray(JS_REQUIREMENTS_FROM));
         mToReqs = reqsFromJSON(reqsArr.optJSONArray(JS_REQUIREMENTS_TO));
      }
   }

   /**
    * Returns null rather than an empty list when the array is absent or every entry was dropped.
    * An entry that fails to parse is logged and skipped, and an entry for which
    * Requirement.createFromJSON returns null is left out.
    */
   private ArrayList<Requirement> reqsFromJSON(JSONArray reqsArr) {
      if (reqsArr != null) {
         ArrayList<Requirement> reqs = new ArrayList<Requirement>();
         Requirement req;
         for (int i = 0; i < reqsArr.length(); i++) {
            try {
               JSONObject jsonObj = reqsArr.getJSONObject(i);
               req = Requirement.createFromJSON(jsonObj);
               if (req != null) {
                  reqs.add(req);
               }
            }
            catch (JSONException e) {
               Logger.getLogger(Zone.class.getName()).log(Level.SEVERE, null, e);
            }
         }
         if (!reqs.isEmpty()) {
            return reqs;
         }
      }
      return null;
   }
}
