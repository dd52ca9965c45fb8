package com.selneza.cenub_qutbu___amundsen;

public final class R {
    public static final class anim {
        public static final int fadein=0x7f040000;
        public static final int fadeout=0x7f040001;
    }
    public static final class array {
        public static final int background_colors_EN=0x7f070000;
        public static final int font_sizes=0x7f070001;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int backgroundSpinner=0x7f09000c;
        public static final int backgroundTextView=0x7f09000b;
        public static final int bookmarksMenuBtn=0x7f090008;
        public static final int btn_bookmark_this_page=0x7f090002;
        public static final int contentsMenuBtn=0x7f090007;
        public static final int editTxt_bookmark_name=0x7f090005;
        public static final int fontSizeSpinner=0x7f09000e;
        public static final int fontSizeTextView=0x7f09000d;
        public static final int layout_bookmarks_list=0x7f090004;
        public static final int mainActivityLayout=0x7f090000;
        public static final int menuLayout=0x7f090006;
        public static final int saveSettingsBtn=0x7f09000f;
        public static final int scrollView1=0x7f090003;
        public static final int settingsMenuBtn=0x7f090009;
        public static final int settings_menu_layout=0x7f09000a;
        public static final int viewFlipper=0x7f090001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int menu_bookmarks=0x7f030001;
        public static final int menu_layout=0x7f030002;
        public static final int settings_menu=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int background_prompt_AZ=0x7f060015;
        public static final int background_prompt_EN=0x7f060014;
        public static final int background_prompt_RU=0x7f060016;
        public static final int bookmark_this_page=0x7f060010;
        public static final int bookmark_this_page_hint_AZ=0x7f060012;
        public static final int bookmark_this_page_hint_EN=0x7f060011;
        public static final int bookmark_this_page_hint_RU=0x7f060013;
        public static final int font_size_prompt_AZ=0x7f060018;
        public static final int font_size_prompt_EN=0x7f060017;
        public static final int font_size_prompt_RU=0x7f060019;
        public static final int menu_bookmarks_AZ=0x7f060005;
        public static final int menu_bookmarks_EN=0x7f060004;
        public static final int menu_bookmarks_RU=0x7f060006;
        public static final int menu_contents_AZ=0x7f060008;
        public static final int menu_contents_EN=0x7f060007;
        public static final int menu_contents_RU=0x7f060009;
        public static final int menu_settings_AZ=0x7f060002;
        public static final int menu_settings_EN=0x7f060001;
        public static final int menu_settings_RU=0x7f060003;
        public static final int save_settings_AZ=0x7f06001b;
        public static final int save_settings_EN=0x7f06001a;
        public static final int save_settings_RU=0x7f06001c;
        public static final int settings_background_AZ=0x7f06000b;
        public static final int settings_background_EN=0x7f06000a;
        public static final int settings_background_RU=0x7f06000c;
        public static final int settings_fontsize_AZ=0x7f06000e;
        public static final int settings_fontsize_EN=0x7f06000d;
        public static final int settings_fontsize_RU=0x7f06000f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
