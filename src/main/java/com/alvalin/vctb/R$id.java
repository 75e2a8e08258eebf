/*
 * Maps names to fixed integer identifiers in Android's resource id layout, one public static final
 * int per name, so code can refer to an id by name instead of by a raw number. In that layout the
 * top byte is the package (0x7f here), the next byte is the resource type (0x08 for every constant
 * here), and the low sixteen bits are the entry index. The values run consecutively from
 * 0x7f080000 to 0x7f080329, 810 constants with no two equal. The class has no methods and no
 * mutable state; callers only read the constants, and each read is folded into the caller at
 * compile time.
 */
package com.alvalin.vctb;

public final class R$id {
  /**
   * ALT is entry index 0: 0x7f080000 is 2131230720 in decimal. Every constant here starts with the
   * byte 0x7f, which is below 0x80, so every value is a positive int and sign checks such as id >
   * 0 hold for all of them. The all-capital names from ALT through TOP_START come before every
   * lowercase name because capital letters have lower character codes than small letters.
   */
  public static final int ALT = 0x7f080000;

  /**
   * The four corner names carry no bit pattern for top versus bottom or start versus end.
   * BOTTOM_END and BOTTOM_START are entries 1 and 2, while TOP_END and TOP_START are entries 0x10
   * and 0x11. Code that receives one of them has to compare it for equality with each name;
   * masking or shifting the value gives no usable result.
   */
  public static final int BOTTOM_END = 0x7f080001;

  public static final int BOTTOM_START = 0x7f080002;

  public static final int BaseQuickAdapter_databinding_support = 0x7f080003;

  public static final int BaseQuickAdapter_dragging_support = 0x7f080004;

  public static final int BaseQuickAdapter_swiping_support = 0x7f080005;

  public static final int BaseQuickAdapter_viewholder_support = 0x7f080006;

  /**
   * These ids are not bit flags, even though some names look like modifier keys. CTRL is
   * 0x7f080007 and SHIFT is 0x7f08000b. OR-ing them gives 0x7f08000f, which is exactly the value
   * of SYM and not a combined "CTRL and SHIFT" value. A set of several of these names therefore
   * has to be held in a collection; it cannot be packed into one int.
   */
  public static final int CTRL = 0x7f080007;

  public static final int FUNCTION = 0x7f080008;

  public static final int META = 0x7f080009;

  public static final int NO_DEBUG = 0x7f08000a;

  public static final int SHIFT = 0x7f08000b;

  public static final int SHOW_ALL = 0x7f08000c;

  public static final int SHOW_PATH = 0x7f08000d;

  public static final int SHOW_PROGRESS = 0x7f08000e;

  public static final int SYM = 0x7f08000f;

  public static final int TOP_END = 0x7f080010;

  public static final int TOP_START = 0x7f080011;

  public static final int accelerate = 0x7f080012;

  public static final int accelerate_setting_button = 0x7f080013;

  public static final int accelerate_setting_layout = 0x7f080014;

  public static final int accelerate_setting_status = 0x7f080015;

  public static final int accelerate_title_text_view = 0x7f080016;

  public static final int accelerate_trigger_type = 0x7f080017;

  public static final int accessibility_action_clickable_span = 0x7f080018;

  /**
   * The numeric suffixes of the 32 accessibility_custom_action constants do not match their
   * offsets, because the entries follow the text order 0, 1, 10, 11 … 19, 2, 20 …. For example,
   * action_0 is 0x7f080019, and action_0 + 2 is 0x7f08001b, which is
   * accessibility_custom_action_10, not _2. To get the id for action N, map N to its named
   * constant, for example through an array written out by hand; adding N to action_0 does not
   * work.
   */
  public static final int accessibility_custom_action_0 = 0x7f080019;

  public static final int accessibility_custom_action_1 = 0x7f08001a;

  public static final int accessibility_custom_action_10 = 0x7f08001b;

  public static final int accessibility_custom_action_11 = 0x7f08001c;

  public static final int accessibility_custom_action_12 = 0x7f08001d;

  public static final int accessibility_custom_action_13 = 0x7f08001e;

  public static final int accessibility_custom_action_14 = 0x7f08001f;

  public static final int accessibility_custom_action_15 = 0x7f080020;

  public static final int accessibility_custom_action_16 = 0x7f080021;

  public static final int accessibility_custom_action_17 = 0x7f080022;

  public static final int accessibility_custom_action_18 = 0x7f080023;

  public static final int accessibility_custom_action_19 = 0x7f080024;

  /**
   * accessibility_custom_action_2 is entry 0x25, which is action_0 + 12, because the twelve names
   * _1 and _10 through _19 come between them. Likewise, action_3 is action_0 + 23.
   */
  public static final int accessibility_custom_action_2 = 0x7f080025;

  public static final int accessibility_custom_action_20 = 0x7f080026;

  public static final int accessibility_custom_action_21 = 0x7f080027;

  public static final int accessibility_custom_action_22 = 0x7f080028;

  public static final int accessibility_custom_action_23 = 0x7f080029;

  public static final int accessibility_custom_action_24 = 0x7f08002a;

  public static final int accessibility_custom_action_25 = 0x7f08002b;

  public static final int accessibility_custom_action_26 = 0x7f08002c;

  public static final int accessibility_custom_action_27 = 0x7f08002d;

  public static final int accessibility_custom_action_28 = 0x7f08002e;

  public static final int accessibility_custom_action_29 = 0x7f08002f;

  public static final int accessibility_custom_action_3 = 0x7f080030;

  public static final int accessibility_custom_action_30 = 0x7f080031;

  public static final int accessibility_custom_action_31 = 0x7f080032;

  public static final int accessibility_custom_action_4 = 0x7f080033;

  public static final int accessibility_custom_action_5 = 0x7f080034;

  public static final int accessibility_custom_action_6 = 0x7f080035;

  public static final int accessibility_custom_action_7 = 0x7f080036;

  public static final int accessibility_custom_action_8 = 0x7f080037;

  /**
   * accessibility_custom_action_9 is the highest of the 32, at 0x7f080038, which is action_0 + 31.
   * The block 0x7f080019 through 0x7f080038 has no gaps, so a range test for "any custom action"
   * runs from action_0 to action_9, not to action_31. In that test, action_31 (0x7f080032) lies
   * inside the range and is not its end.
   */
  public static final int accessibility_custom_action_9 = 0x7f080038;

  public static final int account_edit_text = 0x7f080039;

  public static final int account_image_view = 0x7f08003a;

  public static final int account_name_text_view = 0x7f08003b;

  public static final int action0 = 0x7f08003c;

  public static final int action_bar = 0x7f08003d;

  public static final int action_bar_activity_content = 0x7f08003e;

  public static final int action_bar_container = 0x7f08003f;

