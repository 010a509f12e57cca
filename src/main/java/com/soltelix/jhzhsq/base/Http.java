/*
 * Collects server endpoint addresses as string constants, most of them built by appending a path
 * to SERVLET_URL. Every field is static final and built only from literals and other such
 * constants, so each is a compile-time constant that Java inlines into every class that reads it.
 * Changing the base address therefore means recompiling those classes, not just this one. Many
 * paths end in a question mark, so name=value pairs can be appended straight after them. The
 * others end at the path, and their parameters have to be supplied some other way. The class keeps
 * no state and has no methods.
 */
package com.soltelix.jhzhsq.base;

/**
 * Holds only static constants, so its members are read through the class name without creating an
 * instance.
 */
public class Http {

	//服务请求地址
	public static final String SERVLET_URL="https://203.0.113.10:8080/hxcloud/";
	/**
	 * Base for image files rather than service calls. It uses the same host and port as
	 * SERVLET_URL, but no constant in this class is built from it, so whoever reads it appends the
	 * file path itself.
	 */
	public static final String FILE_URL="https://203.0.113.10:8080/images/";
	/**
	 * A complete address on its own host over plain http that does not depend on SERVLET_URL, so
	 * changing the base address leaves it as it is. It has no trailing question mark and no .do
	 * suffix, so a query string needs its own separator.
	 */
	public final static String  QUERYFEE = "http://fee-api.example/HSHS/QueryFee";

    //登录
	public static final String LOGIN=SERVLET_URL+"appcity/login.do";
	//微信登录
	public static final String WXLOGIN=SERVLET_URL+"appcity/wxlogin.do?";
	//微信注册
	public static final String WXREGISTER=SERVLET_URL+"appcity/wxregister.do";
	//注册
	public static final String REGISTER=SERVLET_URL+"appcity/register.do";
	//重置密码
	public static final String RESETPWD=SERVLET_URL+"appcity/resetPassword.do";
	//添加空间用户信息
	public static final String ADDUFRIENDDATAS=SERVLET_URL+"appcf/addUfrienddatas.do";
	//获取空间用户信息
	public static final String GETUFRIENDDATAS=SERVLET_URL+"appcf/getUfrienddatas.do?";
	//获取小区账单列表
	public final static String  PAYMENT_LIST=SERVLET_URL+"appcity/getMyBill.do?";
	//获取小区账单明细
	public final static String PAYMENT_DETAIL=SERVLET_URL+"appcity/getMyBillDetail.do?";
	//添加充值订单
	public final static String  ADDORDER=SERVLET_URL+"appPay/eAppWinXinPay.do";
	//城市服务-用户点赞
	public final static String AGREEBYNEIGH =SERVLET_URL+"appcf/doLike";
	//城市服务-用户评论
	public final static String COMMENTBYNEIGH =SERVLET_URL+"appcf/doComment.do";
	//获取省列表
	public static final String GETCITY=SERVLET_URL+"appcity/getCity.do";
	//获取市列表
	public static final String GETCOMMUNITY=SERVLET_URL+"appcity/getCommunity.do?";
	//获取小區列表
	public static final String GETBLOCK=SERVLET_URL+"appcity/getBlock.do?";
	//获取单元列表
	public static final String GETCELL=SERVLET_URL+"appcity/getCell.do?";
	//获取户列表
	public static final String GETUNIT=SERVLET_URL+"appcity/getUnit.do?";
	//切换户列表
	public static final String FINDUNIT=SERVLET_URL+"appcity/findUnit.do?";
	//获取门锁
	public static final String GETLOCK=SERVLET_URL+"appcity/getLock.do?";
	//添加人脸文件
	public final static String BINDFACE=SERVLET_URL+"appcity/addFaceFile.do?";
	//修改密码
	public final static String  EDITPASSWORD=SERVLET_URL+"appcity/editPassword.do";
	//重置室内机密码
	public final static String UPDATEINDOORUNITPASSWORD=SERVLET_URL+"appcity/updateIndoorUnitPassword.do";
	//获取我的户
	public final static String  GETMYUNIT=SERVLET_URL+"appcity/getMyUnit.do?";
	//删除户
	public final static String  DELETEMYUNIT=SERVLET_URL+"appcity/deleteMyUnit.do?";
	//获取系统通知
	public final static String  GETNOTICE=SERVLET_URL+"appcity/getNotice.do?";
	//获取服务内容
	public final static String GETLIFE =SERVLET_URL+"appcity/getLifeService.do?";
	//开门
	public final static String OPENDOORBYMOBILE =SERVLET_URL+"appcity/openDoorByMobile.do?";
	//获取开门接口
	public final static String OPENDOORACCESS =SERVLET_URL+"appcity/findAccess.do?";
	//获取分区
	public final static String GETAREA =SERVLET_URL+"appIndoorUnit/getArea.do?";
	//根据分区获取室内机
	public final static String GETINDOORUNIT =SERVLET_URL+"appIndoorUnit/getIndoorUnit.do?";
	//删除室内机
	public final static String DELETEINDOOR =SERVLET_URL+"appIndoorUnit/delIndoorUnit.do?";
	//删除户线
	public final static String DELINDOORUNITCELL =SERVLET_URL+"appIndoorUnit/delIndoorUnitCell.do?";
	//添加室内机户线
	public final static String ADDINDOORUNITCELL =SERVLET_URL+"appIndoorUnit/addIndoorUnitCell.do?";
	//获取室内机户线
	public final static String GETINDOORUNITCELL =SERVLET_URL+"appIndoorUnit/getIndoorUnitCell.do?";
	//修改室内机户线
	public final static String EDITINDOORUNITCELL =SERVLET_URL+"appIndoorUnit/editIndoorUnitCell.do?";

