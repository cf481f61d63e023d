package com.midador.infoto;

public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int fade_out=0x7f040001;
        public static final int slide_left_in=0x7f040002;
        public static final int slide_left_out=0x7f040003;
        public static final int slide_right_in=0x7f040004;
        public static final int slide_right_out=0x7f040005;
    }
    public static final class attr {
        public static final int progressIndicator=0x7f010000;
        public static final int textAlign=0x7f010004;
        public static final int textColor=0x7f010002;
        public static final int textSize=0x7f010001;
        public static final int textStyle=0x7f010003;
        public static final int offset=0x7f010005;
        public static final int customFont=0x7f010006;
        public static final int boldFont=0x7f010007;
    }
    public static final class color {
        public static final int ProgressBarIndicator=0x7f06000f;
        public static final int NonGraphicTextColor=0x7f060010;
        public static final int NonGraphicTextColorShadow=0x7f060011;
        public static final int NavigatorLight=0x7f06000e;
        public static final int NavigatorDark=0x7f06000d;
        public static final int Chart6=0x7f060017;
        public static final int Chart5=0x7f060016;
        public static final int Chart4=0x7f060015;
        public static final int Chart3=0x7f060014;
        public static final int Chart2=0x7f060013;
        public static final int Chart1=0x7f060012;
        public static final int VerticalLine=0x7f060006;
        public static final int TextColorHeaderBar=0x7f060005;
        public static final int Purple=0x7f06000b;
        public static final int StatBandLower=0x7f060003;
        public static final int Red=0x7f060007;
        public static final int Green=0x7f06000a;
        public static final int Blue=0x7f060009;
        public static final int TextColor=0x7f060004;
        public static final int Yellow=0x7f060008;
        public static final int Brown=0x7f06000c;
        public static final int StatBand=0x7f060002;
        public static final int StatBandLightLower=0x7f060001;
        public static final int StatBandLight=0x7f060000;
    }
    public static final class drawable {
        public static final int progress_indicator=0x7f020007;
        public static final int ic_launcher=0x7f020005;
        public static final int background_bg=0x7f020001;
        public static final int progressbar=0x7f020008;
        public static final int app_background=0x7f020000;
        public static final int progressbar_bg=0x7f02000a;
        public static final int progressbar_bar=0x7f020009;
        public static final int progressbar_pattern=0x7f02000b;
    }
    public static final class id {
        public static final int progress=0x7f0a000e;
        public static final int bold=0x7f0a0000;
        public static final int linearLayoutMain=0x7f0a0006;
        public static final int left=0x7f0a0004;
        public static final int italic=0x7f0a0001;
        public static final int right=0x7f0a0005;
        public static final int progressbackground=0x7f0a000d;
        public static final int mainmenu_purchase=0x7f0a0012;
        public static final int mainmenu_share=0x7f0a0011;
        public static final int viewFlipper01=0x7f0a0007;
        public static final int center=0x7f0a0003;
        public static final int pattern=0x7f0a000f;
        public static final int normal=0x7f0a0002;
        public static final int mainmenu_email=0x7f0a0010;
    }
    public static final class layout {
        public static final int main=0x7f030001;
        public static final int images=0x7f030000;
    }
    public static final class raw {
        public static final int android=0x7f050000;
        public static final int camera=0x7f050001;
        public static final int chartpoint=0x7f050002;
        public static final int dawn=0x7f050003;
        public static final int day=0x7f050004;
        public static final int dusk=0x7f050005;
        public static final int flash=0x7f050006;
        public static final int gesturetap=0x7f050007;
        public static final int horizontal=0x7f050008;
        public static final int iso=0x7f050009;
        public static final int map=0x7f05000a;
        public static final int mapbelt=0x7f05000b;
        public static final int mapmarker=0x7f05000c;
        public static final int megapixels=0x7f05000d;
        public static final int night=0x7f05000e;
        public static final int noflash=0x7f05000f;
        public static final int noon=0x7f050010;
        public static final int vertical=0x7f050011;
    }
    public static final class string {
        public static final int hello=0x7f070000;
        public static final int app_name=0x7f070001;
        public static final int menu_SendEmail=0x7f070002;
        public static final int menu_purchase=0x7f070004;
        public static final int menu_share=0x7f070003;
    }
    public static final class menu {
        public static final int mainmenu=0x7f090000;
    }
    public static final class styleable {
        public static final int[] ProgressBarPlus = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        public static final int ProgressBarPlus_progressIndicator = 0;
        public static final int ProgressBarPlus_textSize = 1;
        public static final int ProgressBarPlus_textColor = 2;
        public static final int ProgressBarPlus_textStyle = 3;
        public static final int ProgressBarPlus_textAlign = 4;
        public static final int ProgressBarPlus_offset = 5;
        public static final int[] TextViewPlus = {
            0x7f010006, 0x7f010007
        };
        public static final int TextViewPlus_customFont = 0;
        public static final int TextViewPlus_boldFont = 1;
    };
}
