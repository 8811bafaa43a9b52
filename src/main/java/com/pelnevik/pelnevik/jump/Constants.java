/*
 * Holds five string constants: two keys whose values equal their names, and three URL scheme
 * prefixes.
 */
package com.pelnevik.pelnevik.jump;

public class Constants {

    public final static String TITLE = "TITLE";
    public final static String URL = "URL";
    /** 应用程序的协议头 **/
    public final static String KNOWN_SCHEME = "jfjy88888://";
    public final static String HTTP_SCHEME = "http://";
    public final static String HTTPS_SCHEME = "https://";
}
