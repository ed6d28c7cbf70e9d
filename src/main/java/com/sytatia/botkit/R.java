package com.sytatia.botkit;

public final class R {
    private R() {}

    public static final class array {
        public static final int pd_emoji = 0x7f030001;

        private array() {}
    }
    public static final class attr {
        public static final int freezesAnimation = 0x7f040129;
        public static final int gifSource = 0x7f04012b;
        public static final int isOpaque = 0x7f040164;
        public static final int loopCount = 0x7f0401d2;
        public static final int metaButtonBarButtonStyle = 0x7f0401db;
        public static final int metaButtonBarStyle = 0x7f0401dc;

        private attr() {}
    }

    public static final class color {
        private color(){}

        public static final int black_overlay = 0x7f060030;
        public static final int pd_button_text_dark = 0x7f06010c;
        public static final int pd_button_text_light = 0x7f06010d;
        public static final int pd_hyperlink_text = 0x7f06010e;
        public static final int pd_message_digest = 0x7f06010f;
        public static final int pd_message_menuhead = 0x7f060110;
        public static final int pd_message_menuitem = 0x7f060111;
        public static final int pd_message_text = 0x7f060112;
        public static final int pd_message_time = 0x7f060113;
        public static final int pd_message_title = 0x7f060114;
        public static final int pd_panel_back = 0x7f060115;
        public static final int pd_record_cancel = 0x7f060116;
        public static final int pd_record_finish = 0x7f060117;
        public static final int pd_record_text = 0x7f060118;
        public static final int pd_suggestion_back = 0x7f060119;
        public static final int pd_suggestion_text = 0x7f06011a;


    }

    public static final class drawable {
        public static final int pd_feedback_down = 0x7f08019d;
        public static final int pd_feedback_down_hi = 0x7f08019e;
        public static final int pd_feedback_down_no = 0x7f08019f;
        public static final int pd_feedback_up = 0x7f0801a0;
        public static final int pd_feedback_up_hi = 0x7f0801a1;
        public static final int pd_feedback_up_no = 0x7f0801a2;
        public static final int pd_input_audio = 0x7f0801a3;
        public static final int pd_input_audio_hi = 0x7f0801a4;
        public static final int pd_input_audio_no = 0x7f0801a5;
        public static final int pd_input_emoji = 0x7f0801a6;
        public static final int pd_input_emoji_hi = 0x7f0801a7;
        public static final int pd_input_emoji_no = 0x7f0801a8;
        public static final int pd_input_human = 0x7f0801a9;
        public static final int pd_input_human_hi = 0x7f0801aa;
        public static final int pd_input_human_no = 0x7f0801ab;
        public static final int pd_input_key = 0x7f0801ac;
        public static final int pd_input_key_hi = 0x7f0801ad;
        public static final int pd_input_key_no = 0x7f0801ae;
        public static final int pd_input_plugin = 0x7f0801af;
        public static final int pd_input_plugin_hi = 0x7f0801b0;
        public static final int pd_input_plugin_no = 0x7f0801b1;
        public static final int pd_input_record = 0x7f0801b2;
        public static final int pd_input_record_hi = 0x7f0801b3;
        public static final int pd_input_record_no = 0x7f0801b4;
        public static final int pd_input_send = 0x7f0801b5;
        public static final int pd_input_send_hi = 0x7f0801b6;
        public static final int pd_input_send_no = 0x7f0801b7;
        public static final int pd_message_audio_left = 0x7f0801b8;
        public static final int pd_message_audio_right = 0x7f0801b9;
        public static final int pd_message_bubble_left = 0x7f0801ba;
        public static final int pd_message_bubble_right = 0x7f0801bb;
        public static final int pd_message_menuhead = 0x7f0801bc;
        public static final int pd_message_menuitem = 0x7f0801bd;

        public static final int pd_message_time = 0x7f0801be;
        public static final int pd_page_dot = 0x7f0801bf;
        public static final int pd_page_dot_hi = 0x7f0801c0;
        public static final int pd_page_dot_no = 0x7f0801c1;
        public static final int pd_plugin_camera = 0x7f0801c2;
        public static final int pd_plugin_camera_hi = 0x7f0801c3;
        public static final int pd_plugin_camera_no = 0x7f0801c4;
        public static final int pd_plugin_evaluate = 0x7f0801c5;
        public static final int pd_plugin_evaluate_hi = 0x7f0801c6;
        public static final int pd_plugin_evaluate_no = 0x7f0801c7;
        public static final int pd_plugin_human = 0x7f0801c8;
        public static final int pd_plugin_human_hi = 0x7f0801c9;
        public static final int pd_plugin_human_no = 0x7f0801ca;
        public static final int pd_plugin_message = 0x7f0801cb;
        public static final int pd_plugin_message_hi = 0x7f0801cc;
        public static final int pd_plugin_message_no = 0x7f0801cd;
        public static final int pd_plugin_photo = 0x7f0801ce;
        public static final int pd_plugin_photo_hi = 0x7f0801cf;
        public static final int pd_plugin_photo_no = 0x7f0801d0;
        public static final int pd_portrait_human = 0x7f0801d1;
        public static final int pd_portrait_robot = 0x7f0801d2;
        public static final int pd_portrait_user = 0x7f0801d3;
        public static final int pd_record_back = 0x7f0801d4;
        private drawable() {}

