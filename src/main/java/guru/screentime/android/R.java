package guru.screentime.android;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static final int com_google_android_gms_fonts_certs = 0x7f030000;
        public static final int com_google_android_gms_fonts_certs_dev = 0x7f030001;
        public static final int com_google_android_gms_fonts_certs_prod = 0x7f030002;
        public static final int days_short = 0x7f030003;
        public static final int preloaded_fonts = 0x7f030004;
    }

    public static final class attr {
        private attr() {
        }

        public static final int name = 0x7f040320;
    }

    public static final class color {
        private color() {
        }

        public static final int black = 0x7f060021;
        public static final int blueDark = 0x7f060022;
        public static final int blueLight = 0x7f060023;
        public static final int blueMiddle = 0x7f060024;
        public static final int buttonBorderColor = 0x7f06002f;
        public static final int buttonColor = 0x7f060030;
        public static final int buttonColorDisabled = 0x7f060031;
        public static final int buttonTextColor = 0x7f060032;
        public static final int colorAccent = 0x7f06003a;
        public static final int colorBackground = 0x7f06003b;
        public static final int colorBackgroundGrey = 0x7f06003c;
        public static final int colorChartGame = 0x7f06003d;
        public static final int colorChartGradientEnd = 0x7f06003e;
        public static final int colorChartGradientStart = 0x7f06003f;
        public static final int colorChartLimit = 0x7f060040;
        public static final int colorChartMessenger = 0x7f060041;
        public static final int colorChartOther = 0x7f060042;
        public static final int colorChartSocial = 0x7f060043;
        public static final int colorChartTotal = 0x7f060044;
        public static final int colorChartYouTube = 0x7f060045;
        public static final int colorPrimary = 0x7f060047;
        public static final int colorSecondary = 0x7f060048;
        public static final int colorStroke = 0x7f060049;
        public static final int colorStrokeSemi = 0x7f06004a;
        public static final int darkGrey = 0x7f06006b;
        public static final int green = 0x7f06009a;
        public static final int greenDark = 0x7f06009b;
        public static final int greenLight = 0x7f06009c;
        public static final int grey = 0x7f06009d;
        public static final int introProgressBack = 0x7f0600a0;
        public static final int introProgressFront = 0x7f0600a1;
        public static final int introProgressMax = 0x7f0600a2;
        public static final int lightGrey = 0x7f0600a3;
        public static final int lightGrey2 = 0x7f0600a4;
        public static final int lightGrey3 = 0x7f0600a5;
        public static final int lowerGrey = 0x7f0600a6;
        public static final int middleGrey = 0x7f06024d;
        public static final int offWhite = 0x7f060284;
        public static final int orange = 0x7f060285;
        public static final int progress_max_active = 0x7f06028e;
        public static final int progress_primary = 0x7f06028f;
        public static final int progress_secondary = 0x7f060290;
        public static final int purple = 0x7f060291;
        public static final int purpleLight = 0x7f060292;
        public static final int red = 0x7f060294;
        public static final int redCrimson = 0x7f060295;
        public static final int redDark = 0x7f060296;
        public static final int redPink = 0x7f060297;
        public static final int redPinkLight = 0x7f060298;
        public static final int yellow = 0x7f0602aa;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int buttonHeight = 0x7f070056;
        public static final int cornerRadiusBig = 0x7f070072;
        public static final int cornerRadiusBorderedCard = 0x7f070073;
        public static final int margin_fragment_bottom = 0x7f070154;
        public static final int margin_fragment_end = 0x7f070155;
        public static final int margin_fragment_start = 0x7f070156;
        public static final int margin_fragment_top = 0x7f070157;
        public static final int margin_x0_5 = 0x7f070158;
        public static final int margin_x1 = 0x7f070159;
        public static final int margin_x1_5 = 0x7f07015a;
        public static final int margin_x2 = 0x7f07015b;
        public static final int margin_x2_5 = 0x7f07015c;
        public static final int margin_x3 = 0x7f07015d;
        public static final int margin_x4 = 0x7f07015e;
        public static final int margin_x5 = 0x7f07015f;
        public static final int margin_x6 = 0x7f070160;
        public static final int margin_x7 = 0x7f070161;
        public static final int margin_x8 = 0x7f070162;
        public static final int text_onboarding_title_line_multiplier = 0x7f07026f;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int accessibility_1 = 0x7f08005a;
        public static final int accessibility_2 = 0x7f08005b;
        public static final int accessibility_3 = 0x7f08005c;
        public static final int arrow_down = 0x7f08005e;
        public static final int arrow_up = 0x7f08005f;
        public static final int autorun = 0x7f080060;
        public static final int background_button = 0x7f080063;
        public static final int background_button_oval = 0x7f080064;
        public static final int background_button_purple = 0x7f080065;
        public static final int background_card_white = 0x7f080066;
        public static final int background_card_white_bordered = 0x7f080067;
        public static final int background_dialog_white = 0x7f080068;
        public static final int background_setting_overlay_header = 0x7f080069;
        public static final int battery = 0x7f08006a;
        public static final int chart_down = 0x7f080073;
        public static final int chart_up = 0x7f080074;
        public static final int data_usage_1 = 0x7f0800a4;
        public static final int data_usage_2 = 0x7f0800a5;
        public static final int graph_legend_dot_limit = 0x7f0800ae;
        public static final int graph_legend_dot_used = 0x7f0800af;
        public static final int ic_addiction_index = 0x7f0800b0;
        public static final int ic_all = 0x7f0800b1;
        public static final int ic_arrow_down = 0x7f0800b2;
        public static final int ic_arrow_right = 0x7f0800b3;
        public static final int ic_arrow_up = 0x7f0800b4;
        public static final int ic_baseline_close = 0x7f0800b5;
        public static final int ic_bike = 0x7f0800b6;
        public static final int ic_boat = 0x7f0800b7;
        public static final int ic_check = 0x7f0800b8;
        public static final int ic_clap_hands = 0x7f0800b9;
        public static final int ic_climbing = 0x7f0800ba;
        public static final int ic_clock_splash = 0x7f0800bc;
        public static final int ic_close = 0x7f0800bd;
        public static final int ic_close2 = 0x7f0800be;
        public static final int ic_ecomm = 0x7f0800bf;
        public static final int ic_entertainment = 0x7f0800c0;
        public static final int ic_games = 0x7f0800c1;
        public static final int ic_heart = 0x7f0800c2;
        public static final int ic_holy = 0x7f0800c3;
        public static final int ic_holy_ = 0x7f0800c4;
        public static final int ic_hourglass_started = 0x7f0800c5;
        public static final int ic_index_1 = 0x7f0800c6;
        public static final int ic_index_10 = 0x7f0800c7;
        public static final int ic_index_2 = 0x7f0800c8;
        public static final int ic_index_3 = 0x7f0800c9;
        public static final int ic_index_4 = 0x7f0800ca;
        public static final int ic_index_5 = 0x7f0800cb;
        public static final int ic_index_6 = 0x7f0800cc;
        public static final int ic_index_7 = 0x7f0800cd;
        public static final int ic_index_8 = 0x7f0800ce;
        public static final int ic_index_9 = 0x7f0800cf;
        public static final int ic_launcher_foreground = 0x7f0800d1;
        public static final int ic_lock = 0x7f0800d2;
        public static final int ic_messengers = 0x7f0800d6;
        public static final int ic_other = 0x7f0800db;
        public static final int ic_sad = 0x7f0800dc;
        public static final int ic_sad_ = 0x7f0800dd;
        public static final int ic_social = 0x7f0800de;
        public static final int ic_star_subscription = 0x7f0800df;
        public static final int ic_superhero = 0x7f0800e0;
        public static final int ic_thumbs_hand = 0x7f0800e1;
        public static final int intro_0 = 0x7f0800e2;
        public static final int intro_games = 0x7f0800e3;
        public static final int intro_social = 0x7f0800e4;
        public static final int intro_video = 0x7f0800e5;
        public static final int launch_screen = 0x7f0800e6;
        public static final int miui_pining_1 = 0x7f080102;
        public static final int miui_pining_2 = 0x7f080103;
        public static final int onboarding_slider_dot = 0x7f08011b;
        public static final int onboarding_slider_dot_selected = 0x7f08011c;
        public static final int overlay_1 = 0x7f08011d;
        public static final int overlay_2 = 0x7f08011e;
        public static final int progress_balloon = 0x7f08011f;
        public static final int splash = 0x7f080121;
    }

    public static final class font {
        private font() {
        }

        public static final int roboto = 0x7f090000;
        public static final int roboto_black = 0x7f090001;
        public static final int roboto_bold = 0x7f090002;
        public static final int roboto_semi_bold = 0x7f090003;
    }

    public static final class id {
        private id() {
        }

        public static final int acceptCheckBox = 0x7f0a000f;
        public static final int acceptText = 0x7f0a0010;
        public static final int addictionIndex = 0x7f0a004a;
        public static final int addictionIndexVeil = 0x7f0a004b;
        public static final int apps = 0x7f0a0058;
        public static final int arrow = 0x7f0a005a;
        public static final int backClickHandler = 0x7f0a0063;
        public static final int badge = 0x7f0a0065;
        public static final int blockLimits = 0x7f0a0072;
        public static final int btnNo = 0x7f0a0080;
        public static final int btnYes = 0x7f0a0081;
        public static final int bullet1 = 0x7f0a0082;
        public static final int bullet1_huawei_accessibility = 0x7f0a0083;
        public static final int bullet1_huawei_usagedata_cfk1457 = 0x7f0a0084;
        public static final int bullet1_miui_accessibility = 0x7f0a0085;
        public static final int bullet1_miui_usagedata_cfk1457 = 0x7f0a0086;
        public static final int bullet1_oppo_accessibility = 0x7f0a0087;
        public static final int bullet1_oppo_usagedata_cfk1457 = 0x7f0a0088;
        public static final int bullet1_samsung_accessibility = 0x7f0a0089;
        public static final int bullet1_samsung_usagedata_cfk1457 = 0x7f0a008a;
        public static final int bullet1_vivo_accessibility = 0x7f0a008b;
        public static final int bullet1_vivo_usagedata_cfk1457 = 0x7f0a008c;
        public static final int bullet2 = 0x7f0a008d;
        public static final int bullet2_huawei_accessibility = 0x7f0a008e;
        public static final int bullet2_huawei_usagedata_cfk1457 = 0x7f0a008f;
        public static final int bullet2_miui_accessibility = 0x7f0a0090;
        public static final int bullet2_miui_usagedata_cfk1457 = 0x7f0a0091;
        public static final int bullet2_oppo_accessibility = 0x7f0a0092;
        public static final int bullet2_oppo_usagedata_cfk1457 = 0x7f0a0093;
        public static final int bullet2_samsung_accessibility = 0x7f0a0094;
        public static final int bullet2_samsung_usagedata_cfk1457 = 0x7f0a0095;
        public static final int bullet2_vivo_accessibility = 0x7f0a0096;
        public static final int bullet2_vivo_usagedata_cfk1457 = 0x7f0a0097;
        public static final int bullet3 = 0x7f0a0098;
        public static final int bullet3_huawei_accessibility = 0x7f0a0099;
        public static final int bullet3_huawei_usagedata_cfk1457 = 0x7f0a009a;
        public static final int bullet3_miui_accessibility = 0x7f0a009b;
        public static final int bullet3_miui_usagedata_cfk1457 = 0x7f0a009c;
        public static final int bullet3_oppo_accessibility = 0x7f0a009d;
        public static final int bullet3_oppo_usagedata_cfk1457 = 0x7f0a009e;
        public static final int bullet3_samsung_accessibility = 0x7f0a009f;
        public static final int bullet3_samsung_usagedata_cfk1457 = 0x7f0a00a0;
        public static final int bullet3_vivo_accessibility = 0x7f0a00a1;
        public static final int bullet3_vivo_usagedata_cfk1457 = 0x7f0a00a2;
        public static final int bullet4 = 0x7f0a00a3;
        public static final int bullet4_huawei_accessibility = 0x7f0a00a4;
        public static final int bullet4_huawei_usagedata_cfk1457 = 0x7f0a00a5;
        public static final int bullet4_miui_accessibility = 0x7f0a00a6;
        public static final int bullet4_miui_usagedata_cfk1457 = 0x7f0a00a7;
        public static final int bullet4_oppo_accessibility = 0x7f0a00a8;
        public static final int bullet4_oppo_usagedata_cfk1457 = 0x7f0a00a9;
        public static final int bullet4_samsung_accessibility = 0x7f0a00aa;
        public static final int bullet4_samsung_usagedata_cfk1457 = 0x7f0a00ab;
        public static final int bullet4_vivo_accessibility = 0x7f0a00ac;
        public static final int bullet4_vivo_usagedata_cfk1457 = 0x7f0a00ad;
        public static final int button = 0x7f0a00ae;
        public static final int cardScreenTimeToday = 0x7f0a00b4;
        public static final int card_huawei_accessibility = 0x7f0a00b5;
        public static final int card_huawei_usagedata_cfk1457 = 0x7f0a00b6;
        public static final int card_miui_accessibility = 0x7f0a00b7;
        public static final int card_miui_usagedata_cfk1457 = 0x7f0a00b8;
        public static final int card_oppo_accessibility = 0x7f0a00b9;
        public static final int card_oppo_usagedata_cfk1457 = 0x7f0a00ba;
        public static final int card_samsung_accessibility = 0x7f0a00bb;
        public static final int card_samsung_usagedata_cfk1457 = 0x7f0a00bc;
        public static final int card_vivo_accessibility = 0x7f0a00bd;
        public static final int card_vivo_usagedata_cfk1457 = 0x7f0a00be;
        public static final int carousel = 0x7f0a00bf;
        public static final int category = 0x7f0a00c1;
        public static final int category_name = 0x7f0a00c2;
        public static final int chart = 0x7f0a00cb;
        public static final int chartVeilLayout = 0x7f0a00cc;
        public static final int close = 0x7f0a00da;
        public static final int container = 0x7f0a00ec;
        public static final int content = 0x7f0a00ed;
        public static final int currentDays = 0x7f0a00f4;
        public static final int date = 0x7f0a00fb;
        public static final int day = 0x7f0a00fd;
        public static final int description = 0x7f0a0105;
        public static final int description0 = 0x7f0a0106;
        public static final int description01 = 0x7f0a0107;
        public static final int description02 = 0x7f0a0108;
        public static final int description03 = 0x7f0a0109;
        public static final int descriptionDay = 0x7f0a010a;
        public static final int descriptionHub = 0x7f0a010b;
        public static final int descriptionWeek = 0x7f0a010c;
        public static final int dialogLimits = 0x7f0a0112;
        public static final int dialogRateApp = 0x7f0a0113;
        public static final int divider = 0x7f0a011d;
        public static final int expand = 0x7f0a0138;
        public static final int forwardClickHandler = 0x7f0a0149;
        public static final int fragmentRoot = 0x7f0a014a;
        public static final int group = 0x7f0a0155;
        public static final int guardSettings = 0x7f0a0159;
        public static final int guideline = 0x7f0a015a;
        public static final int guideline2 = 0x7f0a015b;
        public static final int guidelineHor = 0x7f0a015c;
        public static final int guidelineUsed = 0x7f0a015d;
        public static final int guidelineVer = 0x7f0a015e;
        public static final int homeAddiction = 0x7f0a0162;
        public static final int homeAppsStats = 0x7f0a0163;
        public static final int homeCategories = 0x7f0a0165;
        public static final int homeDescription = 0x7f0a0166;
        public static final int homeGraph = 0x7f0a0167;
        public static final int homeRateApp = 0x7f0a0168;
        public static final int homeTitle = 0x7f0a0169;
        public static final int homeTotals = 0x7f0a016a;
        public static final int hourLabel = 0x7f0a016e;
        public static final int hoursPicker = 0x7f0a016f;
        public static final int icon = 0x7f0a0170;
        public static final int image = 0x7f0a0176;
        public static final int indicator = 0x7f0a0179;
        public static final int inst_desc = 0x7f0a017c;
        public static final int inst_title = 0x7f0a017d;
        public static final int introIndicator = 0x7f0a017e;
        public static final int items_container = 0x7f0a0184;
        public static final int layoutStep3 = 0x7f0a018a;
        public static final int legend1 = 0x7f0a018f;
        public static final int legend2 = 0x7f0a0190;
        public static final int legendDot1 = 0x7f0a0191;
        public static final int legendDot2 = 0x7f0a0192;
        public static final int limit = 0x7f0a0194;
        public static final int list = 0x7f0a0198;
        public static final int minLabel = 0x7f0a01b9;
        public static final int minutesPicker = 0x7f0a01bb;
        public static final int navHostMain = 0x7f0a01db;
        public static final int nav_main = 0x7f0a01de;
        public static final int onboardingFlowContainer = 0x7f0a01f8;
        public static final int open_web_guide = 0x7f0a01fa;
        public static final int pager = 0x7f0a0200;
        public static final int pagerDottedIndicator = 0x7f0a0201;
        public static final int percent = 0x7f0a020b;
        public static final int percentDay = 0x7f0a020c;
        public static final int percentDescription = 0x7f0a020d;
        public static final int percentWeek = 0x7f0a020e;
        public static final int proceed = 0x7f0a0212;
        public static final int progress = 0x7f0a0213;
        public static final int rateAppLayout = 0x7f0a0219;
        public static final int setPassed = 0x7f0a0242;
        public static final int settingsOverlayDescription = 0x7f0a0243;
        public static final int settingsOverlayHideButton = 0x7f0a0244;
        public static final int settingsOverlayTitle = 0x7f0a0245;
        public static final int settingsShownContainer = 0x7f0a0246;
        public static final int setup_btn = 0x7f0a0247;
        public static final int skip = 0x7f0a0250;
        public static final int sliderIndicator = 0x7f0a0254;
        public static final int star = 0x7f0a0269;
        public static final int step1 = 0x7f0a0271;
        public static final int step1_huawei_accessibility = 0x7f0a0272;
        public static final int step1_huawei_usagedata_cfk1457 = 0x7f0a0273;
        public static final int step1_miui_accessibility = 0x7f0a0274;
        public static final int step1_miui_usagedata_cfk1457 = 0x7f0a0275;
        public static final int step1_oppo_accessibility = 0x7f0a0276;
        public static final int step1_oppo_usagedata_cfk1457 = 0x7f0a0277;
        public static final int step1_samsung_accessibility = 0x7f0a0278;
        public static final int step1_samsung_usagedata_cfk1457 = 0x7f0a0279;
        public static final int step1_vivo_accessibility = 0x7f0a027a;
        public static final int step1_vivo_usagedata_cfk1457 = 0x7f0a027b;
        public static final int step2 = 0x7f0a027c;
        public static final int step2_huawei_accessibility = 0x7f0a027d;
        public static final int step2_huawei_usagedata_cfk1457 = 0x7f0a027e;
        public static final int step2_miui_accessibility = 0x7f0a027f;
        public static final int step2_miui_usagedata_cfk1457 = 0x7f0a0280;
        public static final int step2_oppo_accessibility = 0x7f0a0281;
        public static final int step2_oppo_usagedata_cfk1457 = 0x7f0a0282;
        public static final int step2_samsung_accessibility = 0x7f0a0283;
        public static final int step2_samsung_usagedata_cfk1457 = 0x7f0a0284;
        public static final int step2_vivo_accessibility = 0x7f0a0285;
        public static final int step2_vivo_usagedata_cfk1457 = 0x7f0a0286;
        public static final int step3 = 0x7f0a0287;
        public static final int step3_miui_accessibility = 0x7f0a0288;
        public static final int step3_oppo_accessibility = 0x7f0a0289;
        public static final int step3_samsung_accessibility = 0x7f0a028a;
        public static final int step3_vivo_accessibility = 0x7f0a028b;
        public static final int step4 = 0x7f0a028c;
        public static final int step4_huawei_accessibility = 0x7f0a028d;
        public static final int step4_huawei_usagedata_cfk1457 = 0x7f0a028e;
        public static final int step4_miui_accessibility = 0x7f0a028f;
        public static final int step4_miui_usagedata_cfk1457 = 0x7f0a0290;
        public static final int step4_oppo_accessibility = 0x7f0a0291;
        public static final int step4_oppo_usagedata_cfk1457 = 0x7f0a0292;
        public static final int step4_samsung_accessibility = 0x7f0a0293;
        public static final int step4_samsung_usagedata_cfk1457 = 0x7f0a0294;
        public static final int step4_vivo_accessibility = 0x7f0a0295;
        public static final int step4_vivo_usagedata_cfk1457 = 0x7f0a0296;
        public static final int subscription = 0x7f0a029b;
        public static final int time = 0x7f0a02c7;
        public static final int timeRemains = 0x7f0a02c8;
        public static final int title = 0x7f0a02c9;
        public static final int titleDay = 0x7f0a02ca;
        public static final int titleOnboard = 0x7f0a02cc;
        public static final int titleWeek = 0x7f0a02cd;
        public static final int toLimitsGeneral = 0x7f0a02cf;
        public static final int toRateApp = 0x7f0a02d0;
        public static final int toSubscriptions = 0x7f0a02d1;
        public static final int toggle = 0x7f0a02d2;
        public static final int total_week_stats = 0x7f0a02d6;
        public static final int usage = 0x7f0a02e6;
        public static final int used = 0x7f0a02e8;
        public static final int veilDay = 0x7f0a02e9;
        public static final int veilLayout2 = 0x7f0a02ea;
        public static final int veilWeek = 0x7f0a02eb;
        public static final int view1 = 0x7f0a02ee;
        public static final int view2 = 0x7f0a02ef;
        public static final int view3 = 0x7f0a02f0;
        public static final int view4 = 0x7f0a02f1;
        public static final int view5 = 0x7f0a02f2;
        public static final int view6 = 0x7f0a02f3;
        public static final int view7 = 0x7f0a02f4;
        public static final int webFragment = 0x7f0a02fd;
        public static final int week = 0x7f0a02fe;
        public static final int weekly_norm = 0x7f0a02ff;
    }

    public static final class integer {
        private integer() {
        }

        public static final int view_gone = 0x7f0b0037;
        public static final int view_invisible = 0x7f0b0038;
        public static final int view_visible = 0x7f0b0039;
        public static final int visibility_varied_height = 0x7f0b003a;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_main = 0x7f0d001c;
        public static final int card_home_graph = 0x7f0d001f;
        public static final int container = 0x7f0d0025;
        public static final int dialog_limits = 0x7f0d0036;
        public static final int dialog_rate_app = 0x7f0d0037;
        public static final int fragment_accessibility = 0x7f0d0038;
        public static final int fragment_accessibility_card_default = 0x7f0d0039;
        public static final int fragment_accessibility_card_huawei = 0x7f0d003a;
        public static final int fragment_accessibility_card_miui = 0x7f0d003b;
        public static final int fragment_accessibility_card_oppo = 0x7f0d003c;
        public static final int fragment_accessibility_card_samsung = 0x7f0d003d;
        public static final int fragment_accessibility_card_vivo = 0x7f0d003e;
        public static final int fragment_accessibility_passed = 0x7f0d003f;
        public static final int fragment_addiction_index = 0x7f0d0040;
        public static final int fragment_apps_stats = 0x7f0d0041;
        public static final int fragment_auth = 0x7f0d0042;
        public static final int fragment_autorun = 0x7f0d0043;
        public static final int fragment_autorun_passed = 0x7f0d0044;
        public static final int fragment_battery = 0x7f0d0045;
        public static final int fragment_battery_passed = 0x7f0d0046;
        public static final int fragment_categories = 0x7f0d0047;
        public static final int fragment_data_usage = 0x7f0d0048;
        public static final int fragment_data_usage_card_default = 0x7f0d0049;
        public static final int fragment_data_usage_card_huawei = 0x7f0d004a;
        public static final int fragment_data_usage_card_miui = 0x7f0d004b;
        public static final int fragment_data_usage_card_oppo = 0x7f0d004c;
        public static final int fragment_data_usage_card_samsung = 0x7f0d004d;
        public static final int fragment_data_usage_card_vivo = 0x7f0d004e;
        public static final int fragment_data_usage_passed = 0x7f0d004f;
        public static final int fragment_home = 0x7f0d0050;
        public static final int fragment_home_graphs = 0x7f0d0051;
        public static final int fragment_home_rate_app = 0x7f0d0052;
        public static final int fragment_home_subscription = 0x7f0d0053;
        public static final int fragment_home_totals = 0x7f0d0054;
        public static final int fragment_intro = 0x7f0d0055;
        public static final int fragment_miui_pining = 0x7f0d0056;
        public static final int fragment_onboarding_completed = 0x7f0d0057;
        public static final int fragment_onboarding_flow = 0x7f0d0058;
        public static final int fragment_onboarding_motivation = 0x7f0d0059;
        public static final int fragment_onboarding_overlay = 0x7f0d005a;
        public static final int fragment_overlay_passed = 0x7f0d005b;
        public static final int fragment_subscription = 0x7f0d005c;
        public static final int fragment_web_guide = 0x7f0d005d;
        public static final int guard_limit = 0x7f0d005e;
        public static final int guard_onboard = 0x7f0d005f;
        public static final int item_app_stat = 0x7f0d0060;
        public static final int item_category = 0x7f0d0061;
        public static final int item_expand = 0x7f0d0062;
        public static final int item_graph_tooltip = 0x7f0d0063;
        public static final int item_motivation = 0x7f0d0064;
        public static final int layout_settings_overlay_shown = 0x7f0d0067;
        public static final int popup_stats_info = 0x7f0d00af;
        public static final int slider_image = 0x7f0d00b3;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 0x7f0e0000;
        public static final int ic_launcher_round = 0x7f0e0001;
    }

    public static final class navigation {
        private navigation() {
        }

        public static final int nav_main = 0x7f0f0000;
    }

    public static final class plurals {
        private plurals() {
        }

        public static final int appStatExpand = 0x7f100000;
        public static final int catsStatExpand = 0x7f100001;
        public static final int days = 0x7f100002;
        public static final int hours = 0x7f100003;
        public static final int minutes = 0x7f100004;
        public static final int seconds = 0x7f100006;
    }

    public static final class string {
        private string() {
        }

        public static final int accessibilityServiceDescription = 0x7f12001b;
        public static final int accessibility_service_label = 0x7f12001c;
        public static final int addictionIndex1 = 0x7f12001d;
        public static final int addictionIndex10 = 0x7f12001e;
        public static final int addictionIndex2 = 0x7f12001f;
        public static final int addictionIndex3 = 0x7f120020;
        public static final int addictionIndex4 = 0x7f120021;
        public static final int addictionIndex5 = 0x7f120022;
        public static final int addictionIndex6 = 0x7f120023;
        public static final int addictionIndex7 = 0x7f120024;
        public static final int addictionIndex8 = 0x7f120025;
        public static final int addictionIndex9 = 0x7f120026;
        public static final int addictionIndexDescription = 0x7f120027;
        public static final int addictionIndexPercentDescription = 0x7f120028;
        public static final int addictionIndexTitle = 0x7f120029;
        public static final int appName = 0x7f12002b;
        public static final int axisY_label_int = 0x7f12002e;
        public static final int categoryTitleAll = 0x7f120031;
        public static final int categoryTitleECommerce = 0x7f120032;
        public static final int categoryTitleEntertainment = 0x7f120033;
        public static final int categoryTitleGames = 0x7f120034;
        public static final int categoryTitleMessengers = 0x7f120035;
        public static final int categoryTitleOthers = 0x7f120036;
        public static final int categoryTitleSocial = 0x7f120037;
        public static final int catsStatCollapse = 0x7f120038;
        public static final int channel_description = 0x7f120039;
        public static final int channel_id = 0x7f12003a;
        public static final int channel_name = 0x7f12003b;
        public static final int close = 0x7f120041;
        public static final int closeOnTouchOutside = 0x7f120042;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f120043;
        public static final int constraintSrvNotificationDescription = 0x7f12006e;
        public static final int constraintSrvNotificationTitle = 0x7f12006f;
        public static final int default_web_client_id = 0x7f120071;
        public static final int dialogRateAppNegativeTitle = 0x7f120072;
        public static final int dialogRateAppPositiveTitle = 0x7f120073;
        public static final int error = 0x7f120074;
        public static final int errorConnectivity = 0x7f120075;
        public static final int everyday = 0x7f120077;
        public static final int facebook_app_id = 0x7f12007b;
        public static final int facebook_client_token = 0x7f12007c;
        public static final int fb_login_protocol_scheme = 0x7f120080;
        public static final int gcm_defaultSenderId = 0x7f120082;
        public static final int google_api_key = 0x7f120083;
        public static final int google_app_id = 0x7f120084;
        public static final int google_crash_reporting_api_key = 0x7f120085;
        public static final int google_storage_bucket = 0x7f120086;
        public static final int graphAxisXDigit = 0x7f120087;
        public static final int graphAxisXLabel = 0x7f120088;
        public static final int graphLegend1 = 0x7f120089;
        public static final int graphLegend2 = 0x7f12008a;
        public static final int gsiFail = 0x7f12008b;
        public static final int gsiSuccess = 0x7f12008c;
        public static final int guardLimitDescriptionApp = 0x7f12008d;
        public static final int guardLimitDescriptionCategory = 0x7f12008e;
        public static final int guardLimitDescriptionGeneral = 0x7f12008f;
        public static final int guardLimitDescriptionZeroLimit = 0x7f120090;
        public static final int guardLimitSettings = 0x7f120091;
        public static final int guardLimitTitle = 0x7f120092;
        public static final int guardLimitTitleZeroLimit = 0x7f120093;
        public static final int guardLimitUsage = 0x7f120094;
        public static final int guardLimitUsageZeroLimit = 0x7f120095;
        public static final int guardOnbTitle = 0x7f120096;
        public static final int hints_channel_description = 0x7f120098;
        public static final int hints_channel_id = 0x7f120099;
        public static final int hints_channel_name = 0x7f12009a;
        public static final int homeDescription = 0x7f12009b;
        public static final int homeGraphMonthdayFormat = 0x7f12009c;
        public static final int homeRateAppTitle = 0x7f12009d;
        public static final int homeSubcriptionTitle = 0x7f12009e;
        public static final int homeTitle = 0x7f12009f;
        public static final int homeTitleWithName = 0x7f1200a0;
        public static final int hourFormat = 0x7f1200a1;
        public static final int hourLabel = 0x7f1200a2;
        public static final int hour_min = 0x7f1200a3;
        public static final int hour_min_long = 0x7f1200a4;
        public static final int introDescription0 = 0x7f1200a6;
        public static final int introDescription01 = 0x7f1200a7;
        public static final int introDescription02 = 0x7f1200a8;
        public static final int introDescription03 = 0x7f1200a9;
        public static final int introDescriptionGames = 0x7f1200aa;
        public static final int introDescriptionSocial = 0x7f1200ab;
        public static final int introDescriptionVideo = 0x7f1200ac;
        public static final int introGoogleSignIn = 0x7f1200ad;
        public static final int introTitle0 = 0x7f1200ae;
        public static final int introTitleGames = 0x7f1200af;
        public static final int introTitleSocial = 0x7f1200b0;
        public static final int introTitleVideo = 0x7f1200b1;
        public static final int limitBadgeBlocked = 0x7f1200b4;
        public static final int limitBadgeLimited = 0x7f1200b5;
        public static final int limitBadgeStopped = 0x7f1200b6;
        public static final int limitBadgeUnlimited = 0x7f1200b7;
        public static final int meta_category_title_game = 0x7f1200dc;
        public static final int meta_category_title_messenger = 0x7f1200dd;
        public static final int meta_category_title_other = 0x7f1200de;
        public static final int meta_category_title_social = 0x7f1200df;
        public static final int meta_category_title_youtube = 0x7f1200e0;
        public static final int minFormat = 0x7f1200e1;
        public static final int minLabel = 0x7f1200e2;
        public static final int miuiLockDescription = 0x7f1200e3;
        public static final int miuiLockTitle = 0x7f1200e4;
        public static final int motivation_title_games = 0x7f1200e5;
        public static final int motivation_title_others = 0x7f1200e6;
        public static final int motivation_title_social = 0x7f1200e7;
        public static final int motivation_title_v2 = 0x7f1200e8;
        public static final int motivation_weekly_norm = 0x7f1200e9;
        public static final int motivation_weekly_time2 = 0x7f1200ea;
        public static final int next = 0x7f120111;
        public static final int no = 0x7f120112;
        public static final int onboardingCompletedButton = 0x7f120113;
        public static final int onboardingCompletedDescription = 0x7f120114;
        public static final int onboardingCompletedTitle = 0x7f120115;
        public static final int proceed = 0x7f12011b;
        public static final int project_id = 0x7f12011c;
        public static final int rateAppEmail = 0x7f12011d;
        public static final int rateAppEmailUsSubject = 0x7f12011e;
        public static final int secFormat = 0x7f120120;
        public static final int server_client_id = 0x7f120121;
        public static final int setLimitButton = 0x7f120122;
        public static final int setPassedButton = 0x7f120123;
        public static final int settingsAccessibilityDescription = 0x7f120124;
        public static final int settingsAccessibilityPassedButton = 0x7f120125;
        public static final int settingsAccessibilityPassedDescription = 0x7f120126;
        public static final int settingsAccessibilityPassedTitle = 0x7f120127;
        public static final int settingsAccessibilityTitle = 0x7f120128;
        public static final int settingsAuthTitle = 0x7f120129;
        public static final int settingsAutorunDescription = 0x7f12012a;
        public static final int settingsAutorunPassedDescription = 0x7f12012b;
        public static final int settingsAutorunPassedTitle = 0x7f12012c;
        public static final int settingsAutorunTitle = 0x7f12012d;
        public static final int settingsBatteryDescription = 0x7f12012e;
        public static final int settingsBatteryPassedDescription = 0x7f12012f;
        public static final int settingsBatteryTitle = 0x7f120130;
        public static final int settingsOverlayDescription = 0x7f120131;
        public static final int settingsOverlayPassedButton = 0x7f120132;
        public static final int settingsOverlayPassedDescription = 0x7f120133;
        public static final int settingsOverlayPassedTitle = 0x7f120134;
        public static final int settingsOverlayTitle = 0x7f120135;
        public static final int settingsTermsAccept = 0x7f120136;
        public static final int settingsUsageDataButton = 0x7f120137;
        public static final int settingsUsageDataDescription = 0x7f120138;
        public static final int settingsUsageDataPassedButton = 0x7f120139;
        public static final int settingsUsageDataPassedDescription = 0x7f12013a;
        public static final int settingsUsageDataPassedTitle = 0x7f12013b;
        public static final int settingsUsageDataTitle = 0x7f12013c;
        public static final int settings_accessibility_error = 0x7f12013d;
        public static final int settings_accessibility_overlay_description = 0x7f12013e;
        public static final int settings_accessibility_overlay_description_huawei = 0x7f12013f;
        public static final int settings_accessibility_overlay_description_miui = 0x7f120140;
        public static final int settings_accessibility_overlay_description_samsung = 0x7f120141;
        public static final int settings_accessibility_step1_v2 = 0x7f120142;
        public static final int settings_accessibility_step1_v2_1457_huawei = 0x7f120143;
        public static final int settings_accessibility_step1_v2_1457_miui = 0x7f120144;
        public static final int settings_accessibility_step1_v2_1457_oppo = 0x7f120145;
        public static final int settings_accessibility_step1_v2_1457_samsung = 0x7f120146;
        public static final int settings_accessibility_step1_v2_1457_vivo = 0x7f120147;
        public static final int settings_accessibility_step2 = 0x7f120148;
        public static final int settings_accessibility_step2_1457_huawei = 0x7f120149;
        public static final int settings_accessibility_step2_1457_miui = 0x7f12014a;
        public static final int settings_accessibility_step2_1457_oppo = 0x7f12014b;
        public static final int settings_accessibility_step2_1457_samsung = 0x7f12014c;
        public static final int settings_accessibility_step2_1457_vivo = 0x7f12014d;
        public static final int settings_accessibility_step3 = 0x7f12014e;
        public static final int settings_accessibility_step3_1457_huawei = 0x7f12014f;
        public static final int settings_accessibility_step3_1457_miui = 0x7f120150;
        public static final int settings_accessibility_step3_1457_oppo = 0x7f120151;
        public static final int settings_accessibility_step3_1457_samsung = 0x7f120152;
        public static final int settings_accessibility_step3_1457_vivo = 0x7f120153;
        public static final int settings_accessibility_step4 = 0x7f120154;
        public static final int settings_accessibility_step4_1457_miui = 0x7f120155;
        public static final int settings_accessibility_step4_1457_samsung = 0x7f120156;
        public static final int settings_accessibility_step4_1457_vivo = 0x7f120157;
        public static final int settings_accessibility_step4_oppo = 0x7f120158;
        public static final int settings_autorun_error = 0x7f120159;
        public static final int settings_autorun_overlay_description = 0x7f12015a;
        public static final int settings_autorun_overlay_description_huawei_v2 = 0x7f12015b;
        public static final int settings_autorun_overlay_description_miui = 0x7f12015c;
        public static final int settings_battery_error = 0x7f12015d;
        public static final int settings_overlay_error = 0x7f12015e;
        public static final int settings_usage_data_error = 0x7f12015f;
        public static final int settings_usage_data_overlay_description = 0x7f120160;
        public static final int settings_usage_data_overlay_description_huawei = 0x7f120161;
        public static final int settings_usage_data_overlay_description_samsung = 0x7f120162;
        public static final int settings_usage_data_step1_v2 = 0x7f120163;
        public static final int settings_usage_data_step1_v2_1457_huawei = 0x7f120164;
        public static final int settings_usage_data_step1_v2_1457_miui = 0x7f120165;
        public static final int settings_usage_data_step1_v2_1457_oppo = 0x7f120166;
        public static final int settings_usage_data_step1_v2_1457_samsung = 0x7f120167;
        public static final int settings_usage_data_step1_v2_1457_vivo = 0x7f120168;
        public static final int settings_usage_data_step2 = 0x7f120169;
        public static final int settings_usage_data_step2_1457_huawei = 0x7f12016a;
        public static final int settings_usage_data_step2_1457_miui = 0x7f12016b;
        public static final int settings_usage_data_step2_1457_oppo = 0x7f12016c;
        public static final int settings_usage_data_step2_1457_samsung = 0x7f12016d;
        public static final int settings_usage_data_step2_1457_vivo = 0x7f12016e;
        public static final int settings_usage_data_step3 = 0x7f12016f;
        public static final int settings_usage_data_step3_1457_huawei = 0x7f120170;
        public static final int settings_usage_data_step3_1457_miui = 0x7f120171;
        public static final int settings_usage_data_step3_1457_oppo = 0x7f120172;
        public static final int settings_usage_data_step3_1457_samsung = 0x7f120173;
        public static final int settings_usage_data_step3_1457_vivo = 0x7f120174;
        public static final int settings_usage_data_title_v2_huawei = 0x7f120175;
        public static final int settings_usage_data_title_v2_samsung = 0x7f120176;
        public static final int totalsDayTitle = 0x7f120178;
        public static final int totalsDuration = 0x7f120179;
        public static final int totalsPercent = 0x7f12017a;
        public static final int totalsWeekTitle = 0x7f12017b;
        public static final int url_step_instruction = 0x7f12017c;
        public static final int webInstructionsContinueSetup = 0x7f12017d;
        public static final int webInstructionsDesc = 0x7f12017e;
        public static final int webInstructionsOpenNewWindow = 0x7f12017f;
        public static final int webInstructionsTitle = 0x7f120180;
        public static final int yes = 0x7f120181;
    }

    public static final class style {
        private style() {
        }

        public static final int AppTheme = 0x7f130008;
        public static final int AppTheme_Button = 0x7f130009;
        public static final int AppTheme_Button_Link = 0x7f13000a;
        public static final int AppTheme_Button_Purple = 0x7f13000b;
        public static final int AppTheme_Button_Round = 0x7f13000c;
        public static final int AppTheme_Description = 0x7f13000d;
        public static final int AppTheme_Launcher = 0x7f13000e;
        public static final int AppTheme_Layout = 0x7f13000f;
        public static final int AppTheme_Onboarding = 0x7f130010;
        public static final int AppTheme_Onboarding_Description = 0x7f130011;
        public static final int AppTheme_Onboarding_PassedIcon = 0x7f130012;
        public static final int AppTheme_Onboarding_StepsCard_Bullet = 0x7f130013;
        public static final int AppTheme_Onboarding_StepsCard_Step = 0x7f130014;
        public static final int AppTheme_Onboarding_Title = 0x7f130015;
        public static final int AppTheme_Title = 0x7f130016;
        public static final int AppTheme_VeilLayoutStyle = 0x7f130017;
        public static final int H1 = 0x7f130123;
        public static final int H2 = 0x7f130124;
        public static final int H3 = 0x7f130125;
        public static final int H4 = 0x7f130126;
        public static final int H5 = 0x7f130127;
        public static final int SwitchStyle = 0x7f13019d;
        public static final int T1 = 0x7f13019e;
        public static final int T2 = 0x7f13019f;
        public static final int T3 = 0x7f1301a0;
        public static final int T4 = 0x7f1301a1;
        public static final int T5 = 0x7f1301a2;
        public static final int T6 = 0x7f1301a3;
        public static final int T7 = 0x7f1301a4;
        public static final int T8 = 0x7f1301a5;
        public static final int Text_Bold = 0x7f1301b1;
        public static final int Text_Header2 = 0x7f1301b2;
        public static final int Text_Header3 = 0x7f1301b3;
        public static final int Text_Header4 = 0x7f1301b4;
        public static final int Text_Header5 = 0x7f1301b5;
        public static final int Text_Link = 0x7f1301b6;
        public static final int Text_Regular = 0x7f1301b7;
        public static final int Text_Small = 0x7f1301b8;
        public static final int Widget_App_Snackbar = 0x7f130300;
        public static final int Widget_App_SnackbarButton = 0x7f130301;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] analytics = {0x7f040320};
        public static final int analytics_name = 0;
    }

    public static final class xml {
        private xml() {
        }

        public static final int accessibility_service_config = 0x7f150000;
        public static final int remote_config_defaults = 0x7f150003;
    }
}
