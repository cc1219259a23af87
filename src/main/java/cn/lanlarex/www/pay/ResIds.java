/*
 * Holds int constants grouped under the nested StringRes class so that other code can refer to
 * them by name. Most are fixed by literal initializers. Four are declared blank and assigned in a
 * static block, which changes how callers read them.
 */
package cn.lanlarex.www.pay;

/**
 * Declared final so it cannot be subclassed. Every member is static, so an object made with the
 * public constructor carries no state.
 */
public final class ResIds {
    public ResIds() {
    }

    /**
     * Callers read each value as ResIds.StringRes.name. Nothing in the class derives one value
     * from another, so a field can be reordered or edited without affecting the rest, as long as
     * no caller uses a removed name.
     */
    public static final class StringRes {
        /**
         * A field with a literal initializer is a compile-time constant, so the Java compiler
         * copies its value into each class that uses it. For example, code that reads
         * errcode_cancel keeps the old number until that code is recompiled, even if it is changed
         * here.
         */
        public static final int errcode_cancel = 2131165501;
        public static final int errcode_deny = 2131165502;
        public static final int errcode_unknown = 2131165504;
        public static final int errcode_success = 2131165503;
        public static final int errcode_isQQ = 2131165231;
        public static final int errcode_isQQshare = 2131165232;
        public static final int errcode_isweiboshare = 2131165236;
        public static final int errcode_isweibo = 2131165235;
        public static final int errcode_isWXAPPshare = 2131165233;

        /**
         * This is a blank final, assigned only in the static block at the end of StringRes.
         * Because it is not a compile-time constant, callers read its current value at run time
         * when StringRes is initialized. The same rule means it cannot be used as a switch case
         * label, whereas order_pay_failure_message can.
         */
        public static final int order_pay_failure;
        public static final int order_pay_failure_message = 2131165652;
        /**
         * Also a blank final set in the static block, so it is read at run time like
         * order_pay_failure.
         */
        public static final int order_pay_failure_order_list;
        public static final int order_pay_failure_repay = 2131165654;
        /**
         * This and the next field follow the same blank-final pattern and get their values in the
         * static block below.
         */
        public static final int order_pay_wx_not;
        public static final int order_pay_wx_not2;

        public static final int share_url= 2131165891;
        public static final int share_card= 2131165890;

