/*
 * Builds signed GET queries for the backend and hands them to HttpUtils. Most request methods take
 * the same path: a method-specific prefix (type, category, paging or ids) is joined to the common
 * suffix from buildSignParams. HttpUtils.appendSignature then signs the whole string with signKey,
 * and the result is appended to a ServerUrls endpoint that already ends in '?'. Depending on the
 * "template_server_out" flag in AdConfigStore, template requests can go instead to templateHost
 * with buildDeviceParams. Search and material save sign one string but send another, through
 * appendSignatureFromParams. Each caller's HttpCallback is passed to HttpUtils unchanged.
 */
package com.media.editor.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.core.StatsFacade;
import com.media.editor.util.DeviceInfo;
import com.media.editor.util.DeviceInfoUtil;
import com.media.editor.util.LanguageUtil;

import co.talmevel.lib.ad.util.AdConfigStore;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Builds signed request parameters and wraps the backend API calls.
 */
public class ApiRequest {

    /**
     * Secret used in every appendSignature call here; getSignKey hands out the same value, so
     * requests built elsewhere are signed the same way.
     */
    private static final String signKey = "SIGN_KEY_PLACEHOLDER";
    /**
     * Cache for getAppVersionTag. It stays empty, and is recomputed on each call, while the
     * version name has five characters or fewer.
     */
    private static String appVersionTag = "";
    /**
     * Equals the literal 20 that the paged methods fall back to when given a non-positive page
     * size; those methods do not read this constant.
     */
    public static final int defaultPageSize = 20;

    /**
     * Host of the template API; the local backend replacement when ServerUrls.localBaseUrl is set.
     */
    private static final String templateHost = ServerUrls.localBaseUrl != null ? ServerUrls.localBaseUrl : "https://backend.videoapp.example/";

    /**
     * This request is not signed. The URL is insertUrl, which already carries its own parameters,
     * plus version (the log type), ut and the device summary, all concatenated unencoded. The file
     * is then uploaded to that URL with the progress listener.
     */
    public static void postInsertStat(File statisticsFile, String logType, String uniqueMark, HttpUtils.ProgressListener listener) {
        String url = ServerUrls.insertUrl + "&version=" + logType + "&ut=" + uniqueMark + "&mv=" + DeviceInfoUtil.getDeviceSummary();
        HttpUtils.uploadFile(statisticsFile, url, null, listener);
    }

    /**
     * Alternate common suffix, used in this class only by getConfig. Unlike buildSignParams, mid
     * is the StatsFacade channel rather than the base URL, and it adds anroidid (spelled that way
     * in the query) and mac. It has no ts or a_ver_int, and overseas builds add lang and region=s
     * but no country.
     */
    public static String buildCommonParams() {
        String params = "&ver=" + getAppVersionName(MediaApplication.getAppContext()) + "&aver=" + Build.VERSION.SDK_INT + "&mid=" + StatsFacade.getChannel(MediaApplication.getAppContext()) + "&imei=" + HttpUtils.hashString(DeviceInfo.getUniqueId(MediaApplication.getAppContext())) + "&anroidid=" + DeviceInfo.getAndroidId(MediaApplication.getAppContext()) + "&mac=" + DeviceInfo.getMacAddressBySdk(MediaApplication.getAppContext()) + "&model=" + DeviceInfoUtil.getModel() + "&ch=" + DeviceInfo.getChannelId(MediaApplication.getAppContext(), true);
        if (MediaApplication.isOverSea()) {
            String languageTag = LanguageUtil.getLanguageTag();
            params = params + "&device=" + getAppId() + "&lang=" + languageTag + "&region=s";
        } else {
            params = params + "&device=" + getAppId();
        }
        return params;
    }

    /**
     * Each category and list request below follows the same recipe: its prefix plus
     * buildSignParams, signed, then appended to a ServerUrls endpoint. Only the prefix and the
     * endpoint differ from one request to the next.
     */
    public static void getSubCategories(String parentId, HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&type=14&parentid=" + parentId + buildSignParams(), signKey);
        HttpUtils.enqueueGet(ServerUrls.categoryRootUrl + apiParam, httpCallback);
    }

    public static void getTimedCategories(Context context, HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&type=15&ts=" + String.valueOf(System.currentTimeMillis() / 1000) + buildSignParams(), signKey);
        HttpUtils.enqueueGet(ServerUrls.categoryByTypeUrl + apiParam, httpCallback);
    }

