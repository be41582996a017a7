package com.philips.sheetdialog;

public final class R {

    private R() {
    }

    public static final class anim {
        public static final int actionsheet_dialog_in = 2130771978;
        public static final int actionsheet_dialog_out = 2130771979;

        private anim() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689512;
        public static final int btn_cancel = 2131689539;

        private string() {
        }
    }

    public static final class attr {
        public static final int borderColor = 2130968657;
        public static final int borderWidth = 2130968658;
        public static final int editNumber = 2130968734;
        public static final int pointColor = 2130968893;
        public static final int pointWidth = 2130968894;
        public static final int textColor = 2130968994;
        public static final int textLength = 2130968998;
        public static final int textSize = 2130968999;

        private attr() {
        }
    }

    public static final class color {
        public static final int actionsheet_blue = 2131099675;
        public static final int actionsheet_gray = 2131099676;
        public static final int actionsheet_red = 2131099677;
        public static final int advance_setting_item_bg = 2131099678;
        public static final int alertdialog_line = 2131099679;
        public static final int ampm_text_color = 2131099680;
        public static final int app_textColor = 2131099682;
        public static final int background = 2131099683;
        public static final int base_color = 2131099688;
        public static final int bgg_white = 2131099690;
        public static final int black = 2131099691;
        public static final int black_lanager = 2131099693;
        public static final int black_lanager_black = 2131099694;
        public static final int blue = 2131099697;
        public static final int bottom_bar_normal_bg = 2131099698;
        public static final int bottom_tab = 2131099699;
        public static final int btn_bg_normal = 2131099706;
        public static final int btn_bg_selected = 2131099707;
        public static final int btn_greey = 2131099708;
        public static final int btn_logout_normal = 2131099709;
        public static final int btn_logout_pressed = 2131099710;
        public static final int btn_register_normal = 2131099711;
        public static final int btn_register_pressed = 2131099712;
        public static final int button_color = 2131099713;
        public static final int calendar_header = 2131099716;
        public static final int chat_input_shadow_color = 2131099723;
        public static final int chengse = 2131099724;
        public static final int circle_background = 2131099725;
        public static final int color_bg = 2131099731;
        public static final int color_bg_grey = 2131099732;
        public static final int color_bgg = 2131099733;
        public static final int color_blue_qian = 2131099734;
        public static final int color_blue_shen = 2131099735;
        public static final int color_fenhong = 2131099736;
        public static final int color_fenlan = 2131099737;
        public static final int color_fense = 2131099738;
        public static final int color_grey_bg = 2131099739;
        public static final int common_bottom_bar_normal_bg = 2131099740;
        public static final int common_bottom_bar_selected_bg = 2131099741;
        public static final int common_botton_bar_blue = 2131099742;
        public static final int common_normal = 2131099743;
        public static final int common_pressed = 2131099744;
        public static final int dark_yellow = 2131099745;
        public static final int darker_blue = 2131099746;
        public static final int darker_gray = 2131099747;
        public static final int date_picker_text_normal = 2131099748;
        public static final int date_picker_view_animator = 2131099749;
        public static final int done_text_color_disabled = 2131099767;
        public static final int done_text_color_normal = 2131099768;
        public static final int dots_color = 2131099769;
        public static final int edit_background = 2131099770;
        public static final int gray = 2131099774;
        public static final int gray_light = 2131099775;
        public static final int gray_normal = 2131099776;
        public static final int green = 2131099777;
        public static final int greey = 2131099778;
        public static final int grey_middle_dark = 2131099779;
        public static final int icon_green = 2131099782;
        public static final int icon_green_air = 2131099783;
        public static final int icon_green_food = 2131099784;
        public static final int icon_green_fun = 2131099785;
        public static final int icon_green_hotel = 2131099786;
        public static final int icon_green_junary = 2131099787;
        public static final int icon_green_mobile = 2131099788;
        public static final int icon_green_shop = 2131099789;
        public static final int icon_green_translate = 2131099790;
        public static final int light_blue = 2131099791;
        public static final int lightcyan = 2131099792;
        public static final int line_background = 2131099793;
        public static final int line_color = 2131099794;
        public static final int list_light_blue = 2131099795;
        public static final int login_edittext = 2131099796;
        public static final int login_view = 2131099797;
        public static final int main_background = 2131099798;
        public static final int main_bg = 2131099799;
        public static final int main_bg2 = 2131099800;
        public static final int main_bg3 = 2131099801;
        public static final int main_color = 2131099802;
        public static final int main_text = 2131099803;
        public static final int main_title_click_background = 2131099805;
        public static final int main_trans_text = 2131099806;
        public static final int main_white = 2131099807;
        public static final int menu_bg_color = 2131099822;
        public static final int menu_text_color = 2131099823;
        public static final int numbers_text_color = 2131099827;
        public static final int ok_btn_color = 2131099828;
        public static final int oral_detail_diver = 2131099829;
        public static final int oral_lanager_black = 2131099830;
        public static final int oral_lanager_choose = 2131099831;
        public static final int oral_lanager_diver = 2131099832;
        public static final int orange = 2131099833;
        public static final int popup_title_color = 2131099838;
        public static final int possible_result_points = 2131099839;
        public static final int pressed_red = 2131099840;
        public static final int pressed_white = 2131099841;
        public static final int province_line_border = 2131099850;
        public static final int red = 2131099851;
        public static final int result_view = 2131099852;
        public static final int root_common = 2131099855;
        public static final int speech_down = 2131099863;
        public static final int speech_up = 2131099864;
        public static final int spots_dialog_color = 2131099865;
        public static final int test_black = 2131099872;
        public static final int test_white = 2131099873;
        public static final int text_color = 2131099874;
        public static final int text_color_blue = 2131099875;
        public static final int text_gray1 = 2131099878;
        public static final int text_gray2 = 2131099879;
        public static final int textdec = 2131099882;
        public static final int title_bg_grey = 2131099887;
        public static final int top_bar = 2131099889;
        public static final int top_title = 2131099890;
        public static final int trans = 2131099891;
        public static final int transparent = 2131099892;
        public static final int transparent_black = 2131099893;
        public static final int viewfinder_mask = 2131099894;
        public static final int white = 2131099895;
        public static final int yellow = 2131099898;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165269;
        public static final int activity_vertical_margin = 2131165270;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int actionsheet_bottom_normal = 2131230809;
        public static final int actionsheet_bottom_pressed = 2131230810;
        public static final int actionsheet_bottom_selector = 2131230811;
        public static final int actionsheet_middle_normal = 2131230812;
        public static final int actionsheet_middle_pressed = 2131230813;
        public static final int actionsheet_middle_selector = 2131230814;
        public static final int actionsheet_single_normal = 2131230815;
        public static final int actionsheet_single_pressed = 2131230816;
        public static final int actionsheet_single_selector = 2131230817;
        public static final int actionsheet_top_normal = 2131230818;
        public static final int actionsheet_top_pressed = 2131230819;
        public static final int actionsheet_top_selector = 2131230820;
        public static final int alert_bg = 2131230821;
        public static final int alert_btn_left_pressed = 2131230822;
        public static final int alert_btn_right_pressed = 2131230823;
        public static final int alert_btn_single_pressed = 2131230824;
        public static final int alertdialog_left_selector = 2131230825;
        public static final int alertdialog_right_selector = 2131230826;
        public static final int alertdialog_single_selector = 2131230827;
        public static final int btn_bg = 2131230834;
        public static final int btn_circle_normal = 2131230835;
        public static final int btn_circle_selected = 2131230836;
        public static final int btn_shape = 2131230848;
        public static final int ic_launcher = 2131230894;
        public static final int trans_bg = 2131230989;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_neg = 2131296332;
        public static final int btn_pos = 2131296333;
        public static final int img_line = 2131296420;
        public static final int lLayout_bg = 2131296439;
        public static final int lLayout_content = 2131296440;
        public static final int sLayout_content = 2131296558;
        public static final int txt_cancel = 2131296675;
        public static final int txt_msg = 2131296676;
        public static final int txt_title = 2131296677;
        public static final int va_et_input = 2131296681;
        public static final int va_ll_msg = 2131296682;
        public static final int va_met = 2131296683;

        private id() {
        }
    }

    public static final class layout {
        public static final int view_actionsheet = 2131427452;
        public static final int view_alertdialog = 2131427453;

        private layout() {
        }
    }

    public static final class style {
        public static final int ActionSheetDialogAnimation = 2131755008;
        public static final int ActionSheetDialogStyle = 2131755009;
        public static final int AlertDialogStyle = 2131755012;
        public static final int AppBaseTheme = 2131755018;
        public static final int AppTheme = 2131755019;
        public static final int btn_style = 2131755450;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] MacEditText = {R.attr.borderColor, R.attr.borderWidth, R.attr.editNumber, R.attr.pointColor, R.attr.pointWidth, R.attr.textColor, R.attr.textLength, R.attr.textSize};
        public static final int MacEditText_borderColor = 0;
        public static final int MacEditText_borderWidth = 1;
        public static final int MacEditText_editNumber = 2;
        public static final int MacEditText_pointColor = 3;
        public static final int MacEditText_pointWidth = 4;
        public static final int MacEditText_textColor = 5;
        public static final int MacEditText_textLength = 6;
        public static final int MacEditText_textSize = 7;

        private styleable() {
        }
    }
}
