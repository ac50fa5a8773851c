/*
 * Holds the fixed strings and numbers the rest of the program reads: a developer switch, the
 * server host, many endpoint paths, and a few key names. Nothing here runs logic. Callers read the
 * static fields and build request addresses themselves. Most paths are relative and must be joined
 * to a host by the caller. A handful of URL fields are joined to HOST1 once, when Constant.URL is
 * first initialised. Several entries hold identical strings under different names, so editing one
 * path does not change its twins.
 */
package com.galteza.kl.tools;

/**
 * Groups constants in nested classes, and every field inside them is static, so nothing here needs
 * an instance of Constant or of a nested class to be read.
 */
public class Constant {
	/**
	 * 运行配置
	 */
	public static class Config {
		/**
		 * A final boolean set to a literal is a constant expression whose value is copied into
		 * each class that reads it, so a change here reaches those readers only once they are
		 * rebuilt as well.
		 */
		public static final boolean DEVELOPER_MODE = false;
	}

	/**
	 * 全局URL
	 */
	public static class URL {
        public static final String PLATFORM = "yingyongbao";
		public static final String KEY = "YOUR_API_KEY";
        public static final String CODE_TYPE = "user/channel";

        /**
         * The only non-final field in URL. It takes the system property kl.host when the class
         * initialises, or the default address when the property is unset. Because it is declared
         * before the fields that prepend it, it already holds its value when they are built.
         * Reassigning it later affects addresses that callers join at call time, but not the
         * precomputed HOST1-based fields further down.
         */
        public static String HOST1 = System.getProperty("kl.host", "http://api.example/");
        public static final String INFORMATION = "xmember/information";// 详细信息
        public static final String LOGIN = "auth/login";//登录
        /**
         * Same string as LOCK_SMS, so both names reach one endpoint and must be changed together
         * if that path moves.
         */
        public static final String LOGIN_SMS = "auth/check-sms-code";//短信验证码登录
        public static final String HR_LOGIN = "auth/hr-login";//HR登录
        public static final String OUT = "auth/login-out";//登出
        public static final String OUT_APP = "auth/hr-login-out";//HR登出
        public static final String AUTH = "auth/entry";//权限
        public static final String VALIDATE = "auth/send-sms";// 发送验证码
        public static final String FORGETPW = "auth/forget-pwd-send-code";//忘记密码
        public static final String REGISTER = "user/change-resume";// 修改简历
        public static final String CHANGE_PW = "auth/forget-pwd";//修改密码
        /**
         * Ends in a slash, so whatever the caller appends becomes a further path segment; for
         * example LOCK + 7 gives user/switchUser/7.
         */
        public static final String LOCK = "user/switchUser/";// 切换用户
        public static final String LOCK_PSW = "auth/pwd";// 密码
        public static final String LOCK_SMS = "auth/check-sms-code";// 校验短信验证码
        public static final String XB_INFO = "xmember/info";//获取信息
        public static final String AVATAR = "xmember/avatar";// 头像
        public static final String USER = "user/userupdate";//更新用户信息
        public static final String COMMENT_LIST = "company/get-comment-list";//公司交流（问题列表）
        public static final String ADD_COMMENT = "company/add-comment";//发起新问题
        public static final String ADD_DETAIL = "company/add-comment-remark";//添加评论
        public static final String ADD_PRAISE = "company/add-praise";//公司赞
        public static final String GET_COMMENT_REMARK = "company/get-comment-remark";//评论列表
        public static final String DETAIL_COMMENT = "company/del-comment";//删除评论
        public static final String MEMBER_COMMENT_LIST = "company/member-comment-list";//首页提问
        public static final String FANS = "xmember/get-fans";//我的粉丝
        public static final String GAMBIT = "xmember/get-gambit";//我的话题
        /**
         * Identical to GET_REPLY further down; the two names are interchangeable strings.
         */
        public static final String REPLY = "xmember/get-reply";
        public static final String SETTING = "xmember/setting";// 设置
        public static final String IS_PERMIT = "xmember/is-permit";// 是否允许
        public static final String CLOSE_APP = "xmember/exit-log-date";// 退出时间记录
        public static final String COMPANY = "mask/list/";// 屏蔽公司
        public static final String SHIELDING_COMPANY = "company/companylike/";// 下载屏蔽公司
        /**
         * Ends in a question mark, so the caller appends the query text directly; for example
         * ALL_JOB + "page=1" gives job/get?page=1.
         */
        public static final String ALL_JOB = "job/get?";// 首页全部职位
        public static final String HOTJOBS = "job/gethots";// 首页热门职位
        public static final String MORE_JOBS = "job/searchjoball/";//查询更多工作
        public static final String DAIZHAO_API = "job/daizhao?";//获取待找
        public static final String JOB_PUSH = "job/push?";// 首页推荐职位
        /**
         * This ISFIST is an endpoint path, while FILE.ISFIST is an unrelated key string with the
         * same name, so refer to each through its nested class.
         */
        public static final String ISFIST = "user/initialize";
        public static final String FOCUS_COMPANY = "follow/list/";//关注的公司API
        public static final String VERSION_CHECK= "Version/check";
        public static final String HOTWORD = "job/get-Hot-Keyword";//热词
        public static final String DELETE_FRIENDS="user/del-resume";//删除好友简历
        public static final String JOB_NEARBY="job/nearby";// 附近职位
        public static final String JOB_FREEFOOD = "job/baochizhu";//附近的工作包吃住
        public static final String VERSION = "config/version";// app版本
        public static final String SQL_UPDATE = "config/category";// 更新分类数据
        public static final String SQL_UPDATE2 = "config/get-province-and-city";// 更新省市数据
        public static final String NOTIFY_REPLY_YES = "msg/agree-interview";//同意面试
        public static final String NOTIFY_REPLY_NO = "msg/refuse-interview";//拒绝面试
        public static final String NEW_SUBSCRIPTION = "subscribe/updaterule/";//新建订阅
        /**
         * Same path text as NOTITY but with a leading slash, so the two strings are not equal and
         * produce different results when concatenated.
         */
        public static final String NOTIFY_TAG = "/job/interview";//消息条数
        public static final String PUSH_DEL = "msg/delmsg";//删除消息
        public static final String PUSH_TAG = "push/readinfo/";// 推送消息已读
        public static final String PUSH_DELETE = "push/delpushinfo/";//删除推送消息
        public static final String PUSH_CONNECTION = "push/pushnum/";//简历投递数、邀请面试、面试通过的数量
        public static final String PUSH_TOTAL="push/newpushnum/";//最新消息数量
        public static final String PUSH_TOTAL_DEL="push/delnewpushnum/";// 推送消息视为已读
        public static final String PUSH_NUM="push/readnum/";//推送消息视为已读
        public static final String GET_SUBSCRIPTION = "subscribe/ruledetail/";//获取订阅详情的接口
        public static final String SCORE = "user/creditPoint/";// 积分
        public static final String SCORECHANGE_EVERYDAY = "integral/signin";// 签到
        public static final String MYSCOREROLE = "integral/get-rule";//我要拿积分
        public static final String WEB_LOGIN = "qrcode/login";//二维码登录
        public static final String MYSCORETYPE = "integral/my";// 我的积分
        public static final String SCORELIST = "integral/list";//积分列表
        public static final String SCORE_PAYFOR = "integral/buy";//积分购买
        public static final String SCORE_EXCHANGE = "integral/exchange";// 积分兑奖
        public static final String ADD_BUDDY = "qrcode/add-buddy";// 加好友
        public static final String JOIN_WORK = "qrcode/join-work";//加入工作
        public static final String TO_WORK = "qrcode/to-pay";//去工作
        public static final String BETTERJOB="user/youxuan";//优选职位
        public static final String EVERYDAY_JOBTYPE="user/yxchange";//更换优选职位
        public static final String PUSH_RESTART = "msg/sysone";// 消息列表
        public static final String PUSH_NEW = "msg/sys";// 消息列表
        public static final String PUSH_SIGN = "msg/get-all-list";//消息标签
        public static final String NOTIFY_MESSAGE = "msg/interview";//消息条数
        public static final String GIVEUP = "railway/giveup";// 放弃
        public static final String GOTOVOTE = "railway/gotovote";// 去投票
        public static final String VOTE = "railway/vote";// 投票
        public static final String TUI = "railway/tuiguang";// 推广
        public static final String CONFIRM = "railway/confirm-info";// 确认信息
        public static final String PHONE_LIST = "railway/get-phone-list";// 手机号列表
        public static final String CHANGE_PHONE = "railway/change-phone";// 更换手机号
        public static final String GRID_JOBTYTPE= "job/hotjobtype/";// 九宫格职位类别
        public static final String GETLINE = "railway/getline";// 获取选取的路线
        public static final String WELCOME = "railway/welcome";// 欢迎页
        public static final String WIN_INFO = "railway/get-win-info";// 获取中奖信息
        public static final String WIN_INFO2 = "railway/get-Win-Info2";// 获取中奖信息
        public static final String BIND = "user/bindMobile/";// 绑定手机号
        public static final String BLACKLIST = "xmember/to-blacklist";// 加入黑名单
        public static final String REMOVE_BLACKLIST = "xmember/remove-blacklist";// 移除黑名单
        public static final String REMOVE_FOCUS = "xmember/remove-focus";// 移除关注
        public static final String CHANGE = "xmember/change";// 修改
        public static final String IS_HAS_NEW_CHAT = "xmember/is-has-new-chat";// 是否有新消息
        /**
         * Ends in cid=, so the company id is appended directly; for example COMPANY_DETAIL + 15
         * yields company/get-Info?cid=15.
         */
        public static final String COMPANY_DETAIL = "company/get-Info?cid=";// 公司详情
        public static final String COMPANY_ALLJOBS = "job/bycompany/";// 某个公司的全部职位
        public static final String COMPONY_JOBS = "company/get-Job-List";// 某个公司的全部职位
        public static final String REPORT = "company/report";// 举报公司
        public static final String JOB_SEARCHTYPE = "job/search";// 搜索
        /**
         * Same pattern with jid=; for example JOB_DETAIL + 42 yields job/getone?jid=42.
         */
        public static final String JOB_DETAIL = "job/getone?jid=";// 职位详情
        public static final String JOB_ISAPPLY = "user/isapply";// 职位是否已投递简历
        public static final String APPLY_JOB = "user/send-resume";// 职位投递简历
        public static final String PRAISE_JOB = "job/add-praise";// 赞
        public static final String CLICK = "job/jobviews";// 点击数
        public static final String SELECT_RESUME = "user/get-resume";// 获取简历
        public static final String UPLODE_PICTURE = "company/upload-licence";// 上传图片
        public static final String INFO = "user/info";// 用户信息
        public static final String GETRESUME = "user/myresume";// 简历信息
        public static final String SELECT_KEY = "user/checkResetPasswordStatus/";// 是否有锁屏密码
        public static final String CHANGE_KEY = "user/resetPassword/";// 修改密码
        public static final String PUSH_SSTTING = "push/ruleupdate/";// 推送设置
        public static final String SETTING_TYPE_DOWN = "user/push";// 获取推送设置
        public static final String SETTING_TYPE_UP = "user/push-change";// 修改推送设置
        public static final String COMAPNY_ISFOCUS = "follow/isfollow/";// 公司是否已关注
        public static final String DOWNLOAD = "user/downloadURL/";// 下载地址
        public static final String CANCEL_FOCUS = "follow/followdel/";// 取消关注
        public static final String CANCEL_FOCUSM = "follow/batchdel/";// 取消关注多个
        public static final String SAVE_FOCUS = "follow/batchadd/";// 批量关注公司
        public static final String DELETE_SUBSCRIPTION = "rss/rssdel/";// 删除订阅
        public static final String GET_SUBSCRIPTION_LIST = "subscribe/joblist/";// 职位订阅列表
        public static final String STYLE = "user/checkUserMode/";// 是否有锁屏手势
        /**
         * Identical to SHIELDING_COMPANY, so both names reach one path.
         */
        public static final String SELECTOR_COMPANY = "company/companylike/";// 公司联想
        public static final String SHARE = "Xhall/share";//分享
        public static final String GET_REPLY = "xmember/get-reply";//消息二级标签回复列表
        public static final String FOCUS = "xmember/focus";// 关注
        public static final String URL_WORDSLIST="comment/commentlists/";//问答列表
        public static final String XGAMBIT_CHAT_SAVE = "xmember/save-chat-info";//保存聊天记录
        public static final String XGAMBIT_OPEN = "Xhall/open";//进入话题
        public static final String XGAMBIT_GET_GAMBIT = "xtheme/get-gambit";// 获取话题
        public static final String XGAMBIT_GET_MY_GAMBIT = "xtheme/get-my-gambit";//获取我参与的话题
        public static final String XGAMBIT_GET_HOT_GAMBIT = "xtheme/get-hot-gambit";//获取小镇热门话题话题
        public static final String XGAMBIT_DEL = "xmember/del-gambit";//删除聊天
        public static final String DEL_CHAT = "/xmember/del-chat";//清除聊天记录
        public static final String XGAMBIT_LOVE = "xtheme/love-city";//话题分类
        public static final String XGAMBIT_ADD = "xgambit/add";//发表话题
        public static final String XGAMBIT_PRAISE = "xgambit/praise";//话题赞
        public static final String XGAMBIT_REMARK = "xgambit/remark";//话题评论
        public static final String XGAMBIT_INFO = "xmember/get-gambit-info";//话题
        public static final String XGAMBIT_REMARK_PRAISE = "xgambit/remark-praise";//话题评论
        public static final String XGAMBIT_GETREMARK = "xgambit/get-remark";//评论列表
        public static final String XGAMBIT_LIST = "xtheme/list";// 获取热门话题列表
        /**
         * Duplicates FOCUS, and XGAMBIT_REMOVE_FOCUS below duplicates REMOVE_FOCUS. Each pair
         * shares one endpoint string, and editing one member leaves the other unchanged.
         */
        public static final String XGAMBIT_FOCUS = "xmember/focus";// 关注
        public static final String XGAMBIT_SIGN = "xtheme/sign";// 话题签到
        public static final String XGAMBIT_REMOVE_FOCUS = "xmember/remove-focus";//取消关注
        public static final String XGAMBIT_HOT = "xgambit/hot";//热门话题
        public static final String XGAMBIT_DELPIC = "xgambit/delpic";//删除图片
        public static final String XGAMBIT_NEW = "xgambit/new";//最新话题
        public static final String XGAMBIT_NEAR = "xgambit/nearby";//发现周边
        public static final String XMEMBER_ADDPIC = "xgambit/addpic";//上传图片
        public static final String XMEMBER_GET_MSG = "Xmember/get-msg";//获取留言
        public static final String XMEMBER_REMARK_DEL = "xmember/del-remark";//删除评论
        public static final String XMEMBER = "xmember/get-focus";//关注用户
        public static final String XMEMBER_MSG = "xmember/get-manage-send-msg";//我对他的留言
        /**
         * Same string as INFO. MY_PIC and MY_TYPE below both hold user/avatar, which differs from
         * AVATAR's xmember/avatar.
         */
        public static final String MY_TYPES = "user/info";//我的所有信息
        public static final String MY_PIC = "user/avatar";//我的头像地址
        public static final String MY_TYPE = "user/avatar";//头像
        public static final String JPUSH_TAG = "user/set-user-tags";//推送标签
        public static final String COMPLAIN = "xmember/complain";//投诉
        public static final String HR_INFO = "auth/get-hr-info";//获取用户信息
        public static final String SEND_SMS = "railway/send-sms";//发送验证码
        public static final String CHECK_SMS_CODE= "railway/check-sms-code";//校验验证码
        /**
         * 精选熊币公司
         */
        public static final String XBEXP = "/config/xbexp";
        /**熊币api
         */
        public static final String URL_COMPANYPIC = HOST1 + "company/get-company-presence";
        public static final String URL_COMPANYCOMMENT = HOST1 + "company/add-impression";
        /**
         * Ends at sign=, so the caller appends only the signature value. The aid parameter is
         * fixed at 100 inside the string itself.
         */
        public static final String URL_COMPANYPRAISE = HOST1 + "company/add-praise?aid=100&sign=";
        /**
         * Relative twin of URL_COMPANYPRAISE, with the same fixed aid=100 and open sign= ending,
         * for callers that add the host themselves.
         */
        public static final String URL_COMPANYPRAISEFORALL = "company/add-praise?aid=100&sign=";
        /**
         * Absolute form of COMMENT_LIST; both resolve to the same path when COMMENT_LIST is joined
         * to HOST1.
         */
        public static final String URL_COMPANYQUESTIONS = HOST1 + "company/get-comment-list";
        public static final String URL_APPLYLIST=HOST1+"company/get-member-apply-job-list";
        /**
         * Relative, unlike its neighbours URL_URGE and URL_QQLOGIN, which already contain HOST1;
         * the URL_ prefix does not tell the two kinds apart.
         */
        public static final String URL_APPLYJOBAGAIN="job/apply-job-again";//再投一次
        public static final String URL_URGE=HOST1+"job/send-issued-to-hr";//催催按钮
        public static final String URL_QQLOGIN=HOST1+"auth/union-login";//QQ登录接口
        /**
         * Relative copy of ADD_COMMENT. URL_QUESTIONTOCOMPANY two lines down is the absolute
         * variant, carrying aid=100 and an open sign= ending.
         */
        public static final String URL_QUESTION="company/add-comment";//提问
        public static final String TOTAL_APPLY_JOB="company/job-comment-remark-total";//评论总数
        public static final String URL_QUESTIONTOCOMPANY=HOST1+"company/add-comment?aid=100&sign=";//提问
        public static final String URL_GETCOMPANYASK=HOST1+"company/get-comment-ask";//获取公司问答
        /**
         * Despite the URL_ prefix this path is relative and needs a host joined in front of it.
         */
        public static final String URL_SENDPICTOSERVER="user/avatar-up";//上传头像
        public static final String URL_LIKENESSJOBS=HOST1+"job/search-similar-position";// 相似职位
        public static final String CITYAREA = "config/get-area";//获取省市区
        public static final String IMAGE_AD = "config/advertise";//广告图片
        public static final String HR_REG = "auth/hr-reg";// 注册
        public static final String CHANGE_USER_MAP = "user/change-user-map";//修改坐标的接口
        public static final String JOB_NO_EXP = "job/not-experience";//不需要经验职位
        public static final String JOBSEARCH = "job/searchjobtypeslist/";//职位类别搜索

