package com.cyridor.app.base;

/**
 * Process-wide flags, filled once in CyriDorAppBase.onCreate from branding settings and
 * resources. Until then they hold Java defaults: false, 0 or null. In unbranded builds
 * brandedCompanyId and brandedProviderIdx are -1.
 */
public class CyriDorAppSettings {
    public static boolean isBranded;
    public static int brandedCompanyId;
    public static int brandedProviderIdx;
    public static int appId;
    public static boolean canSetDestination;
    public static boolean doesRequireDestination;
    public static boolean areVehiclesHailable;
    public static boolean isVerificationRequired;
    public static boolean isAsapDisabled;
    public static boolean socialSharingEnabled;
    public static boolean driverPicturesEnabled;
    public static boolean rateDriverEnabled;
    public static String driverAvatarBaseURL;
    public static boolean accountBookingDisable;
    public static boolean accountBookingDisablePersonal;
    public static boolean accountBookingDisableDirect;
    public static boolean accountBookingDisableBilled;
    public static boolean accountBookingFilterByBrandCompanyId;
    public static boolean cardPaymentsEnabled;
    public static boolean hidePriceBeforeBooking;
    public static boolean driverFullLastName;
}