        public static final int pd_record_cancel = 0x7f0801d5;
        public static final int pd_record_volume_1 = 0x7f0801d6;
        public static final int pd_record_volume_2 = 0x7f0801d7;
        public static final int pd_record_volume_3 = 0x7f0801d8;
        public static final int pd_record_volume_4 = 0x7f0801d9;
        public static final int pd_record_volume_5 = 0x7f0801da;
        public static final int pd_record_volume_6 = 0x7f0801db;
        public static final int pd_record_volume_7 = 0x7f0801dc;
        public static final int pd_record_volume_8 = 0x7f0801dd;
    }

    public static final class id {
        public static final int pd_char_fragment = 0x7f090353;
        public static final int pd_emoji_back = 0x7f090354;
        public static final int pd_input_audio = 0x7f090355;
        public static final int pd_input_human = 0x7f090356;
        public static final int pd_input_key = 0x7f090357;
        public static final int pd_input_plugin = 0x7f090358;
        public static final int pd_input_record = 0x7f090359;
        public static final int pd_input_text = 0x7f09035a;
        public static final int pd_message_back = 0x7f09035b;
        public static final int pd_message_content_back = 0x7f09035c;
        public static final int pd_message_feedback_down = 0x7f09035d;
        public static final int pd_message_feedback_up = 0x7f09035e;
        public static final int pd_message_item_cover = 0x7f09035f;
        public static final int pd_message_item_digest = 0x7f090360;
        public static final int pd_message_item_duration = 0x7f090361;
        public static final int pd_message_item_image = 0x7f090362;
        public static final int pd_message_item_title = 0x7f090363;
        public static final int pd_message_list = 0x7f090364;
        public static final int pd_message_portrait_l = 0x7f090365;
        public static final int pd_message_portrait_r = 0x7f090366;
        public static final int pd_message_time = 0x7f090367;
        public static final int pd_plgin_back = 0x7f090368;
        public static final int pd_plgin_item_image = 0x7f090369;
        public static final int pd_plgin_item_title = 0x7f09036a;
        public static final int pd_record_state = 0x7f09036c;
        public static final int pd_record_volume = 0x7f09036d;
        public static final int pd_suggestion_list = 0x7f09036e;
        private id() {}
        public static final int pd_record_back = 0x7f09036b;
    }

    public static final class layout {
        public static final int pd_activity_chat = 0x7f0c0196;
        public static final int pd_fragment_chat = 0x7f0c0197;
        public static final int pd_item_message = 0x7f0c0198;
        public static final int pd_item_message_audio = 0x7f0c0199;
        public static final int pd_item_message_evaluate = 0x7f0c019a;
        public static final int pd_item_message_image = 0x7f0c019b;
        public static final int pd_item_message_menu = 0x7f0c019c;
        public static final int pd_item_message_menuhead = 0x7f0c019d;
        public static final int pd_item_message_menuitem = 0x7f0c019e;
        public static final int pd_item_message_richtext = 0x7f0c019f;
        public static final int pd_item_message_text = 0x7f0c01a0;
        public static final int pd_item_message_tip = 0x7f0c01a1;
        public static final int pd_item_message_unsupport = 0x7f0c01a2;
        public static final int pd_item_message_workorder = 0x7f0c01a3;
        public static final int pd_item_suggestion = 0x7f0c01a4;
        public static final int pd_view_plugin_item = 0x7f0c01a5;
        private layout() {}
    }

    public static final class string {
        public static final int pd_back = 0x7f10007f;
        public static final int pd_camera = 0x7f100080;
        public static final int pd_click_here = 0x7f100081;
        public static final int pd_connecting = 0x7f100082;
        public static final int pd_connection_closed = 0x7f100083;
        public static final int pd_connection_failed = 0x7f100084;
        public static final int pd_evaluate = 0x7f100085;
        public static final int pd_evaluation = 0x7f100086;
        public static final int pd_file = 0x7f100087;
        public static final int pd_hold_to_talk = 0x7f100088;
        public static final int pd_human = 0x7f100089;
        public static final int pd_message = 0x7f10008a;
        public static final int pd_message_acceptgroup = 0x7f10008b;
        public static final int pd_message_menu = 0x7f10008c;
        public static final int pd_message_recommend = 0x7f10008d;
        public static final int pd_more = 0x7f10008e;
        public static final int pd_photo = 0x7f10008f;
        public static final int pd_release_and_cancel = 0x7f100090;
        public static final int pd_release_to_cancel = 0x7f100091;
        public static final int pd_release_to_send = 0x7f100092;
        public static final int pd_send = 0x7f100093;
        public static final int pd_slideup_and_cancel = 0x7f100094;
        public static final int pd_unsupported_message = 0x7f100095;
        public static final int pd_yesterday = 0x7f100096;
        private string() {}
    }

    public static final class styleable {
        public static final int[] ButtonBarContainerTheme = { 0x7f0401db, 0x7f0401dc };
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 1;
        public static final int[] GifTextureView = { 0x7f04012b, 0x7f040164 };
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int[] GifView = { 0x7f040129, 0x7f0401d2 };
        public static final int GifView_freezesAnimation = 0;
        public static final int GifView_loopCount = 1;
        private styleable() {}
    }
}