        public static final String SHIELDING = "mask/batchadd/";// 批量屏蔽
        public static final String UNSHIELDING = "mask/batchdel/";// 批量取消屏蔽
        public static final String SHIELDING_COMPANYM = "company/companynotinlikemask/";// 未屏蔽的公司
        public static final String HELP_FRIENDS_SAVE = "resume/update/";// 保存帮好友
        public static final String SELECT_FRIENDS = "user/my-Friends-Resume-List";// 我的好友
        public static final String JOBTYPES = "common/jobs/";// 职位类别

        public static final String JOB_LIST = "job/highsalarylist/" ;//高薪职位

        public static final String NOTIFY_PUSH ="job/userpushinterview/" ;//用户选择投递面试

        public static final String NOTIFY_READY = "qrcode/to-interview" ;//扫码确认面试
        public static final String FRIEND_JOB ="friend/apply/" ;//用户投递好友请求
        public static final String PUSH_ = "push/recommendlist/" ;//职位推荐列表

        /**
         * Ends with uid/, so a user id appended directly forms the final path segment; for example
         * EVERYDAY_JOBS + 9 gives resume/goodjoblist/uid/9.
         */
        public static final String EVERYDAY_JOBS="resume/goodjoblist/uid/";

        public static final String APPLY_LIST = "apply/list/";

        public static final String NOTIFY_TAG1 = "msg/get-Interview-One";//获取单条面试通知
        /**
         * Matches NOTIFY_TAG apart from that field's leading slash; pick the one whose form fits
         * how the caller joins it to the host.
         */
        public static final String NOTITY = "job/interview";//消息二级标签
        public static final String PUSH_DETAIL = "user/bdy";


    }

	/**
	 * 页面设置
	 */
	public final class PAGE {
		// 分页设置
		public final static int UNITPAGE = 12;//默认分页
	}



	/**
	 * 文件设置
	 */
	public final class FILE {

        /**
         * Values in FILE are short names rather than paths. If they serve as storage keys,
         * renaming one leaves anything saved under the old name unreachable.
         */
        public static final String VIBRATION = "cb1";//震动

        /**
         * Holds a different string from URL.ISFIST despite the shared name; only the enclosing
         * class tells the two apart in code.
         */
        public static final String ISFIST = "isfist";//是否第一次

        public static final String FILESIGN = "tag";//认证tag


	}
}
