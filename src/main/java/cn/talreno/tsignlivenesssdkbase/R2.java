/*
 * Holds Android resource ids for a liveness SDK as int constants, sorted into nested classes by
 * resource kind: layouts, drawables, strings, view ids, colors, styles, styleable attributes and
 * raw files. Nothing here runs. Other code reads a constant and hands it to a platform lookup, and
 * the resource table turns the id into the actual layout, text, view or file. Each nested class
 * keeps one type value in the id's second byte (0x7f03 for Layout, 0x7f07 for String and so on),
 * so the same name in two classes gives two different ids. Every field is static final with a
 * constant initializer, so javac copies the value into each class that reads it.
 */
package cn.talreno.tsignlivenesssdkbase;

/**
 * Resource ids of the liveness SDK, grouped by resource type.
 */
public final class R2 {
    /**
     * Layout ids, the kind that setContentView and LayoutInflater.inflate accept. Every value here
     * starts with 0x7f03. In Android's 0xPPTTEEEE id layout that is package 0x7f and type 0x03,
     * and the low 16 bits select the entry. The entries fall into three runs: 0x98 to 0xa3, 0xb9
     * to 0xc6, and 0xd3 to 0xda. Across those runs one id cannot be reached from another by a
     * fixed offset.
     */
    public static final class Layout {
        /**
         * fragment_item is declared first but holds the highest value in the class, 0x7f0300da,
         * one above yitu_fragment_item_list at 0x7f0300d9. Declaration order therefore carries no
         * meaning. A constant can be moved within the class without changing its id, and any new
         * constant must be checked against the whole class rather than only its neighbours.
         */
        public static final int fragment_item = 0x7f0300da;
        /**
         * The junyu layouts form one unbroken run of twelve constants, from 0x7f030098 to
         * 0x7f0300a3, each one entry above the line before it.
         */
        public static final int junyu_activity_auth = 0x7f030098;
        public static final int junyu_activity_detail = 0x7f030099;
        public static final int junyu_activity_main = 0x7f03009a;
        public static final int junyu_activity_picture = 0x7f03009b;
        public static final int junyu_activity_picture_upload = 0x7f03009c;
        public static final int junyu_activity_result = 0x7f03009d;
        public static final int junyu_childactivity_camera_view = 0x7f03009e;
        public static final int junyu_custom_dialog_progress = 0x7f03009f;
        public static final int junyu_custom_header_bar_view = 0x7f0300a0;
        public static final int junyu_option_item = 0x7f0300a1;
        public static final int junyu_options = 0x7f0300a2;
        public static final int junyu_preference_head = 0x7f0300a3;
        /**
         * The cytalin layouts start at 0x7f0300b9, so entries 0xa4 to 0xb8 have no name in this
         * class. They run without gaps through 0x7f0300c6, fourteen constants in all.
         */
        public static final int cytalin_activity_liveness_detection_main = 0x7f0300b9;
        public static final int cytalin_camera_controls = 0x7f0300ba;
        public static final int cytalin_camera_count_down_to_capture = 0x7f0300bb;
        public static final int cytalin_camera_countdown_setting_popup = 0x7f0300bc;
        public static final int cytalin_camera_face_guide = 0x7f0300bd;
        public static final int cytalin_camera_face_view = 0x7f0300be;
        public static final int cytalin_camera_list_pref_setting_popup = 0x7f0300bf;
        public static final int cytalin_camera_photo_module = 0x7f0300c0;
        public static final int cytalin_camera_review_module_control = 0x7f0300c1;
        public static final int cytalin_camera_setting_item = 0x7f0300c2;
        public static final int cytalin_camera_switcher_popup = 0x7f0300c3;
        public static final int cytalin_circular_count_down_progress_bar = 0x7f0300c4;
        public static final int cytalin_database_image_fanpai = 0x7f0300c5;
        public static final int cytalin_database_image_leiizhengjianzhao = 0x7f0300c6;
        /**
         * The yitu layouts are seven consecutive entries, 0x7f0300d3 to 0x7f0300d9. fragment_item
         * at 0x7f0300da continues that run, even though it is declared at the top.
         */
        public static final int yitu_activity_sample_image_capture = 0x7f0300d3;
        public static final int yitu_activity_sample_launch = 0x7f0300d4;
        public static final int yitu_activity_sample_register = 0x7f0300d5;
        public static final int yitu_activity_sample_register_result = 0x7f0300d6;
        public static final int yitu_activity_sample_result = 0x7f0300d7;
        public static final int yitu_activity_sample_start = 0x7f0300d8;
        public static final int yitu_fragment_item_list = 0x7f0300d9;

    }

    /**
     * Drawable ids with type 0x02, the kind that getDrawable and ImageView.setImageResource
     * accept. Callers reach them as R2.Drawable2.name; the values are ordinary int resource ids
     * like those in the other classes.
     */
    public static final class Drawable2 {
        /**
         * The 56 junyu drawables run unbroken from 0x7f020121 to 0x7f020158, one entry per line in
         * declaration order.
         */
        public static final int junyu_btn_back = 0x7f020121;
        public static final int junyu_btn_check_bg = 0x7f020122;
        public static final int junyu_btn_check_off = 0x7f020123;
        public static final int junyu_btn_check_off_press = 0x7f020124;
        public static final int junyu_btn_check_on = 0x7f020125;
        public static final int junyu_btn_check_on_press = 0x7f020126;
        public static final int junyu_btn_check_p = 0x7f020127;
        public static final int junyu_btn_login_bg = 0x7f020128;
        public static final int junyu_btn_login_n = 0x7f020129;
        public static final int junyu_btn_login_p = 0x7f02012a;
        public static final int junyu_btn_next_bg = 0x7f02012b;
        public static final int junyu_btn_next_n = 0x7f02012c;
        public static final int junyu_btn_next_p = 0x7f02012d;
        public static final int junyu_btn_photo_bg = 0x7f02012e;
        public static final int junyu_btn_photo_n = 0x7f02012f;
        public static final int junyu_btn_photo_p = 0x7f020130;
        public static final int junyu_btn_reaction_bg = 0x7f020131;
        public static final int junyu_btn_reaction_n = 0x7f020132;
        public static final int junyu_btn_reaction_p = 0x7f020133;
        public static final int junyu_btn_setting_bg = 0x7f020134;
        public static final int junyu_btn_setting_n = 0x7f020135;
        public static final int junyu_btn_setting_p = 0x7f020136;
        public static final int junyu_compare_erro_bg = 0x7f020137;
        public static final int junyu_compare_right_bg = 0x7f020138;
        public static final int junyu_divider = 0x7f020139;
        public static final int junyu_dot_def = 0x7f02013a;
        public static final int junyu_dot_now = 0x7f02013b;
        public static final int junyu_erro_bg = 0x7f02013c;
        public static final int junyu_face_frame = 0x7f02013d;
        /**
         * The loading frames are numbered in their names but sorted as text, so the values follow
         * the order 1, 10, 11, 12, 2, 3 … 9. Adding 1 to junyu_ic_customer_loading1 (0x7f02013e)
         * gives loading10 (0x7f02013f), not loading2 (0x7f020142). Code that steps through the
         * frames has to name each constant rather than add offsets.
         */
        public static final int junyu_ic_customer_loading1 = 0x7f02013e;
        public static final int junyu_ic_customer_loading10 = 0x7f02013f;
        public static final int junyu_ic_customer_loading11 = 0x7f020140;
        public static final int junyu_ic_customer_loading12 = 0x7f020141;
        public static final int junyu_ic_customer_loading2 = 0x7f020142;
        public static final int junyu_ic_customer_loading3 = 0x7f020143;
        public static final int junyu_ic_customer_loading4 = 0x7f020144;
        public static final int junyu_ic_customer_loading5 = 0x7f020145;
        public static final int junyu_ic_customer_loading6 = 0x7f020146;
        public static final int junyu_ic_customer_loading7 = 0x7f020147;
        public static final int junyu_ic_customer_loading8 = 0x7f020148;
        public static final int junyu_ic_customer_loading9 = 0x7f020149;
        /**
         * In this set the digits and values do agree: icon_number_1, 2 and 3 are 0x7f02014a,
         * 0x7f02014b and 0x7f02014c. That holds because only single digits occur, so text order
         * matches numeric order.
         */
        public static final int junyu_icon_number_1 = 0x7f02014a;
        public static final int junyu_icon_number_2 = 0x7f02014b;
        public static final int junyu_icon_number_3 = 0x7f02014c;
        public static final int junyu_icon_progress_bar = 0x7f02014d;
        public static final int junyu_icon_reps = 0x7f02014e;
        public static final int junyu_login_input_bg = 0x7f02014f;
        public static final int junyu_login_input_bg_n = 0x7f020150;
        public static final int junyu_login_input_bg_p = 0x7f020151;
        public static final int junyu_login_input_right = 0x7f020152;
        public static final int junyu_login_text_bg = 0x7f020153;
        public static final int junyu_office_waitingbar_indicator = 0x7f020154;
        public static final int junyu_office_waitingbar_indicator_sel = 0x7f020155;
        public static final int junyu_progress_bg = 0x7f020156;
        public static final int junyu_right_bg = 0x7f020157;
        public static final int junyu_warn = 0x7f020158;
        /**
         * The cytalin drawables begin at 0x7f020166 and skip 0x7f020167. cytalin_bottom_yitulogo,
         * at 0x7f020168, is therefore two entries on from cytalin_action_hint_good, not one.
         */
        public static final int cytalin_action_hint_good = 0x7f020166;
        public static final int cytalin_bottom_yitulogo = 0x7f020168;
        public static final int cytalin_button_backgroud = 0x7f020169;
        public static final int cytalin_camera_actionbar_translucent = 0x7f02016a;
        public static final int cytalin_camera_alt_white_48dp = 0x7f02016b;
        public static final int cytalin_camera_bg_pressed = 0x7f02016c;
        public static final int cytalin_camera_bg_pressed_exit_fading = 0x7f02016d;
        public static final int cytalin_camera_btn_new_shutter = 0x7f02016e;
        public static final int cytalin_camera_btn_shutter_default = 0x7f02016f;
        public static final int cytalin_camera_btn_shutter_pressed = 0x7f020170;
        public static final int cytalin_camera_camera_bg = 0x7f020171;
        public static final int cytalin_camera_front_black_48dp = 0x7f020172;
        public static final int cytalin_camera_guide_face_line = 0x7f020173;
        public static final int cytalin_camera_list_pressed_holo_light = 0x7f020174;
        public static final int cytalin_camera_setting_picker = 0x7f020175;
        public static final int cytalin_circular_progress_bar = 0x7f020176;
        public static final int cytalin_circular_progress_bar_bg_transparent = 0x7f020177;
        public static final int cytalin_circular_progress_bar_inner = 0x7f020178;
        public static final int cytalin_correct_symbol = 0x7f020179;
        public static final int cytalin_face_black_shadow = 0x7f02017a;
        public static final int cytalin_face_correct_symbol = 0x7f02017b;
        public static final int cytalin_face_idcard_shade_skeleton_minimum1 = 0x7f02017c;
        public static final int cytalin_face_idcard_shade_skeleton_minimum2 = 0x7f02017d;
        public static final int cytalin_face_login_button_backgroud = 0x7f02017e;
        public static final int cytalin_face_skeleton = 0x7f02017f;
        public static final int cytalin_face_skeleton_minimum2 = 0x7f020180;
        public static final int cytalin_face_warning_symbol = 0x7f020181;
        public static final int cytalin_face_white_36dp = 0x7f020182;
        public static final int cytalin_face_without_skeleton = 0x7f020183;
        public static final int cytalin_face_without_skeleton1 = 0x7f020184;
        public static final int cytalin_hint_text_wrapper = 0x7f020185;
        public static final int cytalin_image_grey600_48dp = 0x7f020186;
        /**
         * cytalin_warning_symbol jumps to 0x7f020190 from cytalin_image_grey600_48dp at
         * 0x7f020186. The nine entries in between have no constant in this class.
         */
        public static final int cytalin_warning_symbol = 0x7f020190;
        /**
         * The two tsign drawables sit well above the rest, at 0x7f0201d6 and 0x7f0201d7.
         */
        public static final int tsign_ic_title_bar_href = 0x7f0201d6;
        public static final int tsign_selector_title_button = 0x7f0201d7;

    }

