package com.pro.launcher;

public final class R {

    private R() {
    }

    public static final class color {
        public static int black = 0x7f050021;
        public static int neon_blue = 0x7f050042;
        public static int neon_cyan = 0x7f050043;
        public static int neon_purple = 0x7f050044;
        public static int online_green = 0x7f050047;
        public static int pro_dark = 0x7f050050;
        public static int pro_muted = 0x7f050051;
        public static int pro_panel = 0x7f050052;
        public static int pro_red = 0x7f050053;
        public static int transparent = 0x7f050062;
        public static int white = 0x7f050063;

        private color() {
        }
    }

    public static final class dimen {
        public static int app_card_height = 0x7f060051;
        public static int app_card_margin = 0x7f060052;
        public static int app_icon_frame_size = 0x7f060053;
        public static int app_icon_size = 0x7f060054;
        public static int app_name_text_size = 0x7f060055;
        public static int clock_width = 0x7f060056;
        public static int hero_action_height = 0x7f060063;
        public static int hero_height = 0x7f060064;
        public static int logo_width = 0x7f06006f;
        public static int main_button_width = 0x7f060070;
        public static int manager_card_height = 0x7f060071;
        public static int manager_header_height = 0x7f060072;
        public static int screen_padding_horizontal = 0x7f060082;
        public static int screen_padding_vertical = 0x7f060083;
        public static int store_card_height = 0x7f060084;
        public static int top_bar_height = 0x7f06008d;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int activation_cinema_backdrop = 0x7f07004f;
        public static int activation_input = 0x7f070050;
        public static int banner_bottom_gradient = 0x7f070051;
        public static int banner_selector = 0x7f070052;
        public static int channel_card_selector = 0x7f07005b;
        public static int ic_launcher_background = 0x7f070062;
        public static int ic_launcher_foreground = 0x7f070063;
        public static int launcher_role_backdrop = 0x7f070064;
        public static int launcher_role_button_selector = 0x7f070065;
        public static int launcher_role_icon = 0x7f070066;
        public static int launcher_role_panel = 0x7f070067;
        public static int license_counter_selector = 0x7f070068;
        public static int license_panel = 0x7f070069;
        public static int license_plan_selector = 0x7f07006a;
        public static int manage_apps_selector = 0x7f07006b;
        public static int neon_line = 0x7f07006c;
        public static int placeholder_icon = 0x7f07007a;
        public static int pro_background = 0x7f07007b;
        public static int pro_banner = 0x7f07007c;
        public static int pro_logo = 0x7f07007d;
        public static int qr_close_selector = 0x7f07007e;
        public static int qr_code_frame = 0x7f07007f;
        public static int qr_image_background = 0x7f070080;
        public static int qr_premium_panel = 0x7f070081;
        public static int qr_status_badge = 0x7f070082;
        public static int selected_badge = 0x7f070083;
        public static int store_button_selector = 0x7f070084;
        public static int store_card = 0x7f070085;
        public static int top_button_selector = 0x7f070089;
        public static int tv_banner = 0x7f07008a;

        private drawable() {
        }
    }

