package co.talmevel.lib.ad.util;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ChannelConfig {

    private static volatile Properties confProperties;

    public static Vibrator vibrator;

    public static String getChannelId(Context context, boolean forceRefresh) {
        String channelId = (String) AdConfigStore.getNestedValue(context, "qme_data", "channel_id", "");
        if (TextUtils.isEmpty(channelId) || forceRefresh) {
            channelId = getCid(context);
            if (channelId != null && !forceRefresh)
                AdConfigStore.putNestedValue(context, "qme_data", "channel_id", channelId);
        }
        return channelId;
    }
    private static  String getConfValue(Context context,String key) {
        if (confProperties == null) {
            synchronized (ChannelConfig.class) {
                if (confProperties == null) {
                    confProperties = loadProperties(context,"conf");
                }
            }
        }
        return confProperties.getProperty(key, "");
    }

    private static String getCid(Context context) {

        String cid = getConfValue(context,"cid");
        if (!TextUtils.isEmpty(cid)) {
            if (cid.contains("\u0000")) {
                cid = cid.replace("\u0000", "");
            }
        }
        return cid;
    }


    private static Properties loadProperties(Context context,String key) {
        Properties props = new Properties();
        InputStream in = null;
        try {
            in = context.getResources().getAssets().open(key);
            props.load(in);
        } catch (final Exception | Error e) {
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException localIOException) {
                }
            }
        }
        return props;
    }
}
