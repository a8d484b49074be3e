/*
 * Checks that the locked state follows BillingManager3's test purchases. With no purchase,
 * background mode already set in preferences gives no foreground notification, and slider sets up
 * its ad. With the noads_advanced purchase, main stores unlocked, and the settings screen opened
 * from main's options menu sets background mode. The next ble_scan start then posts a foreground
 * notification, and slider's ad is not set up.
 */
package fr.ixrotor.julienGley.iTagAlarm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;
import android.view.Menu;
import android.widget.ListView;

import anywheresoftware.b4a.inappbilling3.BillingManager3;
import anywheresoftware.b4a.objects.preferenceactivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Issue 7: the purchase check, the settings screen from main's menu, background mode in ble_scan. */
@SuppressWarnings("deprecation")
public class PurchaseTest extends AppTest {
	/**
	 * Test purchases are held statically in BillingManager3, so they are cleared after each test
	 * and the next test starts without a purchase.
	 */
	@After
	public void noPurchase() {
		BillingManager3.clearTestPurchases();
	}

	/** Main's list pick on the first tag seen opens slider. */
	private slider openSlider(main m) throws Exception {
		// The 1.1 s wait lets the advertised beacon be stored and reach main's list before its
		// first row is clicked.
		DetectionTest.advertise(DetectionTest.IB, -60, DetectionTest.IBEACON);
		wait(1100);
		ListView lv = (ListView) m.findViewById(R.id.lvtags);
		lv.performItemClick(null, 0, 0);
		wait(10);
		return openStarted(slider.class);
	}

	@Test
	public void withoutPurchaseTheAppStaysLocked() throws Exception {
		// Background mode is on before launch, yet without a purchase ble_scan starts with no
		// foreground notification.
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("background", true).commit();
		main m = launchMain();
		assertFalse(main._prefs.GetBoolean("unlocked"));
		assertNull(shadowOf(services.get(ble_scan.class)).getLastForegroundNotification());
		openSlider(m);
		assertTrue(slider.mostCurrent._adview.IsInitialized());
	}

	@Test
	public void purchaseUnlocksBackgroundModeSetOnTheSettingsScreen() throws Exception {
		BillingManager3.addTestPurchase("noads_advanced");
		main m = launchMain();
		assertTrue(main._prefs.GetBoolean("unlocked"));
		assertNull(shadowOf(services.get(ble_scan.class)).getLastForegroundNotification());
		// main's menu opens the settings screen, where the user ticks background mode
		Menu menu = shadowOf(m).getOptionsMenu();
		menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
		wait(10);
		preferenceactivity settings = openStarted(preferenceactivity.class);
		CheckBoxPreference bg = (CheckBoxPreference) settings.findPreference("background");
		ListView lv = settings.getListView();
		// The preference's row is found by identity in the list adapter, and clicking that row
		// toggles the checkbox.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i) == bg)
				lv.performItemClick(null, i, i);
		// ble_scan reads it on its next start: a foreground service with its notification
		anywheresoftware.b4a.keywords.Common.StartService(main.processBA, ble_scan.getObject());
		wait(10);
		assertNotNull(shadowOf(services.get(ble_scan.class)).getLastForegroundNotification());
		openSlider(m);
		assertFalse(slider.mostCurrent._adview.IsInitialized());
	}
}