        public static final int weibosdk_demo_cancel_download_weibo = 2131165995;
        public static final int weibosdk_demo_weibo_pay_get_order = 2131166108;
        public static final int weibosdk_demo_weibo_pay_get_order_uri = 2131166109;
        public static final int weibosdk_demo_token_info = 2131166103;
        public static final int weibosdk_demo_logout = 2131166025;
        public static final int weibosdk_demo_has_installed_weibo = 2131166019;
        public static final int weibosdk_demo_has_not_installed_weibo = 2131166020;
        public static final int weibosdk_demo_share_text_template = 2131166058;
        public static final int weibosdk_demo_share_text_title = 2131166059;
        public static final int weibosdk_demo_share_image_title = 2131166053;
        public static final int weibosdk_demo_toast_share_success = 2131166101;
        public static final int weibosdk_demo_toast_share_failed = 2131166098;
        public static final int weibosdk_demo_toast_share_canceled = 2131166097;
        public static final int weibosdk_demo_toast_auth_success = 2131166091;
        public static final int weibosdk_demo_toast_auth_failed = 2131166090;
        public static final int weibosdk_demo_toast_auth_canceled = 2131166089;
        public static final int weibosdk_demo_share_webpage_template = 2131166076;
        public static final int weibosdk_demo_share_webpage_demo = 2131166074;
        public static final int weibosdk_demo_share_webpage_title = 2131166077;
        public static final int weibosdk_demo_share_webpage_desc = 2131166075;
        public static final int weibosdk_demo_share_music_template = 2131166056;
        public static final int weibosdk_demo_share_music_demo = 2131166054;
        public static final int weibosdk_demo_share_music_title = 2131166057;
        public static final int weibosdk_demo_share_music_desc = 2131166055;
        public static final int weibosdk_demo_share_video_template = 2131166068;
        public static final int weibosdk_demo_share_video_demo = 2131166066;
        public static final int weibosdk_demo_share_video_title = 2131166069;
        public static final int weibosdk_demo_share_video_desc = 2131166067;
        public static final int weibosdk_demo_not_support_api_hint = 2131166030;
        public static final int weibosdk_demo_toast_obtain_code_success = 2131166093;
        public static final int weibosdk_demo_register_app_to_weibo = 2131166049;
        public static final int weibosdk_demo_share_from_weibo_title = 2131166052;
        public static final int weibosdk_demo_obtain_token_via_sso = 2131166039;
        public static final int weibosdk_demo_share_to_weibo = 2131166061;
        public static final int weibosdk_demo_share_to_weibo_all_in_one = 2131166062;
        public static final int weibosdk_demo_token_has_existed = 2131166102;
        public static final int weibosdk_demo_feature_scheme_page = 2131166005;
        public static final int weibosdk_demo_share_voice_template = 2131166072;
        public static final int weibosdk_demo_share_voice_demo = 2131166070;
        public static final int weibosdk_demo_share_voice_title = 2131166073;
        public static final int weibosdk_demo_share_voice_desc = 2131166071;
        public static final int weibosdk_demo_share_default_text = 2131166051;
        public static final int weibosdk_demo_logout_failed_1 = 2131166027;
        public static final int weibosdk_demo_logout_success = 2131166029;
        public static final int weibosdk_demo_obtain_client_abstract_info_hint = 2131166031;
        public static final int weibosdk_demo_share_to_weibo_weiyou = 2131166065;
        public static final int weibosdk_demo_share_to_weibo_title_all_in_one = 2131166064;
        public static final int wechatfavorite = 2131165352;
        public static final int qzone = 2131165311;
        public static final int wechatmoments = 2131165353;
        public static final int qq = 2131165310;
        public static final int sinaweibo = 2131165331;
        public static final int tencentweibo = 2131165334;
        public static final int douban = 2131165230;
        public static final int renren = 2131165313;
        public static final int wechat = 2131165351;
        public static final int weibosdk_demo_toast_obtain_code_failed = 2131166092;
        public static final int weibosdk_demo_obtain_token_via_code_hint = 2131166035;
        public static final int weibosdk_demo_code_text_hint = 2131165996;
        public static final int weibosdk_demo_toast_obtain_token_success = 2131166095;
        public static final int weibosdk_demo_token_text_hint = 2131166104;
        public static final int weibosdk_demo_obtain_token_via_code = 2131166034;
        public static final int weibosdk_demo_token_to_string_format = 2131166105;
        public static final int weibosdk_demo_obtain_token_via_sso_hint = 2131166041;
        public static final int weibosdk_demo_obtain_token_hint = 2131166032;
        public static final int weibosdk_demo_toast_obtain_token_failed = 2131166094;
        public static final int weibosdk_demo_register_app_to_weibo_hint = 2131166050;
        public static final int weibosdk_demo_support_api_level_hint = 2131166083;
        public static final int weibosdk_demo_shear_message = 2131166078;
        public static final int weibosdk_demo_share_to = 2131166060;
        public static final int weibosdk_demo_logout_hint = 2131166028;
        public static final int weibosdk_demo_token_to_string_format_1 = 2131166106;
        public static final int weibosdk_demo_app_url = 2131165994;
        public static final int weibosdk_demo_access_token_is_empty = 2131165993;
        public static final int weibosdk_demo_logout_failed = 2131166026;
        public static final int weibosdk_demo_toast_share_response_args_failed = 2131166099;
        public static final int weibosdk_demo_support_api_level = 2131166082;
        public static final int weibosdk_demo_feature_share = 2131166006;
        public static final int weibosdk_demo_obtain_token_via_quick_sso = 2131166037;
        public static final int weibosdk_demo_openapi_invite_uid_hint = 2131166046;
        public static final int weibosdk_demo_openapi_invite_failed = 2131166044;
        public static final int weibosdk_demo_openapi_invite_success = 2131166045;
        public static final int weibosdk_demo_login_hint = 2131166023;
        public static final int weibosdk_demo_obtain_token_via_web = 2131166042;
        public static final int weibosdk_demo_login_with_text_hint = 2131166024;
        public static final int weibosdk_demo_share_to_weibo_title = 2131166063;
        public static final int weibosdk_demo_weibo_pay = 2131166107;
        public static final int weibosdk_demo_toast_register_app_to_weibo = 2131166096;
        public static final int weibosdk_demo_is_support_sdk = 2131166022;
        public static final int weibosdk_demo_social_component = 2131166079;
        public static final int weibosdk_demo_is_installed_weibo = 2131166021;
        public static final int weibosdk_demo_obtain_token_via_mobile = 2131166036;
        public static final int weibosdk_demo_obtain_token_via_sso_all_in_one = 2131166040;
        public static final int weibosdk_demo_test_webpage_url = 2131166088;
        public static final int weibosdk_demo_step_to_obtain_code = 2131166080;
        public static final int weibosdk_demo_step_to_obtain_token = 2131166081;
        public static final int weibosdk_demo_toast_share_response_args_success = 2131166100;
        public static final int app_name = 2131165212;
        public static final int weibosdk_demo_test_music_url = 2131166085;
        public static final int weibosdk_demo_test_video_url = 2131166086;
        public static final int weibosdk_demo_test_voice_url = 2131166087;
        public static final int weibosdk_demo_obtain_token_logout = 2131166033;
        public static final int weibosdk_demo_feature_open_device_id = 2131166002;
        public static final int weibosdk_demo_feature_upload_log = 2131166007;
        public static final int weibosdk_demo_game_read_player_friend_score = 2131166013;
        public static final int weibosdk_demo_game_invatation_one_friend = 2131166011;
        public static final int weibosdk_demo_game_read_achievement_user_gain = 2131166012;
        public static final int weibosdk_demo_openapi_revoke_auth_failed = 2131166047;
        public static final int weibosdk_demo_openapi_revoke_auth_success = 2131166048;
        public static final int weibosdk_demo_game_relation_add = 2131166015;
        public static final int weibosdk_demo_openapi_invite = 2131166043;
        public static final int weibosdk_demo_game_achievement_update = 2131166009;
        public static final int weibosdk_demo_game_invatation_friend_list = 2131166010;
        public static final int weibosdk_demo_obtain_token_via_signature = 2131166038;
        public static final int weibosdk_demo_feature_open_api = 2131166001;
        public static final int weibosdk_demo_feature_oauth = 2131166000;
        public static final int weibosdk_demo_game_read_player_score = 2131166014;
        public static final int weibosdk_demo_feature_game_page = 2131165997;
        public static final int weibosdk_demo_game_score_add = 2131166018;
        public static final int weibosdk_demo_feature_pay = 2131166003;
        public static final int weibosdk_demo_game_achievement_add = 2131166008;
        public static final int weibosdk_demo_game_result_msg = 2131166017;
        public static final int weibosdk_demo_feature_login_logout = 2131165998;
        public static final int weibosdk_demo_game_relation_update = 2131166016;
        public static final int weibosdk_demo_feature_pay_page = 2131166004;
        public static final int weibosdk_demo_feature_nick_name_login = 2131165999;
        public static final int weibosdk_demo_support_weibo_pay = 2131166084;
        public static final int errcode_isWXAppInstalled = 2131165234;

        static {
            order_pay_failure = 2131165651;
            order_pay_failure_order_list = 2131165653;
            order_pay_wx_not = 2131165690;
            order_pay_wx_not2 = 2131165691;
        }
    }
}
