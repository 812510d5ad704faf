package com.cyridor.devicetracker.protocol.json;

import java.util.HashMap;

public interface JSONBookerInterface {

    public enum Method {
            GET_ASSIGNEDVEHICLEINFOS ("assignedvinfos", JSONMethodType.GET),
            GET_JOBVEHICLE ("jobvehicle", JSONMethodType.GET),
            GET_OPENJOBS ("openjobs", JSONMethodType.GET),
            GET_OPENJOBTIMES ("openjobtimes",JSONMethodType.GET),
            GET_ACTIVEJOBSTATES ("actjobstates", JSONMethodType.GET),
            GET_PENDINGJOB("pendingjob",JSONMethodType.GET),
            GET_JOB ("job", JSONMethodType.GET),
            GET_JOBRATING ("jobrating",JSONMethodType.GET),
            GET_CLOSEDJOBS ("closedjobs",JSONMethodType.GET),
            GET_JOB_DRIVER ("job_driver",JSONMethodType.GET),
            GET_DRIVER_AVATAR ("driver_avatar", JSONMethodType.GET),
            GET_PASSENGER_AVATARS ("passenger_avatars", JSONMethodType.GET),
            GET_VERIFY_SHARED_JOB ("verify_shared_job", JSONMethodType.GET),
            GET_VERIFY_SHARED_JOBS("verify_shared_job_ids", JSONMethodType.GET),
            POST_ADDJOB ("addjob",JSONMethodType.POST),
            POST_CANCELJOB ("canceljob",JSONMethodType.POST),
            POST_CANCELOFFER ("canceloffer",JSONMethodType.POST),
            POST_OFFERJOB ("offerjob",JSONMethodType.POST),
            POST_UPDATEROUTE ("updateroute", JSONMethodType.POST),
            POST_SETJOBRATING("setjobrating",JSONMethodType.POST),
            POST_VERIFICATIONRESPONSE("shareverificationresponse", JSONMethodType.POST),
            POST_QUERYEXISITNGJOBS("findjobs",JSONMethodType.POST),
            POST_JOINJOB("joinjob",JSONMethodType.POST),
            ;

            public static HashMap<String,Method> sNameMap = new HashMap<>();

            public final String name;
            public final JSONMethodType type;

            Method(String name, JSONMethodType type) {
                this.name = name;
                this.type = type;
            }

            public static void initNameMap() {
                for (Method v : values()) {
                    sNameMap.put(v.name, v);
                }
            }

            static public Method getFromName(String name) {

                return sNameMap.get(name);
            }

        }
}
