/*
 * Holds a flat table of named int status codes, one for each event in the app's flows, such as
 * version checks, login, registration, chat, scanning, reporting and third-party login. There are
 * no methods and no state. Every member is a public static final int set from a literal, so each
 * is a compile-time constant that the Java compiler copies into any class that reads it, and a
 * changed value only reaches callers once they are recompiled. Values run from 0 to 117 and mostly
 * rise by one in declaration order, and 17 and 18 are not used.
 */
package com.priberio;

/**
 * Nothing here creates an instance; the class only groups constants. Values are not all distinct:
 * 19, 24, 34, 43 and 50 are each given to two constants. Code that compares against one of those
 * values cannot tell its pair apart, and one switch cannot list both names as case labels, because
 * Java rejects duplicate case constants.
 */
public class HandlerWhatIds {
	/**
	 * 开始检查版本更新
	 */
	public final static int start_check_version_update_status = 0;
	
	/**
	 * 检查版本更新后返回结果
	 */
	public final static int check_version_update_result_status = 1;
	
	/**
	 * 下载通知Apk进度条更新
	 */
	public final static int download_apk_progress_status = 2;
	
	/**
	 * 下通知载apk完毕
	 */
	public final static int download_apk_over_status = 3;
	
	/**
	 * 请求登录结果 -  登录成功
	 */
	public final static int login_result_success_status =  4;
	
	/**
	 * 请求登录结果 -  登录成功, 但是用户名密码没有通过验证
	 */
	public final static int login_result_username_not_auth_status =  5;
	
	/**
	 * 请求登录结果 -  没有从服务器获取到登录返回
	 */
	public final static int login_result_server_no_response_error_status =  6;
	
	/**
	 * 请求登录结果 -  服务器响应超时错误
	 */
	public final static int login_result_server_timeout_error_status =  7;
	
	/**
	 * 请求登录结果 -  请求服务超时错误
	 */
	public final static int login_result_request_timeout_error_status =  8;
	
	/**
	 * 登录结果执行完毕
	 */
    public final static int login_result_status =  9;
	
    /**
     * 请求注册用户账号
     */
	public final static int request_register_account_status =  10;
    
	/**
	 * 请求注册用户账号  - 请求服务超时
	 */
	public final static int register_account_not_response_result_status =  11;
	
	/**
	 * 请求注册用户账号返回成功
	 */
	public final static int register_account_result_success_status =  12;
	
	/**
	 * 请求注册用户账号返回账号存在，注册失败
	 */
	public final static int register_account_exists_result_status =  13;
	
	/**
	 * 请求注册用户账号返回注册失败
	 */
	public final static int register_account_result_fail_status =  14;
	
	/**
	 * 请求注册用户账号返回
	 */
	public final static int register_account_result_status =  15;
	
	/**
	 * 用户发送聊天信息
	 */
	public static final  int user_send_chat_message_status = 16;
	
	/**
	 * 用户不住读直到没有读的信息为止
	 */
	public static final int user_receiver_chat_message_status = 19;
	
	/**
	 * 接收资源受限
	 */
	public static final int user_receiver_resource_constraint_status = 19;
	
	/**
	 * 选择图片请求返回状态
	 */
	public static final int user_chat_select_photos_request_code_status = 20;

	/**
	 * 选择照相请求返回状态
	 */
	public static final int user_chat_select_carmera_request_code_status = 21;

	/**
	 * 会话界面刷新状态
	 */
	public static final int user_session_refush_ui_status = 22;
    /**
     * 加载搜索用户的信息
     */
	public static final int search_user_load_data_status = 23;
	/**
	 * 加载搜索用户结果状态
	 */
	public static final int search_user_list_result_status = 24;
	/**
	 * 主界面会话未读数量刷新
	 */
	public static final int search_main_view_session_unread_count_refuch_status = 24;
	/**
	 * 执行刷新足迹界面的界面
	 */
	public static final int roster_list_refresh_status = 25;
	/**
	 * 更改登录页面的文字
	 */
	public static final int refresh_login_text_status = 26;
	/**
	 * 加载扫码界面购买商品信息
	 */
	public static final int load_scan_code_product_result_status = 27;
	/**
	 * 登录或者注册界面账号输入框文字发生变化
	 */
	public static final int login_user_account_editview_change_status = 28;
	/**
	 * 启动activity开始执行
	 */
	public static final int sun_tech_launcher_star_status = 29;
	/**
	 * 刷新扫描的日志信息
	 */
	public static final int refresh_scan_log_status = 30;
	/**
	 * 默认地图是定位
	 */
	public static final int scan_default_location_map_status = 31;
	/**
	 * 登录状态-登录成功
	 */
	public static final int login_state_success_status = 32;
	/**
	 * 登录状态-登录失败
	 */
	public static final int login_state_fail_status = 33;
	
