/*
 * Holds two separate views of a route. The built-in-code view uses addNode, which appends
 * RouteNodes and derives a RouteLeg from the previous node to each new one, and toJSON writes
 * these as "nodes" and "legs". The received view uses fromJSON, which fills nodes with StopNodes
 * and sets mCurrentNode; toJSON does not write that view back.
 */
package com.cyridor.devicetracker.job;

import com.cyridor.devicetracker.datatypes.JSONAble;
import com.cyridor.geo.GeoHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteExt implements JSONAble {

    public List<RouteNode> nodeList = new ArrayList<RouteNode>();
    public List<RouteLeg> legList = new ArrayList<RouteLeg>();
    public ArrayList<StopNode> nodes = new ArrayList<StopNode>();
    public int mCurrentNode = 0;


    public RouteExt()
    {

    }

    public JSONObject toJSON() throws JSONException
    {
        JSONObject json = new JSONObject();        
        JSONObject[] array;
        
        array = new JSONObject[nodeList.size()];
        for (int i=0; i<nodeList.size(); i++){
            array[i] = nodeList.get(i).toJSON();
        }
        json.put("nodes", (Object[])array);
        
        int legSz = legList.size();
        array = new JSONObject[legSz];
        for (int i=0; i<legSz; i++){
            // When there is more than one leg, the last leg is written without its target. With
            // three legs, indices 0 and 1 carry "to" and "to_text" and index 2 carries only "dist"
            // and "edur", while a single leg keeps its target.
            boolean minimal = i==legSz-1 && i > 0;
            array[i] = legList.get(i).toJSON(!minimal);
        }
        json.put("legs", (Object[])array);
        
        return json;
    }

    public void addNode(RouteNode node)
    {
    	// Taken before the add, so prev is the node the new leg starts from. The first node gets
    	// no leg, which keeps legList one shorter than nodeList.
    	RouteNode prev = nodeList.isEmpty()?null:nodeList.get(nodeList.size()-1);
        nodeList.add(node);
        
        if(prev != null){
	        //generate leg
	        RouteLeg leg = new RouteLeg();
	        // Both this node and prev need a location with coordinates here; the quick distance
	        // between the two points feeds both the duration and distance estimates.
	        leg.coords = node.mLocation.mCoords.toCoords();
	        leg.address = node.mLocation.mName;
	        float quickDist = (float) GeoHelper.getQuickDistance(node.mLocation.mCoords.toCoords(), prev.mLocation.mCoords.toCoords());
	        leg.edur = GeoHelper.estimateDrivingTime(quickDist); 
	        leg.dist = GeoHelper.estimateDistance(quickDist);
	        legList.add(leg);
        }
    }


    public void fromJSON(JSONObject object)
    {
        try {
            // A missing "nodes" array yields null here and the loop is skipped. Parsed StopNodes
            // are appended rather than replacing the list, so calling fromJSON twice accumulates
            // them.
            JSONArray jArray = object.optJSONArray("nodes");
            for(int i = 0; jArray!=null && i < jArray.length(); ++i){
            	// An entry that is not an object throws and ends the loop, keeping the nodes
            	// parsed before it.
            	JSONObject jSNode = jArray.getJSONObject(i);
            	
                StopNode stopNode = new StopNode(jSNode);
                nodes.add(stopNode);
            }
            // mCurrentNode keeps its previous value unless the key is present.
            if(object.has("current_node")){
                mCurrentNode = object.optInt("current_node");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