    public static final class id {
        public static int activateLicenseButton = 0x7f080042;
        public static int activationCancelButton = 0x7f080043;
        public static int activationChoiceContainer = 0x7f080044;
        public static int activationCodeInput = 0x7f080045;
        public static int activationFormContainer = 0x7f080046;
        public static int activationQrButton = 0x7f080047;
        public static int activationQrCard = 0x7f080048;
        public static int activationQrImage = 0x7f080049;
        public static int activationQrInfoText = 0x7f08004a;
        public static int activationQrPanel = 0x7f08004b;
        public static int activationQrStatusText = 0x7f08004c;
        public static int activationSubmitButton = 0x7f08004d;
        public static int activationSuccessContainer = 0x7f08004e;
        public static int activationSuccessDetails = 0x7f08004f;
        public static int alreadyHaveCodeButton = 0x7f080055;
        public static int apkDescription = 0x7f08005b;
        public static int apkIcon = 0x7f08005c;
        public static int apkName = 0x7f08005d;
        public static int apkVersion = 0x7f08005e;
        public static int appCard = 0x7f08005f;
        public static int appCountText = 0x7f080060;
        public static int appIcon = 0x7f080061;
        public static int appManagerCard = 0x7f080062;
        public static int appName = 0x7f080063;
        public static int appsFrame = 0x7f080064;
        public static int appsHeader = 0x7f080065;
        public static int appsRecycler = 0x7f080066;
        public static int backButton = 0x7f08006e;
        public static int backgroundImage = 0x7f08006f;
        public static int bannerContainer = 0x7f080070;
        public static int bannerImage = 0x7f080071;
        public static int blockedMessage = 0x7f080078;
        public static int blockedOverlay = 0x7f080079;
        public static int blockedRetryButton = 0x7f08007a;
        public static int blockedTitle = 0x7f08007b;
        public static int buttonCard = 0x7f080082;
        public static int buttonIcon = 0x7f080083;
        public static int buttonName = 0x7f080084;
        public static int buttonsRecycler = 0x7f080086;
        public static int channelCard = 0x7f08008f;
        public static int channelLogo = 0x7f080090;
        public static int channelName = 0x7f080091;
        public static int channelsRecycler = 0x7f080092;
        public static int channelsSection = 0x7f080093;
        public static int clockText = 0x7f080097;
        public static int dateText = 0x7f0800a3;
        public static int emptyActionsText = 0x7f0800bf;
        public static int emptyAppsText = 0x7f0800c0;
        public static int emptyStoreText = 0x7f0800c1;
        public static int emptyText = 0x7f0800c2;
        public static int enterLauncherButton = 0x7f0800c4;
        public static int freeTrialButton = 0x7f0800ca;
        public static int gateBrandText = 0x7f0800cc;
        public static int header = 0x7f0800d4;
        public static int heroContainer = 0x7f0800d5;
        public static int installButton = 0x7f0800e5;
        public static int installedAppsRecycler = 0x7f0800e6;
        public static int launcherNameText = 0x7f0800ed;
        public static int launcherRoleOkButton = 0x7f0800ee;
        public static int launcherRoleOverlay = 0x7f0800ef;
        public static int launcherRoleScroll = 0x7f0800f0;
        public static int licensePlansContainer = 0x7f0800f4;
        public static int licensePlansScroll = 0x7f0800f5;
        public static int loadingProgress = 0x7f0800fb;
        public static int logoImage = 0x7f0800fc;
        public static int manageAppsButton = 0x7f0800fd;
        public static int neonLine = 0x7f080104;
        public static int openButton = 0x7f080112;
        public static int packageName = 0x7f080114;
        public static int paymentStatusText = 0x7f08011b;
        public static int pixCopyCode = 0x7f08011d;
        public static int pixPanel = 0x7f08011e;
        public static int pixQrImage = 0x7f08011f;
        public static int plusSymbol = 0x7f080120;
        public static int qrActivationCloseButton = 0x7f080126;
        public static int refreshButton = 0x7f08012a;
        public static int refreshStoreButton = 0x7f08012b;
        public static int remoteAdminButton = 0x7f08012c;
        public static int resellerWatermark = 0x7f08012e;
        public static int selectedIndicator = 0x7f080143;
        public static int settingsButton = 0x7f080144;
        public static int sourceBadge = 0x7f08014d;
        public static int statusText = 0x7f080160;
        public static int storeButton = 0x7f080162;
        public static int storeRecycler = 0x7f080163;
        public static int storeStatus = 0x7f080164;
        public static int systemStatusText = 0x7f080168;
        public static int toggleHomeButton = 0x7f080180;
        public static int topBar = 0x7f080182;
        public static int topNeonLine = 0x7f080183;
        public static int uninstallButton = 0x7f08018a;
        public static int versionText = 0x7f08018d;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_installed_apps = 0x7f0b001c;
        public static int activity_main = 0x7f0b001d;
        public static int activity_store = 0x7f0b001e;
        public static int item_app = 0x7f0b0022;
        public static int item_channel = 0x7f0b0023;
        public static int item_installed_app = 0x7f0b0024;
        public static int item_main_button = 0x7f0b0025;
        public static int item_store_apk = 0x7f0b0026;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_round = 0x7f0c0001;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f0d001c;
        public static int apps = 0x7f0d001d;
        public static int back = 0x7f0d001e;
        public static int connecting = 0x7f0d0026;
        public static int featured_banner = 0x7f0d0027;
        public static int install = 0x7f0d0028;
        public static int loading = 0x7f0d0029;
        public static int main_actions = 0x7f0d002a;
        public static int no_actions = 0x7f0d002b;
        public static int no_apps = 0x7f0d002c;
        public static int persistence_channel_description = 0x7f0d002d;
        public static int persistence_channel_name = 0x7f0d002e;
        public static int persistence_notification_text = 0x7f0d002f;
        public static int persistence_notification_title = 0x7f0d0030;
        public static int refresh = 0x7f0d0031;
        public static int settings = 0x7f0d0033;
        public static int store_empty = 0x7f0d0035;
        public static int store_mod = 0x7f0d0036;
        public static int store_subtitle = 0x7f0d0037;
        public static int store_title = 0x7f0d0038;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_PRO = 0x7f0e010a;

        private style() {
        }
    }

    public static final class xml {
        public static int file_paths = 0x7f100000;

        private xml() {
        }
    }
}
