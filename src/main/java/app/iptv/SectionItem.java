/*
 * One row of the profile settings category picker (ProfileSettingsActivity.showChannelPicker): the
 * category id that the profile's filter stores, and the label shown. ActionTask kinds 4 and 5 flip
 * ids of these rows in the picker's selected set.
 */
package app.iptv;

public final class SectionItem {
    public final String id;
    public final String title;

    public SectionItem(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
