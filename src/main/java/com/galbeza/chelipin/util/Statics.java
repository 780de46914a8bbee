/*
 * Central table of server endpoint URLs and request parameter names. Almost every endpoint appends
 * a query fragment of the form "&c=controller&a=action" to URL_HOST. URL_HOST itself is
 * URL_PICHOST plus "index.php?m=app". The forum pages instead append a bbs path straight to
 * URL_PICHOST, and the forum and thread detail URLs end in "fid=" or "tid=" so the caller can
 * append an id. Because every URL derives from URL_PICHOST, changing that one string moves all
 * endpoints together.
 */
package com.galbeza.chelipin.util;

/**
 * Holds only static final String constants built from literals, which Java treats as compile-time
 * constants and inlines into the classes that use them. Code compiled against an older value keeps
 * that value until it is recompiled.
 */
public class Statics {

	/*** PIC域名 */
	public static final String URL_PICHOST = "http://api.example/";
	/*** 域名 */
	public static final String URL_HOST = URL_PICHOST + "index.php?m=app";
	
	public static final String URL_Agreement=URL_HOST+"&c=member&a=agreement";
	/*** banner地址 */
	public static final String URL_BANNER = URL_HOST + "&c=index&a=index";
	/*** 车Base */
	public static final String URL_CAR_SELECT = URL_HOST + "&c=car&a=lists";
	/*** 车Base  根据品牌ID及其他条件检索 */
	public static final String URL_CAR_SEACH = URL_HOST + "&c=car&a=carbrandlists";
	/*** 车型详情Base */
	public static final String URL_CAR_detail = URL_HOST + "&c=car&a=info";
	/*** 资讯列表 */
	public static final String URL_News_List = URL_HOST + "&c=news&a=lists";
	/*** 资讯详页 */
	public static final String URL_News_Detail = URL_HOST + "&c=news&a=info";
	/*** 资讯的评论列表 */
	public static final String URL_Commont_List = URL_HOST + "&c=news&a=comments";
	/*** 资讯评论 */
	public static final String URL_Commont_Send = URL_HOST + "&c=news&a=send";
	/*** 搜索接口 */
	public static final String URL_SEARCH = URL_HOST + "&c=search&a=index";
	/*** 商品列表 */
	public static final String URL_Goods_List = URL_HOST + "&c=goods&a=lists";
	/*** 商品详页 */
	public static final String URL_Goods_Detail = URL_HOST + "&c=goods&a=detail";
	/*** 用车俱乐部 */
	public static final String URL_CAR_CLUD = URL_HOST + "&c=login&a=index";
	/*** 用车俱乐部-论坛-搜索 */
	public static final String URL_CAR_CLUD_SERARCH = URL_PICHOST + "bbs/search.php?mod=forum";
	/*** 用车俱乐部-论坛详情 */
	public static final String URL_Forum_Detail = URL_PICHOST + "bbs/forum.php?mod=forumdisplay&fid=";
	/*** 用车俱乐部-帖子详情 */
	public static final String URL_Tiezi_Detail = URL_PICHOST + "bbs/forum.php?mod=viewthread&tid=";
	/*** 用车俱乐部-帖子我的 */
	public static final String URL_Tiezi_My = URL_HOST + "&c=bbs&a=postlist";

