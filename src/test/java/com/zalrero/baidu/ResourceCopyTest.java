/*
 * Tests ResourceCopy.CheckVersion against a small APK zip that setUp writes into a temporary
 * folder, copying to an "sd" folder beside it. The copy tests cover three cases. On a first copy,
 * only the game folders and the version are extracted. An old copy is replaced when its version is
 * older or its install time differs. A copy whose version and install time both match is left
 * untouched. The last test covers Ini's key=value parsing, which reads files such as version.dat.
 */
package com.zalrero.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the resource copy: what is extracted from the APK, and when an old copy is replaced. */
@RunWith(RobolectricTestRunner.class)
public class ResourceCopyTest {
	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards, so no test sees the files of
	 * another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String apk;
	private File dst;

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.start();
		// Waits for the background work the new activity queued, so it has finished before the
		// test writes its own files.
		TestSupport.finishCopy();
		File file = folder.newFile("game.apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			// Only the ini and script folders should be extracted; other/c.png checks that the
			// rest are skipped, and version.dat holds the same 2.0.0 the tests pass to
			// CheckVersion.
			String[][] entries = { { "assets/ini/a.ini", "a" }, { "assets/script/b.lua", "b" },
					{ "assets/other/c.png", "c" }, { "assets/version.dat", "version=2.0.0\n" } };
			for (String[] entry : entries) {
				zip.putNextEntry(new ZipEntry(entry[0]));
				zip.write(entry[1].getBytes(StandardCharsets.UTF_8));
			}
		}
		apk = file.getPath();
		// The folder is not created here, so the first test copies into a path that does not exist
		// yet.
		dst = new File(folder.getRoot(), "sd");
	}

	/** An earlier copy of the given version, installed at the given time, with a file of its own. */
	private void oldCopy(String strVersion, long lnInstallTime) throws Exception {
		// version.dat and Install.dat sit at the root of dst; old.ini only shows whether the ini
		// folder was rewritten, and save.dat must survive every replacement.
		write(new File(dst, "version.dat"), "version=" + strVersion + "\n");
		write(new File(dst, "Install.dat"), String.valueOf(lnInstallTime));
		write(new File(dst, "ini/old.ini"), "old");
		write(new File(dst, "user/save.dat"), "save");
	}

	@Test
	public void firstCopyExtractsOnlyTheGameFoldersAndVersion() throws Exception {
		ResourceCopy.CheckVersion(apk, dst.getPath(), "2.0.0");
		assertTrue(new File(dst, "ini/a.ini").exists());
		assertTrue(new File(dst, "script/b.lua").exists());
		assertFalse(new File(dst, "other/c.png").exists());
		assertEquals("2.0.0", ResourceCopy.GetDstVersion(dst.getPath()));
		// The copy stores the current install time, so a later call with the same install time and
		// version counts as up to date.
		assertEquals(ResourceCopy.GetAppInstallTime(), ResourceCopy.GetOldAppInstallTime(dst.getPath()));
	}

	@Test
	public void newerApkVersionOrNewerInstallReplacesTheOldCopy() throws Exception {
		long lnInstallTime = ResourceCopy.GetAppInstallTime();
		String[] versions = { "1.0.0", "2.0.0" };
		// Pairs are (1.0.0, now), an older version with the same install time, and (2.0.0, now -
		// 1), the same version with a different install time; both must trigger a replace.
		long[] installTimes = { lnInstallTime, lnInstallTime - 1 };
		for (int i = 0; i < versions.length; i++) {
			oldCopy(versions[i], installTimes[i]);
			ResourceCopy.CheckVersion(apk, dst.getPath(), "2.0.0");
			// old.ini gone and a.ini present show the copy was redone, while save.dat shows the
			// user folder was kept.
			assertFalse(new File(dst, "ini/old.ini").exists());
			assertTrue(new File(dst, "ini/a.ini").exists());
			assertTrue(new File(dst, "user/save.dat").exists());
		}
	}

	@Test
	public void sameVersionAndInstallLeavesTheCopyAlone() throws Exception {
		oldCopy("2.0.0", ResourceCopy.GetAppInstallTime());
		ResourceCopy.CheckVersion(apk, dst.getPath(), "2.0.0");
		assertTrue(new File(dst, "ini/old.ini").exists());
		// a.ini missing proves nothing was extracted over the matching copy.
		assertFalse(new File(dst, "ini/a.ini").exists());
	}

	@Test
	public void iniReadsKeyValuesPastSectionsAndComments() throws Exception {
		// Traced: the lines starting with ';' and '#' are comments, [game] and the blank line are
		// skipped, " version = 3.1.4 " is trimmed to 3.1.4, and "name=horde=2" splits only at its
		// first '='.
		String strText = "; version=0.1\n[game]\n\n# version=0.2\n version = 3.1.4 \nname=horde=2\n";
		Ini ini = new Ini(new ByteArrayInputStream(strText.getBytes(StandardCharsets.UTF_8)));
		assertEquals("3.1.4", ini.getValue("version"));
		assertEquals("horde=2", ini.getValue("name"));
		assertNull(ini.getValue("missing"));
	}
}
