/*
 * Collects the app's fixed configuration as public static fields grouped per server. Each group
 * has a base URL ending in a slash, followed by relative paths with no leading slash. After the
 * server groups come the database name, date and time patterns, page size, third-party app keys
 * and Weibo scope, experience-level tables, Chinese hint strings and two lookup arrays. Nothing
 * here is computed beyond string concatenation and the arrays built when the class initializes.
 */
package com.zenviren.app;

public class ApiConfig {
	/* URL定义*/
	// ChatServer
	public static final String HX_BASE_URL = "https://hx.app.example/nightchat/";
	/**
	 * A path is meant to follow its group's base URL by plain concatenation: HX_BASE_URL +
	 * API_HX_ACCOUNT ends in /nightchat/user/hx/account. Adding a slash to either side would
	 * produce a double slash.
	 */
	public static final String API_HX_ACCOUNT = "user/hx/account";
	public static final String API_HX_PASSWD_RESET= "user/hx/passwd/reset";
	public static final String API_HX_RELATION_FRIEND = "user/hx/relation/friend";
							
	// RelationServer
	public static final String RELATION_BASE_URL = "https://relation.app.example/nightchat/";
	/**
	 * These relation paths follow RELATION_BASE_URL. Joining them to another group's base would
	 * send the request to a different host.
	 */
	public static final String API_FRIENDS_ADD = "relation/friends/add";
	public static final String API_FRIENDS_CONFIRM="relation/friends/confirm";
	public static final String API_FRIENDS_LIST= "relation/friends/list";
	public static final String API_FRIENDS_ONLINE = "relation/friends/online";
	public static final String API_FRIENDS_REMARK_UPDATE = "relation/friends/remark/update";
	public static final String API_FRIENDS_DELETE = "relation/friends/delete";
	
	// TopicServer
	public static final String TOPIC_BASE_URL = "https://topic.app.example/nightchat/";
	public static final String API_TOPIC_ADD = "user/topic/add";
	public static final String API_TOPIC_UPDATE= "user/topic/update";
	public static final String API_TOPIC_DELETE= "user/topic/delete";
	public static final String API_TOPIC_LIST = "user/topic/list";
	public static final String API_TOPIC_POPULAR="user/topic/popular";
	public static final String API_TOPIC_GET="user/topic/get";
	public static final String API_TOPIC_COMMENT_LIST="user/topic/comment/list";

	// ExploreServer
	public static final String EXPLORE_BASE_URL = "https://explore.app.example/nightchat/";
	public static final String API_STORY_LIST = "expore/story/list";
	public static final String API_STORY_INFO = "expore/story/info";
	public static final String API_STORY_AGREE = "expore/story/agree";
	/**
	 * PLATFORM_NAME is declared among the story paths but holds the plain label "Android", not a
	 * path segment.
	 */
	public static final String PLATFORM_NAME = "Android";
	public static final String API_STORY_COMMENT_LIST = "expore/story/comment/list";
	public static final String API_STORY_COMMENT_ADD = "expore/story/comment/add";

	// SystemServer,APIs: SensitiveWordsGet，Help，Privacy，Feedback，AppUpdate， Message
	public static final String SYS_BASE_URL = "https://sys.app.example/nightchat/";
	public static final String API_SENSITIVE_WORDS_GET = "system/sensitivewords/get";
	public static final String API_APP_UPDATE_VERSION = "system/app/updateVersion";
	public static final String API_FEEDBACK= "system/feedback";
	public static final String API_GLOBAL_MESSAGE_LIST = "system/message/global/list";
	public static final String API_MY_MESSAGE_LIST = "system/message/my/list";
	public static final String API_HELP= "system/help";
	public static final String API_PRIVACY= "system/privacy";

	// StatusServer
	public static final String STATUS_BASE_URL = "https://status.app.example/nightchat/";
	public static final String API_USER_ONLINE = "user/status/online";
	public static final int STATUS_CODE_1 = 1;
	public static final int STATUS_CODE_2 = 2;
	public static final int STATUS_CODE_3 = 3;
	public static final int STATUS_CODE_4 = 4;