	/*** 用车俱乐部-帖子回复 */
	public static final String URL_Tiezi_Reply = URL_HOST + "&c=bbs&a=replies";
	/*** 车友服务-品牌选择 */
	public static final String URL_Car_Service = URL_HOST + "&c=carservice&a=index";
	/*** 车友服务-洗车管家 */
	public static final String URL_CAR_CLEAR = URL_HOST + "&c=carservice&a=cleaning";
	/*** 车友服务-洗车管家-小マ服务人员列表 */
	public static final String URL_Near_Mem = URL_HOST + "&c=carservice&a=nearbystore";
	/*** 车友服务-洗车管家-小マ服务人员列表-店铺 */
	public static final String URL_Near_Mem_Detail = URL_HOST + "&c=carservice&a=stroeinfo";
	/*** 车友服务-附近4S店 */
	public static final String URL_Near_Fs = URL_HOST + "&c=carservice&a=nearbystore4s";
	/*** 车友服务-附近4S店-4s详情 */
	public static final String URL_Near_Fs_Detail = URL_HOST + "&c=carservice&a=stroe4sinfo";
	/*** 违章查询 */
	public static final String URL_WEIZHANG = URL_HOST + "&c=violate&a=index";
	/*** 违章数据检索 */
	public static final String URL_WEIZHANG_DATA = URL_HOST + "&c=violate&a=search";
	/*** 个人中心-登录 */
	public static final String Url_Login = URL_HOST + "&c=member&a=login";
	/*** 注册 */
	public static final String URL_Register = URL_HOST + "&c=member&a=register";
	/*** 找回密码 */
	public static final String URL_Password_Back = URL_HOST + "&c=member&a=find_password";
	/*** 验证码获取 */
	public static final String URL_Get_Verify = URL_HOST + "&c=member&a=sendSms";
	/*** 换绑手机 */
	public static final String URL_Mobile_Update = URL_HOST + "&c=member&a=updateMobile";
	/*** 获取个人信息 */
	public static final String URL_Person_Info_Get = URL_HOST + "&c=member&a=show";
	/*** 更新个人信息 */
	public static final String URL_Person_Info_Update = URL_HOST + "&c=member&a=update";
	/*** 上传头像 */
	public static final String URL_head_upload = URL_HOST + "&c=member&a=uploadAvatar";
	/*** 订单列表 */
	public static final String URL_Order_List = URL_HOST + "&c=member&a=order";
	/*** 洗车服务记录 */
	public static final String URL_Wash_Accord = URL_HOST + "&c=member&a=car_service";
	/*** 提交订单之前使用  根据经纬度获取可用商家信息列表 */
	public static final String URL_Get_Shop_List = URL_HOST + "&c=order&a=choicestore";
	/*** 提交订单 */
	public static final String URL_Submit_Order = URL_HOST + "&c=order&a=addorder";
	/*** 订单详情 */
	public static final String URL_Pre_Order = URL_HOST + "&c=order&a=index";
	/*** 获取区域ID */
	public static final String URL_Get_AreaID = URL_HOST + "&c=order&a=getareaid";
	/*** 获取区域 */
	public static final String URL_Get_District = URL_HOST + "&c=order&a=getarea";
	/*** 更新接口 */
	public static final String URL_Update = URL_HOST + "act=update";
	/*** 系统公告 */
	public static final String URL_SYSTEM_INDEX = URL_HOST+"&c=Member&a=index";
	/*** 系统公告 */
	public static final String URL_SYSTEM_INPUT = URL_HOST+"&c=Member&a=editSystem";
	/*** 系统公告 */
	public static final String URL_SYSTEM_CALL = URL_HOST+"&c=Member&a=system";
	/*** 个人中心-收藏-论坛 */
	public static final String URL_Collection_LunTan = URL_HOST
	        + "&c=collection&a=forum";
	/*** 个人中心-收藏-帖子 */
	public static final String URL_Collection_Tiezi = URL_HOST
	        + "&c=collection&a=thread";
	/*** 个人中心-收藏-帖子-删除 */
	public static final String URL_Collection_Tiezi_Del = URL_HOST
	        + "&c=collection&a=delthread";
	/*** 联盟店注册 */
	public static final String URL_MemberStore_Cooper = URL_HOST
			+ "&c=store&a=apply";
	/*** 获取城市和区信息 */
	public static final String URL_MemberStore_City = URL_HOST
			+ "&c=store&a=getArea";
	/*** 获取省市 */
	public static final String URL_MemberStore_Provice = URL_HOST
			+ "&c=store&a=join";
	/*** 联盟店-充值增分 */
	public static final String URL_MemberStore_Integrals = URL_HOST
			+ "&c=store&a=integrals";
	/*** 联盟店-充值增分规则 */
	public static final String URL_MemberStore_Rules = URL_HOST
			+ "&c=store&a=rules";
	/*** 获取商城信息 */
	public static final String URL_MemberStore_ShopsInfo = URL_HOST
			+ "&c=store&a=store&";
	/*** 获取账号记录 */
	public static final String URL_MemberStore_SalesRecord = URL_HOST
			+ "&c=store&a=logList";
	/*** 添加积分记录页面 */
	public static final String URL_MemberStore_InsertLog = URL_HOST
			+ "&c=store&a=insertLog";
	/*** 添加积分记录 */
	public static final String URL_MemberStore_AddLog = URL_HOST
			+ "&c=store&a=addLog";
	/*** 添加销售人员展示 */
	public static final String URL_MemberStore_ManList = URL_HOST
			+ "&c=store&a=manList";
	/*** 添加销售人员 */
	public static final String URL_MemberStore_AddManList = URL_HOST
			+ "&c=store&a=addMan";
	/*** 删除销售人员 */
	public static final String URL_MemberStore_DimManList = URL_HOST
			+ "&c=store&a=delMan";
	/*** 展示首页 */
	public static final String URL_MemberStore_Home = URL_HOST + "&c=store&a=index";
	/*** 验证码获取 */
	public static final String URL_MemberStore_SendSms = URL_HOST+"&c=store&a=sendSms";
	/*** 上传头像 */
	public static final String URL_MemberStore_UploadAvatar = URL_HOST+"&c=store&a=uploadAvatar";
	/*** 修改手机号码*/
	public static final String URL_MemberStore_RelpacePhone = URL_HOST+"&c=store&a=eidtMobilePhone";
	/*** 修改密码*/
	public static final String URL_MemberStore_RelpacePass = URL_HOST+"&c=store&a=eidtPassWord";
	/*** 联盟店登陆*/
	public static final String URL_MemberStore_Login = URL_HOST+"&c=store&a=login";
	/**
	 * From here on, each constant is a bare lower-case key with no URL part. Renaming the Java
	 * field leaves the key text unchanged, but editing the string changes it for every user.
	 */
	public static final String Request_Params_User_Name = "username";
	public static final String Request_Params_Password = "password";
	public static final String Request_Params_Mobile_Phone = "mobile_phone";
	public static final String Request_Params_Code = "code";
	public static final String Request_Params_Old_Pwd = "old_pwd";
	public static final String Request_Params_New_Pwd = "new_pwd";
	public static final String Request_Params_Old_Phone = "old_phone";
	public static final String Request_Params_New_Phone = "new_phone";
	public static final String Request_Params_Car_Sn = "car_sn";
	/**
	 * The key string is "curpage".
	 */
	public static final String Request_Params_Curpage = "curpage";
	public static final String Request_Params_Area_Id = "area_id";
	public static final String Request_Params_District = "district";
	public static final String Request_Params_Province = "province";
	public static final String Request_Params_Id = "id";
	public static final String Request_Params_Merchant = "merchant";
	public static final String Request_Params_Product = "product";
	public static final String Request_Params_Start_Time = "start_time";
	public static final String Request_Params_End_Time = "end_time";
	public static final String Request_Params_Sales_Man_Id = "sales_man_id";
	public static final String Request_Params_Manager = "manager";
	public static final String Request_Params_Brand = "brand";
	public static final String Request_Params_Name = "name";
	public static final String Request_Params_User_Id = "user_id";
	public static final String Request_Params_Manager_Id = "manager_id";
	public static final String Request_Params_Address = "address";
	/**
	 * Holds the same text, "city", as Constants.Intent_Params_City; the two are separate
	 * constants, so changing one does not change the other.
	 */
	public static final String Request_Params_City = "city";
	/**
	 * Despite its Intent_Params prefix, it is declared among the Request_Params keys, and its
	 * value is "index".
	 */
	public static final String Intent_Params_Index = "index";
}