	/**
	 * 刷新扫描product 上报个nearByshop的信息
	 */
	public static final int scan_product_report_nearshop_refresh_status = 34;
	
	/**
	 * 关注公司列表刷新
	 */
	public static final int follow_company_list_refresh_status = 34;
	
	/**
	 * 刷新上报报告上报第二步的公司的数量
	 */
	public static final int report_content_count_refresh_status = 35;
	
	/**
	 * 报告内容第一步开隐藏百度地图界面
	 */
	public static final int report_content_baidu_map_hide_view_status = 36;
	
	/**
	 * 加载扫码寻找服务器返回的公司列表
	 */
	public static final int load_server_company_list_data_status = 37;
	
	/**
	 * 公司列表关注结果
	 */
	public static final int company_follow_result_status = 38;
	
	/**
	 * 取消关注公司
	 */
	public static final int cancel_follow_company_status = 39;
	
	/**
	 * 打开定位地图加载视图
	 */
	public static final int location_shop_list_load_status = 40;
	
	/**
	 * 扫描产品的描述内容加载开始
	 */
	public static final int scan_product_loading_start_status = 41;
	
	/**
	 * 扫描产品的内容加载结束状态
	 */
	public static final int scan_product_loading_end_status = 42;
	
	/**
	 * 显示扫码相机view的状态
	 */
	public final static int star_camara_open_light_status = 43;
	
	/**
	 * 选择产品类型
	 */
	public final static int product_type_select_status = 43;
	
	/**
	 * 产品类型选择子产品类别
	 */
	public final static int product_type_select_child_status = 44;
	
	/**
	 * 产品类型获取显示图片的地址
	 */
	public final static int product_type_image_child_status = 45;
	
	/**
	 * scoll view 聚焦状态
	 */
	public final static int scorll_view_focus_down_status = 46;
	
	/**
	 * 风险度以及风险度等级信息加载状态
	 */
	public final static int load_riskdegree_status = 47;
	
	/**
	 * 子产品信息加载
	 */
	public final static int product_type_list_load_status = 48;
	
	/**
	 * 下级产品信息列表加载
	 */
	public final static int product_type_child_list_load_status = 49;
	/**
	 * 好友用户信息加载状态
	 */
	public final static int  friend_user_info_load_status = 50;
	/**
	 * 店铺详情点赞信息列表加载状态
	 */
	public final static int shop_details_load_like_info_list_status = 50;
	/**
	 * 录音界面按住时间刷新界面
	 */
	public final static int chat_record_time_refresh_status = 51;
	/**
	 * 录音界面按住时间刷新状态view
	 */
	public final static int chat_record_volume_refresh_status = 52;
	/**
	 * 开始录音
	 */
	public final static int chat_star_record_status = 53;
	/**
	 * 结束录音
	 */
	public final static int chat_stop_record_status = 54;
	
	/**
	 * 聊天编辑框内容变化状态
	 */
	public final static int chat_input_edit_char_change_status = 55;
	/**
	 * 联系人列表用户头像点击查看用户信息
	 */
	public final static int contacts_list_user_icon_click_status = 56;
	/**
	 * 消息界面刷新状态
	 */
	public final static int update_check_msg_status = 57;
	/**
	 * 报告返回结果状态
	 */
	public final static int push_report_nocations_result_status = 58;
	/**
	 * 报告主要外键获取结果状态
	 */
	public final static int push_report_nocations_list_status = 59;
	
	/**
	 * 产品与公司关联信息加载状态
	 */
    public final static int product_type_company_list_load_status = 60;
	
	/**
	 * 产品类型选择公司
	 */
	public final static int product_type_select_company_status = 61;
	
    /**
     * Code 62 has no description of its own; no other constant in the table uses 62, so it stays
     * distinct from its neighbours 61 and 63.
     */
    public final static int load_a_company_data_status = 62;
    
    /**
	 * 搜索公司加载状态
	 */
	public final static int search_company_load_data_status = 63;
	/**
	 * 更新公司数据bean
	 */
	public final static int update_company_list_data_status = 64;
	/**
	 * 请求电话号用户注册结果状态
	 */
	public final static int request_tel_register_account_status = 65;
	
	/**
	 * 查看朋友动态
	 */
	public final static int check_friend_dynamic_status = 66;
	/**
	 * 信息添加nick
	 */
	public final static int add_nick_to_PribeRioData_status = 67;
	/**
	 * 加载我的公司信息
	 */
	public final static int loadMyCompanyInfoStatus = 68;
	/**
	 * 扫码界面重新开始加载
	 */
	public static final int scan_product_loading_restart_status = 69;
	/**
	 * 是否是被好友删除
	 */
	public final static int isDeletedByFriendStatus = 70;
	/**
	 * 碎片初始化
	 */
	public final static int updateFragment = 71;
	
	/**
	 * QQ第三方登录
	 */
	public final static int qq_third_login_status = 72;
	
