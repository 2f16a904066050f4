/*
 * Keeps the endpoint strings the app requests as compile-time constants, on the outer class and in
 * small nested interfaces whose fields are implicitly public, static and final. Because they are
 * constant expressions, the compiler copies their values into each class that reads them, so an
 * edited string takes effect only where callers are recompiled. Only homerChatroomInfo is
 * assembled from another constant; every other URL is a complete literal that callers use as it is
 * or extend with query values. Some endpoints appear under several names with equal strings, and
 * an edit to one name leaves the others unchanged.
 */
package app.api;

public class ApiUrls {

    public static final String forbidRelease = "http://api.livestream.example/room/forbid/release";
    public static final String liveStat = "http://api.livestream.example/room/live/stat";
    public static final String finishShareLivingTask = "http://api.livestream.example/task/day/finishShareLivingTask";
    public static final String liveConfig = "http://api.livestream.example/live/index/getconfig";
    public static final String redpacketInfo = "http://api.livestream.example/user/redpacket/getInfo";
    public static final String redpacketFinishCd = "http://api.livestream.example/user/redpacket/finishCd";
    public static final String redpacketRewards = "http://api.livestream.example/user/redpacket/getRewards";
    /**
     * Equal to MessageUrls.redpacketHostExpCards, and giveHostExpCard below equals
     * MessageUrls.redpacketGiveExpCard.
     */
    public static final String redpacketHostExpCards = "http://api.livestream.example/user/redpacket/getHostExpCards";
    public static final String giveHostExpCard = "http://api.livestream.example/user/redpacket/giveHostExpCard";
    public static final String userLevel = "http://api.livestream.example/user/level";
    public static final String userLevelUpNotice = "http://api.livestream.example/user/level/upnotice";
    public static final String vipSpeedWatch = "http://api.livestream.example/user/viplevelspeed/doSpeedWatch";
    public static final String vipSpeedLiving = "http://api.livestream.example/user/viplevelspeed/doSpeedLiving";


    public static final String httpPrefix = "http://";
    public static final String httpsPrefix = "https://";

    public static final String apiHost = "api.livestream.example";
    /**
     * Unlike apiHost, this host string already carries its scheme, so paths are appended straight
     * to it.
     */
    public static final String homerHost = "http://api.homer.gameportal.example";

    public static final String homerChatroomInfo = homerHost + "/chatroom/getinfo";



    public static final String checkMobile = "http://api.livestream.example/user/host/checkMobile";
    /**
     * An HTML page on the m. host rather than an API path; the other literals in this group point
     * at the api host.
     */
    public static final String liveAgreement = "http://m.livestream.example/agreement/user-live.html";
    public static final String sendCode = "http://api.livestream.example/user/host/sendcode";
    public static final String hostApply = "http://api.livestream.example/user/host/apply";
    public static final String uploadAvatar = "http://api.livestream.example/user/profile/uploadavatar";
    public static final String uploadCover = "http://api.livestream.example/user/profile/uploadCover";
    public static final String liveStatusSet = "http://api.livestream.example/live/video/liveStatusSet";
    public static final String startLive = "http://api.livestream.example/room/live/start";
    public static final String setUserInfo = "http://api.livestream.example/user/profile/setUserInfo";
    public static final String hostAllIn = "http://api.livestream.example/user/host/allin";
    /**
     * Same string as MessageUrls.chargeListUrl.
     */
    public static final String chargeList = "http://api.livestream.example/pay/Charge/list";
    /**
     * Same string as LevelConfigUrls.levelConfig.
     */
    public static final String userLevelConfig = "http://api.livestream.example/user/profile/getUserLevelConfig";
    /**
     * Same string as MessageUrls.pushSendMsg.
     */
    public static final String sendPushMsg = "http://api.livestream.example/push/live/sendMsg";
    public static final String setAdmin = "http://api.livestream.example/room/forbid/setadmin";
    /**
     * forbidTalk and forbidList below equal MessageUrls.roomForbidTalk and
     * MessageUrls.roomForbidList.
     */
    public static final String forbidTalk = "http://api.livestream.example/room/forbid/forbidTalk";
    public static final String streamDetail = "http://api.livestream.example/live/stream/detail";
    public static final String keepAlive = "http://api.livestream.example/room/stat/keepalive";
    public static final String streamUp = "http://api.livestream.example/live/stream/up";
    public static final String pushDispatchAddr = "http://api.livestream.example/live/video/getPushDispatchAddr";
    public static final String listAdmin = "http://api.livestream.example/room/forbid/listadmin";
    public static final String forbidList = "http://api.livestream.example/room/forbid/list";

