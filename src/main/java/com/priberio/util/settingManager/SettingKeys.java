/*
 * SettingKeys is a singleton that holds preference key strings in public mutable fields. It is
 * created when getInstance first loads the holder class. init writes the first sixteen fields back
 * to their starting strings, so callers that changed them can restore them.
 */
package com.priberio.util.settingManager;

public class SettingKeys {
    private SettingKeys() {
    }

    public static SettingKeys getInstance() {
        return SettingsKeysHolder.instance;
    }
    /**
     * Reassigns the same strings as the field initializers below. It does nothing for fields still
     * at their starting values and never touches the fields declared after them.
     */
    public void init() {
        settings_mssage_audio_key = "settings_message_audio";
        Recevier_New_Msg_Notion_Checkbox_Boolean = "Recevier_New_Msg_Notion_Checkbox_Boolean";
        Sound_Notion_Checkbox_Boolean = "Sound_Notion_Checkbox_Boolean";
        Vibration_Notion_Checkbox_Boolean = "Vibration_Notion_Checkbox_Boolean";
        Friend_Dyc_Checkbox_Boolean = "Friend_Dyc_Checkbox_Boolean";
        not_disturb_model_checkbox_Boolean = "not_disturb_model_checkbox_Boolean";
        start_time_hour = "start_time_hour";
        start_time_minute = "start_time_minute";
        end_time_hour = "end_time_hour";
        end_time_minute = "end_time_minute";
        need_verify_checkbox_boolean = "need_verify_checkbox_boolean";
        private_blacklist_checkbox_boolean = "private_blacklist_checkbox_boolean";
        need_account_search_checkbox_boolean = "need_account_search_checkbox_boolean";
        need_mail_search_checkbox_boolean = "need_mail_search_checkbox_boolean";
        network_of_friend_dyc_updata = "network_of_friend_dyc_updata";
        newestFriendsDynamicFlag = "newestFriendsDynamicFlag";
    }
    /**
     * The stored key is the string, not the field name; for example, this field holds
     * "settings_message_audio".
     */
    public String settings_mssage_audio_key = "settings_message_audio";
    public String Recevier_New_Msg_Notion_Checkbox_Boolean = "Recevier_New_Msg_Notion_Checkbox_Boolean";
    public String Sound_Notion_Checkbox_Boolean = "Sound_Notion_Checkbox_Boolean";
    public String Vibration_Notion_Checkbox_Boolean = "Vibration_Notion_Checkbox_Boolean";
    public String Friend_Dyc_Checkbox_Boolean = "Friend_Dyc_Checkbox_Boolean";
    public String not_disturb_model_checkbox_Boolean = "not_disturb_model_checkbox_Boolean";
    public String start_time_hour = "start_time_hour";
    public String start_time_minute = "start_time_minute";
    public String end_time_hour = "end_time_hour";
    public String end_time_minute = "end_time_minute";
    public String need_verify_checkbox_boolean = "need_verify_checkbox_boolean";
    public String private_blacklist_checkbox_boolean = "private_blacklist_checkbox_boolean";
    public String need_account_search_checkbox_boolean = "need_account_search_checkbox_boolean";
    public String need_mail_search_checkbox_boolean = "need_mail_search_checkbox_boolean";
    public String network_of_friend_dyc_updata = "network_of_friend_dyc_updata";
    public String newestFriendsDynamicFlag = "newestFriendsDynamicFlag";


    /**
     * These keys are set only by their initializers, and init does not reset them.
     */
    public String isGuideShowFlag = "isGuideShowFlag";
    public String isBaundTelPhone = "isBaundTelPhone";
    /**
     * Its string ends in "Flag" with a capital F, unlike the field name.
     */
    public String isBaundTelPhoneflag = "isBaundTelPhoneFlag";
    public String isTelPhoneListflag = "isTelPhoneListFlag";
    /**
     * SettingManager reads and writes the camera autofocus interval setting under this key.
     */
    public String cameraAutoFocusTime = "cameraAutoFocusTime";
    public String floatBallPosition = "floatBallPosition";

    //new Friend
    public String newFriendsUnreadNum = "newFriendsUnreadNum";

    /**
     * Holder class: instance is built the first time getInstance reads this field.
     */
    private static class SettingsKeysHolder {
        public static SettingKeys instance = new SettingKeys();
    }

}