    /**
     * String ids with type 0x07, the kind that getString and TextView.setText(int) accept. The int
     * is only a handle; the text comes from the resource table at run time. Inside R2 the simple
     * name String now means this nested class. Code nested in R2 that needs text must therefore
     * write java.lang.String, and a file that imports R2.String faces the same shadowing.
     */
    public static final class String {

        /**
         * action_settings opens the run at 0x7f070021. No string id below that is named here.
         */
        public static final int action_settings = 0x7f070021;

        public static final int app_name = 0x7f070022;

        public static final int app_version = 0x7f070023;

        public static final int app_version_key = 0x7f070024;

        /**
         * Names ending in _key, _defvalue, _title and _summary come in sets, but each one is a
         * separate string id. Reading auto_bestphoto_count_defvalue gives the handle 0x7f070025,
         * not a default value. The value itself still needs a getString call, and a numeric use of
         * it needs a further parse.
         */
        public static final int auto_bestphoto_count_defvalue = 0x7f070025;

        public static final int auto_bestphoto_count_summary = 0x7f070026;

        public static final int auto_bestphoto_count_title = 0x7f070027;

        public static final int auto_pic_key = 0x7f070028;

        /**
         * The name back also exists in R2.Id, as 0x7f0e02a8. The two are ids of different types.
         * If a file statically imports the members of both classes on demand, any plain use of
         * back there is ambiguous and will not compile.
         */
        public static final int back = 0x7f070029;

        public static final int bestphoto_count_key = 0x7f07002a;

        public static final int blank_space = 0x7f07002b;

        public static final int body_check = 0x7f07002c;

        /**
         * btn_next has a twin in R2.Id (0x7f0e0196), and so does setting (0x7f0e0291 there).
         * Passing this String value to findViewById, or the Id value to getString, asks for the
         * wrong kind of resource, so the enclosing class must always be written out.
         */
        public static final int btn_next = 0x7f07002d;

        public static final int camera_capture_btn = 0x7f07002e;

        public static final int camera_capture_upload_btn = 0x7f07002f;

        public static final int camera_preview_btn = 0x7f070030;

        public static final int cancel = 0x7f070031;

        public static final int check_detail = 0x7f070032;

        public static final int check_only_body_key = 0x7f070033;

        public static final int choose_tick_key = 0x7f070034;

        public static final int dummy_button = 0x7f070035;

        public static final int dummy_content = 0x7f070036;

        public static final int envir_detec = 0x7f070037;

        /**
         * esign_agreement jumps from envir_detec at 0x7f070037 to 0x7f07003f. The seven entries in
         * between are not named here.
         */
        public static final int esign_agreement = 0x7f07003f;

        public static final int frame_show_defvalue = 0x7f070040;

        public static final int frame_show_key = 0x7f070041;

        public static final int hello = 0x7f070042;

        public static final int hello_blank_fragment = 0x7f070043;

        public static final int hello_world = 0x7f070044;

        public static final int hintBackCamera = 0x7f070045;

        public static final int hintFrontCamera = 0x7f070046;

        public static final int hintIDcard = 0x7f070047;

        public static final int hint_envir_success = 0x7f070048;

        public static final int hint_msg_close_camera = 0x7f070049;

        public static final int hint_msg_moreface = 0x7f07004a;

        public static final int hint_msg_nobody = 0x7f07004b;

        public static final int hint_msg_nodo_fail = 0x7f07004c;

        public static final int hint_msg_nodo_warn = 0x7f07004d;

        public static final int hint_msg_straight_camera = 0x7f07004e;

        public static final int hint_msg_timeout = 0x7f07004f;

        /**
         * img_describe follows idcard_scan (0x7f070050) in the list but is 0x7f070052, so
         * 0x7f070051 has no name in this class.
         */
        public static final int idcard_scan = 0x7f070050;

        public static final int img_describe = 0x7f070052;

        public static final int introText = 0x7f070053;

        public static final int is_open_tick = 0x7f070054;

        public static final int is_open_tick_default_value = 0x7f070055;

        public static final int is_open_tick_dialog_summary = 0x7f070056;

        public static final int is_open_tick_dialog_title = 0x7f070057;

        public static final int is_open_tick_key = 0x7f070058;

        public static final int is_open_tick_title = 0x7f070059;

        public static final int isneilflag_key = 0x7f07005a;

        public static final int label_auth_body_fail = 0x7f07005b;

        public static final int label_auth_compare_error = 0x7f07005c;

        public static final int label_auth_fail = 0x7f07005d;

        public static final int label_auth_id_service_result = 0x7f07005e;

        public static final int label_auth_name_notsame = 0x7f07005f;

        public static final int label_auth_nobestphoto = 0x7f070060;

        public static final int label_auth_success = 0x7f070061;

        public static final int label_auth_timeout = 0x7f070062;

        public static final int label_auth_unknown = 0x7f070063;

        public static final int label_cancel_net = 0x7f070064;

        public static final int label_loading_txt1 = 0x7f070065;

        public static final int label_loading_txt2 = 0x7f070066;

        public static final int label_result_fail = 0x7f070067;

        public static final int label_result_none = 0x7f070068;

        public static final int label_result_notsure = 0x7f070069;

        public static final int label_result_success = 0x7f07006a;

        public static final int livenessButtonText = 0x7f07006b;

        public static final int login = 0x7f07006c;

        public static final int login_idcard = 0x7f07006d;

        public static final int login_name = 0x7f07006e;

        public static final int notice_login_input = 0x7f07006f;

        /**
         * The cytalin strings pick up at 0x7f070070, right after notice_login_input at 0x7f07006f,
         * and continue upward in the alphabetical order of their names.
         */
        public static final int cytalin_action_settings = 0x7f070070;

        public static final int cytalin_app_name = 0x7f070071;

        public static final int cytalin_camera_app_name = 0x7f070072;

        public static final int cytalin_camera_camera_disabled = 0x7f070073;

        public static final int cytalin_camera_camera_error_title = 0x7f070074;

        public static final int cytalin_camera_camera_menu_more_label = 0x7f070075;

        public static final int cytalin_camera_cannot_connect_camera = 0x7f070076;

