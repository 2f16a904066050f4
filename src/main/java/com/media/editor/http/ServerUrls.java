/*
 * Holds the backend endpoints as static constants that are built once, when the class loads. Each
 * request URL ends in '?' so that ApiRequest can append a signed query directly. The service host
 * is chosen in order: the "backend.url" system property first, then the stored "use_test_server"
 * preference, then the fixed production host. Because the URL fields are final and computed at
 * class load, setUseTestServer changes the flag and the stored preference but not these URLs. The
 * URLs follow the new choice only in a process that loads the class again.
 */
package com.media.editor.http;

import com.media.editor.MediaApplication;
import com.media.editor.util.PrefHelper;

/**
 * Backend endpoints; the base URL switches to the test server when the
 * "use_test_server" preference is set.
 */
public class ServerUrls {

    /**
     * Read from preferences once at class load, false when unset; setUseTestServer updates it
     * afterwards.
     */
    public static boolean useTestServer = (boolean) PrefHelper.getValue(MediaApplication.getAppContext(), "use_test_server", false);
    public static final String testBaseUrl = "https://staging.videoapp.example/";
    /**
     * Base URL of the local backend replacement, from the "backend.url" system property; when it is
     * set, every backend host below points there instead of the fixed hosts.
     */
    public static final String localBaseUrl = System.getProperty("backend.url");
    /**
     * The stats host follows localBaseUrl but never follows the test-server switch.
     */
    public static final String doctorBaseUrl = localBaseUrl != null ? localBaseUrl : "https://stats.videoapp.example/";
    public static final String insertUrl = doctorBaseUrl + "kjjmobile/insert?opt=1&app=kjjmobile&pid=soft&device=1";
    /**
     * With backend.url unset and the preference true, baseUrl is testBaseUrl; once backend.url is
     * set, the preference is ignored.
     */
    public static final String baseUrl = localBaseUrl != null ? localBaseUrl : useTestServer ? testBaseUrl : "https://service.videoapp.example/";
    /**
     * Several constants share one path, such as category/list? or material/list?; the requests
     * sent to them differ only in their query.
     */
    public static final String categoryListUrl = baseUrl + "category/list?";
    public static final String materialListUrl = baseUrl + "material/list?";
    public static final String musicCategoryUrl = baseUrl + "category/musiccate?";
    public static final String cmsUrl = baseUrl + "cms/mget?";
    public static final String storeCategoryUrl = baseUrl + "category/list?";
    public static final String materialUploadUrl = baseUrl + "material/upload?";

    public static final String materialSaveUrl = baseUrl + "material/save?";
    public static final String materialSearchUrl = baseUrl + "material/search?";
    public static final String categoryRootUrl = baseUrl + "category/list?";
    public static final String materialListByCategoryUrl = baseUrl + "material/list?";
    public static final String categoryByTypeUrl = baseUrl + "category/list?";
    public static final String bannerCategoryUrl = baseUrl + "category/list?";
    public static final String recommendCategoryUrl = baseUrl + "category/list?";
    public static final String socUrl = baseUrl + "index/soc?";
    public static final String configUrl = baseUrl + "index/config?";
    public static final String voiceUrl = baseUrl + "index/voice?";
    public static final String getVoiceUrl = baseUrl + "index/getvoice?";
    public static final String musicFileUrl = baseUrl + "material/getmusic?";
    public static final String cmsHomeUrl = baseUrl + "cms/mget?";
    public static final String templateCategoryUrl = baseUrl + "category/list?";
    public static final String templateListUrl = baseUrl + "material/list?";
    public static final String productListUrl = baseUrl + "product/list?";
    public static final String materialIdListUrl = baseUrl + "material/idlist?";
    public static final String payIdentityUrl = baseUrl + "pay/identity?";
    public static final String subscribeUrl = baseUrl + "googleplay/subscribe?";
    public static final String activeCodeUrl = baseUrl + "googleplay/activecode?";
    public static void setUseTestServer(boolean useTestServer) {
        ServerUrls.useTestServer = useTestServer;
        PrefHelper.putValue(MediaApplication.getAppContext(), "use_test_server", useTestServer);
    }

    public static boolean isUseTestServer() {
        return useTestServer;
    }
}