    /**
     * The prefix has no leading '&', so its first pair comes straight after the '?' of
     * categoryRootUrl; parentid is a fixed value.
     */
    public static void getFeaturedCategories(HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("type=16&parentid=253" + buildSignParams(), signKey);
        HttpUtils.enqueueGet(ServerUrls.categoryRootUrl + apiParam, httpCallback);
    }

    /**
     * getCategoryList and getHomeCategories use the same endpoint and differ only in type, 6
     * versus 28.
     */
    public static void getCategoryList(HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&type=6" + buildSignParams(), signKey);
        HttpUtils.enqueueGet(ServerUrls.categoryListUrl + apiParam, httpCallback);
    }

    /**
     * Uses HttpUtils.getCached, as the music, store, banner and material-list calls do, while most
     * category calls use enqueueGet.
     */
    public static void getMusicCategories(HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&type=5" + buildSignParams(), signKey);
        HttpUtils.getCached(ServerUrls.musicCategoryUrl + apiParam, httpCallback);
    }

    /**
     * key_list is the value from getAppSettingKey, and debug=1 is always sent; the full signed URL
     * is logged under the "mtest" tag.
     */
    public static void getAdSwitch(HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&key_list=" + getAppSettingKey() + "&debug=1" + buildSignParams(), signKey);
        String url = ServerUrls.cmsHomeUrl + apiParam;
        HttpUtils.getWithEmptyCookie(url, httpCallback);
        Logger2.d("mtest", "getAdSwitch url: " + url, new Object[0]);
    }

    public static void getStoreCategories(HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&type=26" + buildSignParams(), signKey);
        HttpUtils.getCached(ServerUrls.storeCategoryUrl + apiParam, httpCallback);
    }

    /**
     * key_list names the CMS entry; getVipRegion uses the same cmsUrl with a different key.
     */
    public static void getStoreBanner(HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&key_list=kjj_materialstore_banner" + buildSignParams(), signKey);
        HttpUtils.getCached(ServerUrls.cmsUrl + apiParam, httpCallback);
    }

    public static void getHomeCategories(HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&type=28" + buildSignParams(), signKey);
        HttpUtils.enqueueGet(ServerUrls.categoryListUrl + apiParam, httpCallback);
    }

    public static void getTemplateType(HttpCallback httpCallback) {
        // "template_server_out" off: use the legacy template endpoint instead
        boolean useLocalTemplateCategory = (boolean) AdConfigStore.getValue(MediaApplication.getAppContext(), "template_server_out", true);
        // The flag defaults to true when unset, so the ServerUrls endpoint with type=12 is used
        // unless the config turns it off.
        if (!useLocalTemplateCategory) {
            getTemplateTypeFromApi(httpCallback);
            return;
        }
        String templateReqen = HttpUtils.appendSignature("&type=12" + buildSignParams(), signKey);
        HttpUtils.enqueueGet(ServerUrls.templateCategoryUrl + templateReqen, httpCallback);
    }

    public static void getTemplateTypeFromApi(HttpCallback httpCallback) {
        // Uses buildDeviceParams, which has a fixed version, device=1 and qmid, instead of
        // buildSignParams. The host (templateHost) ignores the test-server switch.
        String templateReq = HttpUtils.appendSignature("&type=12" + buildDeviceParams(),signKey);
        String url = templateHost + "category/list?" + templateReq;
        com.badlogic.utils.Logger2.i("210323x-BaseHttp-getTemplateType-url->" + url);
        HttpUtils.enqueueGet(url, httpCallback);
    }

    public static void getBannerCategories(HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&type=27" + buildSignParams(), signKey);
        HttpUtils.getCached(ServerUrls.musicCategoryUrl + apiParam, httpCallback);
    }

    /**
     * Always asks for the first page of 20; nothing here requests later pages.
     */
    public static void getProducts(HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("pageno=1&pagesize=20" + buildSignParams(), signKey);
        HttpUtils.enqueueGet(ServerUrls.productListUrl + apiParam, httpCallback);
    }