        public static final int cytalin_camera_count_down_title_text = 0x7f070077;

        public static final int cytalin_camera_dialog_ok = 0x7f070078;

        public static final int cytalin_camera_effect_none = 0x7f070079;

        public static final int cytalin_camera_find_faces = 0x7f07007a;

        public static final int cytalin_camera_find_no_faces = 0x7f07007b;

        public static final int cytalin_camera_flash_off = 0x7f07007c;

        public static final int cytalin_camera_flash_on = 0x7f07007d;

        public static final int cytalin_camera_image_file_name_format = 0x7f07007e;

        public static final int cytalin_camera_out_of_memory_warning = 0x7f07007f;

        /**
         * The countdown labels are sorted by name, not by number: fifteen is 0x7f070080, off 0x81,
         * one 0x82, ten 0x83 and three 0x84. Code that builds a countdown menu from them must give
         * its own order, because ascending ids put fifteen before one.
         */
        public static final int cytalin_camera_pref_camera_countdown_label_fifteen = 0x7f070080;

        public static final int cytalin_camera_pref_camera_countdown_label_off = 0x7f070081;

        public static final int cytalin_camera_pref_camera_countdown_label_one = 0x7f070082;

        public static final int cytalin_camera_pref_camera_countdown_label_ten = 0x7f070083;

        public static final int cytalin_camera_pref_camera_countdown_label_three = 0x7f070084;

        public static final int cytalin_camera_pref_camera_flashmode_default = 0x7f070085;

        public static final int cytalin_camera_pref_camera_flashmode_entry_auto = 0x7f070086;

        public static final int cytalin_camera_pref_camera_flashmode_entry_off = 0x7f070087;

        public static final int cytalin_camera_pref_camera_flashmode_entry_on = 0x7f070088;

        public static final int cytalin_camera_pref_camera_flashmode_label = 0x7f070089;

        public static final int cytalin_camera_pref_camera_flashmode_label_auto = 0x7f07008a;

        public static final int cytalin_camera_pref_camera_flashmode_label_off = 0x7f07008b;

        public static final int cytalin_camera_pref_camera_flashmode_label_on = 0x7f07008c;

        public static final int cytalin_camera_pref_camera_flashmode_no_flash = 0x7f07008d;

        public static final int cytalin_camera_pref_camera_flashmode_title = 0x7f07008e;

        public static final int cytalin_camera_pref_camera_focusmode_entry_auto = 0x7f07008f;

        public static final int cytalin_camera_pref_camera_focusmode_entry_infinity = 0x7f070090;

        public static final int cytalin_camera_pref_camera_focusmode_entry_macro = 0x7f070091;

        public static final int cytalin_camera_pref_camera_focusmode_label_auto = 0x7f070092;

        public static final int cytalin_camera_pref_camera_focusmode_label_infinity = 0x7f070093;

        public static final int cytalin_camera_pref_camera_focusmode_label_macro = 0x7f070094;

        public static final int cytalin_camera_pref_camera_focusmode_title = 0x7f070095;

        public static final int cytalin_camera_pref_camera_hdr_default = 0x7f070096;

        public static final int cytalin_camera_pref_camera_hdr_label = 0x7f070097;

        public static final int cytalin_camera_pref_camera_hdr_plus_default = 0x7f070098;

        public static final int cytalin_camera_pref_camera_id_default = 0x7f070099;

        public static final int cytalin_camera_pref_camera_id_entry_back = 0x7f07009a;

        public static final int cytalin_camera_pref_camera_id_entry_front = 0x7f07009b;

        public static final int cytalin_camera_pref_camera_id_label_back = 0x7f07009c;

        public static final int cytalin_camera_pref_camera_id_label_front = 0x7f07009d;

        public static final int cytalin_camera_pref_camera_id_title = 0x7f07009e;

        /**
         * The picture-size entries follow the same text order. 13mp (0x7f07009f) comes before
         * 1_3mp (0x7f0700a0) and 1mp (0x7f0700a2), so the id order says nothing about image size.
         */
        public static final int cytalin_camera_pref_camera_picturesize_entry_13mp = 0x7f07009f;

        public static final int cytalin_camera_pref_camera_picturesize_entry_1_3mp = 0x7f0700a0;

        public static final int cytalin_camera_pref_camera_picturesize_entry_1_5mp = 0x7f0700a1;

        public static final int cytalin_camera_pref_camera_picturesize_entry_1mp = 0x7f0700a2;

        public static final int cytalin_camera_pref_camera_picturesize_entry_2mp = 0x7f0700a3;

        public static final int cytalin_camera_pref_camera_picturesize_entry_2mp_wide = 0x7f0700a4;

        public static final int cytalin_camera_pref_camera_picturesize_entry_3mp = 0x7f0700a5;

        public static final int cytalin_camera_pref_camera_picturesize_entry_4mp = 0x7f0700a6;

        public static final int cytalin_camera_pref_camera_picturesize_entry_5mp = 0x7f0700a7;

        public static final int cytalin_camera_pref_camera_picturesize_entry_8mp = 0x7f0700a8;

        public static final int cytalin_camera_pref_camera_picturesize_entry_qvga = 0x7f0700a9;

        public static final int cytalin_camera_pref_camera_picturesize_entry_vga = 0x7f0700aa;

        public static final int cytalin_camera_pref_camera_picturesize_title = 0x7f0700ab;

        public static final int cytalin_camera_pref_camera_scenemode_title = 0x7f0700ac;

        public static final int cytalin_camera_pref_camera_settings_category = 0x7f0700ad;

        public static final int cytalin_camera_pref_camera_timer_default = 0x7f0700ae;

        public static final int cytalin_camera_pref_camera_timer_sound_default = 0x7f0700af;

        public static final int cytalin_camera_pref_camera_timer_sound_title = 0x7f0700b0;

        public static final int cytalin_camera_pref_camera_timer_title = 0x7f0700b1;

        public static final int cytalin_camera_pref_camera_video_flashmode_default = 0x7f0700b2;

        public static final int cytalin_camera_pref_camera_whitebalance_default = 0x7f0700b3;

        public static final int cytalin_camera_pref_exposure_default = 0x7f0700b4;

        public static final int cytalin_camera_pref_exposure_label = 0x7f0700b5;

        public static final int cytalin_camera_pref_exposure_title = 0x7f0700b6;

        public static final int cytalin_camera_sd_cannot_used = 0x7f0700b7;

        public static final int cytalin_camera_set_duration = 0x7f0700b8;

        public static final int cytalin_camera_setting_off = 0x7f0700b9;

        public static final int cytalin_camera_setting_off_value = 0x7f0700ba;

        public static final int cytalin_camera_setting_on = 0x7f0700bb;

        public static final int cytalin_camera_setting_on_value = 0x7f0700bc;

        public static final int cytalin_camera_tap_to_focus = 0x7f0700bd;

        public static final int cytalin_camera_time_lapse_hours = 0x7f0700be;

        public static final int cytalin_camera_time_lapse_interval_set = 0x7f0700bf;

        public static final int cytalin_camera_time_lapse_minutes = 0x7f0700c0;

        public static final int cytalin_camera_time_lapse_seconds = 0x7f0700c1;

        public static final int cytalin_error_empty_username = 0x7f0700c2;

        public static final int cytalin_error_invalid_username = 0x7f0700c3;

        public static final int cytalin_error_too_long_username = 0x7f0700c4;

        public static final int cytalin_face_database_image_hint_back = 0x7f0700c5;

        public static final int cytalin_face_database_image_hint_front = 0x7f0700c6;

        public static final int cytalin_face_hint_focus_here = 0x7f0700c7;

        public static final int cytalin_liveness_detection_cancel_hint = 0x7f0700c8;

        /**
         * The three liveness-detection hints are cancel 0x7f0700c8, fail 0x7f0700c9 and pass
         * 0x7f0700ca. They are consecutive and in alphabetical order, and that order has nothing
         * to do with the order of outcomes.
         */
        public static final int cytalin_liveness_detection_fail_hint = 0x7f0700c9;

        public static final int cytalin_liveness_detection_pass_hint = 0x7f0700ca;

        public static final int cytalin_ready_hint_start = 0x7f0700cb;

        public static final int cytalin_result_hint_text_fail = 0x7f0700cc;

        public static final int cytalin_result_hint_text_pass = 0x7f0700cd;

        public static final int cytalin_step_hint_eyeclose = 0x7f0700ce;

        public static final int cytalin_step_hint_focus = 0x7f0700cf;

        public static final int cytalin_step_hint_headleft = 0x7f0700d0;

        public static final int cytalin_step_hint_headright = 0x7f0700d1;

        public static final int cytalin_step_hint_headshake = 0x7f0700d2;

        public static final int cytalin_step_hint_headup = 0x7f0700d3;

        public static final int cytalin_step_hint_mouthopen = 0x7f0700d4;

        public static final int cytalin_step_hint_normal = 0x7f0700d5;

        public static final int cytalin_step_prestart_hint_focus = 0x7f0700d6;

        public static final int cytalin_string_count_down = 0x7f0700d7;

        public static final int cytalin_string_second = 0x7f0700d8;

        public static final int open_tick_defvalue = 0x7f0700d9;

//用户操作提示
        public static final int operation_action_closeeye = 0x7f0700da;

