package app.bootstrap;

import android.app.Application;

import com.media.editor.billing.GooglePlayManager;
import com.media.editor.billing.GooglePlayManagerImpl;
import com.media.editor.core.StatsFacade;
import com.media.editor.facade.AppFacade;

import app.settings.PurchaseRouter;

/**
 * Start-up wiring: keeps the application for the parts that have no context of their own, hands the billing
 * implementation to GooglePlayManager, the app facade to PurchaseRouter, and makes the statistics delegate.
 */
public class AppInitializer {
    private static Application application;
    private static StatsFacade.StatsDelegate statHelper;

    private AppInitializer() {
    }

    /**
     * Runs once from MediaApplication.onCreate (debug: whether the build is debuggable). From here on VIP state and purchases go through
     * GooglePlayManagerImpl (it reads the stored VIP flag through {@link #getApplication()}).
     */
    public static void init(Application app, boolean debug) {
        application = app;
        GooglePlayManager.getInstance().setImpl(GooglePlayManagerImpl.getInstance());
    }

    /**
     * Hands the facade to PurchaseRouter, which reports purchases and loads the VIP state through it.
     */
    public static void applyOption(AppFacade facade) {
        PurchaseRouter.setDelegate(facade);
    }

    public static synchronized StatsFacade.StatsDelegate getStatHelper() {
        if (statHelper == null) {
            statHelper = new StatHelper();
        }
        return statHelper;
    }

    /**
     * Null until init has run.
     */
    public static Application getApplication() {
        return application;
    }
}
