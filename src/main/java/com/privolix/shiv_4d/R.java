package com.privolix.shiv_4d;

public final class R {
    private R() {
    }

    public static final class array {
        public static int anim_items = 2130903040;
        public static int anim_items_values = 2130903041;
        public static int menu_items = 2130903042;
        public static int textureitems = 2130903043;
        public static int textureitems_values = 2130903044;

        private array() {
        }
    }

    public static final class color {
        public static int colorAccent = 2131099695;
        public static int colorPrimary = 2131099696;
        public static int colorPrimaryDark = 2131099697;
        public static int ic_launcher_background = 2131099719;

        private color() {
        }
    }

    public static final class drawable {
        public static int button = 2131230810;
        public static int hk_live = 2131230832;
        public static int red_flower = 2131230854;

        private drawable() {
        }
    }

    public static final class id {
        public static int ad_view_container = 2131296314;
        public static int gl_surface_view = 2131296352;
        public static int image_button = 2131296362;

        private id() {
        }
    }

    public static final class layout {
        public static int floatingactivity = 2131492896;
        public static int over_surface_btn = 2131492906;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class string {
        public static int a = 2131689472;
        public static int aa = 2131689473;
        public static int about = 2131689501;
        public static int ad_unit_id = 2131689502;
        public static int animation = 2131689504;
        public static int app_name = 2131689505;
        public static int b = 2131689506;
        public static int background = 2131689507;
        public static int bb = 2131689508;
        public static int c = 2131689509;
        public static int cc = 2131689517;
        public static int d = 2131689537;
        public static int dd = 2131689538;
        public static int e = 2131689539;
        public static int ee = 2131689540;
        public static int facebook = 2131689541;
        public static int flowers = 2131689545;
        public static int mahamantra = 2131689546;
        public static int mail = 2131689547;
        public static int more = 2131689548;
        public static int privacy = 2131689563;
        public static int rate = 2131689564;
        public static int rotation = 2131689565;
        public static int set = 2131689574;
        public static int setting = 2131689575;
        public static int share = 2131689576;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131755013;

        private style() {
        }
    }

    public static final class xml {
        public static int godmore2 = 2131886080;
        public static int gold2 = 2131886081;
        public static int green2 = 2131886082;
        public static int k01_old = 2131886084;
        public static int setting = 2131886085;
        public static int shiv2_stage = 2131886086;
        public static int shiv_large = 2131886087;
        public static int sphere3 = 2131886088;
        public static int wallpaper = 2131886089;

        private xml() {
        }
    }

    public static final class raw {
        public static int backgate01 = 2131623936;
        public static int backgate01_alpha = 2131623937;
        public static int bokeh = 2131623938;
        public static int c_green_yellow = 2131623939;
        public static int diwali = 2131623940;
        public static int f1 = 2131623941;
        public static int f1_alpha = 2131623942;
        public static int g2 = 2131623943;
        public static int g5 = 2131623944;
        public static int g5_alpha = 2131623945;
        public static int h1 = 2131623946;
        public static int jaganath_fragment_shader = 2131623947;
        public static int jaganath_vertex_shader = 2131623948;
        public static int particle_fragment = 2131623949;
        public static int particle_vertex = 2131623950;
        public static int sea = 2131623951;
        public static int skybox_fragment_shader = 2131623952;
        public static int skybox_vertex_shader = 2131623953;
        public static int tree06 = 2131623954;
        public static int tree06_alpha = 2131623955;

        private raw() {
        }
    }
}