        /**
         * The operation_action strings run one per line from 0x7f0700da to 0x7f0700e0, in the name
         * order closeeye, downhead, lefthead, openmouth, righthead, shakehead, uphead. They are a
         * different set from the cytalin_step_hint strings at 0x7f0700ce to 0x7f0700d5, so a
         * caller choosing prompt text has two distinct id ranges to draw from.
         */
        public static final int operation_action_downhead = 0x7f0700db;

        public static final int operation_action_lefthead = 0x7f0700dc;

        public static final int operation_action_openmouth = 0x7f0700dd;

        public static final int operation_action_righthead = 0x7f0700de;

        public static final int operation_action_shakehead = 0x7f0700df;

        public static final int operation_action_uphead = 0x7f0700e0;

        public static final int password_key = 0x7f0700e1;

        /**
         * picture_IdPhoto_hint1 to hint5 are consecutive, 0x7f0700e2 to 0x7f0700e6. Unlike the
         * loading frames, the digit and the offset agree here: hint3 is hint1 plus 2, which is
         * 0x7f0700e4.
         */
        public static final int picture_IdPhoto_hint1 = 0x7f0700e2;

        public static final int picture_IdPhoto_hint2 = 0x7f0700e3;

        public static final int picture_IdPhoto_hint3 = 0x7f0700e4;

        public static final int picture_IdPhoto_hint4 = 0x7f0700e5;

        public static final int picture_IdPhoto_hint5 = 0x7f0700e6;

        public static final int picture_error = 0x7f0700e7;

        public static final int picture_face_dusky = 0x7f0700e8;

        public static final int picture_face_more = 0x7f0700e9;

        public static final int picture_face_none = 0x7f0700ea;

        public static final int picture_face_pose = 0x7f0700eb;

        public static final int picture_face_position = 0x7f0700ec;

        public static final int picture_face_sidelight = 0x7f0700ed;

        public static final int picture_face_size = 0x7f0700ee;

        public static final int picture_next = 0x7f0700ef;

        public static final int picture_none = 0x7f0700f0;

        public static final int project_id_defvalue = 0x7f0700f1;

        public static final int project_id_key = 0x7f0700f2;

        public static final int project_id_title = 0x7f0700f3;

        public static final int project_name = 0x7f0700f4;

        public static final int re_start = 0x7f0700f5;

        public static final int rem_pwd = 0x7f0700f6;

        public static final int result_title = 0x7f0700f7;

        public static final int save_photo_key = 0x7f0700f8;

        public static final int save_photo_switch_title = 0x7f0700f9;

        public static final int server_address_defvalue = 0x7f0700fa;

        public static final int server_address_key = 0x7f0700fb;

        public static final int server_address_summary = 0x7f0700fc;

        public static final int server_address_title = 0x7f0700fd;

        public static final int setting = 0x7f0700fe;

        public static final int setting_projectid_summary = 0x7f0700ff;

        /**
         * The soft_update strings and soft_updating fill 0x7f070100 to 0x7f070106 without a gap,
         * sorted by name.
         */
        public static final int soft_update_cancel = 0x7f070100;

        public static final int soft_update_info = 0x7f070101;

        public static final int soft_update_later = 0x7f070102;

        public static final int soft_update_no = 0x7f070103;

        public static final int soft_update_title = 0x7f070104;

        public static final int soft_update_updatebtn = 0x7f070105;

        public static final int soft_updating = 0x7f070106;

        public static final int startButtonText = 0x7f070107;

        public static final int subtitleText = 0x7f070108;

        public static final int surface_size_defvalue = 0x7f070109;

        public static final int surface_size_key = 0x7f07010a;

        public static final int surface_size_title = 0x7f07010b;

        public static final int temp_checked_size = 0x7f07010c;

        public static final int temp_uncheck_size = 0x7f07010d;

        public static final int titleText = 0x7f07010e;

        public static final int title_activity_abc = 0x7f07010f;

        public static final int title_activity_about = 0x7f070110;

        public static final int title_activity_account_info = 0x7f070111;

        public static final int title_activity_answer_question = 0x7f070112;

        public static final int title_activity_auth_bank = 0x7f070113;

        public static final int title_activity_auth_foreign = 0x7f070114;

        public static final int title_activity_auth_gang_ao_step1 = 0x7f070115;

        public static final int title_activity_auth_gang_ao_step2 = 0x7f070116;

        public static final int title_activity_auth_id_card = 0x7f070117;

        public static final int title_activity_auth_recognition_step1 = 0x7f070118;

        public static final int title_activity_auth_recognition_step2 = 0x7f070119;

        public static final int title_activity_auth_recognition_step3 = 0x7f07011a;

        public static final int title_activity_auth_recognition_step4 = 0x7f07011b;

        public static final int title_activity_auth_step3 = 0x7f07011c;

        public static final int title_activity_auth_step4 = 0x7f07011d;

        public static final int title_activity_auth_tai_wan_or_foreign_step3 = 0x7f07011e;

        public static final int title_activity_auth_tai_wan_step1 = 0x7f07011f;

        public static final int title_activity_auto_mode = 0x7f070120;

        public static final int title_activity_base_information = 0x7f070121;

        /**
         * title_activity_bind_email_mobile is 0x7f070123, two past base_information at 0x7f070121,
         * so 0x7f070122 has no name here. Similar holes follow: 0x7f07012c to 0x7f070130 before
         * example_liveness, and 0x7f070153 and 0x7f070154 before template_account.
         */
        public static final int title_activity_bind_email_mobile = 0x7f070123;

        public static final int title_activity_camera_sign = 0x7f070124;

        public static final int title_activity_check_mobile_or_email = 0x7f070125;

        public static final int title_activity_choose_server = 0x7f070126;

        public static final int title_activity_create_temp_org_sign = 0x7f070127;

        public static final int title_activity_create_temp_sign = 0x7f070128;

        public static final int title_activity_do_bind = 0x7f070129;

        public static final int title_activity_document_man_tab = 0x7f07012a;

        public static final int title_activity_document_show = 0x7f07012b;

        public static final int title_activity_example_liveness = 0x7f070131;

        public static final int title_activity_example_result = 0x7f070132;

        public static final int title_activity_example_start = 0x7f070133;

        public static final int title_activity_find_pwd = 0x7f070134;

        public static final int title_activity_guild_document = 0x7f070136;

        public static final int title_activity_hand_sign = 0x7f070137;

        public static final int title_activity_main = 0x7f070139;

        public static final int title_activity_mine_guild = 0x7f07013a;

        public static final int title_activity_new_technology = 0x7f07013c;

        public static final int title_activity_region = 0x7f070144;

        public static final int title_activity_reset_pwd = 0x7f070145;

        public static final int title_activity_result = 0x7f070146;

        public static final int title_activity_set_safe_question = 0x7f070147;

        public static final int title_activity_set_sign_pwd_wid = 0x7f070148;

        public static final int title_activity_setting_notification = 0x7f070149;

        public static final int title_activity_setting_safe = 0x7f07014a;

        public static final int title_activity_settings = 0x7f07014b;

        public static final int title_activity_show_user_info = 0x7f07014c;

        public static final int title_activity_sign_main = 0x7f07014e;

        public static final int title_activity_sign_mgr_pass = 0x7f07014f;

        public static final int title_activity_sign_prepare = 0x7f070150;

        public static final int title_activity_sign_prepare_draft = 0x7f070151;

        public static final int title_activity_sign_prepare_restart = 0x7f070152;

        public static final int title_activity_template_account = 0x7f070155;

        public static final int title_activity_template_contract = 0x7f070157;

        public static final int title_activity_template_file = 0x7f070158;

        public static final int title_activity_template_input = 0x7f070159;

        public static final int title_activity_test_image_load = 0x7f07015b;

        public static final int title_activity_upload_id_pic = 0x7f07015c;

        public static final int title_activity_week_picket = 0x7f07015e;

        public static final int title_activity_wheel_week_time_picker = 0x7f07015f;

        /**
         * The four toast ids are consecutive, 0x7f070160 to 0x7f070163, sorted as invalid_idcard,
         * invalid_name, null_idcard, null_name.
         */
        public static final int toast_invalid_idcard = 0x7f070160;

        public static final int toast_invalid_name = 0x7f070161;

        public static final int toast_null_idcard = 0x7f070162;

        public static final int toast_null_name = 0x7f070163;

        public static final int username_key = 0x7f070164;

        public static final int version_control_info = 0x7f070165;

        public static final int version_des_key = 0x7f070166;

        public static final int version_id_key = 0x7f070167;

        public static final int version_info = 0x7f070168;

        /**
         * version_info_key, at 0x7f070169, is the highest string id in the class and closes the
         * list.
         */
        public static final int version_info_key = 0x7f070169;

    }