  public static final int action_bar_root = 0x7f080040;

  public static final int action_bar_spinner = 0x7f080041;

  public static final int action_bar_subtitle = 0x7f080042;

  public static final int action_bar_title = 0x7f080043;

  public static final int action_container = 0x7f080044;

  public static final int action_context_bar = 0x7f080045;

  public static final int action_divider = 0x7f080046;

  public static final int action_image = 0x7f080047;

  public static final int action_menu_divider = 0x7f080048;

  public static final int action_menu_presenter = 0x7f080049;

  public static final int action_mode_bar = 0x7f08004a;

  public static final int action_mode_bar_stub = 0x7f08004b;

  public static final int action_mode_close_button = 0x7f08004c;

  public static final int action_records = 0x7f08004d;

  public static final int action_refresh = 0x7f08004e;

  public static final int action_setting = 0x7f08004f;

  public static final int action_text = 0x7f080050;

  public static final int actions = 0x7f080051;

  public static final int activity_chooser_view_content = 0x7f080052;

  public static final int add = 0x7f080053;

  public static final int adjust_height = 0x7f080054;

  public static final int adjust_width = 0x7f080055;

  public static final int alarm_switch = 0x7f080056;

  public static final int alarm_text_view = 0x7f080057;

  public static final int alertTitle = 0x7f080058;

  public static final int aligned = 0x7f080059;

  public static final int all = 0x7f08005a;

  public static final int always = 0x7f08005b;

  public static final int animateToEnd = 0x7f08005c;

  public static final int animateToStart = 0x7f08005d;

  /**
   * appBar (0x7f08005e) and appBar_layout (0x7f08005f) are separate ids one entry apart. A lookup
   * with one never finds a view or tag registered under the other, even though the names differ
   * only by a suffix.
   */
  public static final int appBar = 0x7f08005e;

  public static final int appBar_layout = 0x7f08005f;

  public static final int app_title_text = 0x7f080060;

  public static final int asConfigured = 0x7f080061;

  public static final int async = 0x7f080062;

  public static final int auto = 0x7f080063;

  public static final int autoComplete = 0x7f080064;

  public static final int autoCompleteToEnd = 0x7f080065;

  public static final int autoCompleteToStart = 0x7f080066;

  public static final int barrier = 0x7f080067;

  public static final int baseline = 0x7f080068;

  public static final int beginOnFirstDraw = 0x7f080069;

  public static final int beginning = 0x7f08006a;

  public static final int blocking = 0x7f08006b;

  public static final int bottom = 0x7f08006c;

  /**
   * bottomLine is 0x7f08006d and bottom_line is 0x7f08006f, with bottom_button between them. The
   * two spellings are different constants, so any place that assigns one of these ids and any
   * place that looks it up must use the same spelling.
   */
  public static final int bottomLine = 0x7f08006d;

  public static final int bottom_button = 0x7f08006e;

  public static final int bottom_line = 0x7f08006f;

  public static final int bounce = 0x7f080070;

  public static final int btnCheck = 0x7f080071;

  public static final int btnOk = 0x7f080072;

  public static final int btn_cancel = 0x7f080073;

  public static final int btn_commit = 0x7f080074;

  public static final int btn_left = 0x7f080075;

  public static final int btn_right = 0x7f080076;

  public static final int business_recycler_view = 0x7f080077;

  public static final int business_select_spinner = 0x7f080078;

  public static final int business_title_text_view = 0x7f080079;

  public static final int buttonPanel = 0x7f08007a;

  public static final int cache_measures = 0x7f08007b;

  public static final int calligraphy_tag_id = 0x7f08007c;

  public static final int cameraPreviewView = 0x7f08007d;

  public static final int cameraView = 0x7f08007e;

  /**
   * Six distinct constants here have names built on "cancel": btn_cancel 0x7f080073, cancel_action
   * 0x7f08007f, cancel_btn 0x7f080080, cancel_button 0x7f080081, cancel_text_view 0x7f080082 and
   * tv_cancel 0x7f0802e0. None of them stands in for another. A click handler that switches on the
   * view id must list exactly the ones it means to handle.
   */
  public static final int cancel_action = 0x7f08007f;

  public static final int cancel_btn = 0x7f080080;

  public static final int cancel_button = 0x7f080081;

  public static final int cancel_text_view = 0x7f080082;

  public static final int capture_layout = 0x7f080083;

  public static final int cb_original = 0x7f080084;

  public static final int center = 0x7f080085;

  public static final int center_horizontal = 0x7f080086;

  public static final int center_vertical = 0x7f080087;

  public static final int chain = 0x7f080088;

  public static final int chains = 0x7f080089;

  public static final int change_password_button = 0x7f08008a;

  /**
   * checkBox (0x7f08008c) and checkbox (0x7f08008e) differ only in the case of one letter. Java
   * identifiers are case-sensitive, so these are two constants with two values, and
   * check_update_button sits between them. Choosing the wrong one still compiles, but the lookup
   * returns nothing.
   */
  public static final int check = 0x7f08008b;

  public static final int checkBox = 0x7f08008c;

  public static final int check_update_button = 0x7f08008d;

  public static final int checkbox = 0x7f08008e;

  public static final int checked = 0x7f08008f;

  /**
   * chip1, chip2 and chip3 happen to equal chip + 1, + 2 and + 3 (0x7f080091 through 0x7f080093),
   * and chip + 4 is chip_group. This lines up only because no other name falls between them. The
   * accessibility actions and the line entries show the same arithmetic failing, so no numbered
   * name is safe to derive from its base.
   */
  public static final int chip = 0x7f080090;

  public static final int chip1 = 0x7f080091;

  public static final int chip2 = 0x7f080092;

  public static final int chip3 = 0x7f080093;

  public static final int chip_group = 0x7f080094;

  public static final int chip_status_text_view = 0x7f080095;

  public static final int chip_type_switch = 0x7f080096;

  public static final int chip_type_text_view = 0x7f080097;

  public static final int chronometer = 0x7f080098;

  public static final int circle_center = 0x7f080099;

  public static final int clear_text = 0x7f08009a;

  public static final int clip_horizontal = 0x7f08009b;

  public static final int clip_vertical = 0x7f08009c;

  public static final int clockwise = 0x7f08009d;

  public static final int close = 0x7f08009e;

  public static final int close_dialog_button = 0x7f08009f;

  public static final int collapseActionView = 0x7f0800a0;

  public static final int compatible = 0x7f0800a1;

  public static final int confirm_button = 0x7f0800a2;

  public static final int confirm_change_button = 0x7f0800a3;

  public static final int container = 0x7f0800a4;

  public static final int content = 0x7f0800a5;

  public static final int contentPanel = 0x7f0800a6;

