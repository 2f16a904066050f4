/*
 * Shows the app languages as LanguageSettingBean rows in a RecyclerView and marks the row whose
 * code matches the language in use. The view is inflated in onCreateView and its widgets are
 * looked up in onViewCreated. Only after that are the click listeners wired and the list built, so
 * setupList depends on languageList already being found. Row clicks, the back arrow and the done
 * button go to separate listener classes that each receive this fragment. Debug builds add one
 * extra first row for the template server.
 */
package com.media.editor.homepage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.talmevel.lib.ad.util.AdConfigStore;
import com.media.editor.R;
import com.media.editor.config.AppConfig;
import com.media.editor.homepage.bean.LanguageSettingBean;
import com.media.editor.homepage.preview.LanguageAdapter;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言设置页面
 */

public class LanguageSettingFragment extends Fragment {

    private final static String TAG = "FragmentLanguageSetting";
    private RecyclerView languageList;
    /**
     * The adapter is built from languages, and the isSelect flag on each entry carries the
     * selection.
     */
    LanguageAdapter adapter;
    List<LanguageSettingBean> languages;
    /**
     * Code of the language in use after loadLanguages normalizes it; it is empty when none is set,
     * which selects English.
     */
    String currentLanguage = "";

    private ImageView backButton;
    private LinearLayout doneLayout;
    private View mView;
    private TextView titleView;
    private TextView doneButton;
    private RelativeLayout titleLayout;
    private LinearLayout pageStateLayout;
    /**
     * Set in onAttach and cleared in onDetach; setupList uses it for the layout manager, so the
     * list must be built while the fragment is attached.
     */
    private Context context;
    /**
     * Assigned only in loadLanguages, so it keeps the language the page opened with.
     */
    private String initialLanguage = "";

    private void initClickListeners() {
        // Back arrow and done label each get a listener holding this fragment.
        backButton.setOnClickListener(new PageOpenClickListener(LanguageSettingFragment.this));
        doneButton.setOnClickListener(new LanguageApplyClickListener(LanguageSettingFragment.this));
    }

    /**
     * Unselects every row; with a null or empty list it does nothing.
     */
    final void clearSelection() {
        if (languages != null && languages.size() != 0) {
            for (int index = 0; index < languages.size(); index++) {
                languages.get(index).isSelect = false;
            }
        }
    }

    private void setupList() {
        // Each call starts a new list, and loadLanguages fills it before the adapter is made from
        // it.
        languages = new ArrayList<>();
        loadLanguages();

        languageList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new LanguageAdapter(languages);
        languageList.setAdapter(adapter);

        // Row selection goes to LanguageItemClickListener, which gets this fragment.
        adapter.setOnLanguageSelectListener(new LanguageItemClickListener(LanguageSettingFragment.this));
    }