    /**
     * Repeats userLevelConfig under a nested name; either reference yields the same text.
     */
    public interface LevelConfigUrls {
        String levelConfig = "http://api.livestream.example/user/profile/getUserLevelConfig";
    }

    public interface FeedbackUrls {
        String feedbackAdd = "http://api.livestream.example/user/feedback/add";
        String feedbackNew = "http://api.livestream.example/user/feedback/new";
    }

    /**
     * Gathers message, room, gift, payment, task, push and rank endpoints; several of its strings
     * also appear under other names in this class.
     */
    public interface MessageUrls {
        String messageAdd = "http://api.livestream.example/user/message/add";
        String messageGet = "http://api.livestream.example/user/message/get";
        String messageReport = "http://api.livestream.example/user/message/report";
        String roomForbidTalk = "http://api.livestream.example/room/forbid/forbidTalk";
        String roomForbidList = "http://api.livestream.example/room/forbid/list";
        String roomLiveInfo = "http://api.livestream.example/room/live/info";
        String giftSendBeach = "http://api.livestream.example/gift/send/beach";
        String chargeSend = "http://api.livestream.example/pay/Charge/send";
        String redpacketGiveExpCard = "http://api.livestream.example/user/redpacket/giveHostExpCard";
        String chargeListUrl = "http://api.livestream.example/pay/Charge/list";
        String redpacketHostExpCards = "http://api.livestream.example/user/redpacket/getHostExpCards";
        String userReport = "http://api.livestream.example/user/report";
        String taskTimeList = "http://api.livestream.example/user/task/getTimeList";
        String taskDoTime = "http://api.livestream.example/user/task/doTimeTask";
        /**
         * Same string as TaskUrls.taskRewardUrl.
         */
        String taskReward = "http://api.livestream.example/user/task/getReward";
        String pushSendMsg = "http://api.livestream.example/push/live/sendMsg";
        String roomPullAddr = "http://api.livestream.example/room/live/getPullAddr";
        /**
         * Ends in getpeach, while PayUrls.profilePeachUrl ends in getPeach; the two strings are
         * not equal because of the letter case.
         */
        String profilePeach = "http://api.livestream.example/user/profile/getpeach";
        String pushTopMsg = "http://api.livestream.example/push/live/getTopMsg";
        String pushChatMiop = "http://api.livestream.example/push/live/sendGetChatMiop";
        String dayTaskList = "http://api.livestream.example/task/day/list";
        String rankStar = "http://api.livestream.example/user/rank/star";
        String suggestEndLive = "http://api.livestream.example/live/suggest/endlive";
        String weekStarList = "http://api.livestream.example/rank/weekstar/list";
        String weekStarTips = "http://api.livestream.example/rank/weekstar/tips";
    }

    public interface PayUrls {
        String profilePeachUrl = "http://api.livestream.example/user/profile/getPeach";
        String chargeInit = "http://api.livestream.example/pay/Charge/init";
        String chargePay = "http://api.livestream.example/pay/Charge/pay";
        String chargeCheck = "http://api.livestream.example/pay/Charge/check";

    }

    public interface HotWordsUrls {
        String hotWords = "http://api.livestream.example/push/live/getHotWords";
    }