  public static final int content_layout = 0x7f0800a7;

  public static final int content_text_view = 0x7f0800a8;

  public static final int contiguous = 0x7f0800a9;

  public static final int controls_shadow = 0x7f0800aa;

  public static final int controls_wrapper = 0x7f0800ab;

  public static final int coordinator = 0x7f0800ac;

  public static final int copy_btn = 0x7f0800ad;

  public static final int cos = 0x7f0800ae;

  public static final int counterclockwise = 0x7f0800af;

  public static final int current_version_text_view = 0x7f0800b0;

  public static final int custom = 0x7f0800b1;

  public static final int customPanel = 0x7f0800b2;

  public static final int cut = 0x7f0800b3;

  public static final int dark = 0x7f0800b4;

  public static final int data_point_name_text_view = 0x7f0800b5;

  public static final int data_status_text_view = 0x7f0800b6;

  public static final int data_verify_button = 0x7f0800b7;

  public static final int date_picker_actions = 0x7f0800b8;

  public static final int date_text_view = 0x7f0800b9;

  public static final int dcp_list_container = 0x7f0800ba;

  public static final int decelerate = 0x7f0800bb;

  public static final int decelerateAndComplete = 0x7f0800bc;

  public static final int decode = 0x7f0800bd;

  public static final int decode_failed = 0x7f0800be;

  public static final int decode_succeeded = 0x7f0800bf;

  public static final int decor_content_parent = 0x7f0800c0;

  public static final int default_activity_button = 0x7f0800c1;

  public static final int delete = 0x7f0800c2;

  public static final int deltaRelative = 0x7f0800c3;

  public static final int dependency_ordering = 0x7f0800c4;

  /**
   * The entries follow text order, so description_three (0x7f0800c6) comes before description_two
   * (0x7f0800c7). Code that sorts these three ids by value, or loops from description_one upward,
   * visits one, three, two rather than one, two, three.
   */
  public static final int description_one = 0x7f0800c5;

  public static final int description_three = 0x7f0800c6;

  public static final int description_two = 0x7f0800c7;

  public static final int design_bottom_sheet = 0x7f0800c8;

  public static final int design_menu_item_action_area = 0x7f0800c9;

  public static final int design_menu_item_action_area_stub = 0x7f0800ca;

  public static final int design_menu_item_text = 0x7f0800cb;

  public static final int design_navigation_view = 0x7f0800cc;

  public static final int device_image_view = 0x7f0800cd;

  public static final int device_name_text_view = 0x7f0800ce;

  public static final int device_recycler_view = 0x7f0800cf;

  public static final int device_type_layout = 0x7f0800d0;

  public static final int device_type_text_view = 0x7f0800d1;

  public static final int dialog_button = 0x7f0800d2;

  public static final int dimensions = 0x7f0800d3;

  public static final int direct = 0x7f0800d4;

  public static final int disableHome = 0x7f0800d5;

  public static final int disablePostScroll = 0x7f0800d6;

  public static final int disableScroll = 0x7f0800d7;

  public static final int disjoint = 0x7f0800d8;

  public static final int divider_view = 0x7f0800d9;

  public static final int dragDown = 0x7f0800da;

  public static final int dragEnd = 0x7f0800db;

  public static final int dragLeft = 0x7f0800dc;

  public static final int dragRight = 0x7f0800dd;

  public static final int dragStart = 0x7f0800de;

  public static final int dragUp = 0x7f0800df;

  public static final int dropdown_menu = 0x7f0800e0;

  public static final int easeIn = 0x7f0800e1;

  public static final int easeInOut = 0x7f0800e2;

  public static final int easeOut = 0x7f0800e3;

  public static final int edit_location_button = 0x7f0800e4;

  public static final int edit_query = 0x7f0800e5;

  public static final int elastic = 0x7f0800e6;

  public static final int end = 0x7f0800e7;

  public static final int endToStart = 0x7f0800e8;

  public static final int end_id_button = 0x7f0800e9;

  public static final int end_padder = 0x7f0800ea;

  public static final int enterAlways = 0x7f0800eb;

  public static final int enterAlwaysCollapsed = 0x7f0800ec;

  public static final int errorMessage = 0x7f0800ed;

  public static final int error_icon_image_view = 0x7f0800ee;

  public static final int error_tips_text_view = 0x7f0800ef;

  public static final int exitUntilCollapsed = 0x7f0800f0;

  public static final int expand_activities_button = 0x7f0800f1;

  public static final int expanded_menu = 0x7f0800f2;

  public static final int fade = 0x7f0800f3;

  public static final int fail = 0x7f0800f4;

  public static final int fail_imageview = 0x7f0800f5;

  public static final int fill = 0x7f0800f6;

  public static final int fillCenter = 0x7f0800f7;

  public static final int fillEnd = 0x7f0800f8;

  public static final int fillStart = 0x7f0800f9;

  public static final int fill_horizontal = 0x7f0800fa;

  public static final int fill_vertical = 0x7f0800fb;

  public static final int filled = 0x7f0800fc;

  public static final int first_image = 0x7f0800fd;

  public static final int fitCenter = 0x7f0800fe;

  public static final int fitEnd = 0x7f0800ff;

  public static final int fitStart = 0x7f080100;

  public static final int fitToContents = 0x7f080101;

  public static final int fixed = 0x7f080102;

  public static final int flip = 0x7f080103;

  public static final int floating = 0x7f080104;

  public static final int folder_list = 0x7f080105;

  public static final int forever = 0x7f080106;

  public static final int fragment_container = 0x7f080107;

  public static final int fragment_container_view_tag = 0x7f080108;

  public static final int freq_switch = 0x7f080109;

  public static final int freq_text_view = 0x7f08010a;

  public static final int fullscreen_content = 0x7f08010b;

  public static final int get_data_button = 0x7f08010c;

  public static final int ghost_view = 0x7f08010d;

  public static final int ghost_view_holder = 0x7f08010e;

  public static final int glide_custom_view_target_tag = 0x7f08010f;

  public static final int gone = 0x7f080110;

  public static final int graph = 0x7f080111;

  public static final int graph_layout = 0x7f080112;

  public static final int graph_wrap = 0x7f080113;

  public static final int grid = 0x7f080114;

  public static final int group_divider = 0x7f080115;

  public static final int grouping = 0x7f080116;

  public static final int groups = 0x7f080117;

  public static final int guideline = 0x7f080118;

  public static final int guidelineBegin = 0x7f080119;

  public static final int header_title = 0x7f08011a;

  public static final int hideable = 0x7f08011b;

  public static final int home = 0x7f08011c;

  public static final int homeAsUp = 0x7f08011d;

  public static final int honorRequest = 0x7f08011e;

  public static final int humidity_delay = 0x7f08011f;