    /**
     * View ids with type 0x0e, the kind that findViewById and View.setId use. The values range
     * from 0x7f0e0003 (decode) to 0x7f0e034b (imageView) but are declared in name order. A few low
     * ones, such as btn_next at 0x7f0e0196, sit far from the ids of the same screen, so the size
     * of an id says nothing about where a view lives.
     */
    public static final class Id {
        public static final int DescPoVSId = 0x7f0e0280;
        public static final int DescSelVSBody = 0x7f0e0281;
        public static final int DescSelVSId = 0x7f0e0282;
        /**
         * FILL and STROKE are plain view-id ints, 0x7f0e0031 and 0x7f0e0032. Their upper-case
         * names do not give them any other type or role in this class.
         */
        public static final int FILL = 0x7f0e0031;
        public static final int GreenSurface = 0x7f0e02a0;
        public static final int IDcard = 0x7f0e0341;
        public static final int PictureHintTxtLeft = 0x7f0e0297;
        public static final int PreviewHintTxt = 0x7f0e0296;
        public static final int STROKE = 0x7f0e0032;
        public static final int SurfaceView1 = 0x7f0e026f;
        public static final int action_range = 0x7f0e027a;
        public static final int actionbar = 0x7f0e027b;
        public static final int active_state = 0x7f0e0302;
        public static final int back = 0x7f0e02a8;
        public static final int borttom = 0x7f0e028f;
        public static final int btn_back = 0x7f0e02a4;
        public static final int btn_next = 0x7f0e0196;
        public static final int camera = 0x7f0e0292;
        public static final int cameraPreviewLayout = 0x7f0e02d5;
        /**
         * cameraPreviewView (0x7f0e02d6) and cytalin_face_cameraPreviewView (0x7f0e0308) are
         * different ids. A lookup finds whichever view carries that exact value.
         */
        public static final int cameraPreviewView = 0x7f0e02d6;
        public static final int camera_btn = 0x7f0e0298;
        public static final int captureImageImageView = 0x7f0e0342;
        public static final int captureImageTextView = 0x7f0e0343;
        public static final int center = 0x7f0e0288;
        public static final int checkBox = 0x7f0e028e;
        public static final int check_result = 0x7f0e029d;
        public static final int chooseImageTypeLayout = 0x7f0e0340;
        public static final int confirmButton = 0x7f0e0345;
        public static final int countdownTextView = 0x7f0e0305;
        /**
         * decode, decode_failed and decode_succeeded are 0x7f0e0003, 0x04 and 0x05. quit,
         * restart_preview and return_scan_result, declared further down, are 0x7f0e000a to 0x0c.
         * Being constant expressions, all of these can serve as case labels in a switch statement,
         * which a value read at run time could not.
         */
        public static final int decode = 0x7f0e0003;
        public static final int decode_failed = 0x7f0e0004;
        public static final int decode_succeeded = 0x7f0e0005;
        public static final int detail_result = 0x7f0e027f;
        public static final int doLivenessButton = 0x7f0e0346;
        public static final int drawIdImg = 0x7f0e029f;
        public static final int edit_idcard = 0x7f0e028d;
        public static final int edit_name = 0x7f0e028c;
        public static final int face_frame = 0x7f0e0270;
        /**
         * fixHeight and fixWidth form another adjacent low pair, 0x7f0e001d and 0x7f0e001e.
         */
        public static final int fixHeight = 0x7f0e001d;
        public static final int fixWidth = 0x7f0e001e;
        public static final int hint_msg = 0x7f0e0294;
        public static final int id_tv_loadingmsg = 0x7f0e02a2;
        public static final int imageCaptureMainLayout = 0x7f0e0336;
        public static final int imageView = 0x7f0e034b;
        public static final int indicater = 0x7f0e0276;
        public static final int innerBackgroundImageView = 0x7f0e0303;
        public static final int input_name = 0x7f0e028b;
        public static final int iv_success = 0x7f0e0273;
        public static final int lin_show_result = 0x7f0e029a;
        public static final int linear_back = 0x7f0e02a3;
        public static final int linear_showimage = 0x7f0e027d;
        public static final int list = 0x7f0e02a7;
        public static final int livenessButton = 0x7f0e033b;
        public static final int loadingImageView = 0x7f0e02a1;
        public static final int login_btn_next = 0x7f0e0290;
        public static final int login_input = 0x7f0e028a;
        public static final int login_logo = 0x7f0e0286;
        public static final int login_notice = 0x7f0e0289;
        public static final int logo_bg = 0x7f0e0285;
        public static final int nextStepButton = 0x7f0e033f;
        /**
         * The four camelCase cytalin ids span 0x7f0e0347 to 0x7f0e034a. Declaration order and
         * value order differ here: cytalinHintSymbolImageView (0x348) is listed before
         * cytalinLivenessImageView (0x347).
         */
        public static final int cytalinHintSymbolImageView = 0x7f0e0348;
        public static final int cytalinLivenessImageView = 0x7f0e0347;
        public static final int cytalinResultTextView = 0x7f0e0349;
        public static final int cytalinStartLivenessButton = 0x7f0e034a;
        public static final int cytalin_camera_album_thumb = 0x7f0e02de;
        public static final int cytalin_camera_beep_title = 0x7f0e02ec;
        public static final int cytalin_camera_btn_cancel = 0x7f0e02fe;
        public static final int cytalin_camera_btn_done = 0x7f0e02fc;
        public static final int cytalin_camera_btn_retake = 0x7f0e02fd;
        public static final int cytalin_camera_camera_app_root = 0x7f0e02f2;
        public static final int cytalin_camera_camera_controls = 0x7f0e02da;
        public static final int cytalin_camera_close_btn = 0x7f0e02e0;
        public static final int cytalin_camera_content = 0x7f0e0301;
        public static final int cytalin_camera_count_down_title = 0x7f0e02e6;
        public static final int cytalin_camera_count_down_to_capture = 0x7f0e02e4;
        public static final int cytalin_camera_duration = 0x7f0e02ea;
        public static final int cytalin_camera_face_guide_stub = 0x7f0e02fb;
        public static final int cytalin_camera_face_guide_view = 0x7f0e02ef;
        public static final int cytalin_camera_face_view = 0x7f0e02f9;
        public static final int cytalin_camera_face_view_stub = 0x7f0e02f8;
        public static final int cytalin_camera_flash_btn = 0x7f0e02e1;
        public static final int cytalin_camera_flash_overlay = 0x7f0e02f7;
        public static final int cytalin_camera_image = 0x7f0e0300;
        public static final int cytalin_camera_menuBtn = 0x7f0e02dd;
        public static final int cytalin_camera_preview_container = 0x7f0e02db;
        public static final int cytalin_camera_preview_cover = 0x7f0e02f5;
        public static final int cytalin_camera_preview_frame = 0x7f0e02f3;
        public static final int cytalin_camera_preview_texture_view = 0x7f0e02f4;
        public static final int cytalin_camera_preview_thumb = 0x7f0e02df;
        public static final int cytalin_camera_remaining_seconds = 0x7f0e02e5;
        public static final int cytalin_camera_render_overlay = 0x7f0e02fa;
        public static final int cytalin_camera_review_container = 0x7f0e02e3;
        public static final int cytalin_camera_review_image = 0x7f0e02f6;
        public static final int cytalin_camera_set_time_interval_title = 0x7f0e02e9;
        public static final int cytalin_camera_settingList = 0x7f0e02f1;
        public static final int cytalin_camera_shutter_button = 0x7f0e02dc;
        public static final int cytalin_camera_sound_check_box = 0x7f0e02ed;
        public static final int cytalin_camera_switch_btn = 0x7f0e02e2;
        public static final int cytalin_camera_time_duration_picker = 0x7f0e02e8;
        public static final int cytalin_camera_timer_set_button = 0x7f0e02ee;
        public static final int cytalin_camera_timer_sound = 0x7f0e02eb;
        public static final int cytalin_camera_title = 0x7f0e02f0;
        /**
         * The cytalin_face ids span 0x7f0e0306 to 0x7f0e0319 but are listed by name. For example,
         * faceShadeBottomImageView is 0x317, while faceShadeTopImageView, listed later, is 0x316.
         */
        public static final int cytalin_face_cameraPreviewView = 0x7f0e0308;
        public static final int cytalin_face_captureIDCardHintLayout = 0x7f0e030b;
        public static final int cytalin_face_captureLayout = 0x7f0e0306;
        public static final int cytalin_face_captureSemiIDCardHintLayout = 0x7f0e0313;
        public static final int cytalin_face_faceShadeBottomImageView = 0x7f0e0317;
        public static final int cytalin_face_faceShadeLeftImageView = 0x7f0e0318;
        public static final int cytalin_face_faceShadeRightImageView = 0x7f0e0319;
        public static final int cytalin_face_faceShadeTopImageView = 0x7f0e0316;
        public static final int cytalin_face_faceSkeletonImageLayout = 0x7f0e0314;
        public static final int cytalin_face_faceSkeletonImageView = 0x7f0e0315;
        public static final int cytalin_face_hintTextView = 0x7f0e0311;
        public static final int cytalin_face_idcardSkeletonImageView = 0x7f0e030c;
        public static final int cytalin_face_previewCapturedImageView = 0x7f0e0312;
        public static final int cytalin_face_previewLayout = 0x7f0e0307;
        public static final int cytalin_face_shadowBottomImageView = 0x7f0e0310;
        public static final int cytalin_face_shadowLeftImageView = 0x7f0e030d;
        public static final int cytalin_face_shadowRightImageView = 0x7f0e030e;
        public static final int cytalin_face_shadowTopImageView = 0x7f0e030f;
        public static final int cytalin_face_takePictureButton = 0x7f0e030a;
        public static final int cytalin_face_takePictureButtonLayout = 0x7f0e0309;
        public static final int cytalin_frame_rate_text = 0x7f0e02d9;
        public static final int cytalin_hint_panel_layout = 0x7f0e0271;
        public static final int cytalin_preview_hint_layout = 0x7f0e02d4;
        public static final int cytalin_step_countdown_progressbar = 0x7f0e0272;
        public static final int cytalin_step_hint_image = 0x7f0e02d8;
        public static final int cytalin_step_hint_layout = 0x7f0e02d7;
        public static final int cytalin_step_hint_text = 0x7f0e0275;
        public static final int operation_msg = 0x7f0e0277;
        public static final int prograssbar = 0x7f0e0279;
        public static final int projecrt_name = 0x7f0e0287;
        public static final int quit = 0x7f0e000a;
        public static final int re_action = 0x7f0e0283;
        public static final int restart_preview = 0x7f0e000b;
        public static final int result = 0x7f0e029b;
        public static final int result_bg = 0x7f0e0299;
        public static final int result_des = 0x7f0e029e;
        public static final int retakeButton = 0x7f0e0344;
        public static final int return_scan_result = 0x7f0e000c;
        public static final int scanline = 0x7f0e0293;
        public static final int setting = 0x7f0e0291;
        public static final int shotPhotoResult = 0x7f0e0295;
        public static final int show_action_range = 0x7f0e0278;
        public static final int showimage_name = 0x7f0e027c;
        public static final int startButton = 0x7f0e033a;
        public static final int subname = 0x7f0e02a6;
        public static final int subtitleTextView = 0x7f0e0338;
        public static final int text = 0x7f0e02ff;
        /**
         * textView1 is 0x7f0e0104 and textView2 is 0x7f0e0106, so they are not adjacent, and
         * textView3 at 0x7f0e0339 is far from both. The trailing digit is not an offset.
         */
        public static final int textView1 = 0x7f0e0104;
        public static final int textView2 = 0x7f0e0106;
        public static final int textView3 = 0x7f0e0339;
        public static final int timeoutProgressbar = 0x7f0e0304;
        public static final int tipsBox = 0x7f0e027e;
        public static final int title = 0x7f0e02e7;
        public static final int titleTV = 0x7f0e02a5;
        public static final int titleTextView = 0x7f0e0337;
        public static final int top = 0x7f0e0284;
        public static final int tv_wait = 0x7f0e0274;
        public static final int userRegisterLayout = 0x7f0e033c;
        public static final int usernameEditText = 0x7f0e033e;
        public static final int usernameTextView = 0x7f0e033d;
        /**
         * waitingBars (0x7f0e029c) closes the list. The Id values are not in ascending order, so
         * the whole class has to be scanned when a value is checked for a clash.
         */
        public static final int waitingBars = 0x7f0e029c;

    }

