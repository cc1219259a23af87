/*
 * Holds the integer ids that the scroll behaviors look up with findViewById, plus string ids, as
 * static final int fields in two nested holder classes. Nothing is created or computed; callers
 * read the fields directly, as CompanyScrollBehavior does with company_main_header_ll and
 * GroupScrollBehavior does with the two group_main_header ids. Most fields get a literal where
 * they are declared. A few are blank finals that a static initializer at the end of each nested
 * class assigns, and that difference changes how other classes see the value.
 */
package cn.lanlarex.www.recyclerview;

/**
 * this class similar to R
 */
public final class ResourceIds {

    /**
     * Ids that identify views. A value only works if it equals the id a view in an inflated layout
     * actually carries, because findViewById matches on that integer and returns null on a
     * mismatch. When that happens the behaviors quietly skip their header effects.
     */
    public static final class ViewIds {

        /**
         * Fields like this one, initialized with a literal, are compile-time constants. javac
         * copies the number into every class that reads it, so after a value changes every user
         * must be recompiled or it keeps the old number.
         */
        public static final int action0 = 2131624271;
        public static final int action_bar = 2131624064;
        public static final int action_bar_activity_content = 2131623936;
        public static final int action_bar_container = 2131624063;
        public static final int action_bar_root = 2131624059;
        public static final int action_bar_spinner = 2131623937;
        public static final int action_bar_subtitle = 2131624032;
        public static final int action_bar_title = 2131624031;
        public static final int action_context_bar = 2131624065;
        public static final int action_divider = 2131624275;
        public static final int action_menu_divider = 2131623938;
        public static final int action_menu_presenter = 2131623939;
        public static final int action_mode_bar = 2131624061;
        public static final int action_mode_bar_stub = 2131624060;
        public static final int action_mode_close_button = 2131624033;
        public static final int activity_chooser_view_content = 2131624034;
        public static final int add = 2131623988;
        public static final int alertTitle = 2131624046;
        public static final int all = 2131624012;
        public static final int always = 2131624013;
        public static final int auto = 2131623995;
        public static final int beginning = 2131624024;
        public static final int bottom = 2131623996;
        public static final int buttonPanel = 2131624041;
        public static final int cancel_action = 2131624272;
        public static final int center = 2131623997;
        public static final int centerCrop = 2131624017;
        public static final int centerInside = 2131624018;
        public static final int center_horizontal = 2131623998;
        public static final int center_vertical = 2131623999;
        public static final int checkbox = 2131624055;
        public static final int chronometer = 2131624278;
        public static final int clip_horizontal = 2131624008;
        public static final int clip_vertical = 2131624009;
        public static final int collapseActionView = 2131624026;
        /**
         * Declared without a value, so this is a blank final that the static initializer below
         * must assign exactly once; omitting the assignment or assigning twice is a compile error.
         * It is not a constant expression, so readers fetch it at run time and it cannot be a
         * switch case label. CompanyScrollBehavior searches the first list child for this id to
         * find the header whose top margin it moves.
         */
        public static final int company_main_header_ll;
        public static final int contentPanel = 2131624047;
        public static final int custom = 2131624053;
        public static final int customPanel = 2131624052;
        public static final int decor_content_parent = 2131624062;
        public static final int default_activity_button = 2131624037;
        public static final int design_bottom_sheet = 2131624170;
        public static final int design_menu_item_action_area = 2131624177;
        public static final int design_menu_item_action_area_stub = 2131624176;
        public static final int design_menu_item_text = 2131624175;
        public static final int design_navigation_view = 2131624174;
        public static final int disableHome = 2131623976;
        public static final int edit_query = 2131624066;
        public static final int end = 2131624000;
        public static final int end_padder = 2131624283;
        public static final int enterAlways = 2131623983;
        public static final int enterAlwaysCollapsed = 2131623984;
        public static final int exitUntilCollapsed = 2131623985;
        public static final int expand_activities_button = 2131624035;
        public static final int expanded_menu = 2131624054;
        public static final int fill = 2131624010;
        public static final int fill_horizontal = 2131624011;
        public static final int fill_vertical = 2131624001;
        public static final int fitCenter = 2131624019;
        public static final int fitEnd = 2131624020;
        public static final int fitStart = 2131624021;
        public static final int fitXY = 2131624022;
        public static final int fixed = 2131624029;
        public static final int focusCrop = 2131624023;