  public static final int humidity_interval = 0x7f080120;

  public static final int humidity_runtime = 0x7f080121;

  public static final int humidity_setting_button = 0x7f080122;

  public static final int humidity_setting_layout = 0x7f080123;

  public static final int humidity_setting_para = 0x7f080124;

  public static final int humidity_setting_status = 0x7f080125;

  public static final int humidity_setting_tag = 0x7f080126;

  public static final int hybrid = 0x7f080127;

  public static final int ib_delete = 0x7f080128;

  public static final int icon = 0x7f080129;

  public static final int icon_group = 0x7f08012a;

  public static final int icon_only = 0x7f08012b;

  public static final int id_recycler = 0x7f08012c;

  public static final int ifRoom = 0x7f08012d;

  public static final int ignore = 0x7f08012e;

  public static final int ignoreRequest = 0x7f08012f;

  public static final int image = 0x7f080130;

  public static final int image_flash = 0x7f080131;

  public static final int image_preview = 0x7f080132;

  public static final int image_switch = 0x7f080133;

  public static final int image_view_crop = 0x7f080134;

  public static final int image_view_logo = 0x7f080135;

  public static final int image_view_state_aspect_ratio = 0x7f080136;

  public static final int image_view_state_rotate = 0x7f080137;

  public static final int image_view_state_scale = 0x7f080138;

  public static final int imageview = 0x7f080139;

  public static final int imgCheck = 0x7f08013a;

  public static final int index = 0x7f08013b;

  public static final int indicator_container = 0x7f08013c;

  public static final int info = 0x7f08013d;

  /**
   * The digit suffixes in interval1_div, interval2_div and interval3_div sort before the
   * underscore. interval_div is therefore 0x7f080142, two above interval3_div, with
   * interval_content_edit_text between them. The four divider ids do not form an even run, and
   * interval_div is not interval1_div - 1.
   */
  public static final int interval1_div = 0x7f08013e;

  public static final int interval2_div = 0x7f08013f;

  public static final int interval3_div = 0x7f080140;

  public static final int interval_content_edit_text = 0x7f080141;

  public static final int interval_div = 0x7f080142;

  public static final int interval_title_text_view = 0x7f080143;

  public static final int invisible = 0x7f080144;

  public static final int inward = 0x7f080145;

  public static final int italic = 0x7f080146;

  public static final int item_touch_helper_previous_elevation = 0x7f080147;

  /**
   * The camel-case names with the prefix iv and the underscore names with the prefix iv_ are
   * separate groups. ivPlay is 0x7f08014d and iv_play is 0x7f080151. The same holds for tvCamera
   * against tv_camera, so a lookup has to use the exact spelling the view was given.
   */
  public static final int ivArrow = 0x7f080148;

  public static final int ivEditor = 0x7f080149;

  public static final int ivFlash_image_view = 0x7f08014a;

  public static final int ivImage = 0x7f08014b;

  public static final int ivPicture = 0x7f08014c;

  public static final int ivPlay = 0x7f08014d;

  public static final int ivTorch = 0x7f08014e;

  public static final int iv_dot = 0x7f08014f;

  public static final int iv_photo = 0x7f080150;

  public static final int iv_play = 0x7f080151;

  public static final int iv_video = 0x7f080152;

  public static final int jumpToEnd = 0x7f080153;

  public static final int jumpToStart = 0x7f080154;

  public static final int labelGroup = 0x7f080155;

  public static final int labeled = 0x7f080156;

  public static final int largeLabel = 0x7f080157;

  public static final int lat_text_view = 0x7f080158;

  public static final int launch_product_query = 0x7f080159;

  public static final int layout = 0x7f08015a;

  public static final int layout_aspect_ratio = 0x7f08015b;

  public static final int layout_rotate_wheel = 0x7f08015c;

  public static final int layout_scale_wheel = 0x7f08015d;

  public static final int left = 0x7f08015e;

  public static final int leftToRight = 0x7f08015f;

  public static final int left_back = 0x7f080160;

  public static final int left_btn = 0x7f080161;

  public static final int left_button = 0x7f080162;

  public static final int light = 0x7f080163;

  /**
   * line1 is line + 1, but line3 is line + 2 (0x7f080166). line + 3 is 0x7f080167, which is
   * linear. Computing line3 from line and its suffix therefore lands on an unrelated id.
   */
  public static final int line = 0x7f080164;

  public static final int line1 = 0x7f080165;

  public static final int line3 = 0x7f080166;

  public static final int linear = 0x7f080167;

  public static final int listMode = 0x7f080168;

  public static final int list_item = 0x7f080169;

  public static final int load_more_load_end_view = 0x7f08016a;

  public static final int load_more_load_fail_view = 0x7f08016b;

  public static final int load_more_loading_view = 0x7f08016c;

  /**
   * loadingText (0x7f08016e) and loading_text (0x7f080170) are distinct, with loading_progress
   * between them; loading (0x7f08016d) is a fourth id. Code that sets text on the loading label
   * has to name the same constant that the view was given.
   */
  public static final int loading = 0x7f08016d;

  public static final int loadingText = 0x7f08016e;

  public static final int loading_progress = 0x7f08016f;

  public static final int loading_text = 0x7f080170;

  public static final int location_detail_edit_text = 0x7f080171;

  public static final int log_out_button = 0x7f080172;

  public static final int login_button = 0x7f080173;

  public static final int logo_image_view = 0x7f080174;

  public static final int lon_text_view = 0x7f080175;

  public static final int longImg = 0x7f080176;

  public static final int mapview = 0x7f080177;

  public static final int masked = 0x7f080178;

  public static final int material_clock_display = 0x7f080179;

  public static final int material_clock_face = 0x7f08017a;

  public static final int material_clock_hand = 0x7f08017b;

  public static final int material_clock_period_am_button = 0x7f08017c;

  public static final int material_clock_period_pm_button = 0x7f08017d;

  public static final int material_clock_period_toggle = 0x7f08017e;

  public static final int material_hour_text_input = 0x7f08017f;

  public static final int material_hour_tv = 0x7f080180;

  public static final int material_label = 0x7f080181;

  public static final int material_minute_text_input = 0x7f080182;

  public static final int material_minute_tv = 0x7f080183;

  public static final int material_textinput_timepicker = 0x7f080184;

  public static final int material_timepicker_cancel_button = 0x7f080185;

  public static final int material_timepicker_container = 0x7f080186;

  public static final int material_timepicker_edit_text = 0x7f080187;

  public static final int material_timepicker_mode_button = 0x7f080188;

  public static final int material_timepicker_ok_button = 0x7f080189;

  public static final int material_timepicker_view = 0x7f08018a;

  public static final int material_value_index = 0x7f08018b;

  public static final int media_actions = 0x7f08018c;