    private void loadLanguages() {
        currentLanguage = LanguageUtil.getLanguageCode();
        // A null or empty code becomes the empty string, so the equals checks below never see null
        // and English ends up selected.
        if (TextUtils.isEmpty(currentLanguage)) {
            currentLanguage = "";
        } else if (currentLanguage.equals("zh")) {
            if (currentLanguage.contains("CN")) {
                currentLanguage = LanguageUtil.ENGLISH.getLanguage();
            } else if (currentLanguage.contains("TW")) {
                currentLanguage = LanguageUtil.TRADITIONAL_CHINESE.getVariant();
            }
        }

        initialLanguage = currentLanguage;

        // Each row has a fixed native name, a localized description from resources and a code in
        // shortName; a row is selected only when shortName equals currentLanguage.
        LanguageSettingBean en = new LanguageSettingBean();
        en.name = "English";
        en.nameDesc = AssetUtils.getString(R.string.english);
        en.shortName = LanguageUtil.ENGLISH.getLanguage();
        // English is also selected when no code is set; for example, currentLanguage "" selects
        // only this row.
        en.isSelect = en.shortName.equals(currentLanguage) || currentLanguage.isEmpty();
        languages.add(en);

        LanguageSettingBean in = new LanguageSettingBean();
        in.name = "Bahasa Indonesia";
        in.nameDesc = AssetUtils.getString(R.string.indon);
        in.shortName = LanguageUtil.INDONESIAN.getLanguage();
        in.isSelect = in.shortName.equals(currentLanguage);
        languages.add(in);

        LanguageSettingBean es = new LanguageSettingBean();
        es.name = "Español";
        es.nameDesc = AssetUtils.getString(R.string.spanish);
        es.shortName = LanguageUtil.SPANISH.getLanguage();
        es.isSelect = es.shortName.equals(currentLanguage);
        languages.add(es);

        LanguageSettingBean th = new LanguageSettingBean();
        th.name = "ไทย";
        th.nameDesc = AssetUtils.getString(R.string.thailand);
        th.shortName = LanguageUtil.THAI.getLanguage();
        th.isSelect = th.shortName.equals(currentLanguage);
        languages.add(th);

        LanguageSettingBean km = new LanguageSettingBean();
        km.name = "ខ្មែរ";
        km.nameDesc = AssetUtils.getString(R.string.khmer);
        km.shortName = LanguageUtil.KHMER.getLanguage();
        km.isSelect = km.shortName.equals(currentLanguage);
        languages.add(km);

        LanguageSettingBean fa = new LanguageSettingBean();
        fa.name = "فارسی";
        fa.nameDesc = AssetUtils.getString(R.string.farsi);
        fa.shortName = LanguageUtil.PERSIAN.getLanguage();
        fa.isSelect = fa.shortName.equals(currentLanguage);
        languages.add(fa);

        LanguageSettingBean ru = new LanguageSettingBean();
        ru.name = "русский";
        ru.nameDesc = AssetUtils.getString(R.string.russian);
        ru.shortName = LanguageUtil.RUSSIAN.getLanguage();
        ru.isSelect = ru.shortName.equals(currentLanguage);
        languages.add(ru);

        LanguageSettingBean vi = new LanguageSettingBean();
        vi.name = "Tiếng Việt";
        vi.nameDesc = AssetUtils.getString(R.string.vietnamese);
        vi.shortName = LanguageUtil.VIETNAMESE.getLanguage();
        vi.isSelect = vi.shortName.equals(currentLanguage);
        languages.add(vi);

        LanguageSettingBean tl = new LanguageSettingBean();
        tl.name = "Tagalog";
        tl.nameDesc = AssetUtils.getString(R.string.tagalog);
        tl.shortName = LanguageUtil.FILIPINO.getLanguage();
        tl.isSelect = tl.shortName.equals(currentLanguage);
        languages.add(tl);

        LanguageSettingBean ml = new LanguageSettingBean();
        ml.name = "Malay";
        ml.nameDesc = AssetUtils.getString(R.string.malay);
        ml.shortName = LanguageUtil.MALAY.getLanguage();
        ml.isSelect = ml.shortName.equals(currentLanguage);
        languages.add(ml);

        LanguageSettingBean hi = new LanguageSettingBean();
        hi.name = "हिन्दी";
        hi.nameDesc = AssetUtils.getString(R.string.hindi);
        hi.shortName = LanguageUtil.HINDI.getLanguage();
        hi.isSelect = hi.shortName.equals(currentLanguage);
        languages.add(hi);

        LanguageSettingBean tc = new LanguageSettingBean();
        tc.name = "繁體中文";
        tc.nameDesc = AssetUtils.getString(R.string.chineses_traditional);
        // Traditional Chinese is matched by its variant rather than its language code, the same
        // form the TW branch above writes into currentLanguage.
        tc.shortName = LanguageUtil.TRADITIONAL_CHINESE.getVariant();
        tc.isSelect = tc.shortName.equals(currentLanguage);
        languages.add(tc);

        LanguageSettingBean kr = new LanguageSettingBean();
        kr.name = "한국어";
        kr.nameDesc = AssetUtils.getString(R.string.korean);
        kr.shortName = LanguageUtil.KOREAN.getLanguage();
        kr.isSelect = kr.shortName.equals(currentLanguage);
        languages.add(kr);

        LanguageSettingBean jp = new LanguageSettingBean();
        jp.name = "日本語";
        jp.nameDesc = AssetUtils.getString(R.string.japanese);
        jp.shortName = LanguageUtil.JAPANESE.getLanguage();
        jp.isSelect = jp.shortName.equals(currentLanguage);
        languages.add(jp);

        // In debug builds a template-server row is inserted at index 0, which pushes every
        // language row down by one. Its description shows the stored server flag, which defaults
        // to true and is shown as oversea. Its shortName is not a language code, and isSelect is
        // set false.
        if (AppConfig.isDebug) {
            LanguageSettingBean setting = new LanguageSettingBean();
            setting.name = "change Template server";
            boolean isOverSea = (Boolean) AdConfigStore.getValue(getContext(), "template_server_out", Boolean.valueOf(true));
            setting.nameDesc = isOverSea ? "oversea" : "inLand";
            setting.shortName = "change Template server";
            setting.isSelect = false;
            languages.add(0, setting);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for setupList's layout manager.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in mView because onViewCreated looks up most widgets through it.
        this.mView = inflater.inflate(R.layout.fragment_language_setting, container, false);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        backButton = mView.findViewById(R.id.ivBack);
        // For Persian the back arrow is rotated half a turn so it points the other way.
        if (LanguageUtil.isPersian()) {
            backButton.setRotation(180f);
        }
        titleView = mView.findViewById(R.id.tvTilte);
        doneButton = mView.findViewById(R.id.tvDone);
        // The done label's text is fitted to a width of 48 dp.
        TextFitUtil.fitTextToDpWidth(doneButton, AssetUtils.getString(R.string.complete), 48);
        doneLayout = mView.findViewById(R.id.llDone);

        languageList = view.findViewById(R.id.rv);

        titleLayout = view.findViewById(R.id.rlTitle);
        pageStateLayout = view.findViewById(R.id.pageStateLayout);
        pageStateLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        // Top margin equals the status bar height, so the title bar starts below it.
        params.topMargin = ScreenUtils.getStatusBarHeight(getContext());

        // Without an activity the page stops here, with no listeners, no rows and no show event.
        if (getActivity() == null) {
            return;
        }

        initClickListeners();
        setupList();

        // The show event is logged only after the list has been set up.
        EventLogger.logEvent(getContext(), "ve_setting_language_show");
    }
}
