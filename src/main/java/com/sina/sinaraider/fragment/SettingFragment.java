/*
 * Settings screen that lists its entries, opens the matching screens or dialogs on tap, and
 * measures and clears cached data. Cache size is recomputed on every resume from the image cache
 * directory, Fresco's main disk cache and the database files, then shown in MB rounded down to one
 * decimal. Clearing runs ClearCacheRunnable on a new thread behind a loading dialog. The onCleared
 * callback measures again and starts another pass until the size reads zero. Event listeners are
 * added in onResume and removed in onPause, so callbacks arrive only while the screen is in the
 * foreground.
 */
package com.sina.sinaraider.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.sina.engine.base.config.EngineConfig;
import com.sina.engine.base.storage.StorageUtils;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.activity.AboutActivity;
import com.sina.sinaraider.activity.GuideActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.PushSettingActivity;
import com.sina.sinaraider.activity.TextSettingActivity;
import com.sina.sinaraider.constant.AppConfig;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.db.DbClearListener;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.request.process.AttendConfig;
import com.sina.sinaraider.sharesdk.LogoutDialogBuilder;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserListener;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.statistics.StatisticsAgent;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendConfirmDialog;
import com.sina.sinaraider.usercredit.ContentDialog;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.Size;
import com.sina.sinaraider.util.ActivityNavigator;
import com.sina.sinaraider.util.ContentUtils;
import com.sina.sinaraider.util.ImageCacheUtils;
import com.sina.sinaraider.util.ViewUtils;
import com.sina.sinaraider.versionupdate.VersionUpdateManager;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class SettingFragment extends BaseFragment implements View.OnClickListener, DbClearListener, UserChangeListener,
        UserListener {

    private View titleLayout;
    private ImageView backButton;
    private View pushLayout, textSetLayout, clearCacheLayout, guideLayout, checkNewLayout, helpLayout, rateLayout, aboutLayout, logoutLayout;
    private TextView sizeText;
    private TextView versionText;
    private AlertDialogBuilder clearDialog;
    /**
     * Last computed total in MB, as a decimal string. onCleared parses it back to decide whether
     * another clear pass is needed.
     */
    private String totalSize = "0.00";
    /**
     * Shown by ConfirmClearClickListener before clearing and dismissed in onCleared once nothing
     * is left.
     */
    protected LoadingDialog loadingDialog;
    protected SlideSwitch slideSwitch;
    /**
     * Wi-Fi-only image setting, read once in onCreate and applied to the switch when the views are
     * built.
     */
    private boolean wifiOnly;

    /**
     * 更新缓存size
     */
    void updateCacheSize() {
        // The total is the sum of three sources in MB. In debug builds the image cache path is
        // also logged into cacheLog for the long-click info dialog.
        File cacheDir = ImageCacheUtils.getCacheDir(getActivity());
        if (AppConfig.DEBUG) {
            if (cacheLog == null) {
                cacheLog = new ArrayList<String>();
            }
            if (cacheDir != null && cacheDir.exists()) {
                cacheLog.add("CacheDir:" + cacheDir.getAbsolutePath() + "\n");
            }
        }
        double imgCacheSize = computeSize(cacheDir).getMSize();
        LogUtils.d("CLEAR", "IMGS SIZE:" + imgCacheSize + "MB");
        double imgPipeLineCacheSize = computeSize(getImagePipelineCacheDir())
                .getMSize();
        LogUtils.d("CLEAR", "IMG_PIPELINE SIZE:" + imgPipeLineCacheSize + "MB");
        double dbCacheSize = getDbCacheSize().getMSize();
        LogUtils.d("CLEAR", "DB SIZE:" + dbCacheSize + "MB");
        double s = imgCacheSize + imgPipeLineCacheSize + dbCacheSize;
        // The short decimal text of the double is used rather than its exact binary value, so the
        // rounding below sees the expected digits.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(s));
        // ROUND_DOWN to one decimal: 0.06 + 1.25 + 3.78 = 5.09 shows as 5.0MB, and a leftover of
        // 0.08 shows as 0.0MB.
        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN);
        totalSize = bigDecimal.toString();
        LogUtils.d("CLEAR", "TOTAL SIZE:" + totalSize + "MB");
        // Guard for a call made before the views are inflated.
        if (sizeText != null) {
            sizeText.setText(totalSize + "MB");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoadingDialog();
        initWifiState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Reuses the existing rootView when the base class reports it is still valid, skipping all
        // view setup.
        if (!needsNewView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.setting_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        // Mirrors the registrations in onResume, so database-clear and user events are not handled
        // while the screen is hidden.
        RunningEnvironment.getInstance().removeUIListener(
                DbClearListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(UserChangeListener.class,
                this);
        RunningEnvironment.getInstance()
                .removeUIListener(UserListener.class, this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        RunningEnvironment.getInstance().addUIListener(UserListener.class, this);
        RunningEnvironment.getInstance().addUIListener(UserChangeListener.class,
                this);
        RunningEnvironment.getInstance().addUIListener(
                DbClearListener.class, this);
        // Measured on every resume so the shown size reflects changes made while the screen was
        // away.
        updateCacheSize();
    }

    private void initWifiState() {
        wifiOnly = ActivityNavigator.isWifiSwitchOn(getActivity());
        LogUtils.d("FM", "*****  SettingFragment init wifi :  " + wifiOnly);
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setLoadingText("请稍等...");
    }

    /**
     * 初始化控件
     */
    private void initViews(View rootView) {
        // Order matters: initItems finds checkNewLayout and rateLayout, which the two visibility
        // updates then use.
        initTitleBar(rootView);
        initItems(rootView);
        updateRateVisibility();
        updateCheckNewVisibility();
    }

    /**
     * 更新检查最新版本布局显示
     */
    private void updateCheckNewVisibility() {
        // The row is visible only when AttendConfig enables checking for new versions for this app
        // context.
        if (AttendConfig.getInstance().isCheckNewEnabled(
                getActivity().getApplicationContext())) {
            checkNewLayout.setVisibility(View.VISIBLE);
        } else {
            checkNewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新评分布局显示
     */
    private void updateRateVisibility() {
        if (AttendConfig.getInstance().isRateEnabled(
                getActivity().getApplicationContext())) {
            rateLayout.setVisibility(View.VISIBLE);
        } else {
            rateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题栏
     */
    private void initTitleBar(View rootView) {
        titleLayout = rootView.findViewById(R.id.title_layout);
        ViewUtils.setTitleText(titleLayout, "设置");
        ViewUtils.setTitleBackground(titleLayout, getActivity().getResources().getColor(R.color.title_bar_bg_color));
        ViewUtils.setTitleTextColor(titleLayout, getActivity().getResources().getColor(R.color.white));
        ViewUtils
                .setReturnIcon(titleLayout, R.drawable.back_meun);
        backButton = (ImageView) rootView.findViewById(R.id.title_turn_return);
        backButton.setOnClickListener(this);
    }

    /**
     * 设置各项
     */
    private void initItems(View rootView) {
        pushLayout = rootView.findViewById(R.id.rl_push);
        textSetLayout = rootView.findViewById(R.id.rl_text_set);
        clearCacheLayout = rootView.findViewById(R.id.rl_clear_cache_set);
        guideLayout = rootView.findViewById(R.id.rl_yindao);
        // The guide entry is hidden once QaManager reports the prologue has been passed.
        if (QaManager.getInstance().passPrologue()) {
            guideLayout.setVisibility(View.GONE);
        } else {
            guideLayout.setVisibility(View.VISIBLE);
        }
        checkNewLayout = rootView.findViewById(R.id.rl_check_new);
        helpLayout = rootView.findViewById(R.id.rl_help);
        rateLayout = rootView.findViewById(R.id.rl_dafen);
        aboutLayout = rootView.findViewById(R.id.rl_about);
        logoutLayout = rootView.findViewById(R.id.rl_logout);
        // The logout row reflects the login state when the view is built; onUserAdded and
        // onUserRemoved keep it in step afterwards.
        if (UserManager.getInstance().isLogin()) {
            logoutLayout.setVisibility(View.VISIBLE);
        } else {
            logoutLayout.setVisibility(View.GONE);
        }

        pushLayout.setOnClickListener(this);
        textSetLayout.setOnClickListener(this);
        // The cache diagnostics long-press exists only in debug builds, where cacheLog is also
        // filled.
        if (AppConfig.DEBUG) {
            clearCacheLayout.setOnLongClickListener(new CacheInfoLongClickListener());
        }
        clearCacheLayout.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        checkNewLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        sizeText = (TextView) rootView.findViewById(R.id.tv_size);

        versionText = (TextView) rootView.findViewById(R.id.setting_version_text);
        versionText.setText(ContentUtils.getVersionName(getActivity()));

        slideSwitch = (SlideSwitch) rootView.findViewById(R.id.wifi_open_select);
        // The switch shows the value captured in onCreate. Toggling goes to SlideSwitchListener,
        // which stores the new value and reapplies the fetch policy.
        slideSwitch.setState(wifiOnly);

        slideSwitch.setOnSwitchListener(new SlideSwitchListener(this));

        slideSwitch.setOnClickListener(this);
    }

    /**
     * Pushes the current image-fetch permission into both Fresco and the engine's network config,
     * so both stop or resume fetching together.
     */
    final void applyWifiPolicy() {
        if (ActivityNavigator.isImageFetchAllowed(getActivity())) {
            LogUtils.d("FM", "*****  SettingFragment setOnclickViewForWifi: not deny ");
            FrescoManager.getInstance().forbidFetch(false);
            EngineConfig.getInstance().getNetConfig().setForbidFetch(false);
        } else {
            LogUtils.d("FM", "*****  SettingFragment setOnclickViewForWifi:  deny ");
            FrescoManager.getInstance().forbidFetch(true);
            EngineConfig.getInstance().getNetConfig().setForbidFetch(true);
        }
    }

    /**
     * The back key finishes the activity with the slide-out animation; true is returned for every
     * key code passed in.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. An id with no branch, such as the switch's, does nothing.
        int id = v.getId();
        if (id == R.id.rl_push) {
            getActivity().startActivity(
                    new Intent(getActivity(), PushSettingActivity.class));
        } else if (id == R.id.rl_text_set) {
            getActivity().startActivity(
                    new Intent(getActivity(), TextSettingActivity.class));

        } else if (id == R.id.rl_clear_cache_set) {
            showClearCacheDialog();

        } else if (id == R.id.rl_yindao) {

            Intent intent = new Intent();
            intent.setClass(getActivity(), GuideActivity.class);
            getActivity().startActivity(intent);

        } else if (id == R.id.rl_check_new) {
            // The confirmation dialog receives VersionCheckRunnable, which requests the update
            // check when the dialog runs it.
            new AttendConfirmDialog(getActivity(), new VersionCheckRunnable(this));

        } else if (id == R.id.rl_help) {
            ActivityNavigator.openHelp(getActivity());

        } else if (id == R.id.rl_dafen) {
            openMarket();
            // The rate event is recorded even when no market app handled the intent, because
            // openMarket catches that case itself.
            StatisticsAgent.onEvent(getActivity(), StatConstants.SETTING_RATE, "", null);

        } else if (id == R.id.rl_about) {
            getActivity().startActivity(
                    new Intent(getActivity(), AboutActivity.class));

        } else if (id == R.id.title_turn_return) {
            finishActivity();
        } else if (id == R.id.rl_logout) {
            logout();
        }
    }

    /**
     * 检查版本更新
     */
    final void checkVersionUpdate() {
        VersionUpdateManager.getInstance().request();
    }

    /**
     * Closes the host activity with a slide-out-to-right animation; it needs the fragment to be
     * attached, since getActivity is used directly.
     */
    protected void finishActivity() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still,
                R.anim.push_right_out);
    }

    /**
     * Measures again after each clear and loops: a remaining total such as "0.3" starts another
     * background pass, and only a total that reads zero hides the loading dialog. Because of the
     * one-decimal round-down, 0.05MB already counts as zero.
     */
    @Override
    public void onCleared() {
        updateCacheSize();
        double size = new BigDecimal(totalSize).doubleValue();
        if (0 != size) {
            clearCacheInBackground();
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismissLoading();
            }
        }
    }

    /**
     * 后台清理缓存
     */
    public void clearCacheInBackground() {
        // Runs on a new thread so file deletion and cache clearing stay off the UI thread.
        new Thread(new ClearCacheRunnable(this)).start();
    }

    /**
     * 删除文件夹中的文件（子目录本身保留）
     *
     * @return 是否含有子目录
     */
    public static boolean deleteDirectory(String filePath) {
        // Returns true only if at least one subdirectory was found. Files are deleted at every
        // level, while the directories themselves stay; a missing path or a plain file returns
        // false at once.
        boolean flag = false;
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        String[] names = dirFile.list();
        for (int i = 0; i < names.length; i++) {
            // 删除子文件
            File file;
            // Avoids a doubled separator when filePath already ends with one.
            if (filePath.endsWith(File.separator)) {
                file = new File(filePath + names[i]);
            } else {
                file = new File(filePath + File.separator + names[i]);
            }
            if (file.isFile()) {
                file.delete();
            }

            // 删除子目录
            if (file.isDirectory()) {
                // Recurses so files inside subdirectories are deleted too, leaving the emptied
                // subdirectory in place.
                deleteDirectory(filePath + "/" + names[i]);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Resolves Fresco's main disk cache location by joining the base directory from the supplier
     * with the configured directory name.
     */
    public File getImagePipelineCacheDir() {
        final ImagePipelineConfig imagePipelineConfig = FrescoManager
                .getInstance().getImagePipelineConfig();
        DiskCacheConfig diskCacheConfig = imagePipelineConfig
                .getMainDiskCacheConfig();
        Supplier<File> baseDirectoryPathSupplier = diskCacheConfig
                .getBaseDirectoryPathSupplier();
        File cacheDir = baseDirectoryPathSupplier.get();
        return new File(cacheDir, diskCacheConfig.getBaseDirectoryName());
    }

    /**
     * 计算文件 / folder的Size
     */
    protected Size computeSize(File fileOrFolder) {
        // Recursively sums file lengths in bytes. A missing path, or a directory that is empty or
        // cannot be listed, gives a zero Size rather than null, so callers can call getMSize
        // directly.
        Size fileFolderSize = null;
        if (fileOrFolder.exists()) {
            if (fileOrFolder.isDirectory()) {
                File[] files = fileOrFolder.listFiles();
                fileFolderSize = new Size();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        Size currSize = computeSize(file);
                        long sum = fileFolderSize.getValue();
                        sum += currSize.getValue();
                        fileFolderSize.setValue(sum);
                    }
                }
            } else {
                fileFolderSize = new Size();
                fileFolderSize.setValue(fileOrFolder.length());
            }
        } else {
            fileFolderSize = new Size();
        }
        return fileFolderSize;
    }

    /**
     * Debug diagnostic lines filled by updateCacheSize and getDbCacheSize and shown by
     * CacheInfoLongClickListener; null until the first debug measurement.
     */
    List<String> cacheLog;

    /**
     * 获取GameDBCache的size
     */
    Size getDbCacheSize() {
        // Created here as well, because this method can run before updateCacheSize has made the
        // list.
        if (AppConfig.DEBUG && cacheLog == null) {
            cacheLog = new ArrayList<String>();
        }

        long size = 0;
        final String path;
        // Databases sit either in a /db subfolder or in the storage root, depending on the engine
        // flag.
        File dbParent = EngineConfig.useDbSubDir ? StorageUtils.getSubDir(getActivity(),
                "/db")
                : StorageUtils.getRootDir(getActivity());
        path = dbParent.getAbsolutePath() + File.separator;
        DBConstant[] dbList = DBConstant.values();
        for (DBConstant dbConstant : dbList) {
            int priority = dbConstant.getPriority();
            boolean isSerial = dbConstant.isSerial();
            // Only constants with priority zero or less count as cache. A single database is
            // measured at its exact path, while a serial one counts every file in the folder whose
            // name contains its prefix.
            if (priority <= 0) {
                if (!isSerial) {
                    String name = path + dbConstant.getPath();
                    File db = new File(name);
                    if (db != null && db.exists()) {
                        long cSize = db.length();
                        String msg = "name:" + name + ", size:" + cSize;
                        LogUtils.d("CLEAR", msg);
                        if (AppConfig.DEBUG) {
                            cacheLog.add(msg);
                        }
                        size += cSize;
                    }
                } else {
                    String dbPrefix = dbConstant.getPrefix();
                    File[] list = dbParent.listFiles(new PrefixFilenameFilter(this, dbPrefix));
                    for (File db : list) {
                        if (db != null && db.exists()) {
                            long cSize = db.length();
                            String msg = "name:" + db.getAbsolutePath()
                                    + ", size:" + cSize;
                            LogUtils.d("CLEAR", msg);
                            if (AppConfig.DEBUG) {
                                cacheLog.add(msg);
                            }
                            size += cSize;
                        }
                    }
                }
            }
        }
        Size fileFolderSize = new Size();
        fileFolderSize.setValue(size);
        // Log line of the form total:<bytes>[<getMSize cut down to two decimals>].
        String msg = "total:" + size + "["
                + new BigDecimal(String.valueOf(fileFolderSize.getMSize()))
                        .setScale(2, BigDecimal.ROUND_DOWN).toString() + "]";
        LogUtils.d("CLEAR", msg);
        if (AppConfig.DEBUG) {
            // Records how many entries the log held before this summary line is added.
            cacheLog.add("size:" + cacheLog.size());
            cacheLog.add(msg);
        }
        return fileFolderSize;
    }

    private void showClearCacheDialog() {
        // A fresh confirmation dialog is built on each tap: confirm starts the clear, and cancel
        // only dismisses.
        clearDialog = new AlertDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage("确认清除吗？")
                .setPositiveButton("确定", new ConfirmClearClickListener(this))
                .setNegativeButton("取消", new CancelClearClickListener(this));
        clearDialog.create().show();
    }

    /**
     * 打开市场
     */
    private void openMarket() {
        try {
            // The market URI targets this app's own package. If no app handles it,
            // ActivityNotFoundException is caught and a toast is shown instead.
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(getActivity(), "Couldn't launch the market !",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void logout() {
        // The logout prompt appears only when a user is logged in; LogoutCallback closes this
        // screen after logout.
        if (UserManager.getInstance().isLogin()) {
            new LogoutDialogBuilder(getActivity(), new LogoutCallback(this)).create().show();
        }
    }

    @Override
    public void onUserRemoved(UserItem removedUser) {
        if (logoutLayout != null) {
            logoutLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserAdded(String oldUid, PlatformType stype, UserItem addedUser) {
        if (logoutLayout != null) {
            logoutLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Debug long-press handler that shows cacheLog plus a freshly computed Fresco cache size in a
     * content dialog. It does nothing while cacheLog is null, and it returns false, so the press
     * is not reported as consumed.
     */
    class CacheInfoLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            if (cacheLog != null) {
                StringBuilder sb = new StringBuilder();
                for (String s : cacheLog) {
                    sb.append(s + "\n");
                }
                File imagePipelineCacheDir = getImagePipelineCacheDir();
                String imgPipelineSize = "ImagePipeLine Size:"
                        + computeSize(imagePipelineCacheDir).getMSize()
                        + "\n";
                String all = sb.append(imgPipelineSize).toString();
                if (TextUtils.isEmpty(all)) {
                    all = "无";
                }
                ContentDialog dialog = new CacheInfoDialog(this, getActivity());
                dialog.setContent(all);
                dialog.showDialog();
            }
            return false;
        }
    }

}
