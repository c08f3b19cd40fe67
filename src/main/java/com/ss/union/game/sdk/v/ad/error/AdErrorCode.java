/*
 * Int codes and user-facing messages for ad request failures, mostly in code and message pairs.
 * AD_REQUEST_TIMEOUT_MESSAGE has no code, while AD_TYPE_NOT_SUPPORTED_CODE and ERROR_CODE_301 have
 * no message. These are plain constants rather than an enum, so callers compare raw ints and pick
 * the matching message themselves.
 */
package com.ss.union.game.sdk.v.ad.error;

public class AdErrorCode {
    // 广告监听不能为空
    public static final int AD_LISTENER_NULL_CODE = 162701302;
    public static final String AD_LISTENER_NULL_MESSAGE = "请求广告时，广告监听不能为空";

    // 无法获取顶部Activity，请检查是否正常初始化SDK
    public static final int TOP_ACTIVITY_NULL_CODE = 162701303;
    public static final String TOP_ACTIVITY_NULL_MESSAGE = "无法获取顶部Activity，请检查是否正常初始化SDK";

    // 无法获取游戏包名，请检查是否正常初始化SDK
    public static final int PACKAGE_NAME_NULL_CODE = 162701304;
    public static final String PACKAGE_NAME_NULL_MESSAGE = "无法获取游戏包名，请检查是否正常初始化SDK";

    // 广告配置为空，请检查是否正常初始化SDK
    public static final int AD_CONFIG_EMPTY_CODE = 162701306;
    public static final String AD_CONFIG_EMPTY_MESSAGE = "广告配置为空，请检查是否正常初始化SDK";

    // 广告请求超时
    public static final String AD_REQUEST_TIMEOUT_MESSAGE = "广告请求超时";

    // SDK还未初始化完成
    public static final int SDK_NOT_INITIALIZED_CODE = 162701100;
    public static final String SDK_NOT_INITIALIZED_MESSAGE = "SDK还未初始化完成";

    /**
     * Has no message constant, so callers must supply their own text.
     */
    public static final int AD_TYPE_NOT_SUPPORTED_CODE = 162701101;

    //两次请求间隔不能少于1000ms
    public static final int REQUEST_INTERVAL_CODE = 162701102;
    /**
     * Only states the 1000 ms minimum between requests; the interval check itself is not in this
     * class.
     */
    public static final String REQUEST_INTERVAL_MESSAGE = "两次请求间隔不能少于1000ms";

    //未检测到设备安装摸摸鱼，请检查设备是否已安装最新版摸摸鱼
    public static final int DEVICE_NOT_INSTALLED_CODE = 162701103;
    public static final String DEVICE_NOT_INSTALLED_MESSAGE = "未检测到设备安装摸摸鱼，请检查设备是否已安装最新版摸摸鱼";

    //摸摸鱼客户端版本过低，请先升级摸摸鱼客户端
    public static final int CLIENT_VERSION_LOW_CODE = 162701104;
    public static final String CLIENT_VERSION_LOW_MESSAGE = "摸摸鱼客户端版本过低，请先升级摸摸鱼客户端";

    //游戏无法启动摸摸鱼客户端，请检查设备是否已安装最新版摸摸鱼，摸摸鱼客户端是否为运行状态
    public static final int GAME_LAUNCH_FAILED_CODE = 162701105;
    public static final String GAME_LAUNCH_FAILED_MESSAGE = "游戏无法启动摸摸鱼客户端，请检查设备是否已安装最新版摸摸鱼，摸摸鱼客户端是否为运行状态";

    //不支持在非即玩环境播放
    public static final int NON_PLAYING_ENV_CODE = 162701106;
    public static final String NON_PLAYING_ENV_MESSAGE = "不支持在非即玩环境播放";

    //触发新手保护功能，首次安装前%d次打开不触发开屏广告
    public static final int NEW_USER_PROTECTION_CODE = 162701107;
    /**
     * A format string: fill %d with an int count before display, for example
     * String.format(NEW_USER_PROTECTION_MESSAGE, 3) puts 3 in the text.
     */
    public static final String NEW_USER_PROTECTION_MESSAGE = "触发新手保护功能，首次安装前%d次打开不触发开屏广告";

    //已播放过开屏广告，请勿重复请求
    public static final int SPLASH_ALREADY_SHOWN_CODE = 162701108;
    public static final String SPLASH_ALREADY_SHOWN_MESSAGE = "已播放过开屏广告，请勿重复请求";

    //位置参数错误，banner广告只支持两种位置，0：屏幕下方；1：屏幕上方
    public static final int BANNER_POSITION_ERROR_CODE = 162701109;
    /**
     * Describes the only valid banner positions: 0 for the bottom of the screen, 1 for the top.
     */
    public static final String BANNER_POSITION_ERROR_MESSAGE = "位置参数错误，banner广告只支持两种位置，0：屏幕下方；1：屏幕上方";

    //同一位置已展示banner广告
    public static final int BANNER_DUPLICATE_POSITION_CODE = 162701110;
    public static final String BANNER_DUPLICATE_POSITION_MESSAGE = "同一位置已展示banner广告";

    //加载失败，请检查网络
    public static final int AD_LOAD_FAILED_CODE = 162701111;
    public static final String AD_LOAD_FAILED_MESSAGE = "加载失败，请检查网络";

    // 配置信息为null，请先初始化SDK
    public static final int CONFIG_NULL_CODE = 162701300;
    public static final String CONFIG_NULL_MESSAGE = "配置信息为null，请先初始化SDK";

    /**
     * Named only by its number and paired with no message.
     */
    public static final int ERROR_CODE_301 = 162701301;
}