        /**
         * GroupScrollBehavior looks this id up in the first list child; the view found is the
         * background that is stretched while the user pulls down.
         */
        public static final int group_main_header_background;
        /**
         * Looked up together with the background. If it is absent, GroupScrollBehavior still
         * resizes the background and only skips the cover.
         */
        public static final int group_main_header_cover;



        public static final int home = 2131623954;
        public static final int homeAsUp = 2131623977;
        public static final int icon = 2131624039;
        public static final int ifRoom = 2131624027;
        public static final int image = 2131624036;
        public static final int info = 2131624282;
        public static final int item_touch_helper_previous_elevation = 2131623955;

        /**
         * Another blank final. Reading it from another class first initializes ViewIds, because
         * the value only exists once the static block has run.
         */
        public static final int load_more_button;

        public static final int left = 2131624002;
        public static final int line1 = 2131624276;
        public static final int line3 = 2131624280;
        public static final int listMode = 2131623973;
        public static final int list_item = 2131624038;
        public static final int media_actions = 2131624274;
        public static final int middle = 2131624025;
        public static final int mini = 2131624016;
        public static final int multiply = 2131623989;
        public static final int navigation_header_container = 2131624173;
        public static final int never = 2131624015;
        public static final int none = 2131623978;
        public static final int normal = 2131623974;
        public static final int parallax = 2131624006;
        public static final int parentPanel = 2131624043;
        public static final int pin = 2131624007;
        public static final int progress_circular = 2131623959;
        public static final int progress_horizontal = 2131623960;
        /**
         * A blank final like load_more_button; its value comes from the static block, not from
         * this line.
         */
        public static final int product_more_switch;

        public static final int radio = 2131624057;
        public static final int right = 2131624003;
        public static final int screen = 2131623990;
        public static final int scroll = 2131623986;
        public static final int scrollIndicatorDown = 2131624051;
        public static final int scrollIndicatorUp = 2131624048;
        public static final int scrollView = 2131624049;
        public static final int scrollable = 2131624030;
        public static final int search_badge = 2131624068;
        public static final int search_bar = 2131624067;
        public static final int search_button = 2131624069;
        public static final int search_close_btn = 2131624074;
        public static final int search_edit_frame = 2131624070;
        public static final int search_go_btn = 2131624076;
        public static final int search_mag_icon = 2131624071;
        public static final int search_plate = 2131624072;
        public static final int search_src_text = 2131624073;
        public static final int search_voice_btn = 2131624077;
        public static final int select_dialog_listview = 2131624078;
        public static final int shortcut = 2131624056;
        public static final int showCustom = 2131623979;
        public static final int showHome = 2131623980;
        public static final int showTitle = 2131623981;
        public static final int snackbar_action = 2131624172;
        public static final int snackbar_text = 2131624171;
        public static final int snap = 2131623987;
        public static final int spacer = 2131624042;
        public static final int split_action_bar = 2131623966;
        public static final int src_atop = 2131623991;
        public static final int src_in = 2131623992;
        public static final int src_over = 2131623993;
        public static final int start = 2131624004;
        public static final int status_bar_latest_event_content = 2131624273;
        public static final int submenuarrow = 2131624058;
        public static final int submit_area = 2131624075;
        public static final int tabMode = 2131623975;
        public static final int text = 2131624281;
        public static final int text2 = 2131624279;
        public static final int textSpacerNoButtons = 2131624050;
        public static final int text_input_password_toggle = 2131624178;
        public static final int time = 2131624277;
        public static final int title = 2131624040;
        public static final int title_template = 2131624045;
        public static final int toast_message = 2131624168;
        public static final int top = 2131624005;
        public static final int topPanel = 2131624044;
        public static final int touch_outside = 2131624169;
        public static final int up = 2131623968;
        public static final int useLogo = 2131623982;
        public static final int view_offset_helper = 2131623970;
        public static final int withText = 2131624028;
        public static final int wrap_content = 2131623994;