  public static final int menu_crop = 0x7f08018d;

  public static final int menu_loader = 0x7f08018e;

  public static final int message = 0x7f08018f;

  public static final int middle = 0x7f080190;

  public static final int mini = 0x7f080191;

  public static final int month_grid = 0x7f080192;

  public static final int month_navigation_bar = 0x7f080193;

  public static final int month_navigation_fragment_toggle = 0x7f080194;

  public static final int month_navigation_next = 0x7f080195;

  public static final int month_navigation_previous = 0x7f080196;

  public static final int month_title = 0x7f080197;

  public static final int motion_base = 0x7f080198;

  public static final int mtrl_anchor_parent = 0x7f080199;

  public static final int mtrl_calendar_day_selector_frame = 0x7f08019a;

  public static final int mtrl_calendar_days_of_week = 0x7f08019b;

  public static final int mtrl_calendar_frame = 0x7f08019c;

  public static final int mtrl_calendar_main_pane = 0x7f08019d;

  public static final int mtrl_calendar_months = 0x7f08019e;

  public static final int mtrl_calendar_selection_frame = 0x7f08019f;

  public static final int mtrl_calendar_text_input_frame = 0x7f0801a0;

  public static final int mtrl_calendar_year_selector_frame = 0x7f0801a1;

  public static final int mtrl_card_checked_layer_id = 0x7f0801a2;

  public static final int mtrl_child_content_container = 0x7f0801a3;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0801a4;

  public static final int mtrl_motion_snapshot_view = 0x7f0801a5;

  public static final int mtrl_picker_fullscreen = 0x7f0801a6;

  public static final int mtrl_picker_header = 0x7f0801a7;

  public static final int mtrl_picker_header_selection_text = 0x7f0801a8;

  public static final int mtrl_picker_header_title_and_selection = 0x7f0801a9;

  public static final int mtrl_picker_header_toggle = 0x7f0801aa;

  public static final int mtrl_picker_text_input_date = 0x7f0801ab;

  public static final int mtrl_picker_text_input_range_end = 0x7f0801ac;

  public static final int mtrl_picker_text_input_range_start = 0x7f0801ad;

  public static final int mtrl_picker_title_text = 0x7f0801ae;

  public static final int mtrl_view_tag_bottom_padding = 0x7f0801af;

  public static final int multiply = 0x7f0801b0;

  public static final int musicSeekBar = 0x7f0801b1;

  public static final int navigation_header_container = 0x7f0801b2;

  public static final int network_exception = 0x7f0801b3;

  public static final int never = 0x7f0801b4;

  public static final int new_password_edit_text = 0x7f0801b5;

  public static final int noScroll = 0x7f0801b6;

  public static final int no_data_text_view = 0x7f0801b7;

  public static final int none = 0x7f0801b8;

  public static final int normal = 0x7f0801b9;

  public static final int notification_background = 0x7f0801ba;

  public static final int notification_main_column = 0x7f0801bb;

  public static final int notification_main_column_container = 0x7f0801bc;

  /**
   * off is 0x7f0801bd and on is 0x7f0801bf, with old_password_edit_text at 0x7f0801be between
   * them. The two are not neighbours, so a toggle written as id + 1 or id - 1 would reach the
   * password field instead of the other state.
   */
  public static final int off = 0x7f0801bd;

  public static final int old_password_edit_text = 0x7f0801be;

  public static final int on = 0x7f0801bf;

  public static final int open_uhf_button = 0x7f0801c0;

  public static final int org_image_view = 0x7f0801c1;

  public static final int org_text_view = 0x7f0801c2;

  public static final int organization_name = 0x7f0801c3;

  public static final int outline = 0x7f0801c4;

  public static final int outward = 0x7f0801c5;

  public static final int packed = 0x7f0801c6;

  public static final int parallax = 0x7f0801c7;

  public static final int parameter_title = 0x7f0801c8;

  public static final int parent = 0x7f0801c9;

  public static final int parentPanel = 0x7f0801ca;

  public static final int parentRelative = 0x7f0801cb;

  public static final int parent_matrix = 0x7f0801cc;

  public static final int password_container = 0x7f0801cd;

  /**
   * Four password-related ids share the suffix but lie far apart: new_password_edit_text
   * 0x7f0801b5, old_password_edit_text 0x7f0801be, password_edit_text 0x7f0801ce and
   * re_password_edit_text 0x7f0801fb. Each is a separate field id, and none of them can be derived
   * from another.
   */
  public static final int password_edit_text = 0x7f0801ce;

  public static final int password_layout = 0x7f0801cf;

  public static final int password_toggle = 0x7f0801d0;

  public static final int path = 0x7f0801d1;

  public static final int pathRelative = 0x7f0801d2;

  public static final int peekHeight = 0x7f0801d3;

  public static final int percent = 0x7f0801d4;

  public static final int performance = 0x7f0801d5;

  public static final int pictureLeftBack = 0x7f0801d6;

  public static final int picture_id_editor = 0x7f0801d7;

  public static final int picture_id_preview = 0x7f0801d8;

  public static final int picture_recycler = 0x7f0801d9;

  public static final int picture_right = 0x7f0801da;

  public static final int picture_title = 0x7f0801db;

  public static final int picture_tv_cancel = 0x7f0801dc;

  public static final int picture_tv_ok = 0x7f0801dd;

  public static final int picture_tv_photo = 0x7f0801de;

  public static final int picture_tv_video = 0x7f0801df;

  public static final int pin = 0x7f0801e0;

  public static final int poiResultDetail = 0x7f0801e1;

  public static final int poiResultName = 0x7f0801e2;

  public static final int poi_list = 0x7f0801e3;

  public static final int position = 0x7f0801e4;

  public static final int postLayout = 0x7f0801e5;

  public static final int post_img = 0x7f0801e6;

  public static final int power_switch = 0x7f0801e7;

  public static final int power_text_view = 0x7f0801e8;

  public static final int preview_image = 0x7f0801e9;

  public static final int preview_pager = 0x7f0801ea;

  public static final int privacy_button = 0x7f0801eb;

  public static final int privacy_text_view = 0x7f0801ec;

  /**
   * progress through progress_horizontal are five consecutive values, 0x7f0801ed to 0x7f0801f1.
   * progressBar and progress_bar are two of them, one apart, so they are distinct ids despite
   * spelling the same words.
   */
  public static final int progress = 0x7f0801ed;

  public static final int progressBar = 0x7f0801ee;

  public static final int progress_bar = 0x7f0801ef;

  public static final int progress_circular = 0x7f0801f0;

  public static final int progress_horizontal = 0x7f0801f1;

  public static final int project_name_text_view = 0x7f0801f2;

  public static final int project_recycler_view = 0x7f0801f3;

  public static final int project_tab_layout = 0x7f0801f4;