    /**
     * Color ids with type 0x0d. Each int names a color resource; it is not an ARGB value. It has
     * to pass through getColor or ContextCompat.getColor first. Passing aliceblue's 0x7f0d000a
     * straight to setBackgroundColor would be read as alpha 0x7f, red 0x0d, green 0x00, blue 0x0a,
     * which is a half-transparent near-black.
     */
    public static final class Color {
        public static final int alert_danger = 0x7f0d0006;
        public static final int alert_info = 0x7f0d0007;
        public static final int alert_success = 0x7f0d0008;
        public static final int alert_warn = 0x7f0d0009;
        public static final int aliceblue = 0x7f0d000a;
        public static final int antiquewhite = 0x7f0d000b;
        public static final int aqua = 0x7f0d000c;
        public static final int aquamarine = 0x7f0d000d;
        public static final int azure = 0x7f0d000e;
        public static final int beige = 0x7f0d000f;
        public static final int bg_blue = 0x7f0d0010;
        public static final int bisque = 0x7f0d0011;
        public static final int blanchedalmond = 0x7f0d0014;
        public static final int blueviolet = 0x7f0d0016;
        public static final int bodyColor = 0x7f0d0017;
        public static final int brown = 0x7f0d0018;
        public static final int btnTextColor = 0x7f0d0019;
        public static final int burlywood = 0x7f0d001a;
        public static final int cadetblue = 0x7f0d0023;
        public static final int chartreuse = 0x7f0d0024;
        public static final int chocolate = 0x7f0d0025;
        public static final int coral = 0x7f0d0026;
        public static final int cornflowerblue = 0x7f0d0027;
        public static final int cornsilk = 0x7f0d0028;
        public static final int crimson = 0x7f0d0029;
        public static final int cyan = 0x7f0d002a;
        public static final int darkblue = 0x7f0d002b;
        public static final int darkcyan = 0x7f0d002c;
        public static final int darkgoldenrod = 0x7f0d002d;
        public static final int darkgray = 0x7f0d002e;
        public static final int darkgreen = 0x7f0d002f;
        public static final int darkgrey = 0x7f0d0030;
        public static final int darkkhaki = 0x7f0d0031;
        public static final int darkmagenta = 0x7f0d0032;
        public static final int darkolivegreen = 0x7f0d0033;
        public static final int darkorange = 0x7f0d0034;
        public static final int darkorchid = 0x7f0d0035;
        public static final int darkred = 0x7f0d0036;
        public static final int darksalmon = 0x7f0d0037;
        public static final int darkseagreen = 0x7f0d0038;
        public static final int darkslateblue = 0x7f0d0039;
        public static final int darkslategray = 0x7f0d003a;
        public static final int darkslategrey = 0x7f0d003b;
        public static final int darkturquoise = 0x7f0d003c;
        public static final int darkviolet = 0x7f0d003d;
        public static final int deeppink = 0x7f0d003e;
        public static final int deepskyblue = 0x7f0d003f;
        public static final int desc_erro = 0x7f0d0040;
        public static final int desc_right = 0x7f0d0041;
        public static final int dimgray = 0x7f0d0042;
        public static final int dimgrey = 0x7f0d0043;
        public static final int dodgerblue = 0x7f0d0045;
        public static final int firebrick = 0x7f0d0049;
        public static final int floralwhite = 0x7f0d004a;
        public static final int forestgreen = 0x7f0d004b;
        public static final int fuchsia = 0x7f0d004c;
        public static final int gainsboro = 0x7f0d004d;
        public static final int ghostwhite = 0x7f0d004e;
        public static final int gold = 0x7f0d004f;
        public static final int goldenrod = 0x7f0d0050;
        public static final int gray = 0x7f0d0051;
        public static final int green = 0x7f0d0052;
        public static final int greenyellow = 0x7f0d0053;
        public static final int grey = 0x7f0d0054;
        public static final int honeydew = 0x7f0d0055;
        public static final int hotpink = 0x7f0d0056;
        public static final int indianred = 0x7f0d0057;
        public static final int indigo = 0x7f0d0058;
        public static final int ivory = 0x7f0d0059;
        public static final int khaki = 0x7f0d005a;
        public static final int lavender = 0x7f0d005b;
        public static final int lavenderblush = 0x7f0d005c;
        public static final int lawngreen = 0x7f0d005d;
        public static final int lemonchiffon = 0x7f0d005e;
        public static final int lightblue = 0x7f0d005f;
        public static final int lightcoral = 0x7f0d0060;
        public static final int lightcyan = 0x7f0d0061;
        public static final int lightgoldenrodyellow = 0x7f0d0062;
        public static final int lightgray = 0x7f0d0063;
        public static final int lightgreen = 0x7f0d0064;
        public static final int lightpink = 0x7f0d0065;
        public static final int lightsalmon = 0x7f0d0066;
        public static final int lightseagreen = 0x7f0d0067;
        public static final int lightskyblue = 0x7f0d0068;
        public static final int lightslategray = 0x7f0d0069;
        public static final int lightslategrey = 0x7f0d006a;
        public static final int lightsteelblue = 0x7f0d006b;
        public static final int lightyellow = 0x7f0d006c;
        public static final int lime = 0x7f0d006d;
        public static final int limegreen = 0x7f0d006e;
        public static final int linen = 0x7f0d006f;
        /**
         * lowblack and lowwhite are adjacent entries, 0x7f0d0070 and 0x7f0d0071, placed in the
         * alphabetical run among the named colors.
         */
        public static final int lowblack = 0x7f0d0070;
        public static final int lowwhite = 0x7f0d0071;
        public static final int magenta = 0x7f0d0072;
        public static final int maroon = 0x7f0d0073;
        public static final int mediumaquamarine = 0x7f0d0074;
        public static final int mediumblue = 0x7f0d0075;
        public static final int mediumorchid = 0x7f0d0076;
        public static final int mediumpurple = 0x7f0d0077;
        public static final int mediumseagreen = 0x7f0d0078;
        public static final int mediumslateblue = 0x7f0d0079;
        public static final int mediumspringgreen = 0x7f0d007a;
        public static final int mediumturquoise = 0x7f0d007b;
        public static final int mediumvioletred = 0x7f0d007c;
        public static final int midnightblue = 0x7f0d007d;
        public static final int mintcream = 0x7f0d007e;
        public static final int mistyrose = 0x7f0d007f;
        public static final int moccasin = 0x7f0d0080;
        public static final int navajowhite = 0x7f0d0081;
        public static final int navy = 0x7f0d0082;
        public static final int oldlace = 0x7f0d0083;
        public static final int olive = 0x7f0d0084;
        /**
         * The cytalin_camera colors sit between olive (0x7f0d0084) and olivedrab (0x7f0d008d) by
         * both name and value, taking entries 0x85 to 0x8c. The exception is
         * cytalin_camera_primary_text at 0x7f0d0114, which lies above yellow (0x7f0d0112), the
         * next highest color in the class.
         */
        public static final int cytalin_camera_bright_foreground_disabled_holo_dark = 0x7f0d0085;
        public static final int cytalin_camera_bright_foreground_holo_dark = 0x7f0d0086;
        public static final int cytalin_camera_face_detect_fail = 0x7f0d0087;
        public static final int cytalin_camera_face_detect_start = 0x7f0d0088;
        public static final int cytalin_camera_face_detect_success = 0x7f0d0089;
        public static final int cytalin_camera_gray = 0x7f0d008a;
        public static final int cytalin_camera_popup_background = 0x7f0d008b;
        public static final int cytalin_camera_popup_title_color = 0x7f0d008c;
        public static final int cytalin_camera_primary_text = 0x7f0d0114;
        public static final int olivedrab = 0x7f0d008d;
        public static final int orange = 0x7f0d008e;
        public static final int orangered = 0x7f0d008f;
        public static final int orchid = 0x7f0d0090;
        public static final int palegoldenrod = 0x7f0d0091;
        public static final int palegreen = 0x7f0d0092;
        public static final int paleturquoise = 0x7f0d0093;
        public static final int palevioletred = 0x7f0d0094;
        public static final int papayawhip = 0x7f0d0095;
        public static final int peachpuff = 0x7f0d0096;
        public static final int peru = 0x7f0d0097;
        public static final int pink = 0x7f0d0098;
        public static final int plum = 0x7f0d0099;
        public static final int powderblue = 0x7f0d009a;
        public static final int purple = 0x7f0d009b;
        /**
         * range_down_100 and range_up_100 are 0x7f0d009c and 0x7f0d009d. 0x7f0d009e is skipped
         * before rosybrown at 0x7f0d009f.
         */
        public static final int range_down_100 = 0x7f0d009c;
        public static final int range_up_100 = 0x7f0d009d;
        public static final int rosybrown = 0x7f0d009f;
        public static final int royalblue = 0x7f0d00a0;
        public static final int saddlebrown = 0x7f0d00a1;
        public static final int salmon = 0x7f0d00a2;
        public static final int sandybrown = 0x7f0d00a3;
        public static final int seagreen = 0x7f0d00a4;
        public static final int seashell = 0x7f0d00a6;
        public static final int sienna = 0x7f0d00a7;
        public static final int silver = 0x7f0d00a8;
        public static final int skyblue = 0x7f0d00a9;
        public static final int slateblue = 0x7f0d00aa;
        public static final int slategray = 0x7f0d00ab;
        public static final int slategrey = 0x7f0d00ac;
        public static final int snow = 0x7f0d00ad;
        public static final int springgreen = 0x7f0d00ae;
        public static final int steelblue = 0x7f0d00af;
        public static final int tan = 0x7f0d00b0;
        public static final int teal = 0x7f0d00b1;
        public static final int thistle = 0x7f0d00bd;
        public static final int tomato = 0x7f0d00be;
        /**
         * The tsign colors run from 0x7f0d00c0 to 0x7f0d00f4 in name order. tsign__9B9B9B is
         * simply the id 0x7f0d00c0. The color a lookup returns comes from the resource table,
         * whatever digits the name contains.
         */
        public static final int tsign__9B9B9B = 0x7f0d00c0;
        public static final int tsign__CCCCCC = 0x7f0d00c1;
        public static final int tsign__DDDDDD = 0x7f0d00c2;
        public static final int tsign_black = 0x7f0d00c3;
        public static final int tsign_black_overlay = 0x7f0d00c4;
        public static final int tsign_blue = 0x7f0d00c5;
        public static final int tsign_button_add_normal = 0x7f0d00c6;
        public static final int tsign_button_add_pressed = 0x7f0d00c7;
        public static final int tsign_button_login_normal = 0x7f0d00c8;
        public static final int tsign_button_login_normal_small = 0x7f0d00c9;
        public static final int tsign_button_login_pressed = 0x7f0d00ca;
        public static final int tsign_button_login_pressed_small = 0x7f0d00cb;
        public static final int tsign_button_normal = 0x7f0d00cc;
        public static final int tsign_button_pressed = 0x7f0d00cd;
        public static final int tsign_divider_color = 0x7f0d00ce;
        public static final int tsign_red = 0x7f0d00cf;
        public static final int tsign_seal_background = 0x7f0d00d0;
        public static final int tsign_textColorHint = 0x7f0d00d1;
        public static final int tsign_text_828282 = 0x7f0d00d2;
        public static final int tsign_text_assist = 0x7f0d00d3;
        public static final int tsign_text_content = 0x7f0d00d4;
        public static final int tsign_text_light_content = 0x7f0d00d5;
        public static final int tsign_text_light_title = 0x7f0d00d6;
        public static final int tsign_text_prompt = 0x7f0d00d7;
        public static final int tsign_text_secondary = 0x7f0d00d8;
        public static final int tsign_text_status = 0x7f0d00d9;
        public static final int tsign_text_title = 0x7f0d00da;
        public static final int tsign_text_white = 0x7f0d00db;
        public static final int tsign_translucent_guild_black = 0x7f0d00dc;
        public static final int tsign_tv_assist_blue = 0x7f0d00dd;
        public static final int tsign_tv_assist_cyan = 0x7f0d00de;
        public static final int tsign_tv_assist_gray = 0x7f0d00df;
        public static final int tsign_tv_assist_green = 0x7f0d00e0;
        public static final int tsign_tv_assist_yellow = 0x7f0d00e1;
        public static final int tsign_tv_background_gray = 0x7f0d00e2;
        public static final int tsign_tv_background_light_gray = 0x7f0d00e3;
        public static final int tsign_tv_background_translucent_gray = 0x7f0d00e4;
        public static final int tsign_tv_background_white = 0x7f0d00e5;
        public static final int tsign_tv_black = 0x7f0d00e6;
        public static final int tsign_tv_ble = 0x7f0d00e7;
        public static final int tsign_tv_bottom_bg = 0x7f0d00e8;
        public static final int tsign_tv_bottom_font = 0x7f0d00e9;
        public static final int tsign_tv_main_blue = 0x7f0d00ea;
        public static final int tsign_tv_main_red = 0x7f0d00eb;
        public static final int tsign_tv_main_yellow = 0x7f0d00ec;
        public static final int tsign_tv_strips_gray = 0x7f0d00ed;
        public static final int tsign_tv_strips_light_gray = 0x7f0d00ee;
        public static final int tsign_tv_top_bar_bg = 0x7f0d00ef;
        public static final int tsign_tv_top_bar_bg_pressed = 0x7f0d00f0;
        public static final int tsign_tv_translucent = 0x7f0d00f1;
        public static final int tsign_tv_translucent_white = 0x7f0d00f2;
        public static final int tsign_tv_whuite = 0x7f0d00f3;
        public static final int tsign_white = 0x7f0d00f4;
        public static final int turquoise = 0x7f0d00f5;
        /**
         * upload_white_color, at 0x7f0d010d, follows turquoise at 0x7f0d00f5 and leaves a wide
         * unnamed gap between them.
         */
        public static final int upload_white_color = 0x7f0d010d;
        public static final int violet = 0x7f0d010e;
        public static final int wheat = 0x7f0d010f;
        public static final int whitesmoke = 0x7f0d0111;
        public static final int yellow = 0x7f0d0112;

    }

