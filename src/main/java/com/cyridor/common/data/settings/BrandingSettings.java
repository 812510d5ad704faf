/*
 * Holds branding switches, a map center, a provider index and nested format and UI settings. The
 * constructor creates both nested objects so they are non-null from the start, while map_center
 * stays null until assigned.
 */
package com.cyridor.common.data.settings;

import com.cyridor.devicetracker.datatypes.Coords;

public class BrandingSettings {
	public Coords map_center;
	public boolean asap_disabled;
	public boolean hail_enabled;
	public boolean hide_price_before_booking;
	public boolean set_destination_enabled;
	public boolean driver_pictures_enabled;
	public boolean requires_when;
	public boolean require_destination;
	public boolean social_sharing_enabled;
	public boolean rate_driver_enabled;
    public boolean account_booking_filter_by_companyid;
    public int provideridx;

    public FormatSettings formats;
    public UiSettings ui;

    public BrandingSettings() {
        formats = new FormatSettings();
        ui = new UiSettings();
    }
}
