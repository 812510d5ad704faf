/*
 * Lists the dispatch methods, pairing each constant with its wire name and with GET or POST. A
 * static map from wire name to constant serves lookups. It stays empty until initNameMap is
 * called, so getFromName returns null for every name before that.
 */
package com.cyridor.devicetracker.protocol.json;

import java.util.HashMap;

    public enum JSONDispatchInterface$Method {

        GET_ACCOUNT("account", JSONMethodType.GET),
        GET_CLOSEDJOBS("closedjobs", JSONMethodType.GET),
        GET_COMPANYJOBS("companyjobs", JSONMethodType.GET),
        GET_COMPANYEXTRAS("companyextras", JSONMethodType.GET),
        GET_COMPANYSTATE("companystate", JSONMethodType.GET),
        GET_JOBS("jobs", JSONMethodType.GET),
        GET_MESSAGE("message", JSONMethodType.GET),
        GET_PHONEJOBS("phonejobs", JSONMethodType.GET),
        GET_REFRESHJOBQUEUE("refreshjobqueue", JSONMethodType.GET),
        GET_VEHICLESTATES("vehiclestates", JSONMethodType.GET),
        GET_AVAILABLEVEHICLEINFOS("availvinfos", JSONMethodType.GET),
        GET_VEHICLEINFOS("vehicleinfos", JSONMethodType.GET),
        GET_USERINFOS("userinfos",JSONMethodType.GET),
        GET_TIMINGSTATS("timingstats", JSONMethodType.GET),
        GET_ZONEQUEUEDELTA("zqdlt", JSONMethodType.GET),
        GET_ZONEQUEUESUMMARY("zqsum", JSONMethodType.GET),
        GET_SEARCHACCOUNT("searchacc", JSONMethodType.GET),
        GET_BUSNODEDEPARTURES("busndep", JSONMethodType.GET),
        GET_BUSLINKEDDEPARTURES("buslnkdeps", JSONMethodType.GET),
        GET_BUSLINETRIPS("buslntrips",JSONMethodType.GET),
        GET_BUSLINES("buslines", JSONMethodType.GET),
        GET_BUSLINE ("busline", JSONMethodType.GET),
        GET_BUSRUNS("busruns", JSONMethodType.GET),
        GET_BUSRUN("busrun", JSONMethodType.GET),
        GET_BUSBOOKINGS("busbookings", JSONMethodType.GET),
        GET_BUSTIMETABLE("bustimetable", JSONMethodType.GET),
        GET_MESSAGES ("messages", JSONMethodType.GET),
        GET_NODES("nodes",JSONMethodType.GET),
        GET_RECURRENCE("recurrence", JSONMethodType.GET),

        POST_ACCEPTOFFER("acceptoffer",JSONMethodType.POST),
        POST_ASSIGNJOB("assignjob", JSONMethodType.POST),
        POST_DISPATCHJOB("dispatchjob", JSONMethodType.POST),
        POST_AWAYSTATE("awaystate", JSONMethodType.POST),
        POST_CANCELJOB("canceljob", JSONMethodType.POST),
        POST_DECLINEOFFER("declineoffer", JSONMethodType.POST),
        POST_ENDSHIFT("endshift", JSONMethodType.POST),
        POST_HAILEDJOB("addhailedjob", JSONMethodType.POST),
        POST_JOB("addjob", JSONMethodType.POST),
        POST_JOBSLOT("jobslot", JSONMethodType.POST),
        POST_JOBSTATE("jobstate", JSONMethodType.POST),
        POST_REINDEXJOB("reindexjob",JSONMethodType.POST),
        POST_REJECTJOB("rejectjob", JSONMethodType.POST),
        POST_SCHEDULEDAWAY("addscheduledaway", JSONMethodType.POST),
        POST_STARTSHIFT("startshift", JSONMethodType.POST),
        POST_SENDMESSAGE ("sendmsg", JSONMethodType.POST),
        POST_UPDATEJOB("updatejob", JSONMethodType.POST),
        POST_ADDACCOUNT("addaccount", JSONMethodType.POST),
        POST_UPDATEACCOUNT("updateaccount", JSONMethodType.POST),
        POST_BUSBOOKINGSLOT("busbookingslot", JSONMethodType.POST),
        POST_ADDBUSBOOKING("addbusbooking", JSONMethodType.POST),
        POST_UPDATEBUSBOOKING("updatebusbooking", JSONMethodType.POST),
        POST_CANCELBUSBOOKING("cancelbusbooking", JSONMethodType.POST),
        POST_CHECKBUSBOOKING("checkbusbooking", JSONMethodType.POST),
        POST_STARTBUSRUN ("startbusrun", JSONMethodType.POST),
        POST_BUSRUNSTATE ("busrunstate", JSONMethodType.POST),
        POST_SETVEHICLEQUEUEPOS ("setvidqueuepos", JSONMethodType.POST),
        POST_SETALARM ("setalarm", JSONMethodType.POST),
        POST_SETMESSAGES ("setmessages",JSONMethodType.POST),
        POST_KICK("kick",JSONMethodType.POST),
        POST_CHANGERECURRENCE("changerecurrence", JSONMethodType.POST)
        ;

        /**
         * Keyed by the name field, not by the constant's name(). It is filled only by initNameMap.
         */
        public static HashMap<String,JSONDispatchInterface$Method> sNameMap = new HashMap<>();

        /**
         * Wire name, distinct from Enum.name(): GET_ACCOUNT.name is "account", while
         * GET_ACCOUNT.name() is "GET_ACCOUNT".
         */
        public final String name;
        public final JSONMethodType type;

        JSONDispatchInterface$Method(String name, JSONMethodType type) {
            this.name = name;
            this.type = type;
        }

        /**
         * All wire names are distinct, so each constant gets its own entry. Calling this again
         * puts the same pairs and changes nothing.
         */
        public static void initNameMap() {
            for (JSONDispatchInterface$Method v : values()) {
                sNameMap.put(v.name, v);
            }
        }

        /**
         * Exact, case-sensitive match on the wire name; unknown names and null give null. For
         * example, "zqsum" gives GET_ZONEQUEUESUMMARY and "ZQSUM" gives null.
         */
        static public JSONDispatchInterface$Method getFromName(String name) {
            return sNameMap.get(name);
        }
    }
