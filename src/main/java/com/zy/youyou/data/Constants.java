package com.zy.youyou.data;

/**
 * The backend's base address, ending with "/". It is a setting: the system property "youyou.baseurl"
 * when given, else the backend on this machine.
 */
public class Constants {
    public static final String BASEURL = System.getProperty("youyou.baseurl", "http://127.0.0.1:8080/");
}