	/* 常量定义 */ 
	// 数据库名
	public static final String DB_NAME = "db_zenviren"; 
	// 日期格式
	public static final String DATE_FORMAT_FULL_COMPACT = "yyyyMMdd HH:mm:ss"; 
	/**
	 * Both patterns use HH, the 0–23 hour, and share the same time part. They differ only in the
	 * date part: the compact form writes year, month and day with no separators, and the full form
	 * separates them with dashes.
	 */
	public static final String DATE_FORMAT_FULL = "yyyy-MM-dd HH:mm:ss"; 
	// 时间格式
	public static final String TIME_FORMAT = "HH:mm:ss";
	// 分页数据列表中，每一页的最大数量
	public static final int PAGE_SIZE = 10;
	// 版本升级文件名
	public static final String APK_FILE_NAME = "zenviren.apk";
	// leancloud app id and key
	public static final String AVOS_APP_ID = "YOUR_AVOS_APP_ID"; 
	public static final String AVOS_APP_KEY = "YOUR_AVOS_APP_KEY"; 
	// weixin adk id
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	// qq sdk id
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	// 微博key
	public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";
	public static final String WEIBO_REDIRECT_URL = "http://api.app.example/nightchat/callback";
	/**
	 * The literal pieces are joined into one comma-separated scope list with no spaces. Every
	 * piece but the last ends in a comma, so the joined value has no trailing comma; a new scope
	 * must keep that pattern.
	 */
	public static final String WEIBO_SCOPE = 
			"email,direct_messages_read,direct_messages_write,"
					+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
					+ "follow_app_official_microblog," + "invitation_write";
	// AccountServer
	public static final String ACCOUNT_BASE_URL = "https://account.app.example/nightchat/";
	public static final String API_SIGNUP = "user/signup";
	public static final String API_SIGNIN = "user/signin";
	public static final String API_LOGOUT = "user/logout";
	public static final String API_VERIFY_CODE_SIGNUP= "user/verifycode/signup";
	/**
	 * ACCOUNT_SERVER_URL holds the same string as ACCOUNT_BASE_URL, so either one works as the
	 * base for the account paths. Editing one does not change the other.
	 */
	public static final String ACCOUNT_SERVER_URL = "https://account.app.example/nightchat/";
	public static final String API_VERIFY_CODE_FIND_PASSWD = "user/verifycode/findpasswd";
	public static final String API_VERIFY_CODE_UPDATE_PASSWD= "user/verifycode/updatepasswd";
	public static final String API_UPDATE_PASSWD_LEGACY = "user/updatepasswd";
	public static final String API_PASSWD_UPDATE = "user/passwd/update";
	public static final String API_USER_UPDATE = "user/update";
	public static final String API_USER_QUERY = "user/query";
	public static final String API_USER_VALIDATE = "user/validate";
	public static final String API_USERID_VALIDATE = "user/userid/validate";
	public static final String API_USER_REPORT="user/report";
							
	// MatchingServer
	public static final String MATCHING_BASE_URL = "https://matching.app.example/nightchat/";
	public static final String API_PREMATCHING = "chat/prematching";
	public static final String API_MATCHING_STATUS_QUERY = "chat/matchingstatus/query";
	public static final String API_MATCHING_CONFIRM = "chat/matching/confirm";
	public static final String API_MSG_SEND = "chat/msg/send";
	public static final String API_MATCHING_DEACTIVE = "chat/matching/deactive";

	/**
	 * Both tables hold ten entries, so an index valid in one is valid in the other. The thresholds
	 * strictly increase from 20 to 360, so a value can be placed by scanning until the first
	 * threshold it does not reach.
	 */
	public static final int[] EXP_LEVEL_THRESHOLDS = { 20, 60, 96, 139, 165, 206, 255, 285, 330, 360 };											
	public static final int[] EXP_LEVEL_STEPS = { 4, 8, 6, 6, 8, 8, 4, 8, 4, 8 };

	// 匹配匹配页面提示文字
	public static final CharSequence MOOD_HINT_WATCHING = "对方正在看你的内心话…";
	public static final CharSequence MOOD_HINT_UNDERSTANDS = "对方懂你的内心话，想和你聊";
	public static final CharSequence MOOD_HINT_WAITING = "等待对方进入聊天…";
	/**
	 * These two fragments read as one sentence when a seconds count sits between them, e.g.
	 * MOOD_HINT_LEFT + 5 + MOOD_HINT_SEARCH_AGAIN. The first ends in a comma for that reason.
	 */
	public static final CharSequence MOOD_HINT_LEFT = "对方退出了，";
	public static final CharSequence MOOD_HINT_SEARCH_AGAIN = "秒后重新寻找";

	/**
	 * Seven drawables, mood0 through mood6 in order, so a mood index must lie in 0–6. The array is
	 * filled when ApiConfig initializes.
	 */
	public static int[] MOOD_DRAWABLE_IDS = { R.drawable.mood0, R.drawable.mood1, R.drawable.mood2, R.drawable.mood3,R.drawable.mood4, R.drawable.mood5, R.drawable.mood6 } ;	
	
	/**
	 * Seven names with 日 (Sunday) first, so valid indices are 0 to 6.
	 */
	public static String[] WEEKDAY_NAMES= new String[] { "日", "一", "二", "三", "四", "五", "六" };
}
