package nl.syterio.evadoplayer_lib;

public final class R {
    public static final class anim {
        public static final int slide_in_left=0x7f040000;
        public static final int slide_in_right=0x7f040001;
        public static final int slide_out_left=0x7f040002;
        public static final int slide_out_right=0x7f040003;
    }
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class drawable {
        public static final int balkstand=0x7f020000;
        public static final int boven=0x7f020001;
        public static final int evado=0x7f020002;
        public static final int gthcity=0x7f020003;
        public static final int gthcity_loader=0x7f020004;
        public static final int gthcityapp=0x7f020005;
        public static final int gthicon=0x7f020006;
        public static final int gthnew=0x7f020007;
        public static final int ic_action_search=0x7f020008;
        public static final int ic_launcher=0x7f020009;
        public static final int icoappvision3=0x7f02000a;
        public static final int icoappvision4=0x7f02000b;
        public static final int icon=0x7f02000c;
        public static final int iconappvision=0x7f02000d;
        public static final int intropoint=0x7f02000e;
        public static final int intropointicon=0x7f02000f;
        public static final int ipicon=0x7f020010;
        public static final int ipicon2=0x7f020011;
        public static final int onder=0x7f020012;
        public static final int oranje=0x7f020013;
        public static final int problem=0x7f020014;
        public static final int tss=0x7f020015;
    }
    public static final class id {
        public static final int EditTable=0x7f080028;
        public static final int NEWurl=0x7f080018;
        public static final int Playersspinner=0x7f080025;
        public static final int Playerstable=0x7f080024;
        public static final int ScrollView01=0x7f08000c;
        public static final int TotalScroller=0x7f080022;
        public static final int TotalTable=0x7f080023;
        public static final int Buttonstable=0x7f080026;
        public static final int cancelButton=0x7f08000a;
        public static final int connectionWarning=0x7f080030;
        public static final int continue_button=0x7f080031;
        public static final int deletebutton=0x7f080021;
        public static final int editbutton=0x7f080012;
        public static final int newname=0x7f080015;
        public static final int editnewid=0x7f08001c;
        public static final int newid=0x7f08001b;
        public static final int editnewname=0x7f080016;
        public static final int editnewpass=0x7f08002e;
        public static final int editnewurl=0x7f080019;
        public static final int editnewuser=0x7f08002c;
        public static final int editokbutton=0x7f08001f;
        public static final int newokbutton=0x7f08001e;
        public static final int idEditTxt=0x7f080006;
        public static final int idTxt=0x7f080005;
        public static final int imageView1=0x7f080034;
        public static final int linearLayout1=0x7f08000e;
        public static final int newbutton=0x7f080011;
        public static final int newcancelbutton=0x7f080020;
        public static final int offline_button=0x7f080032;
        public static final int okButton=0x7f080009;
        public static final int ok_button=0x7f080038;
        public static final int ok_update=0x7f08003c;
        public static final int okbutton=0x7f08000f;
        public static final int password=0x7f080037;
        public static final int serverEditTxt=0x7f080003;
        public static final int serverTxt=0x7f080002;
        public static final int spinnerPlayer=0x7f08000d;
        public static final int ssltext=0x7f080029;
        public static final int tableLayout1=0x7f080000;
        public static final int sslcheckBox=0x7f08002a;
        public static final int stop_button=0x7f080033;
        public static final int tableRow1=0x7f080001;
        public static final int tableRow2=0x7f080004;
        public static final int tableRow3=0x7f080007;
        public static final int tableRow4=0x7f080008;
        public static final int tableRow5=0x7f080017;
        public static final int tableRow6=0x7f08001a;
        public static final int tableRow7=0x7f08001d;
        public static final int tableRow8=0x7f08002b;
        public static final int tableRow9=0x7f08002d;
        public static final int tableRow10=0x7f08002f;
        public static final int textView1=0x7f080013;
        public static final int tableLayout2=0x7f080014;
        public static final int versionTxt=0x7f08000b;
        public static final int versionText=0x7f080027;
        public static final int swipe_view=0x7f08003a;
        public static final int cancelbutton=0x7f080010;
        public static final int cancel_button=0x7f080039;
        public static final int cancel_update=0x7f08003d;
        public static final int username=0x7f080035;
        public static final int textView2=0x7f080036;
        public static final int page_control=0x7f08003b;
    }
    public static final class layout {
        public static final int changeplayerdialog=0x7f030000;
        public static final int changeplayermenu=0x7f030001;
        public static final int changeplayerpage=0x7f030002;
        public static final int changeservermenu=0x7f030003;
        public static final int cleanlayout=0x7f030004;
        public static final int connectiondialog=0x7f030005;
        public static final int evadoerrorpage=0x7f030006;
        public static final int logindialog=0x7f030007;
        public static final int main=0x7f030008;
        public static final int updatedialog=0x7f030009;
    }
    public static final class string {
        public static final int app_name=0x7f050002;
        public static final int evado_url=0x7f050003;
        public static final int ga_trackingId=0x7f050000;
        public static final int getPublication_url=0x7f050004;
        public static final int hello=0x7f050001;
        public static final int version=0x7f050005;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