    /**
     * Style ids with type 0x0a, the kind that Activity.setTheme and ContextThemeWrapper take, and
     * that obtainStyledAttributes accepts as its defStyleRes argument. They are sorted by name,
     * with upper-case names first.
     */
    public static final class Style {

        public static final int CustomDialog = 0x7f0a0052;
        public static final int CustomProgressDialog = 0x7f0a0053;
        /**
         * Holo_ActionBar (0x7f0a0004) and SwitcherButton (0x7f0a0005) are adjacent low entries but
         * are listed apart because of the name sort. cytalin_camera_SwitcherButton is a separate
         * style at 0x7f0a0048.
         */
        public static final int Holo_ActionBar = 0x7f0a0004;
        public static final int OnScreenHintTextAppearance = 0x7f0a0055;
        public static final int OnScreenHintTextAppearance_Small = 0x7f0a0056;
        public static final int PopupTitleSeparator = 0x7f0a0058;
        public static final int PopupTitleText = 0x7f0a0059;
        public static final int ReviewControlIcon = 0x7f0a005a;
        /**
         * SampleAppTheme (0x7f0a005b) sits in the 0x7f0a0052 to 0x7f0a005f run, next to the
         * setting and popup styles.
         */
        public static final int SampleAppTheme = 0x7f0a005b;
        public static final int SettingItemList = 0x7f0a005c;
        public static final int SettingItemTitle = 0x7f0a005d;
        public static final int SettingPopupWindow = 0x7f0a005e;
        public static final int SettingRow = 0x7f0a005f;
        public static final int SwitcherButton = 0x7f0a0005;
        public static final int Theme_Camera = 0x7f0a000a;
        public static final int Theme_ProxyLauncher = 0x7f0a000b;
        /**
         * TsignNoTitle (0x7f0a00a7) and customer_progerss_bar (0x7f0a00d1) are the two highest
         * style ids here.
         */
        public static final int TsignNoTitle = 0x7f0a00a7;
        public static final int customer_progerss_bar = 0x7f0a00d1;
        public static final int cytalin_camera_SwitcherButton = 0x7f0a0048;

    }

