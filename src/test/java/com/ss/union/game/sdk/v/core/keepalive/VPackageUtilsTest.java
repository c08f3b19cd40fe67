/*
 * Checks VPackageUtils against Robolectric's shadow package manager and against small zip files
 * written to disk. A companion is registered as an activity whose intent filter answers one action
 * with a given priority, so initMmyPkg's choice can be steered by adding and removing filters.
 * isInstallVApp is checked before and after installing a package under the currently chosen name.
 * is64Abi is given zips whose only native library sits under one ABI folder.
 */
package com.ss.union.game.sdk.v.core.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.ss.union.game.sdk.foundation.utils.ContextHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Which companion package the SDK talks to, whether it is installed, and the ABI of an APK.
 */
@RunWith(RobolectricTestRunner.class)
public class VPackageUtilsTest {
    /**
     * A new folder for each test, so the APKs made by apk() are removed with it.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void initMmyPkgKeepsTheDefaultElseTakesTheFirstResolved() {
        Context app = RuntimeEnvironment.getApplication();
        addCompanion("com.mmy.other", 5);
        addCompanion("com.playgame.havefun", 0);
        // Both packages resolve, and com.mmy.other has the higher priority (5 against 0), yet the
        // default package is expected to stay chosen while it still answers.
        VPackageUtils.initMmyPkg(app);
        assertEquals("com.playgame.havefun", VPackageUtils.getMmyPkg());

        removeCompanion("com.playgame.havefun");
        addCompanion("com.mmy.first", 10);
        // With the default's filter cleared, com.mmy.first (priority 10) and com.mmy.other (5)
        // still resolve, and the expected choice is com.mmy.first.
        VPackageUtils.initMmyPkg(app);
        assertEquals("com.mmy.first", VPackageUtils.getMmyPkg());

        removeCompanion("com.mmy.other");
        removeCompanion("com.mmy.first");
        // When no companion resolves, the previous choice is expected to remain rather than
        // change.
        VPackageUtils.initMmyPkg(app);
        assertEquals("com.mmy.first", VPackageUtils.getMmyPkg());
    }

    @Test
    public void isInstallVAppFollowsThePackageManager() {
        ContextHolder.init(RuntimeEnvironment.getApplication());
        assertFalse(VPackageUtils.isInstallVApp());
        PackageInfo info = new PackageInfo();
        // The installed package takes whatever name getMmyPkg returns now, so the check follows
        // the chosen companion rather than a fixed name.
        info.packageName = VPackageUtils.getMmyPkg();
        packageManager().installPackage(info);
        assertTrue(VPackageUtils.isInstallVApp());
    }

    @Test
    public void is64AbiIsFalseOnlyForArmeabiLibraries() throws IOException {
        // armeabi and armeabi-v7a both count as not 64-bit; arm64-v8a counts as 64-bit.
        assertFalse(VPackageUtils.is64Abi(apk("lib/armeabi/libgame.so")));
        assertFalse(VPackageUtils.is64Abi(apk("lib/armeabi-v7a/libgame.so")));
        assertTrue(VPackageUtils.is64Abi(apk("lib/arm64-v8a/libgame.so")));
    }

    private File apk(String library) throws IOException {
        // Writes a zip holding a manifest entry, a dex entry and one library path, each containing
        // the single byte 1.
        File file = dir.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : new String[]{"AndroidManifest.xml", "classes.dex", library}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(1);
                zip.closeEntry();
            }
        }
        return file;
    }

    /** A companion app whose ad page answers the action the SDK looks for. */
    private static void addCompanion(String pkg, int priority) {
        // The activity name is derived from the package, so removeCompanion can rebuild the same
        // ComponentName from the package alone.
        ComponentName page = new ComponentName(pkg, pkg + ".MmyAdActivity");
        packageManager().addActivityIfNotPresent(page);
        IntentFilter filter = new IntentFilter("momoyu.intent.ad.MmyAdActivity");
        // The DEFAULT category lets the filter match lookups that require it, and the priority
        // orders the matches.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.setPriority(priority);
        packageManager().addIntentFilterForActivity(page, filter);
    }

    private static void removeCompanion(String pkg) {
        // Only the intent filter is cleared and the activity stays registered, so the package no
        // longer answers the action.
        packageManager().clearIntentFilterForActivity(new ComponentName(pkg, pkg + ".MmyAdActivity"));
    }

    private static ShadowPackageManager packageManager() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }
}