  public static final int psw_view_switch_button = 0x7f0801f5;

  public static final int query_button = 0x7f0801f6;

  public static final int query_container = 0x7f0801f7;

  public static final int quit = 0x7f0801f8;

  public static final int radio = 0x7f0801f9;

  public static final int ratio = 0x7f0801fa;

  public static final int re_password_edit_text = 0x7f0801fb;

  public static final int read_config_button = 0x7f0801fc;

  public static final int record_list_container = 0x7f0801fd;

  public static final int record_recycler_view = 0x7f0801fe;

  public static final int record_title_text_view = 0x7f0801ff;

  public static final int rectangles = 0x7f080200;

  public static final int recyclerview = 0x7f080201;

  public static final int refresh_layout = 0x7f080202;

  public static final int reload = 0x7f080203;

  public static final int reset_location_button = 0x7f080204;

  public static final int restart_preview = 0x7f080205;

  public static final int resubmit = 0x7f080206;

  public static final int return_scan_result = 0x7f080207;

  public static final int reverseSawtooth = 0x7f080208;

  public static final int rfid_setting_button = 0x7f080209;

  /**
   * right (0x7f08020a), right_btn (0x7f08020c), right_button (0x7f08020d) and right_view_btn
   * (0x7f080210), together with btn_right (0x7f080076), give five unrelated ids. The left side
   * matches this: btn_left, left_btn and left_button are three values.
   */
  public static final int right = 0x7f08020a;

  public static final int rightToLeft = 0x7f08020b;

  public static final int right_btn = 0x7f08020c;

  public static final int right_button = 0x7f08020d;

  public static final int right_icon = 0x7f08020e;

  public static final int right_side = 0x7f08020f;

  public static final int right_view_btn = 0x7f080210;

  public static final int rlAlbum = 0x7f080211;

  public static final int rlSeekBar = 0x7f080212;

  public static final int role_image_view = 0x7f080213;

  public static final int role_name_text_view = 0x7f080214;

  public static final int rootView = 0x7f080215;

  public static final int rootViewBg = 0x7f080216;

  public static final int rotate_scroll_wheel = 0x7f080217;

  public static final int rounded = 0x7f080218;

  public static final int row_index_key = 0x7f080219;

  public static final int running_content_edit_text = 0x7f08021a;

  public static final int running_div = 0x7f08021b;

  public static final int running_title_text_view = 0x7f08021c;

  public static final int rv_gallery = 0x7f08021d;

  public static final int sand_box_image_view = 0x7f08021e;

  public static final int satellite = 0x7f08021f;

  public static final int save_non_transition_alpha = 0x7f080220;

  public static final int save_overlay_view = 0x7f080221;

  public static final int save_setting_button = 0x7f080222;

  public static final int sawtooth = 0x7f080223;

  public static final int scale = 0x7f080224;

  public static final int scale_scroll_wheel = 0x7f080225;

  public static final int scan_nfc_button = 0x7f080226;

  public static final int scan_qr_button = 0x7f080227;

  public static final int scan_tip_text_view = 0x7f080228;

  public static final int scanner_button = 0x7f080229;

  public static final int screen = 0x7f08022a;

  /**
   * scroll, scrollView, scrollView2 and scroll_view are four different values. scrollView2 is
   * scrollView + 1 and scroll_view is scrollView + 2, so scrollView2 and scroll_view differ only
   * by one entry and are easy to confuse in a switch.
   */
  public static final int scroll = 0x7f08022b;

  public static final int scrollIndicatorDown = 0x7f08022c;

  public static final int scrollIndicatorUp = 0x7f08022d;

  public static final int scrollView = 0x7f08022e;

  public static final int scrollView2 = 0x7f08022f;

  public static final int scroll_view = 0x7f080230;

  public static final int scrollable = 0x7f080231;

  public static final int search_badge = 0x7f080232;

  public static final int search_bar = 0x7f080233;

  public static final int search_button = 0x7f080234;

  public static final int search_close_btn = 0x7f080235;

  public static final int search_edit_frame = 0x7f080236;

  public static final int search_go_btn = 0x7f080237;

  public static final int search_mag_icon = 0x7f080238;

  public static final int search_plate = 0x7f080239;

  public static final int search_src_text = 0x7f08023a;

  public static final int search_voice_btn = 0x7f08023b;

  public static final int select_bar_layout = 0x7f08023c;

  public static final int select_device_button = 0x7f08023d;

  public static final int select_dialog_listview = 0x7f08023e;

  public static final int select_function_text_view = 0x7f08023f;

  public static final int selected = 0x7f080240;

  public static final int selection_type = 0x7f080241;

  public static final int sensor_account_text_view = 0x7f080242;

  public static final int sensor_battery_text_view = 0x7f080243;

  public static final int sensor_config_time_text_view = 0x7f080244;

  public static final int sensor_data_tab_layout = 0x7f080245;

  public static final int sensor_id_text_view = 0x7f080246;

  public static final int sensor_location_text_view = 0x7f080247;

  public static final int sensor_running_time_text_view = 0x7f080248;

  public static final int sensor_setting_button = 0x7f080249;

  public static final int service_button = 0x7f08024a;

  public static final int service_text_view = 0x7f08024b;

  public static final int setting_container = 0x7f08024c;

  public static final int shortcut = 0x7f08024d;

  public static final int showCustom = 0x7f08024e;

  public static final int showHome = 0x7f08024f;

  public static final int showTitle = 0x7f080250;

  public static final int sin = 0x7f080251;

  public static final int skipCollapsed = 0x7f080252;

  public static final int sku_code = 0x7f080253;

  public static final int sku_name = 0x7f080254;

  public static final int slide = 0x7f080255;

  public static final int smallLabel = 0x7f080256;

  public static final int snackbar_action = 0x7f080257;

  public static final int snackbar_text = 0x7f080258;

  public static final int snap = 0x7f080259;

  public static final int snapMargins = 0x7f08025a;

  public static final int spacer = 0x7f08025b;

  public static final int special_effects_controller_view_tag = 0x7f08025c;

  public static final int spline = 0x7f08025d;

  public static final int split_action_bar = 0x7f08025e;

  public static final int spread = 0x7f08025f;

  public static final int spread_inside = 0x7f080260;

  public static final int square = 0x7f080261;

  public static final int src_atop = 0x7f080262;

  public static final int src_in = 0x7f080263;

  public static final int src_over = 0x7f080264;

  public static final int standard = 0x7f080265;

  public static final int start = 0x7f080266;

  public static final int startHorizontal = 0x7f080267;

  public static final int startToEnd = 0x7f080268;

  public static final int startVertical = 0x7f080269;

  public static final int start_delay_content_edit_text = 0x7f08026a;