    public interface SysMsgUrls {
        String hasNewSysMsg = "http://api.livestream.example/push/live/hasNewSysMsg";
        String sysMsg = "http://api.livestream.example/push/live/getSysMsg";
        /**
         * The only path in this class without module segments: a single underscore-joined segment
         * after the host.
         */
        String hostCommentList = "http://api.livestream.example/message_host_comment_list";
    }

    public interface HostSearchUrls {
        String searchHost = "http://api.livestream.example/user/host/searchHost";
    }

    public interface TaskUrls {
        String taskNewerList = "http://api.livestream.example/user/task/getNewerList";
        String taskNotice = "http://api.livestream.example/user/task/notice";
        String taskRewardUrl = "http://api.livestream.example/user/task/getReward";
    }

    public interface FollowUrls {
        String followedRooms = "http://api.livestream.example/user/follow/getFollowedRooms";
        String followUrl = "http://api.livestream.example/user/follow/follow";
        String unfollowUrl = "http://api.livestream.example/user/follow/unfollow";
        /**
         * Differs from FollowRecommendUrls.followMyRoom, which uses live/follow instead of
         * live/index with the same final segment.
         */
        String myFollowRoom = "http://api.livestream.example/live/index/getMyFollowRoom";
    }

    public interface UserInfoUrls {
        /**
         * userInfo equals UserPanelUrls.userInfoUrl.
         */
        String userInfo = "http://api.livestream.example/user/profile/getUserInfo";
        String listHostGift = "http://api.livestream.example/pay/Charge/listhostgift";
    }

    public interface LiveListUrls {
        /**
         * liveList equals UserPanelUrls.liveListPanel; paths in this group mix Live/ and live/ and
         * are kept exactly as written, letter case included.
         */
        String liveList = "http://api.livestream.example/Live/List/liveList";
        String liveListByMultiCate = "http://api.livestream.example/Live/Index/getLiveListByMultiCate";
        String rmdAds = "http://api.livestream.example/Live/Index/getRmdAds";
        String recommendCate = "http://api.livestream.example/live/index/getRecommendCate";
        String liveListAll = "http://api.livestream.example/Live/Index/getLiveListAll";
    }

    public interface UserPanelUrls {
        String liveListPanel = "http://api.livestream.example/Live/List/liveList";
        String userInfoUrl = "http://api.livestream.example/user/profile/getUserInfo";
        String userInfoPanel = "http://api.livestream.example/user/profile/getUserInfoPanel";

    }

    public interface CategoryUrls {
        String categoryLiveList = "http://api.livestream.example/Live/List/getByCate";
        String categories = "http://api.livestream.example/Live/Cat/getCats";
    }

    public interface PushUrls {
        String updateToken = "http://api.livestream.example/push/apush/updateToken";
        String quickQuitPush = "http://api.livestream.example/push/live/getAppQuickQuitPush";
    }

    public interface RankUrls {
        String top10 = "http://api.livestream.example/user/rank/top10";
    }

    public interface SecretRoomUrls {
        String checkPassKey = "http://api.livestream.example/room/secret/checkPassKey";
    }

    public interface FollowRecommendUrls {
        String followRecommend = "http://api.livestream.example/live/follow/getRecommend";
        String followMyRoom = "http://api.livestream.example/live/follow/getMyFollowRoom";
    }

    /**
     * These point at a host separate from every other group, not at api.livestream.example.
     */
    public interface CdnUrls {
        String cdnPull = "http://demo.r.yx-s.net/b/cdn/s/pull";
        String cdnPullSegment = "http://demo.r.yx-s.net/b/cdn/s/pull_segment";
    }

    /**
     * These point at hosts whose names contain test rather than at the API host used elsewhere.
     */
    public interface CouponUrls {
        String couponPrepareList = "http://api.test.gamecenter.example/9/coupon/preparelist";
        String couponPrepareGet = "http://api.test.gamecenter.example/9/coupon/prepareget";
        /**
         * Ends in t= with no value, so whatever text is appended to this string becomes the t
         * parameter's value; source is already fixed.
         */
        String goodsCoupons = "http://relation.test.gamecenter.example/9/goods/coupons?source=5kba&t=";
    }


}