    /**
     * Styleable attribute arrays and the indexes of their entries.
     */
    public static final class R_ATTR {

        /**
         * Each index constant pairs with the int[] of the same prefix further down. When a
         * TypedArray is obtained with that array, slot k is read with the index whose value is k.
         * Here metaButtonBarButtonStyle is 1, so it reads the second element, 0x7f01005e.
         * metaButtonBarStyle is 0 and reads the first element, 0x7f01005d.
         */
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0x1;

        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0x0;

        /**
         * CameraFlavor has a single element, so sdktitle at 0 is its only index. Index 1 would
         * fall past the end of that one-slot array.
         */
        public static final int CameraFlavor_sdktitle = 0x0;

        /**
         * The CircleImageView indexes map as follows: border_width 0 to 0x7f010060, border_color 1
         * to 0x7f010061, border_overlay 2 to 0x7f010062, fill_color 3 to 0x7f010063. The array has
         * six elements, so slots 4 and 5 (0x7f010064 and 0x7f010065) have no named index in this
         * class.
         */
        public static final int CircleImageView_civ_border_color = 0x1;

        public static final int CircleImageView_civ_border_overlay = 0x2;

        public static final int CircleImageView_civ_border_width = 0x0;

        public static final int CircleImageView_civ_fill_color = 0x3;

        /**
         * CustomHeaderLayOut_junyu_titleText is 0 and reads 0x7f010024; junyu_titleTextColor is 1
         * and reads 0x7f010025.
         */
        public static final int CustomHeaderLayOut_junyu_titleText = 0x0;

        public static final int CustomHeaderLayOut_junyu_titleTextColor = 0x1;

        /**
         * These two indexes are decimal literals while the rest are hex; 0 and 0x0 are the same
         * int. aspectRatio reads 0x7f010079 and fixMode reads 0x7f01007a.
         */
        public static final int FixedAspectLayout_aspectRatio = 0;

        public static final int FixedAspectLayout_fixMode = 1;

        /**
         * IconIndicator_icons and Picture_icons are both 0, and both read 0x7f01007e, because the
         * two arrays share that first element. modes is 1 and reads 0x7f01007f.
         */
        public static final int IconIndicator_icons = 0x0;

        public static final int IconIndicator_modes = 0x1;

        /**
         * The Picture indexes are declared out of order but map by value: icons 0 to 0x7f01007e,
         * singleIcon 1 to 0x7f01008a, largeIcons 2 to 0x7f01008b, images 3 to 0x7f01008c.
         */
        public static final int Picture_icons = 0x0;
        public static final int Picture_images = 0x3;
        public static final int Picture_largeIcons = 0x2;
        public static final int Picture_singleIcon = 0x1;

        /**
         * RoundProgressBar has eight slots and eight indexes, 0 to 7, none repeated. roundColor
         * reads 0x7f0100a0, roundProgressColor a1, roundWidth a2, textColor a3, textSize1 a4, max
         * a5, textIsDisplayable a6 and style a7. For example, max = 5 reads the sixth element,
         * 0x7f0100a5.
         */
        public static final int RoundProgressBar_max = 0x5;
        public static final int RoundProgressBar_roundColor = 0x0;
        public static final int RoundProgressBar_roundProgressColor = 0x1;
        public static final int RoundProgressBar_roundWidth = 0x2;
        public static final int RoundProgressBar_style = 0x7;
        public static final int RoundProgressBar_textColor = 0x3;
        public static final int RoundProgressBar_textIsDisplayable = 0x6;
        public static final int RoundProgressBar_textSize1 = 0x4;

        /**
         * The ShowChoices indexes fill its five-element array exactly: key 0 to 0x7f0100aa,
         * defaultValue 1 to ab, entryValues 2 to ac, entries 3 to ad, labelList 4 to ae.
         */
        public static final int ShowChoices_defaultValue = 0x1;

        public static final int ShowChoices_entries = 0x3;

        public static final int ShowChoices_entryValues = 0x2;

        public static final int ShowChoices_key = 0x0;

        public static final int ShowChoices_labelList = 0x4;

        /**
         * The arrays below list attribute ids, each in ascending order and all with the 0x7f01
         * prefix. final binds only the array reference, not its elements. The index constants
         * above assume exactly this order, so inserting or reordering an element would shift every
         * later index onto a different attribute.
         */
        public static final int[] ButtonBarContainerTheme = new int[] { 0x7f01005d, 0x7f01005e };

        /**
         * CameraFlavor uses the short array-initializer form without new int[]. In a field
         * declaration this builds the same one-element array as the longer form.
         */
        public static final int[] CameraFlavor = { 0x7f01005f };

        public static final int[] CircleImageView = new int[] { 0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065 };

        public static final int[] CustomHeaderLayOut = new int[] { 0x7f010024, 0x7f010025 };

        public static final int[] FixedAspectLayout = new int[] { 0x7f010079, 0x7f01007a };

        public static final int[] IconIndicator = new int[] { 0x7f01007e, 0x7f01007f };

        /**
         * Picture starts with 0x7f01007e, the same element as IconIndicator, and then jumps to the
         * run 0x7f01008a to 0x7f01008c.
         */
        public static final int[] Picture = new int[] { 0x7f01007e, 0x7f01008a, 0x7f01008b, 0x7f01008c };

        /**
         * RoundProgressBar's eight elements are consecutive, 0x7f0100a0 to 0x7f0100a7, so element
         * k is 0x7f0100a0 plus k.
         */
        public static final int[] RoundProgressBar = new int[] { 0x7f0100a0, 0x7f0100a1, 0x7f0100a2, 0x7f0100a3, 0x7f0100a4, 0x7f0100a5, 0x7f0100a6, 0x7f0100a7 };

        /**
         * The five ShowChoices elements are likewise consecutive, 0x7f0100aa to 0x7f0100ae.
         */
        public static final int[] ShowChoices = new int[] { 0x7f0100aa, 0x7f0100ab, 0x7f0100ac, 0x7f0100ad, 0x7f0100ae };
    }

    /**
     * Raw resource ids with type 0x06, the kind that Resources.openRawResource and
     * MediaPlayer.create(Context, int) accept. All 26 constants run without a gap from 0x7f060001
     * to 0x7f06001a, in declaration order.
     */
    public static final class Raw {

        /**
         * The twelve junyu raw entries take 0x7f060001 to 0x7f06000c.
         */
        public static final int junyu_anear = 0x7f060001;
        public static final int junyu_check = 0x7f060002;
        public static final int junyu_ding = 0x7f060003;
        public static final int junyu_eye = 0x7f060004;
        public static final int junyu_failed = 0x7f060005;
        public static final int junyu_front = 0x7f060006;
        public static final int junyu_mouth = 0x7f060007;
        public static final int junyu_shake = 0x7f060008;
        public static final int junyu_succeed = 0x7f060009;
        public static final int junyu_takephoto = 0x7f06000a;
        public static final int junyu_tick = 0x7f06000b;
        public static final int junyu_up = 0x7f06000c;
        /**
         * cytalin_face_model, at 0x7f06000d, sits right between the junyu entries and the
         * cytalin_step_hint entries.
         */
        public static final int cytalin_face_model = 0x7f06000d;
        /**
         * Raw and String both declare cytalin_step_hint_eyeclose: 0x7f06000e here and 0x7f0700ce
         * in String. The same goes for headleft, headright, headshake, headup and mouthopen. The
         * enclosing class decides which resource a call receives, and the Raw value belongs with a
         * raw lookup. headdown exists only here.
         */
        public static final int cytalin_step_hint_eyeclose = 0x7f06000e;
        public static final int cytalin_step_hint_getready = 0x7f06000f;
        public static final int cytalin_step_hint_headdown = 0x7f060010;
        public static final int cytalin_step_hint_headleft = 0x7f060011;
        public static final int cytalin_step_hint_headright = 0x7f060012;
        public static final int cytalin_step_hint_headshake = 0x7f060013;
        public static final int cytalin_step_hint_headup = 0x7f060014;
        public static final int cytalin_step_hint_mouthopen = 0x7f060015;
        public static final int cytalin_step_hint_nextaction = 0x7f060016;
        public static final int cytalin_step_hint_notuser = 0x7f060017;
        public static final int cytalin_step_hint_timeout = 0x7f060018;
        public static final int cytalin_step_hint_verificationfail = 0x7f060019;
        /**
         * cytalin_step_hint_verificationpass, at 0x7f06001a, is the last and highest raw id.
         */
        public static final int cytalin_step_hint_verificationpass = 0x7f06001a;
    }
}