        static {
            // Assigns every blank final of ViewIds. A new field declared without a value must get
            // its assignment here too. These writes happen once, when ViewIds is initialized on
            // first access to such a field.
            company_main_header_ll = 2131623941;
            group_main_header_background = 2131623949;
            group_main_header_cover = 2131623950;
            load_more_button = 2131623957;
            product_more_switch = 2131623958;
        }
    }

    /**
     * String ids, kept apart from the view ids. The same split holds here: literal fields are
     * inlined into callers, and the three uw_click fields are blank and set in the static block.
     */
    public static final class StringIds {


        public static final int search_menu_title = 2131165203;

        public static final int status_bar_notification_info_overflow = 2131165204;

        public static final int app_name = 2131165212;

        public static final int abc_action_bar_home_description = 2131165184;
        public static final int abc_action_bar_home_description_format = 2131165185;
        public static final int abc_action_bar_home_subtitle_description_format = 2131165186;
        public static final int abc_action_bar_up_description = 2131165187;
        public static final int abc_action_menu_overflow_description = 2131165188;
        public static final int abc_action_mode_done = 2131165189;
        public static final int abc_activity_chooser_view_see_all = 2131165190;
        public static final int abc_activitychooserview_choose_application = 2131165191;
        public static final int abc_capital_off = 2131165192;
        public static final int abc_capital_on = 2131165193;
        public static final int abc_search_hint = 2131165194;
        public static final int abc_searchview_description_clear = 2131165195;
        public static final int abc_searchview_description_query = 2131165196;
        public static final int abc_searchview_description_search = 2131165197;
        public static final int abc_searchview_description_submit = 2131165198;
        public static final int abc_searchview_description_voice = 2131165199;
        public static final int abc_shareactionprovider_share_with = 2131165200;
        public static final int abc_shareactionprovider_share_with_application = 2131165201;
        public static final int abc_toolbar_collapse_description = 2131165202;
        public static final int appbar_scrolling_view_behavior = 2131165402;
        public static final int bottom_sheet_behavior = 2131165421;
        public static final int character_counter_pattern = 2131165476;
        /**
         * A blank final that, like the next two, is assigned only in the static initializer at the
         * end of this class. Code that reads it sees the value at run time rather than a copy
         * fixed at compile time.
         */
        public static final int uw_click_Look;
        public static final int uw_click_load;
        public static final int uw_click_no_more;
        public static final int abc_font_family_body_1_material = 2131165357;
        public static final int abc_font_family_body_2_material = 2131165358;
        public static final int abc_font_family_button_material = 2131165359;
        public static final int abc_font_family_caption_material = 2131165360;
        public static final int abc_font_family_display_1_material = 2131165361;
        public static final int abc_font_family_display_2_material = 2131165362;
        public static final int abc_font_family_display_3_material = 2131165363;
        public static final int abc_font_family_display_4_material = 2131165364;
        public static final int abc_font_family_headline_material = 2131165365;
        public static final int abc_font_family_menu_material = 2131165366;
        public static final int abc_font_family_subhead_material = 2131165367;
        public static final int abc_font_family_title_material = 2131165368;
        public static final int welcome_pass=2131165354;
        public static final int loading=2131165275;

        static {
            // Sets the three uw_click fields. Removing any of these lines breaks compilation,
            // because each blank final must be definitely assigned once class initialization ends.
            uw_click_Look = 2131165978;
            uw_click_load = 2131165979;
            uw_click_no_more = 2131165980;
        }
    }

}
