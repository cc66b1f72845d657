package com.ss.union.sdk.videoshare.dto;

/**
 * What the game shares, and the activity (a class name in the app's package) to return to after.
 */
public class LGDouYinShareDTO {

    public enum Type {
        VIDEO,
        IMAGE
    }

    public Type type;

    public String backClassName;
}