  public static final int start_delay_div = 0x7f08026b;

  public static final int start_delay_title_text_view = 0x7f08026c;

  public static final int start_id_button = 0x7f08026d;

  public static final int state_aspect_ratio = 0x7f08026e;

  public static final int state_rotate = 0x7f08026f;

  public static final int state_scale = 0x7f080270;

  public static final int staticLayout = 0x7f080271;

  public static final int staticPostLayout = 0x7f080272;

  public static final int status_bar_latest_event_content = 0x7f080273;

  public static final int status_text_view = 0x7f080274;

  public static final int stop = 0x7f080275;

  public static final int stretch = 0x7f080276;

  public static final int submenuarrow = 0x7f080277;

  public static final int submit_area = 0x7f080278;

  public static final int submit_setting_button = 0x7f080279;

  public static final int surfaceView = 0x7f08027a;

  public static final int swipe_layout = 0x7f08027b;

  public static final int tabMode = 0x7f08027c;

  /**
   * tag1, tag2 and tag3 are 0x7f08027d through 0x7f08027f, and the next value, 0x7f080280, is
   * tag_accessibility_actions. A loop that runs from tag1 past tag3 therefore walks into the
   * unrelated tag_ entries that follow.
   */
  public static final int tag1 = 0x7f08027d;

  public static final int tag2 = 0x7f08027e;

  public static final int tag3 = 0x7f08027f;

  public static final int tag_accessibility_actions = 0x7f080280;

  public static final int tag_accessibility_clickable_spans = 0x7f080281;

  public static final int tag_accessibility_heading = 0x7f080282;

  public static final int tag_accessibility_pane_title = 0x7f080283;

  public static final int tag_on_apply_window_listener = 0x7f080284;

  public static final int tag_on_receive_content_listener = 0x7f080285;

  public static final int tag_on_receive_content_mime_types = 0x7f080286;

  public static final int tag_screen_reader_focusable = 0x7f080287;

  public static final int tag_state_description = 0x7f080288;

  public static final int tag_transition_group = 0x7f080289;

  public static final int tag_unhandled_key_event_manager = 0x7f08028a;

  public static final int tag_unhandled_key_listeners = 0x7f08028b;

  public static final int tag_window_insets_animation_callback = 0x7f08028c;

  public static final int temp_delay = 0x7f08028d;

  public static final int temp_interval = 0x7f08028e;

  public static final int temp_max = 0x7f08028f;

  /**
   * temp_max and temp_min each head a run of four entries: the bare name, then _content_edit_text,
   * _div and _title_text_view. temp_min is temp_max + 4. This pattern depends only on which names
   * sort between them, so code should still name each field directly.
   */
  public static final int temp_max_content_edit_text = 0x7f080290;

  public static final int temp_max_div = 0x7f080291;

  public static final int temp_max_title_text_view = 0x7f080292;

  public static final int temp_min = 0x7f080293;

  public static final int temp_min_content_edit_text = 0x7f080294;

  public static final int temp_min_div = 0x7f080295;

  public static final int temp_min_title_text_view = 0x7f080296;

  public static final int temp_runtime = 0x7f080297;

  public static final int temp_setting_button = 0x7f080298;

  public static final int temp_setting_layout = 0x7f080299;

  public static final int temp_setting_para_layout = 0x7f08029a;

  public static final int temp_setting_status = 0x7f08029b;

  public static final int temp_status_switch = 0x7f08029c;

  public static final int temperature_setting_tag = 0x7f08029d;

  public static final int terrain = 0x7f08029e;

  public static final int test_checkbox_android_button_tint = 0x7f08029f;

  public static final int test_checkbox_app_button_tint = 0x7f0802a0;

  public static final int test_radiobutton_android_button_tint = 0x7f0802a1;

  public static final int test_radiobutton_app_button_tint = 0x7f0802a2;

  /**
   * text2 is text + 1 (0x7f0802a4), and textEnd is text + 2. As with the other numbered names, the
   * offset is only one here because no other name falls between text and text2.
   */
  public static final int text = 0x7f0802a3;

  public static final int text2 = 0x7f0802a4;

  public static final int textEnd = 0x7f0802a5;

  public static final int textSpacerNoButtons = 0x7f0802a6;

  public static final int textSpacerNoTitle = 0x7f0802a7;

  public static final int textStart = 0x7f0802a8;

  public static final int textTop = 0x7f0802a9;

  public static final int text_input_end_icon = 0x7f0802aa;

  public static final int text_input_error_icon = 0x7f0802ab;

  public static final int text_input_start_icon = 0x7f0802ac;

  public static final int text_view_crop = 0x7f0802ad;

  public static final int text_view_rotate = 0x7f0802ae;

  public static final int text_view_scale = 0x7f0802af;

  public static final int text_view_spinner = 0x7f0802b0;

  public static final int textinput_counter = 0x7f0802b1;

  public static final int textinput_error = 0x7f0802b2;

  public static final int textinput_helper_text = 0x7f0802b3;

  public static final int textinput_placeholder = 0x7f0802b4;

  public static final int textinput_prefix_text = 0x7f0802b5;

  public static final int textinput_suffix_text = 0x7f0802b6;

  public static final int time = 0x7f0802b7;

  /**
   * tipImage (0x7f0802b8) and tip_img (0x7f0802b9) are separate ids one apart, and tips and
   * tips_text_view follow at 0x7f0802bb and 0x7f0802bc. Each image or label needs the exact
   * constant it was declared with.
   */
  public static final int tipImage = 0x7f0802b8;

  public static final int tip_img = 0x7f0802b9;

  public static final int tip_text_black = 0x7f0802ba;

  public static final int tips = 0x7f0802bb;

  public static final int tips_text_view = 0x7f0802bc;

  /**
   * Many constants here name a title: title, titleBar, title_text_view, toolbar_title, tvTitle,
   * header_title, picture_title and more. Each has its own value; title alone is 0x7f0802bd. A
   * handler or lookup written for one of them does not match the others.
   */
  public static final int title = 0x7f0802bd;

  public static final int titleBar = 0x7f0802be;

  public static final int titleDividerNoCustom = 0x7f0802bf;

  public static final int title_container = 0x7f0802c0;

  public static final int title_template = 0x7f0802c1;

  public static final int title_text_view = 0x7f0802c2;

  public static final int toggle = 0x7f0802c3;

  public static final int toolbar = 0x7f0802c4;

  public static final int toolbar_title = 0x7f0802c5;

  /**
   * toolchain_icon_layout (0x7f0802c6) and toolchian_icon_layout (0x7f0802c8) differ by two
   * swapped letters and are two separate ids, with toolchian_icon_image_view (0x7f0802c7) between
   * them. Code must use the exact spelling the view was registered with, or the lookup misses.
   */
  public static final int toolchain_icon_layout = 0x7f0802c6;

