/*
 * Checks that each name declared in the build's R.color, R.dimen and R.drawable classes is found
 * in the APK, loaded as the host loads it, and resolves as its kind. It also checks that dimension
 * names of a known form match their sizes, that the host runs with no names, and that the APK's
 * package and versions equal BuildConfig. The first three tests share idsByName.
 */
package com.tencent.news.nightplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.util.TypedValue;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NightPluginTest {
    /**
     * Matches names such as D10, ND2p5 or S14: group 1 picks dp, negative dp or sp, and group 2 is
     * the number with "p" standing for the decimal point.
     */
    private static final Pattern SIZE = Pattern.compile("(N?D|S)(\\d+(?:p\\d+)?)");

    private final Resources plugin = NightPluginHost.load(NightPluginHost.APK);

    /** The APK's id of each field of an inner class of R, by the field's name; none may be missing. */
    private Map<String, Integer> idsByName(Class<?> type) {
        Map<String, Integer> ids = new LinkedHashMap<>();
        List<String> missing = new ArrayList<>();
        // Only the field names are used; each id is looked up again in the APK, since the APK's
        // ids may differ from these fields' values.
        for (Field field : type.getFields()) {
            // The simple name of R.color is "color", which is the resource type getIdentifier
            // needs.
            int id = plugin.getIdentifier(field.getName(), type.getSimpleName(), BuildConfig.APPLICATION_ID);
            if (id == 0) {
                missing.add(field.getName());
            }
            ids.put(field.getName(), id);
        }
        // Missing names are gathered first, so one failure lists them all.
        assertEquals("not in the plugin", List.of(), missing);
        return ids;
    }

    @Test
    public void everyNightColourIsFoundByNameAsAColour() {
        for (int id : idsByName(R.color.class).values()) {
            // There is no assertion; the test fails only if getColor throws for this id.
            plugin.getColor(id, null);
        }
    }

    @Test
    public void everyNightDimensionIsFoundByNameAndSizedAsItsNameSays() {
        for (Map.Entry<String, Integer> entry : idsByName(R.dimen.class).entrySet()) {
            float size = plugin.getDimension(entry.getValue());
            Matcher name = SIZE.matcher(entry.getKey());
            // Names not of this form are only checked for presence.
            if (name.matches()) {
                // For ND2p5 the value is 2.5, in dp and negated, so at density 1 the expected size
                // is -2.5px.
                float value = Float.parseFloat(name.group(2).replace('p', '.'));
                float expected = TypedValue.applyDimension(
                        name.group(1).equals("S") ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP,
                        name.group(1).equals("ND") ? -value : value, plugin.getDisplayMetrics());
                assertEquals(entry.getKey(), expected, size, 0.001f);
            }
        }
    }

    @Test
    public void everyNightDrawableIsFoundByNameAsADrawable() {
        for (int id : idsByName(R.drawable.class).values()) {
            assertNotNull(plugin.getDrawable(id, null));
        }
    }

    @Test
    public void hostRunsWithNoNames() {
        // Clearing the property makes run take its empty default, so it prints only the package
        // line.
        System.clearProperty("names");
        new NightPluginHost().run();
    }

    @Test
    public void apkSaysBuildConfigsPackageAndVersion() {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageArchiveInfo(NightPluginHost.APK, 0);
        assertEquals(BuildConfig.APPLICATION_ID, info.packageName);
        assertEquals(BuildConfig.VERSION_CODE, info.getLongVersionCode());
        assertEquals(BuildConfig.VERSION_NAME, info.versionName);
    }
}