	/**
	 * 微信第三方登陆
	 */
	public final static int wechat_third_login_status = 73;
	
	/**
	 * weibo第三方登陆
	  */
	public final static int weibo_third_login_status = 74;
	
	/**
	 * 第三方账号注册 - 
	 */
	public final static int third_account_regist_status = 75;
	
	/**
	 * Code 76 follows the third-party login and register codes 72 to 75 and comes before the ad
	 * view codes 79 and 80; no other constant here uses 76.
	 */
	public final static int start_ad_status = 76;
	
	/**
	 * 显示centerRoat view 
	  */
	public final static int show_loading_view_status = 77;
    
	/**
	 * 引导界面查看
	 */
	public final static int show_guide_view_status = 78;
	/**
	 * 查看广告界面
	 */
	public final static int show_ad_view_status = 79;
	
	/**
	 * 广告界面显示显示
	 */
	public final static int show_ad_resource_by_url_status = 80;
	
	/**
	 * 显示点的view变化
	 */
	public final static int show_dotes_view_status = 81;
	
	/**
	 * disShow dotes view
	 */
	public final static int disShow_dotes_view_status = 82;
	
	/**
	 * 下拉消息
	 */
	public static final int disShow_drop_down_message_status = 83;
	
	/**
	 * 更换view显示
	 */
	public static final int change_view_status = 84;
	
	/**
	 * 扫描上报成功
	 */
	public static final int scan_report_succeed = 85;
	
	/**
	 * 扫描上报失败
	 */
	public static final int scan_report_fail = 86;
	
	/**
	 * 图片数量太多
	 */
	public static final int picture_number_is_full = 87;
	
	/**
	 * 返回常见问题
	 */
	public static final int return_common_word_status = 88;
	
	/**
	 * 扫码上报失败
	 */
	public final static  int no_scan_report_fail = 89;
	
	/**
	 * 扫码上报成功
	 */
	public final static int no_scan_report_success = 90;
	
	/**
	 * 下面选择显示照相机还是照片选择界面
	 */
	public static final int show_chat_photos_camera = 91;
	
	/**
	 * 扫描的码类型改变
	 */
	public final static int type_of_scan_code_is_change = 92;
	
	/**
	 * 发生错误
	 */
	public final static int wrong_status = 93;
	
	/**
	 * 申码之后的反馈
	 */
	public final static int result_handle_status = 94;
	
	/**
	 * 结束当前activity
	 */
	public final static int finish_this_activity_status = 95;
	
	/**
	 * 扫描语音时候，上滑取消
	 */
	public final static int chat_voice_cancel_status = 96;
	
	/**
	 * 扫描语音时候，语音太短
	 */
	public final static int chat_voice_is_too_short_status = 97;
	
	/**
	 * 语音消息正在录制的状态
	 */
	public final static int chat_voice_being_status = 98;
	
	/**
	 * 消息界面提示标志隐藏
	 */
	public final static int chat_voice_tip_view_invisible_status = 99;
	
	/**
	 * 刷新view
	 */
	public final static int list_view_update_status = 100;
	
	/**
	 * check net
	 */
	public final static int check_net_status = 101;
	
	/**
	 * From 102 onward the undocumented codes keep the one-step run without gaps or shared values,
	 * so the next unused value after this table is 118.
	 */
	public final static int re_measure_listview = 102;
	
	public final static int waiting_status = 103;
	
	public final static int return_fail_status = 104;
	
	/**
	 * Success and failure pairs do not keep one order: 85 is success and 86 failure, 89 is failure
	 * and 90 success, and here 105 is failure and 106 success. The order of a new pair cannot be
	 * taken from its neighbours.
	 */
	public final static int open_camera_fail_status = 105;
	
	public final static int open_camera_success_status = 106;
	
	/**
	 * Codes 107 to 109 are the failure codes for the QQ, WeChat and Weibo logins whose start codes
	 * are 72 to 74. Each failure code is exactly 35 higher than its start code, for example 72 +
	 * 35 = 107 and 74 + 35 = 109.
	 */
	public final static int qq_third_login_fail_status = 107;
	
	public final static int wechat_third_login_fail_status = 108;
	public final static int weibo_third_login_fail_status = 109;
	public final static int update_decode_scan_small_view_status = 110;
	public final static int upload_contracts = 111;
	/**
	 * Codes 112 to 114 are more failure codes without the _status suffix, like the scan report
	 * codes 85, 86, 89 and 90; the suffix has no bearing on the values.
	 */
	public final static int band_user_with_uid_fail = 112;
	public final static int obtain_erpip_fail_info = 113;
	public final static int data_analys_fail = 114;
	public final static int list_is_empty_status = 115;
	public final static int scan_view_back_status = 116;
	/**
	 * 117 is the highest value in the table.
	 */
	public final static int scan_back_data_status = 117;
	
}
