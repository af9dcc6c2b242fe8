package com.ralrizo.cusbus;

public final class R {
    public static final class anim {
        public static final int left_out=0x7f040000;
        public static final int right_in=0x7f040001;
        public static final int slide_in_from_bottom=0x7f040002;
        public static final int slide_in_from_top=0x7f040003;
        public static final int slide_out_to_bottom=0x7f040004;
        public static final int slide_out_to_top=0x7f040005;
    }
    public static final class array {
        public static final int bus_usage=0x7f050000;
        public static final int genderentries=0x7f050001;
        public static final int photoselect=0x7f050002;
    }
    public static final class attr {
        public static final int timeTotal=0x7f010000;
        public static final int timeInterval=0x7f010001;
        /** hint文字 
         */
        public static final int hint=0x7f010002;
        /** hash key的显示内容
         */
        public static final int hashKeyText=0x7f010003;
        /** gif Decoder<br><br>default false
         */
        public static final int gif=0x7f010004;
        /** gif paused<br><br>default false
         */
        public static final int paused=0x7f010005;
        /** auto play
         */
        public static final int auto_play=0x7f010006;
        public static final int ptrAdapterViewBackground=0x7f010007;
        public static final int ptrHeaderBackground=0x7f010008;
        public static final int ptrHeaderTextColor=0x7f010009;
        public static final int ptrHeaderSubTextColor=0x7f01000a;
        public static final int ptrMode=0x7f01000b;
        public static final int ptrShowIndicator=0x7f01000c;
        public static final int ptrDrawable=0x7f01000d;
        public static final int ptrOverScroll=0x7f01000e;
        public static final int swipeOpenOnLongPress=0x7f01000f;
        public static final int swipeAnimationTime=0x7f010010;
        public static final int swipeOffsetLeft=0x7f010011;
        public static final int swipeOffsetRight=0x7f010012;
        public static final int swipeCloseAllItemsWhenMoveList=0x7f010013;
        public static final int swipeFrontView=0x7f010014;
        public static final int swipeBackView=0x7f010015;
        public static final int swipeMode=0x7f010016;
        public static final int swipeActionLeft=0x7f010017;
        public static final int swipeActionRight=0x7f010018;
        public static final int swipeDrawableChecked=0x7f010019;
        public static final int swipeDrawableUnchecked=0x7f01001a;
        public static final int mv_ultimateColor=0x7f01001b;
        public static final int mv_originalImg=0x7f01001c;
    }
    public static final class color {
        public static final int bkgray=0x7f06000a;
        /** Home按钮字体颜色
         */
        public static final int bottombar_textcolor_selector=0x7f060018;
        public static final int button_checkon=0x7f060017;
        public static final int color_555=0x7f060016;
        public static final int color_999=0x7f060015;
        public static final int color_bfcbd9=0x7f060012;
        public static final int color_button=0x7f060014;
        public static final int color_c0c9da=0x7f060013;
        public static final int color_f8f8f8=0x7f06000f;
        public static final int color_light_gray=0x7f060003;
        public static final int color_line=0x7f06000e;
        public static final int color_main_yellow=0x7f060004;
        public static final int color_maptips=0x7f060010;
        public static final int color_tag=0x7f060011;
        public static final int color_white=0x7f060002;
        public static final int divider=0x7f06000c;
        public static final int gray33=0x7f060005;
        public static final int gray66=0x7f060006;
        public static final int gray99=0x7f060007;
        public static final int green=0x7f060008;
        public static final int pink=0x7f06000b;
        public static final int red=0x7f060009;
        /** mapview中路线的颜色
         */
        public static final int route_color=0x7f06000d;
        public static final int text_selector=0x7f060019;
        public static final int ticket_status_text_selector=0x7f06001a;
        public static final int title_bg=0x7f060000;
        public static final int title_bg_trans=0x7f060001;
    }
    public static final class dimen {
        /** Default screen margins, per the Android Design guidelines.
         */
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int indicator_right_padding=0x7f070002;
        public static final int indicator_corner_radius=0x7f070003;
        public static final int indicator_internal_padding=0x7f070004;
        public static final int header_footer_left_right_padding=0x7f070005;
        public static final int header_footer_top_bottom_padding=0x7f070006;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int alipay=0x7f020001;
        public static final int always=0x7f020002;
        public static final int apply_100=0x7f020003;
        public static final int apply_15=0x7f020004;
        public static final int apply_25=0x7f020005;
        public static final int apply_35=0x7f020006;
        public static final int apply_45=0x7f020007;
        public static final int apply_5=0x7f020008;
        public static final int apply_55=0x7f020009;
        public static final int apply_65=0x7f02000a;
        public static final int apply_75=0x7f02000b;
        public static final int apply_85=0x7f02000c;
        public static final int apply_95=0x7f02000d;
        public static final int apply_bg=0x7f02000e;
        public static final int area_up=0x7f02000f;
        public static final int arr_back=0x7f020010;
        public static final int arr_right=0x7f020011;
        public static final int arrow=0x7f020012;
        public static final int arrow_down=0x7f020013;
        public static final int arrow_left=0x7f020014;
        public static final int arrow_up=0x7f020015;
        public static final int baidu_ticket=0x7f020016;
        public static final int baiduche=0x7f020017;
        public static final int banche=0x7f020018;
        public static final int banche_ticket=0x7f020019;
        public static final int banner_bg=0x7f02001a;
        public static final int bus_banner=0x7f02001b;
        public static final int bus_icon=0x7f02001c;
        public static final int bus_map=0x7f02001d;
        public static final int buy=0x7f02001e;
        public static final int can_price=0x7f02001f;
        public static final int change=0x7f020020;
        public static final int change_city=0x7f020021;
        public static final int changepassword=0x7f020022;
        public static final int charge=0x7f020023;
        public static final int check=0x7f020024;
        public static final int check_off=0x7f020025;
        public static final int checkbox=0x7f020026;
        public static final int checkbox_checked=0x7f020027;
        public static final int checkbox_normal=0x7f020028;
        public static final int city_bg=0x7f020029;
        public static final int city_down=0x7f02002a;
        public static final int city_up=0x7f02002b;
        public static final int comment_bg=0x7f02002c;
        public static final int comment_star=0x7f02002d;
        public static final int company_address=0x7f02002e;
        public static final int confirm_off=0x7f02002f;
        public static final int confirm_on=0x7f020030;
        public static final int counpon=0x7f020031;
        public static final int counpon_big=0x7f020032;
        public static final int coupon_bg=0x7f020033;
        public static final int coupon_hint=0x7f020034;
        public static final int coupon_star=0x7f020035;
        public static final int current_stop=0x7f020036;
        /** 地图坐标
         */
        public static final int custom_loc=0x7f020037;
        public static final int custombus=0x7f020038;
        public static final int customcare=0x7f020039;
        public static final int customerbuslin_success=0x7f02003a;
        public static final int customizationline_border=0x7f02003b;
        public static final int customline_hint=0x7f02003c;
        public static final int dark_dot=0x7f02003d;
        public static final int default_avatar=0x7f02003e;
        public static final int default_ptr_drawable=0x7f02003f;
        public static final int default_ptr_flip=0x7f020040;
        public static final int default_ptr_rotate=0x7f020041;
        public static final int delete=0x7f020042;
        public static final int detail_arrow=0x7f020043;
        public static final int dialog_background=0x7f020044;
        public static final int dismiss=0x7f020045;
        public static final int dot=0x7f020046;
        public static final int end_site=0x7f020047;
        public static final int finish_all=0x7f020048;
        public static final int food_rating_bar_full=0x7f020049;
        public static final int fragment_selector=0x7f02004a;
        public static final int getoff_color=0x7f02004b;
        public static final int geton_color=0x7f02004c;
        public static final int getonsite=0x7f02004d;
        public static final int goto_order_line=0x7f02004e;
        public static final int gowork_time=0x7f02004f;
        public static final int guide1=0x7f020050;
        public static final int guide2=0x7f020051;
        public static final int guide3=0x7f020052;
        public static final int homeaddress=0x7f020053;
        public static final int ic_launcher=0x7f020054;
        public static final int indicator_arrow=0x7f020055;
        public static final int indicator_bg_bottom=0x7f020056;
        public static final int indicator_bg_top=0x7f020057;
        public static final int levellist_apply_progress=0x7f020058;
        public static final int line_bus_icon=0x7f020059;
        public static final int line_result=0x7f02005a;
        public static final int lineaxis_inter=0x7f02005b;
        public static final int lineaxis_shuttle=0x7f02005c;
        public static final int lineaxis_start=0x7f02005d;
        public static final int lineaxis_terminal=0x7f02005e;
        public static final int main_search=0x7f02005f;
        public static final int mainpage_off=0x7f020060;
        public static final int mainpage_on=0x7f020061;
        public static final int mainpage_selector=0x7f020062;
        public static final int map_end=0x7f020063;
        public static final int map_start=0x7f020064;
        public static final int map_station=0x7f020065;
        public static final int month_ticket=0x7f020066;
        public static final int my_coupon=0x7f020067;
        public static final int mycustombus=0x7f020068;
        public static final int mypage_off=0x7f020069;
        public static final int mypage_on=0x7f02006a;
        public static final int mypage_selector=0x7f02006b;
        public static final int new_banche=0x7f02006c;
        public static final int newbusflag=0x7f02006d;
        public static final int newline=0x7f02006e;
        public static final int no_gro_bus=0x7f02006f;
        public static final int notice=0x7f020070;
        public static final int notice_icon=0x7f020071;
        public static final int notice_red=0x7f020072;
        public static final int now_check_off=0x7f020073;
        public static final int now_check_on=0x7f020074;
        public static final int offwork_time=0x7f020075;
        public static final int order_off=0x7f020076;
        public static final int order_on=0x7f020077;
        public static final int order_selector=0x7f020078;
        public static final int pay_selector=0x7f020079;
        public static final int pay_success=0x7f02007a;
        public static final int person_walk=0x7f02007b;
        public static final int qrcode=0x7f02007c;
        public static final int refund_notice=0x7f02007d;
        public static final int roundcorner_selector=0x7f02007e;
        public static final int search=0x7f02007f;
        public static final int search_background=0x7f020080;
        public static final int search_band=0x7f020081;
        public static final int search_border=0x7f020082;
        public static final int search_box=0x7f020083;
        public static final int search_end=0x7f020084;
        public static final int search_end_result=0x7f020085;
        public static final int search_start=0x7f020086;
        public static final int search_start_result=0x7f020087;
        public static final int select_backgroud=0x7f020088;
        public static final int select_location_marker=0x7f020089;
        public static final int selected_off=0x7f02008a;
        public static final int selected_on=0x7f02008b;
        public static final int selector_checkbox=0x7f02008c;
        public static final int selector_order_now=0x7f02008d;
        public static final int selector_point=0x7f02008e;
        public static final int selector_submit=0x7f02008f;
        public static final int selector_white_gray_item_bg=0x7f020090;
        public static final int separate_line=0x7f020091;
        public static final int shape_book_rec=0x7f020092;
        public static final int shape_circle_yellow=0x7f020093;
        public static final int shape_fouse=0x7f020094;
        public static final int shape_gay_roundrec=0x7f020095;
        public static final int shape_gray_rec=0x7f020096;
        public static final int shape_gray_round_hollow_fullline_normal=0x7f020097;
        public static final int shape_grayroundcorner=0x7f020098;
        public static final int shape_green_hollow_btn=0x7f020099;
        public static final int shape_green_roundrec=0x7f02009a;
        public static final int shape_select_rec=0x7f02009b;
        public static final int shape_submit_checkon=0x7f02009c;
        public static final int shape_unfouse=0x7f02009d;
        public static final int shape_white_hollow_roundrec=0x7f02009e;
        public static final int shape_white_roundrec=0x7f02009f;
        public static final int shape_yellow_roundrec=0x7f0200a0;
        public static final int share=0x7f0200a1;
        public static final int share_bg=0x7f0200a2;
        public static final int share_circle=0x7f0200a3;
        public static final int share_qqzone=0x7f0200a4;
        public static final int share_weibo=0x7f0200a5;
        public static final int share_weixin=0x7f0200a6;
        public static final int signoff=0x7f0200a7;
        public static final int single_ticket=0x7f0200a8;
        public static final int splash=0x7f0200a9;
        public static final int splitter=0x7f0200aa;
        public static final int start_play=0x7f0200ab;
        public static final int start_site=0x7f0200ac;
        public static final int station_icon=0x7f0200ad;
        public static final int station_line_center=0x7f0200ae;
        public static final int station_line_end=0x7f0200af;
        public static final int station_line_start=0x7f0200b0;
        public static final int ticket_animation=0x7f0200b1;
        public static final int ticket_animationstatic=0x7f0200b2;
        public static final int ticket_bg=0x7f0200b3;
        public static final int ticket_bg_active=0x7f0200b4;
        public static final int ticket_bg_expire=0x7f0200b5;
        public static final int ticket_bggray=0x7f0200b6;
        public static final int ticket_button_bg=0x7f0200b7;
        public static final int ticket_dotline=0x7f0200b8;
        public static final int ticket_hint=0x7f0200b9;
        public static final int ticket_icon=0x7f0200ba;
        public static final int ticket_off=0x7f0200bb;
        public static final int ticket_on=0x7f0200bc;
        public static final int ticket_selector=0x7f0200bd;
        public static final int ticket_track=0x7f0200be;
        public static final int timepicker_style=0x7f0200bf;
        public static final int tobedone=0x7f0200c0;
        public static final int ubipay=0x7f0200c1;
        public static final int wait_bg=0x7f0200c2;
        public static final int white_dot=0x7f0200c3;
        public static final int wxpay=0x7f0200c4;
    }
    public static final class id {
        public static final int FrameLayout01=0x7f080023;
        public static final int about=0x7f0800b4;
        public static final int account=0x7f0800b1;
        public static final int address=0x7f0800cf;
        public static final int adv=0x7f080016;
        public static final int amount=0x7f080093;
        public static final int app_ratingbar=0x7f08001b;
        public static final int applied=0x7f0800e5;
        public static final int apply=0x7f08007d;
        public static final int apply_progress=0x7f080074;
        public static final int applystatus=0x7f080057;
        public static final int arrow_icon=0x7f0800f9;
        public static final int avatar=0x7f080063;
        public static final int avatar_layout=0x7f0800ae;
        public static final int baseinfo=0x7f0800d1;
        public static final int belongcity=0x7f080069;
        public static final int bg=0x7f08000f;
        public static final int bmapView=0x7f080012;
        public static final int bodycontent=0x7f080096;
        public static final int both=0x7f080003;
        public static final int bottomline=0x7f080059;
        public static final int btn_goto_order=0x7f080056;
        public static final int btn_query_line=0x7f08004d;
        public static final int btn_ticket_price=0x7f0800fd;
        public static final int buyticket=0x7f08007c;
        public static final int calendar=0x7f08008e;
        public static final int calendarCenter=0x7f08008f;
        public static final int cancle_price=0x7f080034;
        public static final int captureView3=0x7f080024;
        public static final int check_alipay=0x7f080095;
        public static final int check_wxpay=0x7f080094;
        public static final int choice=0x7f08000a;
        public static final int cityTextView=0x7f0800db;
        public static final int close=0x7f080072;
        public static final int code=0x7f080078;
        public static final int comment=0x7f08001c;
        public static final int companyaddress=0x7f08006d;
        public static final int companyaddress_icon=0x7f08009b;
        public static final int confirm=0x7f0800d0;
        public static final int content=0x7f08003f;
        public static final int content_ticket=0x7f0800c2;
        public static final int count=0x7f08001e;
        public static final int coupon=0x7f080090;
        public static final int couponcode=0x7f08001f;
        public static final int customcare=0x7f0800b3;
        public static final int customer_argument=0x7f0800a9;
        public static final int customer_offworktime=0x7f080070;
        public static final int customer_onworktime=0x7f08006e;
        public static final int datepicker=0x7f080115;
        public static final int delete=0x7f080050;
        public static final int desc=0x7f0800fa;
        public static final int detail=0x7f080092;
        public static final int disabled=0x7f080004;
        public static final int discount=0x7f080091;
        public static final int dismiss=0x7f08000b;
        public static final int distance=0x7f0800b2;
        public static final int divider=0x7f080071;
        public static final int editText=0x7f080017;
        public static final int empty=0x7f08004f;
        public static final int emptyview=0x7f080015;
        public static final int end=0x7f080061;
        public static final int et_end_address=0x7f08004c;
        public static final int expireTicket=0x7f0800c0;
        public static final int expiredate=0x7f0800dd;
        public static final int fl_inner=0x7f080109;
        public static final int forgetpassword=0x7f0800a6;
        public static final int friend_circle=0x7f08005c;
        public static final int gender=0x7f080066;
        public static final int getcoupon=0x7f080020;
        public static final int getoffsite=0x7f08009d;
        public static final int getoffsite_layout=0x7f08009c;
        public static final int getonsite=0x7f08009a;
        public static final int getonsite_layout=0x7f080099;
        public static final int goToCar_date=0x7f08010c;
        public static final int goworktime_icon=0x7f08009e;
        public static final int gridview=0x7f080000;
        public static final int gv_tag=0x7f0800ac;
        public static final int hline=0x7f080040;
        public static final int homeaddress=0x7f08006b;
        public static final int homeaddress_icon=0x7f080097;
        public static final int homeaddress_layout=0x7f080098;
        public static final int ib_change=0x7f08004a;
        public static final int imageButton1=0x7f0800f0;
        public static final int imageButton2=0x7f0800f1;
        public static final int imageView1=0x7f080046;
        public static final int imageView2=0x7f080049;
        public static final int imageView3=0x7f0800ed;
        public static final int include1=0x7f080026;
        public static final int indexListViewDialog=0x7f080019;
        public static final int indexTextView=0x7f0800d9;
        public static final int iv_advertice=0x7f080067;
        public static final int iv_always_buy=0x7f0800ff;
        public static final int iv_arr_area=0x7f0800b6;
        public static final int iv_back=0x7f080117;
        public static final int iv_bus_icon=0x7f08002b;
        public static final int iv_city_bg=0x7f08003b;
        public static final int iv_city_icon=0x7f08003a;
        public static final int iv_dismiss=0x7f080068;
        public static final int iv_finish_all=0x7f080118;
        public static final int iv_isload_icon=0x7f0800fe;
        public static final int iv_main_search=0x7f08003c;
        public static final int iv_no_bus=0x7f0800b9;
        public static final int iv_notice_icon=0x7f08003d;
        public static final int iv_red_notice=0x7f08003e;
        public static final int iv_station_line=0x7f080112;
        public static final int iv_ticket_icon=0x7f0800bb;
        public static final int keyword=0x7f080036;
        public static final int lastShiftDate=0x7f0800d6;
        public static final int left=0x7f080007;
        public static final int leftbutton=0x7f0800cc;
        public static final int license=0x7f0800c6;
        public static final int line=0x7f080100;
        public static final int lineView=0x7f0800da;
        public static final int linearLayout1=0x7f0800ab;
        public static final int lineaxis=0x7f08007e;
        public static final int lineaxis_shuttle=0x7f08007f;
        public static final int linename=0x7f080088;
        public static final int linepath=0x7f080089;
        public static final int listView=0x7f080018;
        public static final int listview=0x7f080014;
        public static final int ll_main_content=0x7f0800ad;
        public static final int ll_point_group=0x7f0800aa;
        public static final int loadStatus=0x7f0800d7;
        public static final int loadingtext=0x7f080105;
        public static final int login_status=0x7f0800af;
        public static final int loginframe=0x7f080037;
        public static final int logout=0x7f0800b5;
        public static final int lv_line=0x7f0800b8;
        public static final int lv_station_detail=0x7f080030;
        public static final int main=0x7f080042;
        public static final int manage=0x7f08004e;
        public static final int mapframe=0x7f080011;
        public static final int my=0x7f080045;
        public static final int myloc=0x7f080013;
        public static final int name=0x7f080065;
        public static final int negativeButton=0x7f080110;
        public static final int newflag=0x7f0800d2;
        public static final int nickname=0x7f080064;
        public static final int none=0x7f080008;
        public static final int noticeOkButton=0x7f080111;
        public static final int offworktime_icon=0x7f0800a0;
        public static final int order=0x7f080044;
        public static final int password=0x7f0800a5;
        public static final int path=0x7f080079;
        public static final int pb_loading_foot=0x7f080101;
        public static final int percent=0x7f080075;
        public static final int phone=0x7f0800b0;
        public static final int positiveButton=0x7f08010f;
        public static final int price=0x7f08007a;
        public static final int pullDownFromTop=0x7f080005;
        public static final int pullUpFromBottom=0x7f080006;
        public static final int pull_to_refresh_image=0x7f080108;
        public static final int pull_to_refresh_progress=0x7f08010a;
        public static final int pull_to_refresh_sub_text=0x7f080107;
        public static final int pull_to_refresh_text=0x7f080106;
        public static final int qqzone=0x7f08005e;
        public static final int rb_hotarea_item=0x7f0800e6;
        public static final int rb_tag_item=0x7f080114;
        public static final int realprice=0x7f0800d4;
        public static final int refundTicket=0x7f0800c1;
        public static final int refundTicketbutton=0x7f0800c3;
        public static final int refund_money=0x7f08010d;
        public static final int refund_notice=0x7f08010e;
        public static final int relativeLayout1=0x7f080027;
        public static final int returnTime=0x7f0800e4;
        public static final int returnback=0x7f08000d;
        public static final int returntime=0x7f0800a1;
        public static final int reveal=0x7f08000c;
        public static final int rg_tab=0x7f080041;
        public static final int rg_tab_ticket=0x7f0800be;
        public static final int right=0x7f080009;
        public static final int rightbutton=0x7f0800cd;
        public static final int rl_no_line=0x7f080054;
        public static final int save=0x7f080062;
        public static final int scan=0x7f080025;
        public static final int scrollview=0x7f080002;
        public static final int search=0x7f080010;
        public static final int searchframe=0x7f08000e;
        public static final int seatRemain=0x7f0800d8;
        public static final int seatinfo=0x7f0800d5;
        public static final int select=0x7f0800de;
        public static final int selectAll=0x7f08008d;
        public static final int sendcode=0x7f0800a4;
        public static final int share=0x7f080076;
        public static final int shareBar=0x7f08005a;
        public static final int share_rule=0x7f080058;
        public static final int shuttle_end=0x7f080085;
        public static final int shuttle_start=0x7f080084;
        public static final int signup=0x7f0800a8;
        public static final int siteimage=0x7f0800f8;
        public static final int splash=0x7f08005f;
        public static final int start=0x7f080060;
        public static final int startTime=0x7f0800e3;
        public static final int start_main=0x7f080119;
        public static final int starttime=0x7f08009f;
        public static final int static_ticket=0x7f0800cb;
        public static final int station_uptodown=0x7f08010b;
        public static final int stationiconall=0x7f080083;
        public static final int stationinfo=0x7f08008a;
        public static final int stationname1=0x7f080086;
        public static final int stationname2=0x7f080087;
        public static final int status=0x7f0800fb;
        public static final int submit=0x7f08001d;
        public static final int text=0x7f0800f7;
        public static final int textView1=0x7f080051;
        public static final int textView2=0x7f08006a;
        public static final int textView3=0x7f08006c;
        public static final int textView4=0x7f08002a;
        public static final int textView5=0x7f08006f;
        public static final int textView6=0x7f08002e;
        public static final int textView8=0x7f080031;
        public static final int ticket=0x7f080043;
        public static final int ticket_date=0x7f0800c8;
        public static final int ticket_time=0x7f0800c9;
        public static final int ticketbg=0x7f0800c4;
        public static final int ticketdetail_stationinfo=0x7f0800ca;
        public static final int time=0x7f08007b;
        public static final int time1=0x7f080081;
        public static final int time2=0x7f080082;
        public static final int timeinfo=0x7f0800d3;
        public static final int timepicker=0x7f080116;
        public static final int timesection=0x7f080080;
        public static final int title=0x7f0800ce;
        public static final int title_bar=0x7f08001a;
        public static final int title_bar2=0x7f080038;
        public static final int touchRelativeLayout=0x7f0800bd;
        public static final int tv_bus_lience=0x7f080029;
        public static final int tv_bus_name=0x7f080028;
        public static final int tv_bus_person=0x7f08002c;
        public static final int tv_check_ticket=0x7f080053;
        public static final int tv_coupon_amount=0x7f0800df;
        public static final int tv_coupon_notice=0x7f080021;
        public static final int tv_coupon_type=0x7f0800dc;
        public static final int tv_end_address=0x7f08004b;
        public static final int tv_end_time=0x7f08002f;
        public static final int tv_first_station=0x7f0800e9;
        public static final int tv_first_walk=0x7f0800f6;
        public static final int tv_loading_foot=0x7f080102;
        public static final int tv_no_bus=0x7f0800ba;
        public static final int tv_notice=0x7f0800bc;
        public static final int tv_notice_msg=0x7f080104;
        public static final int tv_notice_time=0x7f080103;
        public static final int tv_off_station=0x7f08008c;
        public static final int tv_off_time=0x7f0800f5;
        public static final int tv_on_off_station=0x7f0800e7;
        public static final int tv_on_station=0x7f08008b;
        public static final int tv_on_time=0x7f0800f2;
        public static final int tv_once=0x7f0800e1;
        public static final int tv_order_now=0x7f080035;
        public static final int tv_price=0x7f080033;
        public static final int tv_real_price=0x7f080032;
        public static final int tv_second_station=0x7f0800f4;
        public static final int tv_second_walk=0x7f0800f3;
        public static final int tv_select_city=0x7f080039;
        public static final int tv_select_region=0x7f0800b7;
        public static final int tv_start_address=0x7f080047;
        public static final int tv_start_time=0x7f08002d;
        public static final int tv_station_name=0x7f0800fc;
        public static final int tv_ticket_detail=0x7f080052;
        public static final int tv_ticket_price=0x7f0800ee;
        public static final int tv_ticket_realprice=0x7f0800ef;
        public static final int tv_time=0x7f080113;
        public static final int tv_uxing=0x7f0800c5;
        public static final int tv_yuan=0x7f0800e0;
        public static final int type=0x7f0800e2;
        public static final int username=0x7f0800a2;
        public static final int verifycode=0x7f0800a3;
        public static final int verifycodelogin=0x7f0800a7;
        public static final int view=0x7f080048;
        public static final int view1=0x7f080055;
        public static final int view2=0x7f0800e8;
        public static final int view3=0x7f0800eb;
        public static final int view4=0x7f0800ea;
        public static final int view5=0x7f0800ec;
        public static final int viewpager=0x7f080022;
        public static final int wait=0x7f080077;
        public static final int waitCarTicket=0x7f0800bf;
        public static final int webView1=0x7f080073;
        public static final int webview=0x7f080001;
        public static final int weekday=0x7f0800c7;
        public static final int weibo=0x7f08005d;
        public static final int weixin=0x7f08005b;
    }
    public static final class layout {
        public static final int activity_addresspicker=0x7f030000;
        public static final int activity_advertic=0x7f030001;
        public static final int activity_city=0x7f030002;
        public static final int activity_comment=0x7f030003;
        public static final int activity_coupon=0x7f030004;
        public static final int activity_guide=0x7f030005;
        public static final int activity_imagecrop=0x7f030006;
        public static final int activity_line_detail=0x7f030007;
        public static final int activity_locationsearch=0x7f030008;
        public static final int activity_login=0x7f030009;
        public static final int activity_main=0x7f03000a;
        public static final int activity_my_search_line=0x7f03000b;
        public static final int activity_mycustomline=0x7f03000c;
        public static final int activity_notification=0x7f03000d;
        public static final int activity_pay_scuess=0x7f03000e;
        public static final int activity_pickcoupon=0x7f03000f;
        public static final int activity_search_no_line=0x7f030010;
        public static final int activity_share=0x7f030011;
        public static final int activity_splash=0x7f030012;
        public static final int activity_stationpicker=0x7f030013;
        public static final int activity_userinfo=0x7f030014;
        public static final int advertice_main=0x7f030015;
        public static final int customer_busline_success=0x7f030016;
        public static final int foot_view=0x7f030017;
        public static final int fragment=0x7f030018;
        public static final int fragment_about=0x7f030019;
        public static final int fragment_applysuccess=0x7f03001a;
        public static final int fragment_busline=0x7f03001b;
        public static final int fragment_buslinedetail=0x7f03001c;
        public static final int fragment_buslinemap=0x7f03001d;
        public static final int fragment_buyticket=0x7f03001e;
        public static final int fragment_choosepaytype=0x7f03001f;
        public static final int fragment_cusbus=0x7f030020;
        public static final int fragment_forgetpassword=0x7f030021;
        public static final int fragment_login=0x7f030022;
        public static final int fragment_login_verify=0x7f030023;
        public static final int fragment_mainpage=0x7f030024;
        public static final int fragment_mypage=0x7f030025;
        public static final int fragment_order_pager=0x7f030026;
        public static final int fragment_school_bus=0x7f030027;
        public static final int fragment_signup=0x7f030028;
        public static final int fragment_ticket=0x7f030029;
        public static final int fragment_ticketab=0x7f03002a;
        public static final int fragment_ticketdetail=0x7f03002b;
        public static final int item_address=0x7f03002c;
        public static final int item_busline=0x7f03002d;
        public static final int item_city_list=0x7f03002e;
        public static final int item_coupon=0x7f03002f;
        public static final int item_customline=0x7f030030;
        public static final int item_hot_area=0x7f030031;
        public static final int item_search_line=0x7f030032;
        public static final int item_spinner_dropdown=0x7f030033;
        public static final int item_stationtips=0x7f030034;
        public static final int item_text_spinner=0x7f030035;
        public static final int item_ticket=0x7f030036;
        public static final int line_item=0x7f030037;
        public static final int loading_foot=0x7f030038;
        public static final int notice_item=0x7f030039;
        public static final int pay_result=0x7f03003a;
        public static final int pull_to_refresh_header=0x7f03003b;
        public static final int pull_to_refresh_header_horizontal=0x7f03003c;
        public static final int pull_to_refresh_header_vertical=0x7f03003d;
        public static final int refund_dialog=0x7f03003e;
        public static final int refund_notice_dialog=0x7f03003f;
        public static final int station_line_item=0x7f030040;
        public static final int tag_item=0x7f030041;
        public static final int timepicker_dialog=0x7f030042;
        public static final int title_bar=0x7f030043;
        public static final int view_datetime_picker=0x7f030044;
        public static final int what_new_one=0x7f030045;
        public static final int what_new_three=0x7f030046;
        public static final int what_new_two=0x7f030047;
    }
    public static final class string {
        public static final int about=0x7f09000c;
        public static final int account=0x7f09001b;
        public static final int action_settings=0x7f090008;
        public static final int addcomment=0x7f0900a9;
        public static final int alipay=0x7f0900b6;
        public static final int alipaynotice=0x7f0900b7;
        public static final int api_access_denied=0x7f09003e;
        public static final int api_connection_time_out=0x7f09003a;
        public static final int api_data_error=0x7f090032;
        public static final int api_device_id_dismiss=0x7f090030;
        public static final int api_internal_error=0x7f09002f;
        public static final int api_network_unaviable=0x7f09003b;
        public static final int api_password_error=0x7f090036;
        public static final int api_phone_format_error=0x7f090034;
        public static final int api_phone_not_registed=0x7f090037;
        public static final int api_phone_registed=0x7f090033;
        public static final int api_protocol_error=0x7f09003c;
        public static final int api_server_data_error=0x7f09003d;
        public static final int api_software_version_low=0x7f090038;
        public static final int api_success=0x7f09002e;
        public static final int api_unkown_error=0x7f090039;
        public static final int api_verify_code_error=0x7f090035;
        public static final int api_version_error=0x7f090031;
        public static final int app_name=0x7f090007;
        public static final int applied=0x7f09008d;
        public static final int applycount_format=0x7f090086;
        public static final int applyformat=0x7f090085;
        public static final int avatar=0x7f09006b;
        public static final int back_money=0x7f0900ea;
        public static final int baiduche=0x7f090016;
        public static final int baiduche_detail=0x7f090073;
        public static final int banche=0x7f090014;
        public static final int beginaddress=0x7f0900dc;
        public static final int belongcity=0x7f0900db;
        public static final int booked=0x7f09007a;
        public static final int bus=0x7f09000a;
        public static final int bus_usage=0x7f090059;
        public static final int busline_detail=0x7f090071;
        public static final int buyagain=0x7f0900d7;
        public static final int buyscuss=0x7f090020;
        public static final int buysuccess=0x7f09007e;
        public static final int buyticket=0x7f09007d;
        public static final int callhotline=0x7f090091;
        public static final int change_city=0x7f090029;
        public static final int change_password=0x7f09002a;
        public static final int charge=0x7f09001d;
        public static final int checkticket=0x7f090021;
        public static final int choosedate=0x7f090078;
        public static final int chooseonlyonecoupon=0x7f0900a3;
        public static final int choosetime=0x7f0900e1;
        public static final int citychangehint=0x7f0900ca;
        public static final int citychangenotice=0x7f0900cb;
        public static final int click_select=0x7f090069;
        public static final int clickhere=0x7f090012;
        public static final int clicktoedit=0x7f09009a;
        public static final int close=0x7f0900a5;
        public static final int comment=0x7f0900a8;
        public static final int commented=0x7f0900aa;
        public static final int commit=0x7f090067;
        public static final int commitinfo=0x7f090068;
        public static final int companyaddress=0x7f09005f;
        public static final int complete=0x7f090088;
        public static final int confirm=0x7f09009e;
        public static final int copyright=0x7f0900cc;
        public static final int coupon=0x7f090026;
        public static final int coupon_notice=0x7f0900eb;
        public static final int couponcode=0x7f0900a0;
        public static final int couponcount=0x7f0900a1;
        public static final int coupondate=0x7f0900a6;
        public static final int custombus=0x7f090017;
        public static final int customcare=0x7f090028;
        public static final int customer_argument=0x7f0900e7;
        public static final int customer_click=0x7f0900e6;
        public static final int customer_offworktime=0x7f0900df;
        public static final int customer_onworktime=0x7f0900de;
        public static final int customerbuslinesuccess=0x7f0900d9;
        public static final int customizationline=0x7f09000f;
        public static final int customizationlinenotice=0x7f090010;
        public static final int departfrombegin=0x7f090077;
        public static final int destination=0x7f0900dd;
        public static final int distance=0x7f09001c;
        public static final int downloaderror=0x7f09002d;
        public static final int downtime=0x7f09005b;
        public static final int endaddress=0x7f090076;
        public static final int endsite=0x7f090064;
        public static final int err_code=0x7f090051;
        public static final int exitconfirm=0x7f09009d;
        public static final int exithint=0x7f0900b1;
        public static final int expireTicket=0x7f0900d4;
        public static final int expired=0x7f0900ab;
        public static final int forget_pwd_please_login=0x7f090054;
        public static final int forgetpassword=0x7f090042;
        public static final int fullbooked=0x7f09007b;
        public static final int gender=0x7f090099;
        public static final int getoffsite=0x7f090062;
        public static final int getonsite=0x7f09005d;
        public static final int gotoorder=0x7f090022;
        public static final int goworktime=0x7f090060;
        public static final int hello_world=0x7f0900cf;
        public static final int homeaddress=0x7f09005e;
        public static final int install_weixin=0x7f0900c5;
        public static final int jumpoff=0x7f090015;
        public static final int leavepayhint=0x7f0900b3;
        public static final int line_detail=0x7f090072;
        public static final int linecode=0x7f090090;
        public static final int loggedin=0x7f09004d;
        public static final int login=0x7f090046;
        public static final int login_fail=0x7f09004c;
        public static final int login_inputinvalid=0x7f09009f;
        public static final int login_success=0x7f09004b;
        public static final int logout_confirm=0x7f09006a;
        public static final int mainpage=0x7f090009;
        public static final int manage=0x7f090087;
        public static final int messagenotice=0x7f0900da;
        public static final int mycustombus=0x7f090025;
        public static final int mypage=0x7f090013;
        public static final int name=0x7f090098;
        public static final int networkunavailable=0x7f09007f;
        public static final int newline=0x7f090018;
        public static final int newline_detail=0x7f090074;
        public static final int newpasswordhint=0x7f090097;
        public static final int nickname=0x7f09006c;
        public static final int nobusline=0x7f090058;
        public static final int nocoupon=0x7f0900a2;
        public static final int nocouponselected=0x7f0900a4;
        public static final int nodata=0x7f0900af;
        public static final int noline=0x7f090011;
        public static final int nomoredata=0x7f090006;
        public static final int noticket=0x7f090083;
        public static final int notification=0x7f0900c7;
        public static final int off_time=0x7f0900e9;
        public static final int offworktime=0x7f090061;
        public static final int once=0x7f090057;
        public static final int order=0x7f09000e;
        public static final int orderamount=0x7f0900b2;
        public static final int ordernow=0x7f09001f;
        public static final int password_tooshort=0x7f0900be;
        public static final int passwordhint=0x7f090041;
        public static final int passwordhint_signup=0x7f09004a;
        public static final int paytitle=0x7f0900b4;
        public static final int paytype=0x7f0900b5;
        public static final int please_login=0x7f09004f;
        public static final int price=0x7f09007c;
        public static final int priceformat=0x7f090084;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f090003;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f090005;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f090004;
        public static final int pull_to_refresh_pull_label=0x7f090000;
        public static final int pull_to_refresh_refreshing_label=0x7f090002;
        public static final int pull_to_refresh_release_label=0x7f090001;
        public static final int query=0x7f090094;
        public static final int queryline=0x7f09001e;
        public static final int refundTicket=0x7f0900d5;
        public static final int refundTicketbutton=0x7f0900d6;
        public static final int refundapplied=0x7f0900bf;
        public static final int refundconfirm=0x7f0900c0;
        public static final int refunded=0x7f0900bc;
        public static final int refundfailed=0x7f0900bd;
        public static final int refunding=0x7f0900bb;
        public static final int rentbus=0x7f09008a;
        public static final int request_fail=0x7f090050;
        public static final int returnback=0x7f090092;
        public static final int returndate=0x7f090066;
        public static final int returntime=0x7f09005c;
        public static final int rewrite=0x7f0900e0;
        public static final int save=0x7f09009b;
        public static final int saved=0x7f09009c;
        public static final int search=0x7f09006e;
        public static final int searchaddress=0x7f090023;
        public static final int searchlocation=0x7f0900d8;
        public static final int searchnoline=0x7f090070;
        public static final int searchnotice=0x7f09006f;
        public static final int searchresult=0x7f090024;
        public static final int select_getoff_location=0x7f090096;
        public static final int select_geton_location=0x7f090095;
        public static final int selected=0x7f090079;
        public static final int selectregion=0x7f0900c9;
        public static final int sendcode=0x7f090048;
        public static final int share=0x7f090027;
        public static final int share_desc=0x7f0900c3;
        public static final int share_hint=0x7f09008b;
        public static final int share_rule=0x7f0900c1;
        public static final int share_title=0x7f0900c2;
        public static final int share_url=0x7f0900c4;
        public static final int shiftbus=0x7f090089;
        public static final int signedoff=0x7f09002c;
        public static final int signoff=0x7f09002b;
        public static final int signup=0x7f090045;
        public static final int signuptitle=0x7f090047;
        public static final int siteisempty=0x7f09008c;
        public static final int sitemaptitle=0x7f0900b0;
        public static final int smallU=0x7f0900c8;
        public static final int smscode_hint_format=0x7f090053;
        public static final int smscode_hint_format_more=0x7f090052;
        public static final int smscode_sent=0x7f09004e;
        public static final int startaddress=0x7f090075;
        public static final int startdate=0x7f090065;
        public static final int startsite=0x7f090063;
        public static final int starttime=0x7f09005a;
        public static final int stationsame=0x7f0900e2;
        public static final int submit=0x7f090043;
        public static final int ticket=0x7f09000d;
        public static final int ticket_available=0x7f090081;
        public static final int ticket_detail=0x7f09008e;
        public static final int ticket_shortage=0x7f090080;
        public static final int ticket_unavailable=0x7f090082;
        public static final int ticketprice=0x7f09001a;
        public static final int title_activity_buy_ticket=0x7f0900e3;
        public static final int title_activity_choose_pay_type=0x7f0900e4;
        public static final int title_activity_line_detail=0x7f0900d1;
        public static final int title_activity_line_map=0x7f0900d2;
        public static final int title_activity_my_search_line=0x7f0900ce;
        public static final int title_activity_pay_scuess=0x7f0900e5;
        public static final int title_activity_search_no_line=0x7f0900d0;
        public static final int tobecommented=0x7f0900ac;
        public static final int togeton=0x7f0900ad;
        public static final int topay=0x7f0900ae;
        public static final int u_bus=0x7f09000b;
        public static final int ubipay=0x7f0900ba;
        public static final int unknown_error=0x7f090055;
        public static final int unkown_location=0x7f09003f;
        public static final int updatenotice=0x7f090019;
        public static final int userinfo=0x7f09006d;
        public static final int usernamehint=0x7f090040;
        public static final int vehicle_notavailable=0x7f090093;
        public static final int vehiclelicense=0x7f09008f;
        public static final int verifycodehint=0x7f090049;
        public static final int verifycodelogin=0x7f090044;
        public static final int version=0x7f0900cd;
        public static final int wait=0x7f0900a7;
        public static final int waitCarTicket=0x7f0900d3;
        public static final int wait_on=0x7f0900e8;
        public static final int weibo_detail=0x7f0900c6;
        public static final int wxpay=0x7f0900b8;
        public static final int wxpaynotice=0x7f0900b9;
        public static final int yuan=0x7f090056;
    }
    public static final class style {
        public static final int CustomTheme=0x7f0a0000;
        public static final int bottombar=0x7f0a0001;
        public static final int tickettab=0x7f0a0002;
        public static final int mainbtn=0x7f0a0003;
        public static final int setting_item=0x7f0a0004;
        public static final int buyticket_item=0x7f0a0005;
        public static final int loginedit=0x7f0a0006;
        public static final int submitbtn=0x7f0a0007;
        public static final int submitbtn_customerline=0x7f0a0008;
        public static final int sendcode=0x7f0a0009;
        public static final int graytext=0x7f0a000a;
        public static final int yellowtext=0x7f0a000b;
        public static final int customlinetext=0x7f0a000c;
        public static final int userinfotext=0x7f0a000d;
        public static final int titlebartext=0x7f0a000e;
        public static final int couponitem=0x7f0a000f;
        public static final int MyRatingBar=0x7f0a0010;
        public static final int NavPage=0x7f0a0011;
        public static final int Dialog=0x7f0a0012;
        public static final int MyTimePicker=0x7f0a0013;
        public static final int Theme_picker=0x7f0a0014;
        public static final int Widget_EditText_White=0x7f0a0015;
    }
    public static final class styleable {
        /** Attributes that can be used with a BGAMoocStyleRefreshView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #BGAMoocStyleRefreshView_mv_originalImg com.ralrizo.cusbus:mv_originalImg}</code></td><td></td></tr>
           <tr><td><code>{@link #BGAMoocStyleRefreshView_mv_ultimateColor com.ralrizo.cusbus:mv_ultimateColor}</code></td><td></td></tr>
           </table>
           @see #BGAMoocStyleRefreshView_mv_originalImg
           @see #BGAMoocStyleRefreshView_mv_ultimateColor
         */
        public static final int[] BGAMoocStyleRefreshView = {
            0x7f01001b, 0x7f01001c
        };
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#mv_originalImg}
          attribute's value can be found in the {@link #BGAMoocStyleRefreshView} array.
          @attr name com.ralrizo.cusbus:mv_originalImg
        */
        public static final int BGAMoocStyleRefreshView_mv_originalImg = 1;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#mv_ultimateColor}
          attribute's value can be found in the {@link #BGAMoocStyleRefreshView} array.
          @attr name com.ralrizo.cusbus:mv_ultimateColor
        */
        public static final int BGAMoocStyleRefreshView_mv_ultimateColor = 0;
        /** Attributes that can be used with a CountDownTextView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CountDownTextView_hint com.ralrizo.cusbus:hint}</code></td><td>hint文字</td></tr>
           <tr><td><code>{@link #CountDownTextView_timeInterval com.ralrizo.cusbus:timeInterval}</code></td><td></td></tr>
           <tr><td><code>{@link #CountDownTextView_timeTotal com.ralrizo.cusbus:timeTotal}</code></td><td></td></tr>
           </table>
           @see #CountDownTextView_hint
           @see #CountDownTextView_timeInterval
           @see #CountDownTextView_timeTotal
         */
        public static final int[] CountDownTextView = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#hint}
          attribute's value can be found in the {@link #CountDownTextView} array.
          @attr name com.ralrizo.cusbus:hint
        */
        public static final int CountDownTextView_hint = 2;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#timeInterval}
          attribute's value can be found in the {@link #CountDownTextView} array.
          @attr name com.ralrizo.cusbus:timeInterval
        */
        public static final int CountDownTextView_timeInterval = 1;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#timeTotal}
          attribute's value can be found in the {@link #CountDownTextView} array.
          @attr name com.ralrizo.cusbus:timeTotal
        */
        public static final int CountDownTextView_timeTotal = 0;
        /** Attributes that can be used with a IndexSideBar.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #IndexSideBar_hashKeyText com.ralrizo.cusbus:hashKeyText}</code></td><td> hash key的显示内容</td></tr>
           </table>
           @see #IndexSideBar_hashKeyText
         */
        public static final int[] IndexSideBar = {
            0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#hashKeyText}
          attribute's value can be found in the {@link #IndexSideBar} array.
          @attr name com.ralrizo.cusbus:hashKeyText
        */
        public static final int IndexSideBar_hashKeyText = 0;
        /** Attributes that can be used with a GifView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #GifView_gif com.ralrizo.cusbus:gif}</code></td><td> gif Decoder<br><br>default false</td></tr>
           <tr><td><code>{@link #GifView_paused com.ralrizo.cusbus:paused}</code></td><td> gif paused<br><br>default false</td></tr>
           </table>
           @see #GifView_gif
           @see #GifView_paused
         */
        public static final int[] GifView = {
            0x7f010004, 0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#gif}
          attribute's value can be found in the {@link #GifView} array.
          @attr name com.ralrizo.cusbus:gif
        */
        public static final int GifView_gif = 0;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#paused}
          attribute's value can be found in the {@link #GifView} array.
          @attr name com.ralrizo.cusbus:paused
        */
        public static final int GifView_paused = 1;
        /** Attributes that can be used with a PowerImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #PowerImageView_auto_play com.ralrizo.cusbus:auto_play}</code></td><td> auto play</td></tr>
           </table>
           @see #PowerImageView_auto_play
         */
        public static final int[] PowerImageView = {
            0x7f010006
        };
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#auto_play}
          attribute's value can be found in the {@link #PowerImageView} array.
          @attr name com.ralrizo.cusbus:auto_play
        */
        public static final int PowerImageView_auto_play = 0;
        /** Attributes that can be used with a PullToRefresh.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.ralrizo.cusbus:ptrAdapterViewBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawable com.ralrizo.cusbus:ptrDrawable}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.ralrizo.cusbus:ptrHeaderBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.ralrizo.cusbus:ptrHeaderSubTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.ralrizo.cusbus:ptrHeaderTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrMode com.ralrizo.cusbus:ptrMode}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrOverScroll com.ralrizo.cusbus:ptrOverScroll}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.ralrizo.cusbus:ptrShowIndicator}</code></td><td></td></tr>
           </table>
           @see #PullToRefresh_ptrAdapterViewBackground
           @see #PullToRefresh_ptrDrawable
           @see #PullToRefresh_ptrHeaderBackground
           @see #PullToRefresh_ptrHeaderSubTextColor
           @see #PullToRefresh_ptrHeaderTextColor
           @see #PullToRefresh_ptrMode
           @see #PullToRefresh_ptrOverScroll
           @see #PullToRefresh_ptrShowIndicator
         */
        public static final int[] PullToRefresh = {
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e
        };
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#ptrAdapterViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.ralrizo.cusbus:ptrAdapterViewBackground
        */
        public static final int PullToRefresh_ptrAdapterViewBackground = 0;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#ptrDrawable}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.ralrizo.cusbus:ptrDrawable
        */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#ptrHeaderBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.ralrizo.cusbus:ptrHeaderBackground
        */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#ptrHeaderSubTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.ralrizo.cusbus:ptrHeaderSubTextColor
        */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#ptrHeaderTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.ralrizo.cusbus:ptrHeaderTextColor
        */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#ptrMode}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.ralrizo.cusbus:ptrMode
        */
        public static final int PullToRefresh_ptrMode = 4;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#ptrOverScroll}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.ralrizo.cusbus:ptrOverScroll
        */
        public static final int PullToRefresh_ptrOverScroll = 7;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#ptrShowIndicator}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.ralrizo.cusbus:ptrShowIndicator
        */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /** Attributes that can be used with a SwipeListView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SwipeListView_swipeActionLeft com.ralrizo.cusbus:swipeActionLeft}</code></td><td></td></tr>
           <tr><td><code>{@link #SwipeListView_swipeActionRight com.ralrizo.cusbus:swipeActionRight}</code></td><td></td></tr>
           <tr><td><code>{@link #SwipeListView_swipeAnimationTime com.ralrizo.cusbus:swipeAnimationTime}</code></td><td></td></tr>
           <tr><td><code>{@link #SwipeListView_swipeBackView com.ralrizo.cusbus:swipeBackView}</code></td><td></td></tr>
           <tr><td><code>{@link #SwipeListView_swipeCloseAllItemsWhenMoveList com.ralrizo.cusbus:swipeCloseAllItemsWhenMoveList}</code></td><td></td></tr>
           <tr><td><code>{@link #SwipeListView_swipeDrawableChecked com.ralrizo.cusbus:swipeDrawableChecked}</code></td><td></td></tr>
           <tr><td><code>{@link #SwipeListView_swipeDrawableUnchecked com.ralrizo.cusbus:swipeDrawableUnchecked}</code></td><td></td></tr>
           <tr><td><code>{@link #SwipeListView_swipeFrontView com.ralrizo.cusbus:swipeFrontView}</code></td><td></td></tr>
           <tr><td><code>{@link #SwipeListView_swipeMode com.ralrizo.cusbus:swipeMode}</code></td><td></td></tr>
           <tr><td><code>{@link #SwipeListView_swipeOffsetLeft com.ralrizo.cusbus:swipeOffsetLeft}</code></td><td></td></tr>
           <tr><td><code>{@link #SwipeListView_swipeOffsetRight com.ralrizo.cusbus:swipeOffsetRight}</code></td><td></td></tr>
           <tr><td><code>{@link #SwipeListView_swipeOpenOnLongPress com.ralrizo.cusbus:swipeOpenOnLongPress}</code></td><td></td></tr>
           </table>
           @see #SwipeListView_swipeActionLeft
           @see #SwipeListView_swipeActionRight
           @see #SwipeListView_swipeAnimationTime
           @see #SwipeListView_swipeBackView
           @see #SwipeListView_swipeCloseAllItemsWhenMoveList
           @see #SwipeListView_swipeDrawableChecked
           @see #SwipeListView_swipeDrawableUnchecked
           @see #SwipeListView_swipeFrontView
           @see #SwipeListView_swipeMode
           @see #SwipeListView_swipeOffsetLeft
           @see #SwipeListView_swipeOffsetRight
           @see #SwipeListView_swipeOpenOnLongPress
         */
        public static final int[] SwipeListView = {
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
            0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a
        };
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#swipeActionLeft}
          attribute's value can be found in the {@link #SwipeListView} array.
          @attr name com.ralrizo.cusbus:swipeActionLeft
        */
        public static final int SwipeListView_swipeActionLeft = 8;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#swipeActionRight}
          attribute's value can be found in the {@link #SwipeListView} array.
          @attr name com.ralrizo.cusbus:swipeActionRight
        */
        public static final int SwipeListView_swipeActionRight = 9;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#swipeAnimationTime}
          attribute's value can be found in the {@link #SwipeListView} array.
          @attr name com.ralrizo.cusbus:swipeAnimationTime
        */
        public static final int SwipeListView_swipeAnimationTime = 1;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#swipeBackView}
          attribute's value can be found in the {@link #SwipeListView} array.
          @attr name com.ralrizo.cusbus:swipeBackView
        */
        public static final int SwipeListView_swipeBackView = 6;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#swipeCloseAllItemsWhenMoveList}
          attribute's value can be found in the {@link #SwipeListView} array.
          @attr name com.ralrizo.cusbus:swipeCloseAllItemsWhenMoveList
        */
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#swipeDrawableChecked}
          attribute's value can be found in the {@link #SwipeListView} array.
          @attr name com.ralrizo.cusbus:swipeDrawableChecked
        */
        public static final int SwipeListView_swipeDrawableChecked = 10;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#swipeDrawableUnchecked}
          attribute's value can be found in the {@link #SwipeListView} array.
          @attr name com.ralrizo.cusbus:swipeDrawableUnchecked
        */
        public static final int SwipeListView_swipeDrawableUnchecked = 11;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#swipeFrontView}
          attribute's value can be found in the {@link #SwipeListView} array.
          @attr name com.ralrizo.cusbus:swipeFrontView
        */
        public static final int SwipeListView_swipeFrontView = 5;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#swipeMode}
          attribute's value can be found in the {@link #SwipeListView} array.
          @attr name com.ralrizo.cusbus:swipeMode
        */
        public static final int SwipeListView_swipeMode = 7;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#swipeOffsetLeft}
          attribute's value can be found in the {@link #SwipeListView} array.
          @attr name com.ralrizo.cusbus:swipeOffsetLeft
        */
        public static final int SwipeListView_swipeOffsetLeft = 2;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#swipeOffsetRight}
          attribute's value can be found in the {@link #SwipeListView} array.
          @attr name com.ralrizo.cusbus:swipeOffsetRight
        */
        public static final int SwipeListView_swipeOffsetRight = 3;
        /**
          <p>This symbol is the offset where the {@link com.ralrizo.cusbus.R.attr#swipeOpenOnLongPress}
          attribute's value can be found in the {@link #SwipeListView} array.
          @attr name com.ralrizo.cusbus:swipeOpenOnLongPress
        */
        public static final int SwipeListView_swipeOpenOnLongPress = 0;
    }
}
