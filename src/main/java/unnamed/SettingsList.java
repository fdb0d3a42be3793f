package unnamed;

public final class SettingsList extends SettingsListBase {
    public SettingsList() {
        super();
        setOrdering(1);
        // Items appear in add order: SettingsItem(2), a divider, then SettingsItem(1).
        addItem(new SettingsItem(2));
        addItem(new DividerItem());
        addItem(new SettingsItem(1));
    }
}
