/*
 * Holds fixed contact, store and website strings and an enabled flag, all set once in the
 * no-argument constructor.
 */
package com.mivavex.roltv;

public class RadioSettings {

    private final String blankOne;
    private final String websiteUrl;


    /**
     * Matches the id query parameter of both store URLs below.
     */
    private final String packageId;
    private final String marketUrl;
    private final String playStoreUrl;
    private final String googleUrl;

    private final String emailAddress;
    private final String phoneNumber;
    private final String siteUrl;
    private final String phoneNumberTwo;
    private final String blankTwo;
    private final String blankThree;


    private final boolean enabled;


    /**
     * Values are fixed here, so changing the store id means editing packageId, marketUrl and
     * playStoreUrl together.
     */
    public RadioSettings() {
        this.blankOne = "";
        this.websiteUrl = "http://www.station.example";


        this.packageId = "com.example.streamapp";
        this.marketUrl = "market://details?id=com.example.streamapp";
        this.playStoreUrl = "https://play.google.com/store/apps/details?id=com.example.streamapp";
        this.googleUrl = "http:/google.com";


        this.emailAddress = "info@station.example";
        this.phoneNumber = "080000000001";
        this.siteUrl = "http://www.station.example";
        this.phoneNumberTwo = "080000000002";
        this.blankTwo = "";
        this.blankThree= "";


        // Always true after construction, because nothing else writes this final field.
        this.enabled = true;

    }

}
