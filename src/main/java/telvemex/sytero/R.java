package telvemex.sytero;

public final class R {

    public static final class attr {
        public static final int font=2130903222;
        public static final int fontProviderAuthority=2130903224;
        public static final int fontProviderCerts=2130903225;
        public static final int fontProviderFetchStrategy=2130903226;
        public static final int fontProviderFetchTimeout=2130903227;
        public static final int fontProviderPackage=2130903228;
        public static final int fontProviderQuery=2130903229;
        public static final int fontStyle=2130903230;
        public static final int fontWeight=2130903231;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs=2130968576;
    }
    public static final class color {
        public static final int notification_action_color_filter=2131034215;
        public static final int notification_icon_bg_color=2131034216;
        public static final int ripple_material_light=2131034279;
        public static final int secondary_text_default_material_light=2131034281;
    }
    public static final class dimen {
        /**  Default horizontal padding for a button when an icon is present. This differs from
                compat_button_padding_horizontal because the rounded button shape cuts
                off text near the edges of the button. 
         */
        public static final int compat_button_inset_horizontal_material=2131100528;
        /**  Default vertical padding for a button. 
         */
        public static final int compat_button_inset_vertical_material=2131100529;
        /**  Default horizontal padding for a button's text and icon (if applicable). 
         */
        public static final int compat_button_padding_horizontal_material=2131100530;
        /**  Default vertical padding for a button. 
         */
        public static final int compat_button_padding_vertical_material=2131100531;
        /**  Default corner radius for a button. 
         */
        public static final int compat_control_corner_material=2131100532;
        public static final int notification_action_icon_size=2131100553;
        public static final int notification_action_text_size=2131100554;
        public static final int notification_big_circle_margin=2131100555;
        public static final int notification_content_margin_start=2131100556;
        public static final int notification_large_icon_height=2131100557;
        public static final int notification_large_icon_width=2131100558;
        public static final int notification_main_column_padding_top=2131100559;
        public static final int notification_media_narrow_margin=2131100560;
        public static final int notification_right_icon_size=2131100561;
        public static final int notification_right_side_padding_top=2131100562;
        public static final int notification_small_icon_background_padding=2131100563;
        public static final int notification_small_icon_size_as_large=2131100564;
        public static final int notification_subtext_size=2131100565;
        public static final int notification_top_pad=2131100566;
        public static final int notification_top_pad_large_text=2131100567;
    }
    public static final class drawable {
        public static final int ic_action_notify_cancel=2131165298;
        public static final int ic_stat_notify_dfu=2131165305;
        public static final int notification_action_background=2131165322;
        public static final int notification_bg=2131165323;
        public static final int notification_bg_low=2131165324;
        public static final int notification_bg_low_normal=2131165325;
        public static final int notification_bg_low_pressed=2131165326;
        public static final int notification_bg_normal=2131165327;
        public static final int notification_bg_normal_pressed=2131165328;
        /**  Notification icon background 
         */
        public static final int notification_icon_background=2131165329;
        public static final int notification_template_icon_bg=2131165330;
        public static final int notification_template_icon_low_bg=2131165331;
        public static final int notification_tile_bg=2131165332;
        public static final int notify_panel_notification_icon_bg=2131165333;
    }
    public static final class id {
        public static final int action_container=2131230747;
        public static final int action_divider=2131230749;
        public static final int action_image=2131230750;
        public static final int action_text=2131230756;
        public static final int actions=2131230757;
        public static final int async=2131230774;
        public static final int blocking=2131230788;
        public static final int chronometer=2131230839;
        public static final int forever=2131230919;
        public static final int icon=2131230959;
        public static final int icon_group=2131230960;
        public static final int info=2131230975;
        public static final int italic=2131230983;
        public static final int line1=2131231040;
        public static final int line3=2131231041;
        public static final int normal=2131231132;
        public static final int notification_background=2131231134;
        public static final int notification_main_column=2131231135;
        public static final int notification_main_column_container=2131231136;
        public static final int right_icon=2131231255;
        public static final int right_side=2131231259;
        public static final int tag_transition_group=2131231357;
        public static final int text=2131231362;
        public static final int text2=2131231363;
        public static final int time=2131231370;
        public static final int title=2131231374;
    }
    public static final class integer {
        public static final int status_bar_notification_info_maxnum=2131296261;
    }
    public static final class layout {
        public static final int notification_action=2131361900;
        public static final int notification_action_tombstone=2131361901;
        public static final int notification_template_custom_big=2131361908;
        public static final int notification_template_icon_group=2131361909;
        public static final int notification_template_part_chronometer=2131361913;
        public static final int notification_template_part_time=2131361914;
    }
    public static final class string {
        public static final int dfu_action_abort=2131624006;
        /**  Description of the DFU channel 
         */
        public static final int dfu_channel_description=2131624007;
        /**  Name of the DFU channel 
         */
        public static final int dfu_channel_name=2131624008;
        /**  Status messages 
         */
        public static final int dfu_status_aborted=2131624009;
        public static final int dfu_status_aborted_msg=2131624010;
        public static final int dfu_status_aborting=2131624011;
        public static final int dfu_status_completed=2131624012;
        public static final int dfu_status_completed_msg=2131624013;
        public static final int dfu_status_connecting=2131624014;
        public static final int dfu_status_connecting_msg=2131624015;
        public static final int dfu_status_disconnecting=2131624016;
        public static final int dfu_status_disconnecting_msg=2131624017;
        public static final int dfu_status_error=2131624018;
        public static final int dfu_status_error_msg=2131624019;
        /**  Status messages displayed in notifications 
         */
        public static final int dfu_status_foreground_content=2131624020;
        public static final int dfu_status_foreground_title=2131624021;
        public static final int dfu_status_initializing=2131624022;
        public static final int dfu_status_starting=2131624023;
        public static final int dfu_status_starting_msg=2131624024;
        public static final int dfu_status_switching_to_dfu=2131624025;
        public static final int dfu_status_switching_to_dfu_msg=2131624026;
        public static final int dfu_status_uploading=2131624027;
        public static final int dfu_status_uploading_msg=2131624028;
        public static final int dfu_status_uploading_part=2131624029;
        public static final int dfu_status_validating=2131624030;
        public static final int dfu_status_validating_msg=2131624031;
        public static final int dfu_unknown_name=2131624032;
        public static final int status_bar_notification_info_overflow=2131624540;
    }
    public static final class style {
        public static final int TextAppearance_Compat_Notification=2131689806;
        public static final int TextAppearance_Compat_Notification_Info=2131689807;
        /**  Text appearance for the "secondary text" on Notifications 
         */
        public static final int TextAppearance_Compat_Notification_Line2=2131689809;
        public static final int TextAppearance_Compat_Notification_Time=2131689812;
        public static final int TextAppearance_Compat_Notification_Title=2131689814;
        public static final int Widget_Compat_NotificationActionContainer=2131689924;
        public static final int Widget_Compat_NotificationActionText=2131689925;
    }
    public static final class styleable {
        /**  Attrs for FontFamily used by the "XML font" feature. 
         */
        public static final int[] FontFamily={
            2130903224, 2130903225, 2130903226, 2130903227,
            2130903228, 2130903229
        };
        public static final int FontFamily_fontProviderAuthority=0;
        public static final int FontFamily_fontProviderCerts=1;
        public static final int FontFamily_fontProviderFetchStrategy=2;
        public static final int FontFamily_fontProviderFetchTimeout=3;
        public static final int FontFamily_fontProviderPackage=4;
        public static final int FontFamily_fontProviderQuery=5;
        /** Used by FontFamily to describe the fonts available under this provider.
         */
        public static final int[] FontFamilyFont={
            16844082, 16844083, 16844095, 2130903222,
            2130903230, 2130903231
        };
        public static final int FontFamilyFont_font=3;
        public static final int FontFamilyFont_fontStyle=4;
        public static final int FontFamilyFont_fontWeight=5;
        public static final int FontFamilyFont_android_font=0;
        public static final int FontFamilyFont_android_fontWeight=1;
        public static final int FontFamilyFont_android_fontStyle=2;
    }
}
