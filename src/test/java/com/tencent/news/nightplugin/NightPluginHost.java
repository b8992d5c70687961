/*
 * Loads the APK at a fixed path into its own Resources and prints its package name and versions.
 * Then, for each comma-separated type/name entry in the "names" system property, it resolves the
 * id in the build's package and prints the value. Colours print as hex, dimensions as pixels, and
 * any other type as the simple class name of the loaded drawable.
 */
package com.tencent.news.nightplugin;

import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host app's part: loads the plugin's APK and reads its resources by name.
 * Run with: mvn -B -q test -Dtest=NightPluginHost -Dnames=color/night_bg_page,dimen/D10
 */
@RunWith(RobolectricTestRunner.class)
public class NightPluginHost {
    /**
     * Relative to the working directory; NightPluginTest loads the same path.
     */
    static final String APK = "target/nightplugin.apk";

    /** Loads the plugin as the host does: its own AssetManager, with the host's metrics and configuration. */
    static Resources load(String apkPath) {
        Resources host = RuntimeEnvironment.getApplication().getResources();
        // This AssetManager holds only the plugin APK, so lookups through the returned Resources
        // see the plugin's resources, not the host's.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apkPath);
        // Reusing the host's metrics and configuration makes density-dependent values such as
        // dimensions scale as they would in the host.
        return new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
    }

    @Test
    public void run() {
        Resources plugin = load(APK);
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageArchiveInfo(APK, 0);
        System.out.println("package: " + info.packageName + " versionName: " + info.versionName
                + " versionCode: " + info.getLongVersionCode());
        // With no property the default "" splits to a single empty entry, which the check below
        // skips, as it does the middle of "color/a,,dimen/b".
        for (String typeAndName : System.getProperty("names", "").split(",")) {
            if (typeAndName.isEmpty()) {
                continue;
            }
            // parts[0] is the resource type and parts[1] its name; an entry without "/" has no
            // parts[1] and throws here.
            String[] parts = typeAndName.split("/");
            int id = plugin.getIdentifier(parts[1], parts[0], BuildConfig.APPLICATION_ID);
            if (id == 0) {
                System.out.println(typeAndName + ": not in the plugin");
                continue;
            }
            String value = switch (parts[0]) {
                // Prints ARGB as eight hex digits, so opaque white shows as #FFFFFFFF.
                case "color" -> String.format("#%08X", plugin.getColor(id, null));
                case "dimen" -> plugin.getDimension(id) + "px";
                default -> plugin.getDrawable(id, null).getClass().getSimpleName();
            };
            System.out.println(typeAndName + ": " + value);
        }
    }
}