    /**
     * Shared suffix of most signed requests. mid carries HttpUtils.getBaseUrl(), and ts is Unix
     * seconds at call time, so every call produces a new query and signature. The suffix ends in
     * "&device=54" from getAppId, plus "&lang=...&region=s&country=..." on overseas builds, where
     * country comes from the SIM.
     */
    public static String buildSignParams() {
        String params = "&ver=" + getAppVersionName(MediaApplication.getAppContext()) + "&aver=" + Build.VERSION.SDK_INT + "&mid=" + HttpUtils.getBaseUrl() + "&imei=" + HttpUtils.hashString(DeviceInfo.getUniqueId(MediaApplication.getAppContext())) + "&model=" + DeviceInfoUtil.getModel() + "&ch=" + DeviceInfo.getChannelId(MediaApplication.getAppContext(), true) + "&a_ver_int=" + Build.VERSION.SDK_INT + "&ts=" + String.valueOf(System.currentTimeMillis() / 1000);
        if (MediaApplication.isOverSea()) {
            String languageTag = LanguageUtil.getLanguageTag();
            params = params + "&device=" + getAppId() + "&lang=" + languageTag + "&region=s&country=" + MediaApplication.getInstance().getSimCountry();
        } else {
            params = params + "&device=" + getAppId();
        }
        return params;
    }

