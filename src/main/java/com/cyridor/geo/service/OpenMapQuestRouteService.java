package com.cyridor.geo.service;

import com.cyridor.devicetracker.datatypes.Coords;
import com.cyridor.web.JSONResponseListener;
import com.cyridor.web.JSONWebService;
import com.cyridor.web.NetErrorHandler;

public class OpenMapQuestRouteService extends JSONWebService {
   public static final String URL = "https://open.mapquestapi.com/directions/v1/";
   public static final String KEY = "YOUR_MAPQUEST_KEY";

   public OpenMapQuestRouteService(NetErrorHandler neterrorhandler) {
      super("https://open.mapquestapi.com/directions/v1/", neterrorhandler);
   }

   /**
    * Parameters are in lat, lon order for both ends. The null locale in String.format means no
    * localization, so %f always writes a '.' decimal separator with six decimals, e.g. 59.329323.
    */
   public void getRoute(Coords from, Coords to, JSONResponseListener listener, Object object) {
      StringBuilder args = new StringBuilder();
      args.append("key=YOUR_MAPQUEST_KEY");
      // The trailing '&' joins these options to the from/to pair appended next.
      args.append("&outFormat=json&unit=k&generalize=10&shapeFormat=raw&narrativeType=none&");
      String fmt = "from=%f,%f&to=%f,%f";
      Object[] data = new Object[] { new Double(from.lat), new Double(from.lon), new Double(to.lat), new Double(to.lon) };
      args.append(String.format(null, fmt, data));
      doGet("route", args.toString(), listener, object);
   }

   int mTicket = 0;

   /**
    * Asks for a car route and returns a new ticket, which comes back as the reply's userData so a
    * caller can drop replies to older requests. MapQuest's default route type is the fastest one by
    * car, so type asks for nothing more.
    */
   public int useRouteService(String type, Coords from, Coords to, JSONResponseListener listener) {
      mTicket++;
      getRoute(from, to, listener, Integer.valueOf(mTicket));
      return mTicket;
   }
}
