package com.dorravik.wemap;

public final class R {
    public static final class anim {
        public static final int activity_left_in = 0x7f040000;
        public static final int activity_left_out = 0x7f040001;
    }
    public static final class array {
        public static final int array_date = 0x7f0b0000;
        public static final int array_map = 0x7f0b0002;
        public static final int array_onoff = 0x7f0b0001;
        public static final int array_speed = 0x7f0b0003;
        public static final int warm_string = 0x7f0b0004;
    }
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int cameraBearing = 0x7f010004;
        public static final int cameraTargetLat = 0x7f010005;
        public static final int cameraTargetLng = 0x7f010006;
        public static final int cameraTilt = 0x7f010007;
        public static final int cameraZoom = 0x7f010008;
        public static final int mapType = 0x7f010003;
        public static final int uiCompass = 0x7f010009;
        public static final int uiRotateGestures = 0x7f01000a;
        public static final int uiScrollGestures = 0x7f01000b;
        public static final int uiTiltGestures = 0x7f01000c;
        public static final int uiZoomControls = 0x7f01000d;
        public static final int uiZoomGestures = 0x7f01000e;
        public static final int useViewLifecycle = 0x7f01000f;
        public static final int zOrderOnTop = 0x7f010010;
        public static final int toggle_background = 0x7f010011;
        public static final int toggle_type = 0x7f010012;
        public static final int toggle_text = 0x7f010013;
        public static final int switch_text = 0x7f010014;
        public static final int hint = 0x7f010015;
        public static final int faceiconSize = 0x7f010016;
        public static final int spinner_text_size = 0x7f010017;
        public static final int spinner_text_color = 0x7f010018;
        public static final int text = 0x7f010019;
    }
    public static final class color {
        public static final int background_tab_top_dark = 0x7f060014;
        public static final int bg_color_ = 0x7f060017;
        public static final int bg_gray = 0x7f06001f;
        public static final int black_1 = 0x7f06000a;
        public static final int black_100 = 0x7f06000c;
        public static final int black_245 = 0x7f06000d;
        public static final int black_50 = 0x7f06000b;
        public static final int blue = 0x7f060010;
        public static final int button_plan_color_ = 0x7f060019;
        public static final int common_action_bar_splitter = 0x7f060009;
        public static final int common_signin_btn_dark_text_default = 0x7f060000;
        public static final int common_signin_btn_dark_text_disabled = 0x7f060002;
        public static final int common_signin_btn_dark_text_focused = 0x7f060003;
        public static final int common_signin_btn_dark_text_pressed = 0x7f060001;
        public static final int common_signin_btn_default_background = 0x7f060008;
        public static final int common_signin_btn_light_text_default = 0x7f060004;
        public static final int common_signin_btn_light_text_disabled = 0x7f060006;
        public static final int common_signin_btn_light_text_focused = 0x7f060007;
        public static final int common_signin_btn_light_text_pressed = 0x7f060005;
        public static final int common_signin_btn_text_dark = 0x7f060029;
        public static final int common_signin_btn_text_light = 0x7f06002a;
        public static final int date_1 = 0x7f06001a;
        public static final int date_2 = 0x7f06001b;
        public static final int gray_light = 0x7f06001e;
        public static final int green = 0x7f060028;
        public static final int grey_1 = 0x7f06000e;
        public static final int input_center_line = 0x7f060012;
        public static final int item_line = 0x7f060018;
        public static final int lightgreen = 0x7f060025;
        public static final int list_devier = 0x7f060016;
        public static final int main_btn_color = 0x7f06002b;
        public static final int possible_result_points = 0x7f060024;
        public static final int progress_red = 0x7f060026;
        public static final int red = 0x7f060011;
        public static final int result_view = 0x7f060023;
        public static final int shape_bg_color = 0x7f06001d;
        public static final int text_color_tab_main = 0x7f060013;
        public static final int translucent_bg = 0x7f06001c;
        public static final int update_progress_back = 0x7f060027;
        public static final int viewfinder_frame = 0x7f060021;
        public static final int viewfinder_laser = 0x7f060022;
        public static final int viewfinder_mask = 0x7f060020;
        public static final int white = 0x7f06000f;
        public static final int white_half = 0x7f060015;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f0a0023;
        public static final int global_height_45 = 0x7f0a0012;
        public static final int global_height_50 = 0x7f0a0013;
        public static final int global_height_55 = 0x7f0a0014;
        public static final int global_height_60 = 0x7f0a0015;
        public static final int global_margin_10 = 0x7f0a0004;
        public static final int global_margin_12 = 0x7f0a0005;
        public static final int global_margin_14 = 0x7f0a0006;
        public static final int global_margin_16 = 0x7f0a0007;
        public static final int global_margin_18 = 0x7f0a0008;
        public static final int global_margin_20 = 0x7f0a0009;
        public static final int global_margin_4 = 0x7f0a0001;
        public static final int global_margin_6 = 0x7f0a0002;
        public static final int global_margin_8 = 0x7f0a0003;
        public static final int global_margin_80 = 0x7f0a000a;
        public static final int global_padding_10 = 0x7f0a000d;
        public static final int global_padding_12 = 0x7f0a000e;
        public static final int global_padding_14 = 0x7f0a000f;
        public static final int global_padding_16 = 0x7f0a0010;
        public static final int global_padding_18 = 0x7f0a0011;
        public static final int global_padding_6 = 0x7f0a000b;
        public static final int global_padding_8 = 0x7f0a000c;
        public static final int global_text_size_14 = 0x7f0a001a;
        public static final int global_text_size_16 = 0x7f0a001b;
        public static final int global_text_size_18 = 0x7f0a001c;
        public static final int global_text_size_20 = 0x7f0a001d;
        public static final int global_width_45 = 0x7f0a0016;
        public static final int global_width_50 = 0x7f0a0017;
        public static final int global_width_55 = 0x7f0a0018;
        public static final int global_width_60 = 0x7f0a0019;
        public static final int ios_button_corner_size = 0x7f0a0000;
        public static final int list_image_margin_bottom = 0x7f0a0022;
        public static final int list_image_margin_left = 0x7f0a001f;
        public static final int list_image_margin_right = 0x7f0a0020;
        public static final int list_image_margin_top = 0x7f0a0021;
        public static final int list_image_size = 0x7f0a001e;
    }

    public static final class drawable {
        public static final int a = 0x7f020000;
        public static final int account_icon_grey = 0x7f020001;
        public static final int action_bar_bg = 0x7f020002;
        public static final int actionbar_home = 0x7f020003;
        public static final int arrow_dark = 0x7f020004;
        public static final int arrow_left = 0x7f020005;
        public static final int arrow_right = 0x7f020006;
        public static final int banner1 = 0x7f020007;
        public static final int bg_checkbox_menu = 0x7f020008;
        public static final int bg_repeat = 0x7f020009;
        public static final int bluecircle = 0x7f02000a;
        public static final int bottom = 0x7f02000b;
        public static final int bottom_bar_bg = 0x7f02000c;
        public static final int btn_pressed = 0x7f02000d;
        public static final int btn_unpressed = 0x7f02000e;
        public static final int buttom_bg = 0x7f02000f;
        public static final int button_bottom_corners_selector = 0x7f020010;
        public static final int button_contact = 0x7f020011;
        public static final int button_device_bg = 0x7f020012;
        public static final int button_inventory = 0x7f020013;
        public static final int button_map_bg = 0x7f020014;
        public static final int button_me_bg = 0x7f020015;
        public static final int button_msg = 0x7f020016;
        public static final int button_msg_bg = 0x7f020017;
        public static final int button_order = 0x7f020018;
        public static final int button_plan_left_selector = 0x7f020019;
        public static final int button_plan_right_selector = 0x7f02001a;
        public static final int card_container_bg = 0x7f02001b;
        public static final int check_off = 0x7f02001c;
        public static final int check_on = 0x7f02001d;
        public static final int common_signin_btn_icon_dark = 0x7f02001e;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f02001f;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020020;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020021;
        public static final int common_signin_btn_icon_disabled_light = 0x7f020022;
        public static final int common_signin_btn_icon_focus_dark = 0x7f020023;
        public static final int common_signin_btn_icon_focus_light = 0x7f020024;
        public static final int common_signin_btn_icon_light = 0x7f020025;
        public static final int common_signin_btn_icon_normal_dark = 0x7f020026;
        public static final int common_signin_btn_icon_normal_light = 0x7f020027;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f020028;
        public static final int common_signin_btn_icon_pressed_light = 0x7f020029;
        public static final int common_signin_btn_text_dark = 0x7f02002a;
        public static final int common_signin_btn_text_disabled_dark = 0x7f02002b;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f02002c;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f02002d;
        public static final int common_signin_btn_text_disabled_light = 0x7f02002e;
        public static final int common_signin_btn_text_focus_dark = 0x7f02002f;
        public static final int common_signin_btn_text_focus_light = 0x7f020030;
        public static final int common_signin_btn_text_light = 0x7f020031;
        public static final int common_signin_btn_text_normal_dark = 0x7f020032;
        public static final int common_signin_btn_text_normal_light = 0x7f020033;
        public static final int common_signin_btn_text_pressed_dark = 0x7f020034;
        public static final int common_signin_btn_text_pressed_light = 0x7f020035;
        public static final int contact_default = 0x7f020036;
        public static final int contact_selected = 0x7f020037;
        public static final int date_center = 0x7f020038;
        public static final int date_center_ = 0x7f020039;
        public static final int date_left = 0x7f02003a;
        public static final int date_left_ = 0x7f02003b;
        public static final int date_right = 0x7f02003c;
        public static final int date_right_ = 0x7f02003d;
        public static final int del = 0x7f02003e;
        public static final int device_default = 0x7f02003f;
        public static final int device_selected = 0x7f020040;
        public static final int edit_text_bg = 0x7f020041;
        public static final int empty = 0x7f020042;
        public static final int fence_checkbox_selector = 0x7f020043;
        public static final int fillet_bg = 0x7f020044;
        public static final int frame = 0x7f020045;
        public static final int gps = 0x7f020046;
        public static final int gray_bg_ = 0x7f020047;
        public static final int gray_line = 0x7f020048;
        public static final int green = 0x7f020049;
        public static final int ic_launcher = 0x7f02004a;
        public static final int ic_plusone_medium_off_client = 0x7f02004b;
        public static final int ic_plusone_small_off_client = 0x7f02004c;
        public static final int ic_plusone_standard_off_client = 0x7f02004d;
        public static final int ic_plusone_tall_off_client = 0x7f02004e;
        public static final int ic_richpush_actionbar_back = 0x7f02004f;
        public static final int ic_richpush_actionbar_divider = 0x7f020050;
        public static final int icon_follow = 0x7f020051;
        public static final int icon_head = 0x7f020052;
        public static final int icon_navigation = 0x7f020053;
        public static final int icon_pin = 0x7f020054;
        public static final int icon_playback = 0x7f020055;
        public static final int icon_street = 0x7f020056;
        public static final int kuang = 0x7f020057;
        public static final int list_selector = 0x7f020058;
        public static final int loading_default = 0x7f020059;
        public static final int location = 0x7f02005a;
        public static final int login_bg = 0x7f02005b;
        public static final int main_btn_color = 0x7f02005c;
        public static final int map_default = 0x7f02005d;
        public static final int map_selected = 0x7f02005e;
        public static final int map_shift_c = 0x7f02005f;
        public static final int map_shift_l = 0x7f020060;
        public static final int map_shift_m = 0x7f020061;
        public static final int map_shift_r = 0x7f020062;
        public static final int mask = 0x7f020063;
        public static final int me = 0x7f020064;
        public static final int me_press = 0x7f020065;
        public static final int me_selected = 0x7f020066;
        public static final int member_check_selector = 0x7f020067;
        public static final int message_default = 0x7f020068;
        public static final int message_selected = 0x7f020069;
        public static final int navigation_ = 0x7f02006a;
        public static final int order_default = 0x7f02006b;
        public static final int order_selected = 0x7f02006c;
        public static final int pedometer_radio_center_selector = 0x7f02006d;
        public static final int pedometer_radio_left_selector = 0x7f02006e;
        public static final int pedometer_radio_right_selector = 0x7f02006f;
        public static final int pedometer_textcolor_selector = 0x7f020070;
        public static final int plan_lr_shape = 0x7f020071;
        public static final int plan_shape = 0x7f020072;
        public static final int poi_blue = 0x7f020073;
        public static final int press_left_text_bg = 0x7f020074;
        public static final int press_right_text_bg = 0x7f020075;
        public static final int progressbar_bg = 0x7f020076;
        public static final int progressdrawable = 0x7f020077;
        public static final int pwd_icon_grey = 0x7f020078;
        public static final int qrcode_scan_line = 0x7f020079;
        public static final int radius_txt_bg = 0x7f02007a;
        public static final int rect_bg = 0x7f02007b;
        public static final int rect_gray_bg = 0x7f02007c;
        public static final int rect_location = 0x7f02007d;
        public static final int rect_txt_bg = 0x7f02007e;
        public static final int richpush_btn_selector = 0x7f02007f;
        public static final int right_arrow = 0x7f020080;
        public static final int scan = 0x7f020081;
        public static final int scan_icon_nor = 0x7f020082;
        public static final int select_view_bg = 0x7f020083;
        public static final int setting_off = 0x7f020084;
        public static final int setting_on = 0x7f020085;
        public static final int shape_bottom_corner_no_top_line = 0x7f020086;
        public static final int shape_no_corner_without_bottom = 0x7f020087;
        public static final int shape_top_corner_no_bottom_line = 0x7f020088;
        public static final int txt_bg = 0x7f020089;
        public static final int txt_bg_press = 0x7f02008a;
        public static final int v_line = 0x7f02008b;
        public static final int view_clicked = 0x7f02008c;
        public static final int view_shape_bg = 0x7f02008d;
        public static final int viewclick = 0x7f02008e;
        public static final int week_option_selector = 0x7f02008f;
        public static final int week_option_textcolor_selector = 0x7f020090;
        public static final int wheel_bg = 0x7f020091;
        public static final int wheel_checked_bg = 0x7f020092;
        public static final int zoom_in_ = 0x7f020093;
        public static final int zoom_out_ = 0x7f020094;
        public static final int zoomin_disable = 0x7f020095;
        public static final int zoomin_normal = 0x7f020096;
        public static final int zoomin_press = 0x7f020097;
        public static final int zoomout_disable = 0x7f020098;
        public static final int zoomout_normal = 0x7f020099;
        public static final int zoomout_press = 0x7f02009a;
        public static final int zx_code_line = 0x7f02009b;
    }

    public static final class id {
        public static final int about_yld = 0x7f07005d;
        public static final int about_yld_lyt = 0x7f07005c;
        public static final int acti = 0x7f070070;
        public static final int action_bar = 0x7f070024;
        public static final int actionbarLayoutId = 0x7f0700ce;
        public static final int actionbar_action = 0x7f0700bb;
        public static final int actionbar_home = 0x7f0700b8;
        public static final int actionbar_refresh = 0x7f0700b9;
        public static final int actionbar_title = 0x7f0700ba;
        public static final int adImg = 0x7f070045;
        public static final int auto_focus = 0x7f070005;
        public static final int bmapView = 0x7f0700f0;
        public static final int btn_reload = 0x7f0700e4;
        public static final int btn_uitoggle = 0x7f0700e5;
        public static final int cancel_btn = 0x7f0700df;
        public static final int check_radio = 0x7f0700bd;
        public static final int checkbox_onoff = 0x7f0700c6;
        public static final int company = 0x7f07006d;
        public static final int confirm = 0x7f0700e2;
        public static final int confirm_btn = 0x7f0700dd;
        public static final int cursor = 0x7f070022;
        public static final int date_time_layout = 0x7f0700e0;
        public static final int decode = 0x7f070006;
        public static final int decode_failed = 0x7f070007;
        public static final int decode_succeeded = 0x7f070008;
        public static final int delImg = 0x7f070046;
        public static final int device_acc = 0x7f07009a;
        public static final int device_address = 0x7f07008f;
        public static final int device_del_lyt = 0x7f0700ac;
        public static final int device_fence = 0x7f070095;
        public static final int device_frequency = 0x7f070098;
        public static final int device_id = 0x7f070017;
        public static final int device_info = 0x7f0700d3;
        public static final int device_info_lyt = 0x7f070061;
        public static final int device_isline = 0x7f07008d;
        public static final int device_location = 0x7f0700bc;
        public static final int device_lonlat = 0x7f070092;
        public static final int device_name = 0x7f0700d4;
        public static final int device_nopower = 0x7f07009b;
        public static final int device_num_bind = 0x7f070096;
        public static final int device_oil_power = 0x7f070097;
        public static final int device_pwd = 0x7f070018;
        public static final int device_refresh = 0x7f070093;
        public static final int device_restart = 0x7f0700a0;
        public static final int device_sf = 0x7f070094;
        public static final int device_sos = 0x7f07009c;
        public static final int device_speed = 0x7f070090;
        public static final int device_vibrate = 0x7f070099;
        public static final int device_work = 0x7f07009f;
        public static final int devicelist = 0x7f070016;
        public static final int encode_failed = 0x7f070009;
        public static final int encode_succeeded = 0x7f07000a;
        public static final int end_lyt = 0x7f0700b3;
        public static final int end_time = 0x7f0700b4;
        public static final int experience = 0x7f070034;
        public static final int family_number_yld_lyt = 0x7f0700ab;
        public static final int family_value1 = 0x7f070065;
        public static final int family_value2 = 0x7f070066;
        public static final int family_value3 = 0x7f070067;
        public static final int family_value4 = 0x7f070068;
        public static final int fence_name = 0x7f070027;
        public static final int fence_rec_tip = 0x7f07002b;
        public static final int fence_tip_type = 0x7f070029;
        public static final int fencelist = 0x7f070025;
        public static final int fragment_map = 0x7f07003b;
        public static final int geomap = 0x7f07002e;
        public static final int head_img = 0x7f070074;
        public static final int hline = 0x7f070050;
        public static final int home = 0x7f07006c;
        public static final int hsv = 0x7f0700bf;
        public static final int hybrid = 0x7f070004;
        public static final int imgRichpushBtnBack = 0x7f0700cf;
        public static final int imgView = 0x7f0700d0;
        public static final int img_bg = 0x7f070012;
        public static final int img_left = 0x7f07004d;
        public static final int img_navigation = 0x7f070071;
        public static final int img_qr = 0x7f070031;
        public static final int img_right = 0x7f07004e;
        public static final int input_lyt = 0x7f07002f;
        public static final int item_device_rly = 0x7f0700c0;
        public static final int item_fence_rly = 0x7f0700c5;
        public static final int item_popup = 0x7f0700cc;
        public static final int item_text = 0x7f0700cd;
        public static final int iv_device_photo = 0x7f07008a;
        public static final int iv_right_arrow = 0x7f0700c1;
        public static final int lRadioButton = 0x7f070048;
        public static final int launch_product_query = 0x7f07000b;
        public static final int layout = 0x7f070069;
        public static final int layout_device_container = 0x7f07003c;
        public static final int layout_message = 0x7f070041;
        public static final int layout_message_container = 0x7f07003d;
        public static final int layout_setting = 0x7f070043;
        public static final int layout_setting_container = 0x7f07003e;
        public static final int linearLayout1 = 0x7f07001e;
        public static final int list = 0x7f070015;
        public static final int ll_action = 0x7f0700c3;
        public static final int login = 0x7f070033;
        public static final int logout_lyt = 0x7f070057;
        public static final int lv_list_popup = 0x7f0700d2;
        public static final int lyt_actionbar = 0x7f07004f;
        public static final int lyt_sleep = 0x7f0700ed;
        public static final int lyt_work = 0x7f0700eb;
        public static final int mRadioButton = 0x7f070049;
        public static final int main_scrolllayout = 0x7f07003a;
        public static final int main_tab_device = 0x7f070037;
        public static final int main_tab_group = 0x7f070035;
        public static final int main_tab_map = 0x7f070036;
        public static final int main_tab_message = 0x7f070038;
        public static final int main_tab_settings = 0x7f070039;
        public static final int map = 0x7f07001b;
        public static final int map_action = 0x7f07001d;
        public static final int map_shift_RadioGroup = 0x7f070047;
        public static final int map_zoom = 0x7f07004a;
        public static final int messagelist = 0x7f070051;
        public static final int modify_pwd_lyt = 0x7f070055;
        public static final int myScrollview = 0x7f0700b7;
        public static final int none = 0x7f070000;
        public static final int normal = 0x7f070001;
        public static final int ok = 0x7f0700b6;
        public static final int old_password = 0x7f0700da;
        public static final int panorama = 0x7f07006a;
        public static final int password = 0x7f070032;
        public static final int password_ = 0x7f0700db;
        public static final int pb_widget = 0x7f0700e3;
        public static final int pd_info = 0x7f07001a;
        public static final int preview_view = 0x7f070013;
        public static final int probardown = 0x7f0700ef;
        public static final int progressbar_updown = 0x7f0700dc;
        public static final int quit = 0x7f07000c;
        public static final int radio_general_save_power = 0x7f0700e9;
        public static final int radio_normal = 0x7f0700e8;
        public static final int radio_phone = 0x7f07009e;
        public static final int radio_save_power = 0x7f0700ea;
        public static final int radio_sms = 0x7f07009d;
        public static final int radius_name = 0x7f07006b;
        public static final int rail_yld_lyt = 0x7f0700aa;
        public static final int rb_lbs = 0x7f0700b5;
        public static final int rec_max_chcked1 = 0x7f070083;
        public static final int rec_max_chcked2 = 0x7f070086;
        public static final int rec_max_chcked3 = 0x7f070089;
        public static final int rec_max_time1 = 0x7f070082;
        public static final int rec_max_time2 = 0x7f070085;
        public static final int rec_max_time3 = 0x7f070088;
        public static final int rec_max_view1 = 0x7f070081;
        public static final int rec_max_view2 = 0x7f070084;
        public static final int rec_max_view3 = 0x7f070087;
        public static final int rec_space_chcked1 = 0x7f070077;
        public static final int rec_space_chcked2 = 0x7f07007a;
        public static final int rec_space_chcked3 = 0x7f07007d;
        public static final int rec_space_chcked4 = 0x7f070080;
        public static final int rec_space_time1 = 0x7f070076;
        public static final int rec_space_time2 = 0x7f070079;
        public static final int rec_space_time3 = 0x7f07007c;
        public static final int rec_space_time4 = 0x7f07007f;
        public static final int rec_space_view1 = 0x7f070075;
        public static final int rec_space_view2 = 0x7f070078;
        public static final int rec_space_view3 = 0x7f07007b;
        public static final int rec_space_view4 = 0x7f07007e;
        public static final int restart_preview = 0x7f07000d;
        public static final int result = 0x7f070019;
        public static final int return_scan_result = 0x7f07000e;
        public static final int rg_work_mode = 0x7f0700e7;
        public static final int satellite = 0x7f070002;
        public static final int scan_iv = 0x7f07006f;
        public static final int school = 0x7f07006e;
        public static final int scrollView = 0x7f0700d9;
        public static final int search_book_contents_failed = 0x7f07000f;
        public static final int search_book_contents_succeeded = 0x7f070010;
        public static final int show_month_view = 0x7f0700ad;
        public static final int show_week_view = 0x7f0700ae;
        public static final int show_year_view = 0x7f0700af;
        public static final int sleep_time = 0x7f0700ee;
        public static final int snippet = 0x7f070073;
        public static final int sos_value1 = 0x7f070064;
        public static final int start_lyt = 0x7f0700b1;
        public static final int start_time = 0x7f0700b2;
        public static final int staticCircle = 0x7f07002c;
        public static final int summary = 0x7f0700de;
        public static final int terrain = 0x7f070003;
        public static final int title = 0x7f070072;
        public static final int title_layout = 0x7f070011;
        public static final int top_bar = 0x7f070063;
        public static final int tp_picker = 0x7f0700e1;
        public static final int tvRichpushTitle = 0x7f0700d1;
        public static final int tv_device_del = 0x7f0700c4;
        public static final int tv_device_imei = 0x7f07008c;
        public static final int tv_device_info_title = 0x7f070062;
        public static final int tv_device_lbs_mode = 0x7f070091;
        public static final int tv_device_name = 0x7f07008b;
        public static final int tv_device_power = 0x7f07008e;
        public static final int tv_device_status = 0x7f0700c2;
        public static final int tv_fence_del = 0x7f0700c9;
        public static final int tv_fence_name = 0x7f0700c7;
        public static final int tv_fence_status = 0x7f0700c8;
        public static final int tv_follow = 0x7f0700d7;
        public static final int tv_logout_title = 0x7f070058;
        public static final int tv_low_power = 0x7f07005a;
        public static final int tv_low_power_value = 0x7f07005b;
        public static final int tv_map_lyt = 0x7f070052;
        public static final int tv_map_title = 0x7f070053;
        public static final int tv_map_value = 0x7f070054;
        public static final int tv_message_address = 0x7f0700cb;
        public static final int tv_message_type = 0x7f0700ca;
        public static final int tv_modify_pwd_title = 0x7f070056;
        public static final int tv_name = 0x7f0700be;
        public static final int tv_navigation = 0x7f0700d6;
        public static final int tv_playback = 0x7f0700d5;
        public static final int tv_power_lyt = 0x7f070059;
        public static final int tv_radius = 0x7f07002d;
        public static final int tv_refresh_time = 0x7f07001c;
        public static final int tv_speed_lyt = 0x7f0700a7;
        public static final int tv_speed_title = 0x7f0700a8;
        public static final int tv_speed_value = 0x7f0700a9;
        public static final int tv_speed_warn_lyt = 0x7f0700a4;
        public static final int tv_speed_warn_title = 0x7f0700a5;
        public static final int tv_speed_warn_value = 0x7f0700a6;
        public static final int tv_street = 0x7f0700d8;
        public static final int tv_uitoggle = 0x7f0700e6;
        public static final int tv_upload_rate_lyt = 0x7f0700a1;
        public static final int tv_upload_rate_title = 0x7f0700a2;
        public static final int tv_upload_rate_value = 0x7f0700a3;
        public static final int tv_version_update_title = 0x7f07005f;
        public static final int tv_version_update_value = 0x7f070060;
        public static final int txt_device_detail = 0x7f07001f;
        public static final int txt_device_follow = 0x7f070020;
        public static final int txt_device_track = 0x7f070021;
        public static final int uitb_device = 0x7f070040;
        public static final int uitb_map = 0x7f07003f;
        public static final int uitb_message = 0x7f070042;
        public static final int uitb_setting = 0x7f070044;
        public static final int user_name = 0x7f070030;
        public static final int vPager = 0x7f070023;
        public static final int verion_yld_lyt = 0x7f07005e;
        public static final int view1 = 0x7f070026;
        public static final int view2 = 0x7f070028;
        public static final int view3 = 0x7f07002a;
        public static final int viewfinder_view = 0x7f070014;
        public static final int viewpager = 0x7f0700b0;
        public static final int work_time = 0x7f0700ec;
        public static final int zoom_add = 0x7f07004b;
        public static final int zoom_sub = 0x7f07004c;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f090000;
    }
    public static final class layout {
        public static final int about_us = 0x7f030000;
        public static final int activity_capture = 0x7f030001;
        public static final int activity_data_list = 0x7f030002;
        public static final int activity_device = 0x7f030003;
        public static final int activity_device_add = 0x7f030004;
        public static final int activity_device_detail = 0x7f030005;
        public static final int activity_device_follow = 0x7f030006;
        public static final int activity_device_info = 0x7f030007;
        public static final int activity_device_setting = 0x7f030008;
        public static final int activity_fence = 0x7f030009;
        public static final int activity_fence_add_modify = 0x7f03000a;
        public static final int activity_geo_device_follow = 0x7f03000b;
        public static final int activity_geo_fence_add_modify = 0x7f03000c;
        public static final int activity_geomap = 0x7f03000d;
        public static final int activity_login = 0x7f03000e;
        public static final int activity_main = 0x7f03000f;
        public static final int activity_main_fragment = 0x7f030010;
        public static final int activity_map = 0x7f030011;
        public static final int activity_message = 0x7f030012;
        public static final int activity_setting = 0x7f030013;
        public static final int activity_sos_settings_ = 0x7f030014;
        public static final int activity_streetscape = 0x7f030015;
        public static final int add_radius_dialog = 0x7f030016;
        public static final int camera = 0x7f030017;
        public static final int custom_info_contents = 0x7f030018;
        public static final int custom_info_window = 0x7f030019;
        public static final int device_header_ = 0x7f03001a;
        public static final int fence_rec_layout = 0x7f03001b;
        public static final int fragment_device_detail = 0x7f03001c;
        public static final int fragment_device_setting = 0x7f03001d;
        public static final int fragment_device_track = 0x7f03001e;
        public static final int fragment_geo_device_track = 0x7f03001f;
        public static final int fragment_geomap = 0x7f030020;
        public static final int include_actionbar = 0x7f030021;
        public static final int infowindow_alert = 0x7f030022;
        public static final int item_datalist = 0x7f030023;
        public static final int item_devicelist = 0x7f030024;
        public static final int item_fencelist = 0x7f030025;
        public static final int item_messagelist = 0x7f030026;
        public static final int item_popup = 0x7f030027;
        public static final int item_sos_ = 0x7f030028;
        public static final int jpush_richpush_actionbar_layout = 0x7f030029;
        public static final int list_popup = 0x7f03002a;
        public static final int map_action_ = 0x7f03002b;
        public static final int modify_password_setting = 0x7f03002c;
        public static final int progressbar = 0x7f03002d;
        public static final int remind_dialog = 0x7f03002e;
        public static final int remind_unchoice_dialog = 0x7f03002f;
        public static final int track_date_time_dialog = 0x7f030030;
        public static final int track_geo_map = 0x7f030031;
        public static final int track_map = 0x7f030032;
        public static final int widget_progress_dialog = 0x7f030033;
        public static final int widget_uitogglebtn = 0x7f030034;
        public static final int work_mode = 0x7f030035;
    }
    public static final class raw {
        public static final int beep = 0x7f050000;
    }
    public static final class string {
        public static final int about_name = 0x7f08003b;
        public static final int about_phone = 0x7f080039;
        public static final int about_us = 0x7f08006f;
        public static final int about_website = 0x7f08003a;
        public static final int acc = 0x7f0800a9;
        public static final int action_settings = 0x7f08001c;
        public static final int add = 0x7f080082;
        public static final int address = 0x7f080077;
        public static final int all = 0x7f08008c;
        public static final int app_name = 0x7f08001a;
        public static final int auth_client_needs_enabling_title = 0x7f080015;
        public static final int auth_client_needs_installation_title = 0x7f080016;
        public static final int auth_client_needs_update_title = 0x7f080017;
        public static final int auth_client_play_services_err_notification_msg = 0x7f080018;
        public static final int auth_client_requested_by_msg = 0x7f080019;
        public static final int auth_client_using_bad_version_title = 0x7f080014;
        public static final int baidu_map = 0x7f080090;
        public static final int basic_setting = 0x7f0800bd;
        public static final int boot_time = 0x7f08003f;
        public static final int btn_forget_pwd = 0x7f080021;
        public static final int btn_login = 0x7f080020;
        public static final int callback_phone = 0x7f0800ca;
        public static final int cancel = 0x7f080035;
        public static final int common_google_play_services_enable_button = 0x7f080006;
        public static final int common_google_play_services_enable_text = 0x7f080005;
        public static final int common_google_play_services_enable_title = 0x7f080004;
        public static final int common_google_play_services_install_button = 0x7f080003;
        public static final int common_google_play_services_install_text_phone = 0x7f080001;
        public static final int common_google_play_services_install_text_tablet = 0x7f080002;
        public static final int common_google_play_services_install_title = 0x7f080000;
        public static final int common_google_play_services_invalid_account_text = 0x7f08000c;
        public static final int common_google_play_services_invalid_account_title = 0x7f08000b;
        public static final int common_google_play_services_network_error_text = 0x7f08000a;
        public static final int common_google_play_services_network_error_title = 0x7f080009;
        public static final int common_google_play_services_unknown_issue = 0x7f08000d;
        public static final int common_google_play_services_unsupported_date_text = 0x7f080010;
        public static final int common_google_play_services_unsupported_text = 0x7f08000f;
        public static final int common_google_play_services_unsupported_title = 0x7f08000e;
        public static final int common_google_play_services_update_button = 0x7f080011;
        public static final int common_google_play_services_update_text = 0x7f080008;
        public static final int common_google_play_services_update_title = 0x7f080007;
        public static final int common_signin_button_text = 0x7f080012;
        public static final int common_signin_button_text_long = 0x7f080013;
        public static final int confirm = 0x7f080034;
        public static final int confirm_password = 0x7f0800cf;
        public static final int date = 0x7f080092;
        public static final int date_day = 0x7f080057;
        public static final int date_hour = 0x7f080058;
        public static final int date_justnow = 0x7f08005a;
        public static final int date_min = 0x7f080059;
        public static final int del_device = 0x7f0800b5;
        public static final int del_device_hint = 0x7f0800c2;
        public static final int device_address = 0x7f080029;
        public static final int device_description = 0x7f0800b8;
        public static final int device_detail = 0x7f08007d;
        public static final int device_frequency = 0x7f0800b1;
        public static final int device_lbs_mode = 0x7f0800c7;
        public static final int device_lonlat = 0x7f08002c;
        public static final int device_name = 0x7f080028;
        public static final int device_offline = 0x7f08002d;
        public static final int device_online = 0x7f08002e;
        public static final int device_option = 0x7f0800b9;
        public static final int device_power = 0x7f0800c6;
        public static final int device_set = 0x7f0800b4;
        public static final int device_speed = 0x7f08002b;
        public static final int device_status = 0x7f08002a;
        public static final int dh = 0x7f0800c3;
        public static final int disarm = 0x7f0800a4;
        public static final int edit_email = 0x7f08006e;
        public static final int edit_email_error = 0x7f080069;
        public static final int edit_pwd_checkbox = 0x7f08006b;
        public static final int edit_pwd_error = 0x7f08006a;
        public static final int edit_pwd_error_len = 0x7f08006c;
        public static final int email_notify = 0x7f080099;
        public static final int end_dy_start = 0x7f080081;
        public static final int end_time = 0x7f0800b7;
        public static final int fence_add_tip = 0x7f080054;
        public static final int fence_into_tip = 0x7f080056;
        public static final int fence_leave_tip = 0x7f080055;
        public static final int fence_name = 0x7f080051;
        public static final int fence_rec_count = 0x7f080061;
        public static final int fence_rec_email = 0x7f08005f;
        public static final int fence_rec_max_tip = 0x7f08005d;
        public static final int fence_rec_phone = 0x7f080060;
        public static final int fence_rec_sms = 0x7f08005e;
        public static final int fence_rec_space_tip = 0x7f08005c;
        public static final int fence_rec_tip = 0x7f080053;
        public static final int fence_rec_type_tip = 0x7f08005b;
        public static final int fence_tip_type = 0x7f080052;
        public static final int fence_warn = 0x7f08009b;
        public static final int follow = 0x7f0800a5;
        public static final int follow_time = 0x7f0800bf;
        public static final int fortification = 0x7f0800a3;
        public static final int general_name = 0x7f08003c;
        public static final int google_map = 0x7f080091;
        public static final int hello_world = 0x7f08001b;
        public static final int hf = 0x7f0800c4;
        public static final int hint_input_name = 0x7f08001d;
        public static final int hint_input_password = 0x7f08001e;
        public static final int hour = 0x7f080041;
        public static final int in_warn = 0x7f080096;
        public static final int input_child_login_name = 0x7f080032;
        public static final int input_child_verify = 0x7f080033;
        public static final int input_new_password = 0x7f0800d3;
        public static final int input_new_repassword = 0x7f0800d4;
        public static final int input_old_password = 0x7f0800d2;
        public static final int input_password = 0x7f0800d0;
        public static final int input_repassword = 0x7f0800d1;
        public static final int km = 0x7f080073;
        public static final int listen_time = 0x7f0800be;
        public static final int listener_onoff = 0x7f08009f;
        public static final int loc_date = 0x7f08007a;
        public static final int loc_lbs = 0x7f08007c;
        public static final int loc_over = 0x7f08007b;
        public static final int loc_way = 0x7f080079;
        public static final int logout = 0x7f080089;
        public static final int long_name = 0x7f08003e;
        public static final int low_power_parm = 0x7f0800b3;
        public static final int m = 0x7f080072;
        public static final int map = 0x7f08008f;
        public static final int message = 0x7f08008e;
        public static final int minute = 0x7f080042;
        public static final int modify = 0x7f08008b;
        public static final int modify_pwd = 0x7f08008a;
        public static final int month = 0x7f080080;
        public static final int msg_map = 0x7f08008d;
        public static final int new_password = 0x7f0800ce;
        public static final int new_password_hint = 0x7f0800d6;
        public static final int nopower = 0x7f0800aa;
        public static final int normal_name = 0x7f08003d;
        public static final int num_bind = 0x7f0800af;
        public static final int off = 0x7f08007f;
        public static final int oil_power_onoff = 0x7f0800a0;
        public static final int old_password = 0x7f0800cd;
        public static final int old_password_hint = 0x7f0800d5;
        public static final int on = 0x7f08007e;
        public static final int onoff = 0x7f0800bc;
        public static final int other = 0x7f0800c1;
        public static final int out_warn = 0x7f080097;
        public static final int over_speed = 0x7f0800b2;
        public static final int phone = 0x7f0800c9;
        public static final int phone_notify = 0x7f080098;
        public static final int power_warn = 0x7f08009c;
        public static final int radius = 0x7f080071;
        public static final int re_oil_power_onoff = 0x7f0800a1;
        public static final int re_seting = 0x7f0800cc;
        public static final int re_start = 0x7f0800cb;
        public static final int refresh_device = 0x7f0800a2;
        public static final int reg_name_len_tip = 0x7f080067;
        public static final int reg_name_null_tip = 0x7f080064;
        public static final int reg_phone_len_tip = 0x7f080068;
        public static final int reg_phone_null_tip = 0x7f080065;
        public static final int reg_pwd_null_tip = 0x7f080066;
        public static final int repassword_hint = 0x7f0800d7;
        public static final int reset = 0x7f0800ae;
        public static final int restart = 0x7f0800ad;
        public static final int safe_region = 0x7f080044;
        public static final int safe_region_name_tip = 0x7f080047;
        public static final int safe_region_radius_meter_top = 0x7f08004b;
        public static final int safe_region_radius_name_company = 0x7f08004d;
        public static final int safe_region_radius_name_custom = 0x7f080050;
        public static final int safe_region_radius_name_home = 0x7f08004c;
        public static final int safe_region_radius_name_play = 0x7f08004f;
        public static final int safe_region_radius_name_school = 0x7f08004e;
        public static final int safe_region_radius_name_top = 0x7f08004a;
        public static final int safe_region_radius_tip = 0x7f080048;
        public static final int safe_region_radius_tip_select = 0x7f080049;
        public static final int safe_region_tip1 = 0x7f080045;
        public static final int safe_region_tip2 = 0x7f080046;
        public static final int satellite = 0x7f080075;
        public static final int save = 0x7f080070;
        public static final int scan_text = 0x7f0800c5;
        public static final int select_time = 0x7f0800d8;
        public static final int setting_msg_null = 0x7f08001f;
        public static final int sms = 0x7f0800c8;
        public static final int sms_notify = 0x7f08009a;
        public static final int sms_rec_number = 0x7f08006d;
        public static final int sos_number = 0x7f080093;
        public static final int sos_warm = 0x7f0800ab;
        public static final int sos_warn = 0x7f08009e;
        public static final int speed = 0x7f080078;
        public static final int speed_warn = 0x7f08009d;
        public static final int ss = 0x7f080043;
        public static final int standard = 0x7f080076;
        public static final int start_time = 0x7f0800b6;
        public static final int stop_time = 0x7f080095;
        public static final int street = 0x7f080074;
        public static final int tab_device = 0x7f080084;
        public static final int tab_home = 0x7f080083;
        public static final int tab_msg = 0x7f080085;
        public static final int tab_msg_title = 0x7f080086;
        public static final int tab_setting = 0x7f080087;
        public static final int tab_system = 0x7f080088;
        public static final int terminal = 0x7f08002f;
        public static final int terminal_name = 0x7f080030;
        public static final int terminal_verify = 0x7f080031;
        public static final int title_automatic_login = 0x7f080023;
        public static final int title_experience = 0x7f080024;
        public static final int title_remember_pwd = 0x7f080022;
        public static final int title_speed = 0x7f0800ba;
        public static final int title_time = 0x7f0800bb;
        public static final int to_device_info = 0x7f0800a7;
        public static final int toast_empty_device_id = 0x7f080025;
        public static final int toast_empty_name = 0x7f080026;
        public static final int toast_empty_pwd = 0x7f080027;
        public static final int toast_save_success = 0x7f080062;
        public static final int toast_success = 0x7f080063;
        public static final int track = 0x7f0800a6;
        public static final int track_query = 0x7f080094;
        public static final int verion_is_latest = 0x7f080038;
        public static final int verion_update = 0x7f0800c0;
        public static final int verion_update_prompt = 0x7f080037;
        public static final int vibrate = 0x7f0800a8;
        public static final int warm_prompt = 0x7f080036;
        public static final int work_mode = 0x7f0800ac;
        public static final int work_mode1 = 0x7f0800b0;
        public static final int work_time = 0x7f080040;
    }
    public static final class style {
        public static final int AnimationLRSliding = 0x7f0c0001;
        public static final int MMTabButton = 0x7f0c000b;
        public static final int actionbar_action_style = 0x7f0c000a;
        public static final int actionbar_home_style = 0x7f0c0008;
        public static final int actionbar_style = 0x7f0c0007;
        public static final int actionbar_title_style = 0x7f0c0009;
        public static final int dateStyle = 0x7f0c0012;
        public static final int edit_text_style = 0x7f0c0000;
        public static final int list_image_style = 0x7f0c000c;
        public static final int setting_mananger_item_style = 0x7f0c000d;
        public static final int setting_mananger_item_style1 = 0x7f0c000e;
        public static final int setting_mananger_item_style2 = 0x7f0c000f;
        public static final int setting_mananger_layout_style = 0x7f0c0010;
        public static final int plan_dialog = 0x7f0c0011;
        public static final int sos_item_style = 0x7f0c0013;
        public static final int sos_item_edit_style = 0x7f0c0014;

        /** Toggle Button 小图标的共同样式
         */
        public static final int toggle_iv_style = 0x7f0c0002;

        /** ToogleButton 文字的共同样式
         */
        public static final int toggle_tv_style = 0x7f0c0003;

        /** Toggle Button 布局的共同样式
         */
        public static final int toggle_layout_style = 0x7f0c0004;

        /** Toggle Button Style
         */
        public static final int toggle_btn_style = 0x7f0c0005;

        public static final int txt_style = 0x7f0c0006;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AdsAttrs_adSize com.dorravik.wemap:adSize}</code></td><td></td></tr>
           <tr><td><code>{@link #AdsAttrs_adSizes com.dorravik.wemap:adSizes}</code></td><td></td></tr>
           <tr><td><code>{@link #AdsAttrs_adUnitId com.dorravik.wemap:adUnitId}</code></td><td></td></tr>
           </table>
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.


          <p>Must be a com.google.android.gms.ads.AdSize value, which is a String
          containing the width and height separated by lowercase 'x' characters. E.g. "320x50"
          <p>Must be one of the following constant values.</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          <tr><td><code>BANNER</code></td><td>"320x50"</td><td></td></tr>
          <tr><td><code>FULL_WIDTH</code></td><td>"FULL_WIDTH"</td><td></td></tr>
          <tr><td><code>LARGE_BANNER</code></td><td>"320x100"</td><td></td></tr>
          <tr><td><code>MEDIUM_RECTANGLE</code></td><td>"300x250"</td><td></td></tr>
          <tr><td><code>SMART_BANNER</code></td><td>"mode-smart-banner"</td><td></td></tr>
          <tr><td><code>WIDE_SKYSCRAPER</code></td><td>"160x600"</td><td></td></tr>
          </table>

          @attr name com.dorravik.wemap:adSize
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.

          <p>Must be a string value, such as "<code>string</code>".

          @attr name com.dorravik.wemap:adSizes
        */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.

          <p>Must be a string value, such as "<code>string</code>".

          @attr name com.dorravik.wemap:adUnitId
        */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a CircleTextView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CircleTextView_text com.dorravik.wemap:text}</code></td><td></td></tr>
           </table>
           @see #CircleTextView_text
         */
        public static final int[] CircleTextView = {
            0x7f010019
        };
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#text}
          attribute's value can be found in the {@link #CircleTextView} array.

          <p>Must be a string value, such as "<code>string</code>".

          @attr name com.dorravik.wemap:text
        */
        public static final int CircleTextView_text = 0;
        /** Attributes that can be used with a Faceicon.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #Faceicon_faceiconSize com.dorravik.wemap:faceiconSize}</code></td><td></td></tr>
           </table>
           @see #Faceicon_faceiconSize
         */
        public static final int[] Faceicon = {
            0x7f010016
        };
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#faceiconSize}
          attribute's value can be found in the {@link #Faceicon} array.

          <p>Must be a dimension value, which is a floating point number appended with a units abbreviation, such as "<code>14.5sp</code>".
          Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size),
          in (inches), and mm (millimeters).

          @attr name com.dorravik.wemap:faceiconSize
        */
        public static final int Faceicon_faceiconSize = 0;
        /** Attributes that can be used with a MapAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MapAttrs_cameraBearing com.dorravik.wemap:cameraBearing}</code></td><td>Camera attributes available for the MapFragment.</td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLat com.dorravik.wemap:cameraTargetLat}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLng com.dorravik.wemap:cameraTargetLng}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTilt com.dorravik.wemap:cameraTilt}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraZoom com.dorravik.wemap:cameraZoom}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_mapType com.dorravik.wemap:mapType}</code></td><td>Map attributes available for the MapFragment.</td></tr>
           <tr><td><code>{@link #MapAttrs_uiCompass com.dorravik.wemap:uiCompass}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiRotateGestures com.dorravik.wemap:uiRotateGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiScrollGestures com.dorravik.wemap:uiScrollGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiTiltGestures com.dorravik.wemap:uiTiltGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomControls com.dorravik.wemap:uiZoomControls}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomGestures com.dorravik.wemap:uiZoomGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_useViewLifecycle com.dorravik.wemap:useViewLifecycle}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_zOrderOnTop com.dorravik.wemap:zOrderOnTop}</code></td><td></td></tr>
           </table>
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010
        };
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.

          <p>Must be a float value, such as "<code>1.2</code>".
  <p>This may also be a reference to a resource (in the form
  "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
  theme attribute (in the form
  "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
  containing a value of this type.
          @attr name com.dorravik.wemap:cameraBearing
        */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.

          <p>Must be a float value, such as "<code>1.2</code>".
  <p>This may also be a reference to a resource (in the form
  "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
  theme attribute (in the form
  "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
  containing a value of this type.
          @attr name com.dorravik.wemap:cameraTargetLat
        */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.

          <p>Must be a float value, such as "<code>1.2</code>".
  <p>This may also be a reference to a resource (in the form
  "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
  theme attribute (in the form
  "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
  containing a value of this type.
          @attr name com.dorravik.wemap:cameraTargetLng
        */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.

          <p>Must be a float value, such as "<code>1.2</code>".
  <p>This may also be a reference to a resource (in the form
  "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
  theme attribute (in the form
  "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
  containing a value of this type.
          @attr name com.dorravik.wemap:cameraTilt
        */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.

          <p>Must be a float value, such as "<code>1.2</code>".
  <p>This may also be a reference to a resource (in the form
  "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
  theme attribute (in the form
  "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
  containing a value of this type.
          @attr name com.dorravik.wemap:cameraZoom
        */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.


          <p>Must be an integer value, such as "<code>100</code>".
  <p>This may also be a reference to a resource (in the form
  "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
  theme attribute (in the form
  "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
  containing a value of this type.
          <p>Must be one of the following constant values.</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          <tr><td><code>none</code></td><td>0</td><td></td></tr>
          <tr><td><code>normal</code></td><td>1</td><td></td></tr>
          <tr><td><code>satellite</code></td><td>2</td><td></td></tr>
          <tr><td><code>terrain</code></td><td>3</td><td></td></tr>
          <tr><td><code>hybrid</code></td><td>4</td><td></td></tr>
          </table>

          @attr name com.dorravik.wemap:mapType
        */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.

          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
  <p>This may also be a reference to a resource (in the form
  "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
  theme attribute (in the form
  "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
  containing a value of this type.
          @attr name com.dorravik.wemap:uiCompass
        */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
  <p>This may also be a reference to a resource (in the form
  "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
  theme attribute (in the form
  "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
  containing a value of this type.
          @attr name com.dorravik.wemap:uiRotateGestures
        */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
  <p>This may also be a reference to a resource (in the form
  "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
  theme attribute (in the form
  "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
  containing a value of this type.
          @attr name com.dorravik.wemap:uiScrollGestures
        */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
  <p>This may also be a reference to a resource (in the form
  "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
  theme attribute (in the form
  "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
  containing a value of this type.
          @attr name com.dorravik.wemap:uiTiltGestures
        */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.

          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
  <p>This may also be a reference to a resource (in the form
  "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
  theme attribute (in the form
  "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
  containing a value of this type.
          @attr name com.dorravik.wemap:uiZoomControls
        */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
  <p>This may also be a reference to a resource (in the form
  "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
  theme attribute (in the form
  "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
  containing a value of this type.
          @attr name com.dorravik.wemap:uiZoomGestures
        */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.

          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
  <p>This may also be a reference to a resource (in the form
  "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
  theme attribute (in the form
  "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
  containing a value of this type.
          @attr name com.dorravik.wemap:useViewLifecycle
        */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.

          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
  <p>This may also be a reference to a resource (in the form
  "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
  theme attribute (in the form
  "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
  containing a value of this type.
          @attr name com.dorravik.wemap:zOrderOnTop
        */
        public static final int MapAttrs_zOrderOnTop = 13;
        /** Attributes that can be used with a TriangleSpinner.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #TriangleSpinner_spinner_text_color com.dorravik.wemap:spinner_text_color}</code></td><td></td></tr>
           <tr><td><code>{@link #TriangleSpinner_spinner_text_size com.dorravik.wemap:spinner_text_size}</code></td><td></td></tr>
           </table>
           @see #TriangleSpinner_spinner_text_color
           @see #TriangleSpinner_spinner_text_size
         */
        public static final int[] TriangleSpinner = {
            0x7f010017, 0x7f010018
        };
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#spinner_text_color}
          attribute's value can be found in the {@link #TriangleSpinner} array.

          <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
          "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>",
          or "<code>#<i>aarrggbb</i></code>".
  <p>This may also be a reference to a resource (in the form
  "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
  theme attribute (in the form
  "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
  containing a value of this type.
          @attr name com.dorravik.wemap:spinner_text_color
        */
        public static final int TriangleSpinner_spinner_text_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#spinner_text_size}
          attribute's value can be found in the {@link #TriangleSpinner} array.

          <p>Must be a dimension value, which is a floating point number appended with a units abbreviation, such as "<code>14.5sp</code>".
          Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size),
          in (inches), and mm (millimeters).

          @attr name com.dorravik.wemap:spinner_text_size
        */
        public static final int TriangleSpinner_spinner_text_size = 0;
        /** Attributes that can be used with a UIEdit.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #UIEdit_hint com.dorravik.wemap:hint}</code></td><td></td></tr>
           </table>
           @see #UIEdit_hint
         */
        public static final int[] UIEdit = {
            0x7f010015
        };
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#hint}
          attribute's value can be found in the {@link #UIEdit} array.

          <p>Must be a string value, such as "<code>string</code>".

          @attr name com.dorravik.wemap:hint
        */
        public static final int UIEdit_hint = 0;
        /** Attributes that can be used with a UISwitchButton.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #UISwitchButton_switch_text com.dorravik.wemap:switch_text}</code></td><td></td></tr>
           </table>
           @see #UISwitchButton_switch_text
         */
        public static final int[] UISwitchButton = {
            0x7f010014
        };
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#switch_text}
          attribute's value can be found in the {@link #UISwitchButton} array.

          <p>Must be a string value, such as "<code>string</code>".

          @attr name com.dorravik.wemap:switch_text
        */
        public static final int UISwitchButton_switch_text = 0;
        /** Attributes that can be used with a UIToggleButton.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #UIToggleButton_toggle_background com.dorravik.wemap:toggle_background}</code></td><td></td></tr>
           <tr><td><code>{@link #UIToggleButton_toggle_text com.dorravik.wemap:toggle_text}</code></td><td></td></tr>
           <tr><td><code>{@link #UIToggleButton_toggle_type com.dorravik.wemap:toggle_type}</code></td><td></td></tr>
           </table>
           @see #UIToggleButton_toggle_background
           @see #UIToggleButton_toggle_text
           @see #UIToggleButton_toggle_type
         */
        public static final int[] UIToggleButton = {
            0x7f010011, 0x7f010012, 0x7f010013
        };
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#toggle_background}
          attribute's value can be found in the {@link #UIToggleButton} array.

          <p>Must be a reference to another resource, in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>"
          or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          @attr name com.dorravik.wemap:toggle_background
        */
        public static final int UIToggleButton_toggle_background = 0;
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#toggle_text}
          attribute's value can be found in the {@link #UIToggleButton} array.

          <p>Must be a string value, such as "<code>string</code>".

          @attr name com.dorravik.wemap:toggle_text
        */
        public static final int UIToggleButton_toggle_text = 2;
        /**
          <p>This symbol is the offset where the {@link com.dorravik.wemap.R.attr#toggle_type}
          attribute's value can be found in the {@link #UIToggleButton} array.


          <p>Must be an integer value, such as "<code>100</code>".
  <p>This may also be a reference to a resource (in the form
  "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
  theme attribute (in the form
  "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
  containing a value of this type.
          @attr name com.dorravik.wemap:toggle_type
        */
        public static final int UIToggleButton_toggle_type = 1;
    };
}