    /**
     * model and soc are URL-decoded first and then placed in the query raw, so "A%20B" is sent as
     * "A B". A malformed escape such as a trailing '%' makes URLDecoder throw
     * IllegalArgumentException, which this catch does not handle.
     */
    public static void getSocLevelInfo(String model, String soc, HttpCallback httpCallback) {
        try {
            model = URLDecoder.decode(model, "UTF-8");
            soc = URLDecoder.decode(soc, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String apiParam = HttpUtils.appendSignature("model=" + model + "&soc=" + soc + buildSignParams() , signKey);
        String url = ServerUrls.socUrl + apiParam;
        com.badlogic.utils.Logger2.i("dev02", "BaseHttp-getSocLevelInfo-url->" + url);
        HttpUtils.enqueueGet(url, httpCallback);
    }

    /**
     * Non-positive paging is normalised before the query is built. For example,
     * getMaterialList(id, 0, -5, cb) sends pageno=1&pagesize=20, while positive values pass
     * through unchanged with no upper bound on pageSize.
     */
    public static void getMaterialList(String artifactId, int pageNo, int pageSize, HttpCallback httpCallback) {
        if (pageNo <= 0) {
            pageNo = 1;
        }
        if (pageSize <= 0) {
            pageSize = 20;
        }
        String apiParam = HttpUtils.appendSignature("&type=7&category=" + artifactId + "&pageno=" + pageNo + "&pagesize=" + pageSize + buildSignParams(), signKey);
        HttpUtils.getCached(ServerUrls.materialListByCategoryUrl + apiParam, httpCallback);
    }

    public static void activateCode(String code, HttpCallback httpCallback) {
        String filePath = String.valueOf(System.currentTimeMillis() / 1000);
        // code is placed in the query as given, without URL encoding.
        String apiParam = HttpUtils.appendSignature("mid=" + HttpUtils.getBaseUrl() + "&code=" + code + buildSignParams(), signKey);
        HttpUtils.enqueueGet(ServerUrls.activeCodeUrl + apiParam, httpCallback);
    }

    public static void getRootCategories(HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("type=17" + buildSignParams(), signKey);
        HttpUtils.enqueueGet(ServerUrls.categoryRootUrl + apiParam, httpCallback);
    }

    private static String getAppSettingKey() {
        return "kjj_appsetting";
    }

    /**
     * Derived once and then cached. For example, versionName "5.3.6.1000" has length 10, so
     * substring(0, 5) drops the last five characters to give "5.3.6", and the prefix is put in
     * front. A name of five characters or fewer, or the "" returned when the package lookup fails,
     * leaves the tag empty.
     */
    public static String getAppVersionTag() {
        if (TextUtils.isEmpty(appVersionTag)) {
            String appVerName = getAppVersionName(MediaApplication.getAppContext());
            if (!TextUtils.isEmpty(appVerName) && appVerName.length() > 5) {
                appVersionTag = "QuickEditor/" + appVerName.substring(0, appVerName.length() - 5);
            }
        }
        return appVersionTag;
    }

    public static void searchMaterials(String keyword, int pageNo, int pageSize, HttpCallback httpCallback) {
        if (pageNo <= 0) {
            pageNo = 1;
        }
        if (pageSize <= 0) {
            pageSize = 20;
        }
        // The keyword is sent URL-encoded and signed as typed, as saveMaterial does with its values.
        String params = "&pageno=" + pageNo + "&pagesize=" + pageSize + buildSignParams();
        // The first argument leaves keyword out, while the second puts the encoded keyword first;
        // a keyword of "a b" is sent as keyword=a+b. A null keyword makes URLEncoder throw
        // NullPointerException before any request is made.
        String apiParam = HttpUtils.appendSignatureFromParams(params, "&keyword=" + urlEncode(keyword) + params, signKey, "keyword", keyword);
        HttpUtils.getCached(ServerUrls.materialSearchUrl + apiParam, httpCallback);
    }

    /**
     * Music is searched on the material search, like {@link #searchMaterials}.
     */
    public static void searchMusic(String keyword, int pageNo, int pageSize, HttpCallback httpCallback) {
        searchMaterials(keyword, pageNo, pageSize, httpCallback);
    }

    /**
     * Counterpart of getTemplateList for templateHost. It uses the same paging fallback but sends
     * no type, takes the buildDeviceParams suffix and the material/list path, and reads through
     * getCached.
     */
    public static void getTemplateListRemote(String artifactId, int pageNo, int pageSize, HttpCallback httpCallback) {
        if (pageNo <= 0) {
            pageNo = 1;
        }
        if (pageSize <= 0) {
            pageSize = 20;
        }
        String templateReq = HttpUtils.appendSignature("&category=" + artifactId + "&pageno=" + pageNo + "&pagesize=" + pageSize + buildDeviceParams(), signKey);
        String url = templateHost + "material/list?" + templateReq;
        com.badlogic.utils.Logger2.i("210323x-BBaseHttp-getTempListList-url->" + url);
        HttpUtils.getCached(url, httpCallback);
    }

    /**
     * url comes without a query string; this method adds the '?' itself.
     */
    public static void getMusicList(String url, String category, int pageNo, int pageSize, HttpCallback httpCallback) {
        if (pageNo <= 0) {
            pageNo = 1;
        }
        if (pageSize <= 0) {
            pageSize = 20;
        }
        // The parameter name follows the endpoint: a url containing "musictype" sends
        // musictype=<category>, and any other url sends category=<category>. A null url throws
        // here.
        String param = !url.contains("musictype") ? "category" : "musictype";
        String apiParam = HttpUtils.appendSignature("&" + param + "=" + category + "&pageno=" + pageNo + "&pagesize=" + pageSize + buildSignParams(), signKey);
        String path = apiParam;
        HttpUtils.getCached(url + "?" + path, httpCallback);
    }

    /**
     * Alternate suffix for templateHost requests. It matches buildSignParams field for field up to
     * ts, but ver is fixed rather than read from the package, and device is 1 instead of
     * getAppId's 54. No overseas fields are added, and qmid repeats the hashed unique id already
     * sent as imei.
     */
    public static String buildDeviceParams() {
        String params = "&ver=" + "5.3.6.1000" + "&aver=" + Build.VERSION.SDK_INT + "&mid=" + HttpUtils.getBaseUrl() + "&imei=" + HttpUtils.hashString(DeviceInfo.getUniqueId(MediaApplication.getAppContext())) + "&model=" + DeviceInfoUtil.getModel() + "&ch=" + DeviceInfo.getChannelId(MediaApplication.getAppContext(), true) + "&a_ver_int=" + Build.VERSION.SDK_INT + "&ts=" + String.valueOf(System.currentTimeMillis() / 1000);
        String params2 = params + "&device=" + "1";
        return params2 + "&qmid=" + HttpUtils.hashString(DeviceInfo.getUniqueId(MediaApplication.getAppContext()));
    }

    public static void getCategoryByType(Context ctx, String categoryType, HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&type=" + categoryType + buildSignParams(), signKey);
        HttpUtils.enqueueGet(ServerUrls.categoryByTypeUrl + apiParam, httpCallback);
    }

    /**
     * materialIds is concatenated as given, without URL encoding.
     */
    public static void getMaterialIds(String materialIds, HttpCallback httpCallback) {
        String filePath = String.valueOf(System.currentTimeMillis() / 1000);
        String apiParam = HttpUtils.appendSignature("&id=" + materialIds + "&ts=" + filePath + buildSignParams(), signKey);
        HttpUtils.getCached(ServerUrls.materialIdListUrl + apiParam, httpCallback);
    }

    public static void getMaterialsByCategory(String category, HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&category=" + category + buildSignParams(), signKey);
        HttpUtils.getCached(ServerUrls.materialListUrl + apiParam, httpCallback);
    }

    public static void requestTypefaces(Context ctx, HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&type=9" + buildSignParams(), signKey);
        HttpUtils.enqueueGet(ServerUrls.categoryByTypeUrl + apiParam, httpCallback);
    }

    public static void requestDecorationList(HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&type=10" + buildSignParams(), signKey);
        HttpUtils.enqueueGet(ServerUrls.categoryByTypeUrl + apiParam, httpCallback);
    }

    public static void getTopBanners(Context ctx, HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&type=2" + buildSignParams(), signKey);
        HttpUtils.enqueueGet(ServerUrls.bannerCategoryUrl + apiParam, httpCallback);
    }

    public static void getRecommendList(Context ctx, HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&type=8" + buildSignParams(), signKey);
        HttpUtils.enqueueGet(ServerUrls.recommendCategoryUrl + apiParam, httpCallback);
    }

    /**
     * With the flag at its default of true, the request stays on templateListUrl. When the config
     * sets it false, the call goes to getTemplateListRemote before this method's own clamping
     * runs, and that method applies the same fallback.
     */
    public static void getTemplateList(String artifactId, int pageNo, int pageSize, HttpCallback httpCallback) {
        boolean useLocalTemplateSource = (boolean) AdConfigStore.getValue(MediaApplication.getAppContext(), "template_server_out", true);
        if (!useLocalTemplateSource) {
            getTemplateListRemote(artifactId, pageNo, pageSize, httpCallback);
            return;
        }
        if (pageNo <= 0) {
            pageNo = 1;
        }
        if (pageSize <= 0) {
            pageSize = 20;
        }
        String apiParam = HttpUtils.appendSignature("&category=" + artifactId + "&pageno=" + pageNo + "&pagesize=" + pageSize + buildSignParams(), signKey);
        String url = ServerUrls.templateListUrl + apiParam;
        com.badlogic.utils.Logger2.i("dev02", "BaseHttp-getTempListList-url->" + url);
        HttpUtils.getCached(url, httpCallback);
    }

    public static void getHotCategories(HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&type=24" + buildSignParams(), signKey);
        HttpUtils.enqueueGet(ServerUrls.categoryRootUrl + apiParam, httpCallback);
    }

    public static void getCategoryMaterials(String categoryId, String parentId, HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&type=7&category=" + parentId + buildSignParams(), signKey);
        HttpUtils.getCached(ServerUrls.materialListByCategoryUrl + apiParam, httpCallback);
    }

    public static void getCategoriesByType(String categoryType, HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&type=" + categoryType + buildSignParams(), signKey);
        HttpUtils.enqueueGet(ServerUrls.categoryRootUrl + apiParam, httpCallback);
    }

    /**
     * t is the current time in seconds, sent alongside the ts in the suffix; both are read from
     * the clock when the call is made.
     */
    public static void getPayIdentity(Context ctx, HttpCallback httpCallback) {
        String filePath = String.valueOf(System.currentTimeMillis() / 1000);
        String apiParam = HttpUtils.appendSignature("mid=" + HttpUtils.getBaseUrl() + "&t=" + filePath + buildSignParams(), signKey);
        HttpUtils.enqueueGet(ServerUrls.payIdentityUrl + apiParam, httpCallback);
    }

    /**
     * Only caller of buildCommonParams. The query starts with ts= and no '&', the unsigned string
     * is logged under "test2" before signing, and the signed URL is sent with an empty cookie
     * string.
     */
    public static void getConfig(HttpCallback httpCallback) {
        String filePath = String.valueOf(System.currentTimeMillis() / 1000);
        String apiParam = "ts=" + filePath;
        apiParam = apiParam + buildCommonParams();
        com.badlogic.utils.Logger2.d("test2", apiParam);
        String apiParam2 = HttpUtils.appendSignature(apiParam, signKey);
        HttpUtils.getWithCookie(ServerUrls.configUrl + apiParam2, "", httpCallback);
    }

    public static void getCategoriesByParent(Context ctx, String parentId, HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&type=7&parentid=" + parentId + buildSignParams(), signKey);
        HttpUtils.enqueueGet(ServerUrls.categoryRootUrl + apiParam, httpCallback);
    }

    public static void getVipRegion(HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&key_list=kjj_vip_region" + buildSignParams(), signKey);
        HttpUtils.getCached(ServerUrls.cmsUrl + apiParam, httpCallback);
    }

    public static void getMaterialsByCategoryType(String categoryId, String categoryType, HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("&type=7&category=" + categoryType + buildSignParams(), signKey);
        HttpUtils.enqueueGet(ServerUrls.materialListByCategoryUrl + apiParam, httpCallback);
    }

    /**
     * musicId is sent unencoded as the leading id pair.
     */
    public static void getMusicFile(String musicId, HttpCallback httpCallback) {
        String apiParam = HttpUtils.appendSignature("id=" + musicId + buildSignParams(), signKey);
        HttpUtils.getWithEmptyCookie(ServerUrls.musicFileUrl + apiParam, httpCallback);
    }

    /**
     * Exposes signKey so that requests built outside this class, such as the credit request, sign
     * with the same key.
     */
    public static String getSignKey() {
        return signKey;
    }

    /**
     * Fixed device value: buildSignParams and buildCommonParams both append it as device=54, while
     * buildDeviceParams sends 1.
     */
    public static String getAppId() {
        return "54";
    }

    /**
     * Returns "" when the package lookup throws. That leaves ver empty in the suffixes from
     * buildSignParams and buildCommonParams, and it stops getAppVersionTag from caching a tag.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void getCategoryMaterialsPaged(String categoryId, int pageNo, int pageSize, HttpCallback httpCallback) {
        String param = "&category" + "=" + categoryId;
        String apiParam = HttpUtils.appendSignature(param + buildSignParams(), signKey);
        HttpUtils.getCached(ServerUrls.materialListUrl + apiParam, httpCallback);
    }

    public static void subscribe(int forceCode, String orderId, HttpCallback httpCallback) {
        String filePath = String.valueOf(System.currentTimeMillis() / 1000);
        String apiParam = HttpUtils.appendSignature("mid=" + HttpUtils.getBaseUrl() + orderId + buildSignParams(), signKey);
        HttpUtils.enqueueGet(ServerUrls.subscribeUrl + apiParam, httpCallback);
    }

    /**
     * The signed query holds only the common suffix; url and file go to uploadMultipart together
     * with the material upload endpoint.
     */
    public static void uploadMaterial(String url, File file, CancelableCallback callback) {
        String apiParam = HttpUtils.appendSignature(buildSignParams(), signKey);
        HttpUtils.uploadMultipart(url, file, ServerUrls.materialUploadUrl + apiParam, null, callback);
    }

    public static void saveMaterial(Context ctx, String version, String title, int type, String thumbUrl, String imageUrl, String coverUrl, String videoUrl, String fileUrl, String tag, HttpCallback callback) throws UnsupportedEncodingException {
        // sortParams carries raw values and no title. signParams carries the same fields
        // URL-encoded, in the same order, with title last. Both strings must stay field-for-field
        // aligned, because appendSignatureFromParams receives them together. A null tag or title
        // is sent as "". Both take the same common params, so their ts is the same second.
        String signBase = buildSignParams();
        String sortParams = "&version=" + version + "&templatetype=" + type + "&thumb=" + thumbUrl + "&image=" + imageUrl + "&cover=" + coverUrl + "&video=" + videoUrl + "&tag=" + (tag == null ? "" : tag) + "&file=" + fileUrl + signBase;
        String signParams = "&version=" + version + "&templatetype=" + type + "&thumb=" + urlEncode(thumbUrl) + "&image=" + urlEncode(imageUrl) + "&cover=" + urlEncode(coverUrl) + "&video=" + urlEncode(videoUrl) + "&tag=" + urlEncode(tag == null ? "" : tag) + "&file=" + urlEncode(fileUrl) + signBase + "&title=" + urlEncode(title != null ? title : "");
        String apiParam = HttpUtils.appendSignatureFromParams(sortParams, signParams, signKey, "title", title);
        // Sent through getWithSharedClient rather than the enqueueGet or getCached calls the other
        // requests use.
        HttpUtils.getWithSharedClient(ServerUrls.materialSaveUrl + apiParam, callback);

    }

    /**
     * Encodes in the form-urlencoded UTF-8 style, so "a b&c" becomes "a+b%26c". UTF-8 is always
     * available in Java, so the fallback that returns the input unchanged does not run in
     * practice, and a null value throws NullPointerException.
     */
    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

}
