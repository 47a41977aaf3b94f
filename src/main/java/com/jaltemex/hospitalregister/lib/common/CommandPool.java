package com.jaltemex.hospitalregister.lib.common;

public class CommandPool {
    // 門診時段 0..2
    public static final String[] timeList = {"上午", "下午", "夜間"};

    // The hospital server and the push server. A run or a test points them elsewhere with the
    // system properties hospital.server and push.server.
    public static String serverURL = System.getProperty("hospital.server", "https://sample-clinic-register.example/hospitalregisterserver/");
    public static String pushServerURL = System.getProperty("push.server", "https://push-server.example:11905/APNSupporter/");
}