  public static final int toolchian_icon_image_view = 0x7f0802c7;

  public static final int toolchian_icon_layout = 0x7f0802c8;

  public static final int top = 0x7f0802c9;

  public static final int topPanel = 0x7f0802ca;

  public static final int top_button = 0x7f0802cb;

  public static final int top_line = 0x7f0802cc;

  public static final int total = 0x7f0802cd;

  public static final int touch_outside = 0x7f0802ce;

  public static final int transitionToEnd = 0x7f0802cf;

  public static final int transitionToStart = 0x7f0802d0;

  public static final int transition_current_scene = 0x7f0802d1;

  public static final int transition_layout_save = 0x7f0802d2;

  public static final int transition_position = 0x7f0802d3;

  public static final int transition_scene_layoutid_cache = 0x7f0802d4;

  public static final int transition_transform = 0x7f0802d5;

  public static final int triangle = 0x7f0802d6;

  public static final int trigger_status_switch = 0x7f0802d7;

  public static final int trigger_text_view = 0x7f0802d8;

  public static final int tvCamera = 0x7f0802d9;

  public static final int tvCheck = 0x7f0802da;

  public static final int tvTitle = 0x7f0802db;

  /**
   * The capitalised suffixes tv_PlayPause, tv_Quit and tv_Stop come before tv_camera because
   * capital letters sort first. They are the three lowest tv_ values, 0x7f0802dc to 0x7f0802de.
   */
  public static final int tv_PlayPause = 0x7f0802dc;

  public static final int tv_Quit = 0x7f0802dd;

  public static final int tv_Stop = 0x7f0802de;

  public static final int tv_camera = 0x7f0802df;

  public static final int tv_cancel = 0x7f0802e0;

  public static final int tv_confirm = 0x7f0802e1;

  public static final int tv_content = 0x7f0802e2;

  public static final int tv_duration = 0x7f0802e3;

  public static final int tv_empty = 0x7f0802e4;

  public static final int tv_file = 0x7f0802e5;

  public static final int tv_folder_name = 0x7f0802e6;

  public static final int tv_gif = 0x7f0802e7;

  public static final int tv_image_mime_type = 0x7f0802e8;

  public static final int tv_long_chart = 0x7f0802e9;

  public static final int tv_media_num = 0x7f0802ea;

  public static final int tv_musicStatus = 0x7f0802eb;

  public static final int tv_musicTime = 0x7f0802ec;

  public static final int tv_musicTotal = 0x7f0802ed;

  public static final int tv_prompt = 0x7f0802ee;

  public static final int tv_selected = 0x7f0802ef;

  public static final int tv_sign = 0x7f0802f0;

  public static final int ucrop = 0x7f0802f1;

  public static final int ucrop_frame = 0x7f0802f2;

  public static final int ucrop_photobox = 0x7f0802f3;

  public static final int uhf_button = 0x7f0802f4;

  public static final int uid = 0x7f0802f5;

  public static final int unchecked = 0x7f0802f6;

  public static final int uniform = 0x7f0802f7;

  public static final int unlabeled = 0x7f0802f8;

  public static final int up = 0x7f0802f9;

  public static final int update_left_button = 0x7f0802fa;

  public static final int update_right_button = 0x7f0802fb;

  public static final int useLogo = 0x7f0802fc;

  public static final int user_info_layout = 0x7f0802fd;

  /**
   * value1, value2 and value3 are consecutive at 0x7f0802fe to 0x7f080300. value3 + 1 is
   * 0x7f080301, which is alvalin_icon_image_view and not another numbered value.
   */
  public static final int value1 = 0x7f0802fe;

  public static final int value2 = 0x7f0802ff;

  public static final int value3 = 0x7f080300;

  /**
   * From here the list leaves alphabetical order: the two alvalin_ entries come after value3 and
   * before verification_code. A constant's position in this class is therefore not a reliable
   * guide to its name, so find constants by name rather than by where they sit relative to their
   * neighbours.
   */
  public static final int alvalin_icon_image_view = 0x7f080301;

  public static final int alvalin_id = 0x7f080302;

  public static final int verification_code = 0x7f080303;

  public static final int verification_code_image_view = 0x7f080304;

  public static final int verification_layout = 0x7f080305;

  public static final int version_code_text_view = 0x7f080306;

  public static final int version_container = 0x7f080307;

  public static final int version_content_text_view = 0x7f080308;

  public static final int version_info_button = 0x7f080309;

  public static final int version_info_text_view = 0x7f08030a;

  public static final int version_update_title_text_view = 0x7f08030b;

  public static final int video_line = 0x7f08030c;

  public static final int video_play_preview = 0x7f08030d;

  public static final int video_view = 0x7f08030e;

  public static final int viewBorder = 0x7f08030f;

  public static final int viewClickMask = 0x7f080310;

  public static final int view_count_tag = 0x7f080311;

  public static final int view_index_tag = 0x7f080312;

  public static final int view_offset_helper = 0x7f080313;

  public static final int view_overlay = 0x7f080314;

  public static final int view_tag = 0x7f080315;

  public static final int view_tree_lifecycle_owner = 0x7f080316;

  public static final int view_tree_saved_state_registry_owner = 0x7f080317;

  public static final int view_tree_view_model_store_owner = 0x7f080318;

  public static final int viewfinderView = 0x7f080319;

  public static final int viewpump_layout_res = 0x7f08031a;

  public static final int viewpump_tag_id = 0x7f08031b;

  public static final int visible = 0x7f08031c;

  public static final int visible_removing_fragment_view_tag = 0x7f08031d;

  public static final int webLayout = 0x7f08031e;

  public static final int webView = 0x7f08031f;

  public static final int wide = 0x7f080320;

  public static final int withText = 0x7f080321;

  public static final int withinBounds = 0x7f080322;

  public static final int wrap = 0x7f080323;

  public static final int wrap_content = 0x7f080324;

  public static final int wrapper_controls = 0x7f080325;

  public static final int wrapper_reset_rotate = 0x7f080326;

  public static final int wrapper_rotate_by_angle = 0x7f080327;

  public static final int wrapper_states = 0x7f080328;

  /**
   * zero_corner_chip is the highest entry, index 0x329, which is 809. In decimal, 0x7f080329 is
   * 2131230720 + 809 = 2131231529. The constants here fill exactly the range ALT through
   * zero_corner_chip, so any int outside that range is not one of them.
   */
  public static final int zero_corner_chip = 0x7f080329;

  /**
   * The private constructor is the only constructor, so ordinary code cannot create an R$id
   * object. Together with the final modifier, this leaves the class usable only through its static
   * fields. The constructor has no body because there is no instance state to set up.
   */
  private R$id() {}
}