	//添加区
	public final static String ADDAREA =SERVLET_URL+"appIndoorUnit/addArea.do?";
	//获取升级信息
	public final static String GETUPGRADE =SERVLET_URL+"appcity/getUpgrade.do?";
	//添加报警
	public static final String ADDINDOORUNITCELLALARM=SERVLET_URL+"appIndoorUnit/addIndoorUnitCellAlarm.do?";
	//删除报警
	public static final String DELINDOORUNITCELLALARM=SERVLET_URL+"appIndoorUnit/delIndoorUnitCellAlarm.do?";
	//获取报警信息
	public static final String GETINDOORUNITCELLALARM=SERVLET_URL+"appIndoorUnit/getIndoorUnitCellAlarm.do?";
	//获取联动列表
	public final static String GETLINKAGE =SERVLET_URL+"appIndoorUnit/getLinkage.do?";
	//删除联动
	public final static String DELLINKAGE =SERVLET_URL+"appIndoorUnit/delLinkage.do?";
	//编辑联动
	public final static String EDITLINKAGE=SERVLET_URL+"appIndoorUnit/editLinkage.do";
	//添加联动
	public final static String ADDLINKAGE=SERVLET_URL+"appIndoorUnit/addLinkage.do";
	//根据条件获取户线
	public final static String GETEXECELL =SERVLET_URL+"appIndoorUnit/getExeCell.do?";
	//添加场景
	public final static String ADDSCENE =SERVLET_URL+"appIndoorUnit/addScene.do?";
	//获取主页
	public  final  static  String GETSCENE =SERVLET_URL+"appIndoorUnit/getScene.do?";
	//编辑主页
	public  final  static  String EDITHOMESCENE =SERVLET_URL+"appIndoorUnit/editHomeScene.do?";
	//删除场景
	public  final  static  String DELSCENE =SERVLET_URL+"appIndoorUnit/delScene.do?";
	//编辑场景
	public  final  static  String EDITSCENE =SERVLET_URL+"appIndoorUnit/editScene.do?";
	//添加积分
	public  final  static  String ADDPOINT =SERVLET_URL+"appcity/addPoint.do?";
	//根据位置获取广告
	public  final  static  String GETADBYPOSITION =SERVLET_URL+"appcity/getAdByPosition.do?";
	//获取到店支付二维码地址
	public  final  static  String EAPPWINXINPAY =SERVLET_URL+"appBillPay/eAppWinXinPay.do";
	//注册室内机指令接口
	public static final String MAC_REGISTER = SERVLET_URL+"appIndoorUnit/register.do";
	//APP日志上传
	public  final  static  String APPLOGUPLOAD =SERVLET_URL+"appLog/addLog.do?";
	//获取所有房屋
	public  final  static  String GETALLLEASEHOUSE =SERVLET_URL+"appcity/getAllLeaseHouse.do?";
	//添加房屋
	public  final  static  String ADDLEASEHOUSE =SERVLET_URL+"appcity/addLeaseHouse.do";
	//获取我的房屋
	public  final  static  String GETMYLEASEHOUSE =SERVLET_URL+"appcity/getMyLeaseHouse.do?";
	//添加车辆申请
	public  final  static  String ADDCARAPPLY =SERVLET_URL+"appcity/addCarApply.do";
	//获取我的车辆申请
	public  final  static  String GETMYCARAPPLY =SERVLET_URL+"appcity/getMyCarApply.do?";
	//添加故障
	public static final String ADDTROUBLE=SERVLET_URL+"appcity/addTrouble.do";
	//获取我的故障列表
	public  final  static  String GETMYTROUBLE =SERVLET_URL+"appcity/getMyTrouble.do?";
	//修改我的故障
	public  final  static  String EDITTROUBLE =SERVLET_URL+"appcity/editMyTrouble.do?";
	//添加意见
	public  final  static  String ADDSUGGESTION =SERVLET_URL+"appcity/addSuggestion.do";
	//获取我的意见
	public  final  static  String GETMYSUGGESTION =SERVLET_URL+"appcity/getMySuggestion.do?";
	//获取我的访客
	public  final  static  String GETMYGUEST =SERVLET_URL+"appcity/getMyGuest.do?";
	//修改访客密码
	public  final  static  String REDUCEGUESTPASSWORD =SERVLET_URL+"appcity/reduceGuestPassword.do";
	//修改访客状态
	public  final  static  String UPDATEGUESTSTATUS =SERVLET_URL+"appcity/updateGuestStatus.do?";
	//保存室内机无线开门 手机时间 手机IP 地址记录
	public  final  static  String SAVEINDOORUNIT =SERVLET_URL+"appcity/saveIndoorUnit.do";
	//添加头像
	public  final  static  String ADDUSERHEADER =SERVLET_URL+"appcity/addUserHeader.do";
	//注册推送
	public  final  static  String  REGISTERJPUSH= SERVLET_URL+"appDevice/registerJPush.do?";
	//获取商城类型
	public  final  static  String  GETSHOPPORDCATEGORY=SERVLET_URL+"appOto/getShopPordCategory.do?";
	//获取商品列表
	public  final  static  String  GETPROD=SERVLET_URL+"appOto/getProd.do?";
	//获取商城列表
	public  final  static  String    SHOPLIST=SERVLET_URL+"appOto/shopList.do?";
	//通过坐标获取商城列表
	public  final  static  String    SHOPLISTBYPOS=SERVLET_URL+"appOto/getShopListByPosition.do?";
	//通过商店ID获取商店商品列表
	public  final  static  String    PRIORITYSHOPLIST=SERVLET_URL+"appOto/priorityShopList.do?";
	//添加订单
	public  final  static  String    GETORDERNUM=SERVLET_URL+"appOto/addOrder.do";
	//更新订单状态
	public  final  static  String    CANCELORDER=SERVLET_URL+"appOto/updateOrderState.do?";
	//新增收货地址
	public  final  static  String ADDRECEVIEADRR=SERVLET_URL+"appOto/addRecevieAdrr.do";
	//修改收货地址
	public  final  static  String UPDATERECEVIEADRR=SERVLET_URL+"appOto/updateRecevieAdrr.do";
	//删除收货地址
	public static final String DELETERECEVIEADRR=SERVLET_URL+"appOto/deleteRecevieAdrr.do?";
	//人脸识别
	public  final  static  String FACEBIND=SERVLET_URL+"appcity/addUserToGroup.do";
	//查询人脸识别用户
	public  final  static  String AUTHENTICATION=SERVLET_URL+"appcity/authentication.do";
	//查询地址
	public  final  static  String GETADRRBYUSERID=SERVLET_URL+"appOto/getAdrrByUserId.do?";
	//完善用户信息
	public static final String UPDATEUSERINFO = SERVLET_URL + "appcity/perfectAppUser";
	//获取蓝牙设备
	public static final String GETBLUETOOTHDEVICES = SERVLET_URL + "appcity/getBlueTooth";
	//添加户线开关
	public static final String ADDCELLONOFF = SERVLET_URL + "appIndoorUnit/addCellOnOff.do";
	//我的订单
	public static final String GETORDERBYUSERID = SERVLET_URL + "appOto/getOrderByUserId.do?";
	//获取我的联系人
	public static final String GETCONTACT = SERVLET_URL + "appcity/getContact.do?";
	//开门
	public static final String OPENDOORBYALIYUN = SERVLET_URL + "appcity/openDoorByAliyun.do?";
	//获取Et及EtKey
	public static final String GETETANDETKEY = SERVLET_URL + "appIndoorUnit/getEtAndEtKey.do?";
	//校验场景
	public static final String CHECKSCENCE = SERVLET_URL + "appIndoorUnit/checkScence.do?";

	//校验是否设置过主密码
	public static final String CHECKSETMM = SERVLET_URL + "appIndoorUnit/checkSetMM.do?";
	//获取室内机列表
	public static final String GETET = SERVLET_URL + "appIndoorUnit/getEt.do?";
	//获取勿扰状态
	public static final String  NODISTURBSTATUS = SERVLET_URL + "appcity/getMyNoDisturbTime.do?";
	//设置勿扰状态
	public static final String  ADDNODISTURB = SERVLET_URL + "appcity/addMyNoDisturbTime.do?";

}
