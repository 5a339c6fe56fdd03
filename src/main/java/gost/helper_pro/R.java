package gost.helper_pro;

public final class R {
    public static final class xml {
        public static final int searchable=0x7f0a0000;
    }
    public static final class styleable {
    	public static final int[] com_admob_android_ads_AdView=new int[] { };
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
    }
    public static final class string {
        public static final int Search=0x7f070000;
        public static final int about=0x7f070001;
        public static final int about_gost=0x7f070002;
        public static final int app_name=0x7f070003;
        public static final int autors=0x7f070004;
        public static final int bolichka_mail=0x7f070005;
        public static final int common_google_play_services_unknown_issue=0x7f070006;
        public static final int conekttoserver=0x7f070007;
        public static final int default_web_client_id=0x7f070008;
        public static final int delite=0x7f070009;
        public static final int designer=0x7f07000a;
        public static final int dev=0x7f07000b;
        public static final int develouper=0x7f07000c;
        public static final int firebase_database_url=0x7f07000d;
        public static final int gcm_defaultSenderId=0x7f07000e;
        public static final int google_api_key=0x7f07000f;
        public static final int google_app_id=0x7f070010;
        public static final int google_crash_reporting_api_key=0x7f070011;
        public static final int google_storage_bucket=0x7f070012;
        public static final int gost=0x7f070013;
        public static final int gosthelper=0x7f070014;
        public static final int hello_world=0x7f070015;
        public static final int menu=0x7f070016;
        public static final int menu_settings=0x7f070017;
        public static final int on_name=0x7f070018;
        public static final int on_number=0x7f070019;
        public static final int open_pdf=0x7f07001a;
        public static final int open_url=0x7f07001b;
        public static final int project_id=0x7f07001c;
        public static final int save_pdf=0x7f07001d;
        public static final int save_url=0x7f07001e;
        public static final int saves=0x7f07001f;
        public static final int search=0x7f070020;
        public static final int settings=0x7f070021;
        public static final int title_activity_main=0x7f070022;
    }
    public static final class menu {
        public static final int activity_main=0x7f060000;
        public static final int contecst_edit_menu=0x7f060001;
        public static final int save_menu=0x7f060002;
    }
    public static final class layout {
        public static final int about=0x7f050000;
        public static final int activity_main=0x7f050001;
        public static final int autors=0x7f050002;
        public static final int gost_page_view=0x7f050003;
        public static final int gost_view=0x7f050004;
        public static final int gostpageview=0x7f050005;
        public static final int image_list=0x7f050006;
        public static final int list=0x7f050007;
        public static final int list_group=0x7f050008;
        public static final int saves=0x7f050009;
        public static final int saves_list=0x7f05000a;
        public static final int setting=0x7f05000b;
        public static final int start_activity=0x7f05000c;
        public static final int startmenu=0x7f05000d;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f040000;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f030000;
        public static final int adView1=0x7f030001;
        public static final int button=0x7f030002;
        public static final int button1=0x7f030003;
        public static final int buttonAbout=0x7f030004;
        public static final int buttonAutors=0x7f030005;
        public static final int buttonSaves=0x7f030006;
        public static final int buttonSearch=0x7f030007;
        public static final int crash_reporting_present=0x7f030008;
        public static final int delite=0x7f030009;
        public static final int expandableListView=0x7f03000a;
        public static final int imageView=0x7f03000b;
        public static final int image_list_view=0x7f03000c;
        public static final int linlay=0x7f03000d;
        public static final int listView=0x7f03000e;
        public static final int listView1=0x7f03000f;
        public static final int menu_saves=0x7f030010;
        public static final int menu_settings=0x7f030011;
        public static final int multiAutoCompleteTextView1=0x7f030012;
        public static final int open_url=0x7f030013;
        public static final int progressBar=0x7f030014;
        public static final int progressBar1=0x7f030015;
        public static final int save_url=0x7f030016;
        public static final int saves=0x7f030017;
        public static final int scrollView=0x7f030018;
        public static final int text1=0x7f030019;
        public static final int text2=0x7f03001a;
        public static final int textView=0x7f03001b;
        public static final int textView1=0x7f03001c;
        public static final int textView2=0x7f03001d;
        public static final int textView3=0x7f03001e;
        public static final int textViewError=0x7f03001f;
        public static final int textViewGOSTCode=0x7f030020;
        public static final int textViewGOSTData=0x7f030021;
        public static final int textViewGOSTName=0x7f030022;
        public static final int textViewGOSTcode=0x7f030023;
        public static final int textViewGostText=0x7f030024;
        public static final int textView_group_name=0x7f030025;
        public static final int toggleButton=0x7f030026;
        public static final int zoomControls=0x7f030027;
    }
    public static final class drawable {
        public static final int blue6FC9FF=0x7f020000;
        public static final int fon=0x7f020001;
        public static final int gost=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int knopa=0x7f020004;
        public static final int knopaclic=0x7f020005;
        public static final int lupa=0x7f020006;
        public static final int lupanorm=0x7f020007;
        public static final int lupasmall=0x7f020008;
        public static final int playiconq=0x7f020009;
        public static final int selector=0x7f02000a;
    }
    public static final class dimen {
        public static final int dp24=0x7f010000;
        public static final int dp32=0x7f010001;
    }
}
